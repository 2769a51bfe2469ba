package com.ralnozo.yth;

import android.text.TextUtils;

import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.IceServerConfig;
import com.ralnozo.yth.business.IceServerRegistry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs once on its own thread when the main screen starts. It loads the company's TURN servers
 * into IceServerRegistry, which the audio and video calls use; while none are loaded the calls
 * use IceServerRegistry's default server. An empty response or any error changes nothing.
 */
class TrunInfoLoader implements Runnable {

	final MainActivity activity;

	TrunInfoLoader(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String result = ApiClient.fetchApi("Home/GetTurnInfo");
			if (TextUtils.isEmpty(result)) {
				return;
			}
			JSONArray options = new JSONObject(result).getJSONArray("options");
			IceServerRegistry.clearConfigs();
			for (int i = 0; i < options.length(); i++) {
				JSONObject item = options.getJSONObject(i);
				IceServerConfig config = new IceServerConfig();
				config.setHost(item.optString("host"));
				config.setPort(item.optString("port"));
				config.setUsername(item.optString("username"));
				config.setPassword(item.optString("password"));
				config.setLabel(item.optString("label"));
				IceServerRegistry.addConfig(config);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
