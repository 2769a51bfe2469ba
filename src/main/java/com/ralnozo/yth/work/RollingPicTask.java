/*
 * Fetches the ScrollGraph/RollingPic response and passes the raw string to host.parseTopJson
 * without checking it here.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.business.ApiClient;

class RollingPicTask implements Runnable {
	final WorkView host;

	RollingPicTask(WorkView host) {
		this.host = host;
	}

	public void run() {
		String url = "ScrollGraph/RollingPic";
		String jsonString = ApiClient.fetchYxyzApi(url);
		host.parseTopJson(jsonString);
	}
}
