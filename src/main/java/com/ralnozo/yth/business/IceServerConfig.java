/*
 * Holds one TURN server entry, filled in through setters, and turns it into the URL and
 * credentials that IceServerRegistry hands to WebRTC.
 */
package com.ralnozo.yth.business;

import android.text.TextUtils;

public class IceServerConfig {
	private final String prefix = "turn:";

	private String host = "";
	private String port = "";
	private String username = "";
	private String password = "";
	private String label = "";

	public IceServerConfig() {
	}

	// 判断是否满足
	public boolean isValid() {
		boolean valid = false;

		try {
			// Host, port, username and password must all be non-empty; label is not checked.
			if (!TextUtils.isEmpty(this.host) && !TextUtils.isEmpty(this.port) && !TextUtils.isEmpty(this.username)
					&& !TextUtils.isEmpty(this.password)) {
				valid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return valid;
	}

	// 获取ICE url信息
	public String getUrl() {
		String result = "";

		try {
			// Does not consult isValid: port 3478 gives "turn:<host>:3478", and empty fields give
			// "turn::".
			result = prefix + this.host + ":" + this.port;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
