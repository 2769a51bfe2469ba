/*
 * Background task that reads the saved company name, fetches the app flag for it through
 * ApiClient.fetchUrl, and on model.isFlag equal to 1 posts a ClearAndLoginTask to the UI thread.
 * It is started on its own thread by MainActivity.checkAppFlag.
 */
package com.ralnozo.yth;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

class AppFlagChecker implements Runnable {

	final MainActivity activity;
	
	AppFlagChecker(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			SharedPreferences limitno_sp = activity.getSharedPreferences("LoginName", MainActivity.MODE_PRIVATE);
			String companyname = limitno_sp.getString("companyname", "");
			
			String flag = ApiClient.fetchUrl("https://safe.api.example/Home/GetAPPFlag?app=" + companyname);
			// An empty or null reply ends the check quietly, and malformed JSON or a missing key
			// is only logged.
			if (TextUtils.isEmpty(flag)){
				return;
			}
			JSONObject json = new JSONObject(flag);
			JSONObject model = json.getJSONObject("model");
			int boolFlag = model.getInt("isFlag");
			if (boolFlag == 1) {
				activity.runOnUiThread(new ClearAndLoginTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
