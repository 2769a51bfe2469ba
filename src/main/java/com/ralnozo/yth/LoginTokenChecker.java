package com.ralnozo.yth;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

/**
 * Runs once on its own thread when the main screen starts. It asks the server whether the saved
 * login token is still the account's current one; when the account has logged in on another
 * device since (flag false), this device is logged out as on the push frame 1001. An empty
 * response or any error changes nothing.
 */
class LoginTokenChecker implements Runnable {

	final MainActivity activity;

	LoginTokenChecker(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			UserInfo user = AccountStore.getCurrent();
			String result = ApiClient.fetchApi("Home/CheckLoginToken?userid=" + user.getId() + "&token="
					+ user.getToken());
			if (TextUtils.isEmpty(result)) {
				return;
			}
			JSONObject json = new JSONObject(result);
			if (!json.getBoolean("flag")) {
				activity.runOnUiThread(new KickOutTask(activity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
