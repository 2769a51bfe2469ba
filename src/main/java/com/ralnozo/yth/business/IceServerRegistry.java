/*
 * Keeps a static list of TURN configurations and copies them into a WebRTC ICE server list. When
 * nothing has been registered, a built-in default pointing at AppConfig.serverIp is used instead.
 * The list is shared by all callers and lasts until clearConfigs empties it.
 */
package com.ralnozo.yth.business;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.PeerConnection;

/**
 * ICE服务器实例对象。
 */
public class IceServerRegistry {

	/**
	 * addConfig never adds null, so addIceServers can call isValid on each entry without a null
	 * check.
	 */
	private static List<IceServerConfig> configs = new ArrayList<IceServerConfig>();
	
	// 追加一个ICE配置
	public static void addConfig(IceServerConfig config){
		try{
			if(config != null)
				configs.add(config);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// 清空配置
	public static void clearConfigs(){
		try{
			configs.clear();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// 默认配置
	public static IceServerConfig createDefaultConfig(){
		IceServerConfig config = new IceServerConfig();
		
		config.setUsername("turn_user");
		config.setPassword("YOUR_TURN_PASSWORD");
		config.setPort("3478");
		// The host is read each time this runs, so a change to AppConfig.serverIp affects later
		// defaults.
		config.setHost(AppConfig.serverIp);
		
		return config;
	}
	
	// 获取配置
	public static void addIceServers(List<PeerConnection.IceServer> iceServers) {
		try{
			if(iceServers != null){
				// The default is used only when the list is empty; if entries exist but none is
				// valid, nothing is added.
				if(configs.size() == 0){
				IceServerConfig config = createDefaultConfig();
				iceServers.add(new PeerConnection.IceServer(config.getUrl(),config.getUsername(),config.getPassword()));
				}
				else{
					for(int index = 0;index < configs.size();index++){
						IceServerConfig config = configs.get(index);
						// Invalid entries are skipped without any log.
						if(config.isValid())
							iceServers.add(new PeerConnection.IceServer(config.getUrl(),config.getUsername(),config.getPassword()));
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
