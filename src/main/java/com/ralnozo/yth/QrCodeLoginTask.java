package com.ralnozo.yth;

import android.content.Intent;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.PCLoginActivity;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Runs on its own thread with the text of a scanned code, the token of a login waiting on a PC.
 * It tells the server the code was scanned (status 1), then PCLoginActivity lets the user confirm
 * (status 3) or cancel (status 2) that login. Failures are shown as a toast.
 */
class QrCodeLoginTask implements Runnable {

	final MainActivity activity;
	private final String uuid;

	QrCodeLoginTask(MainActivity activity, String uuid) {
		this.activity = activity;
		this.uuid = uuid;
	}

	@Override
	public void run() {
		try {
			if (TextUtils.isEmpty(uuid)) {
				activity.showMessage("无效的二维码");
				return;
			}
			String result = ApiClient.fetchApi("Home/UpdQRCodeByToken?token=" + URLEncoder.encode(uuid, "UTF-8") + "&userid="
					+ AccountStore.getCurrent().getId() + "&status=1");
			if (TextUtils.isEmpty(result)) {
				activity.showMessage("网络错误");
				return;
			}
			JSONObject json = new JSONObject(result);
			if (json.getBoolean("flag")) {
				Intent intent = new Intent(activity, PCLoginActivity.class);
				intent.putExtra("token", uuid);
				activity.startActivity(intent);
			} else {
				activity.showMessage(json.optString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showMessage("网络错误");
		}
	}
}
