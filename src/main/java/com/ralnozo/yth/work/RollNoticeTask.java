/*
 * Fetches the rolling notice list on a worker thread and posts the first entry of its "list" array
 * to RollNoticeUpdateTask for display; parse errors are only logged.
 */
package com.ralnozo.yth.work;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnozo.yth.business.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class RollNoticeTask implements Runnable {
	final WorkView host;

	RollNoticeTask(WorkView host) {
		this.host = host;
	}

	public void run() {
		try {
			String jsonString = ApiClient.fetchApi("Home/GetRollNoticeList");
			if (!TextUtils.isEmpty(jsonString)) {
				JSONObject o = new JSONObject(jsonString);
				// optString(0) returns an empty string when the list is empty, so the notice text
				// is then cleared instead of the task failing.
				final String message = o.getJSONArray("list").optString(0);
				((Activity) host.context).runOnUiThread(new RollNoticeUpdateTask(this, message));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
