/*
 * Asks the portal, on a worker thread, for a page path for the current account. A non-empty result
 * other than "error" goes to LoverWebOpenTask on the UI thread, which opens the page. Otherwise it
 * shows a toast and sets host.label10Enabled back to true.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.business.AppConfig;
import android.app.Activity;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.BaseActivity;

class JudgeLoverTask implements Runnable {
	final WorkView host;

	JudgeLoverTask(WorkView host) {
		this.host = host;
	}

	public void run() {
		String url = AppConfig.portalHost + "/Love_Activity/JudgeLover?appId="
				+ AccountStore.getCurrent().getId();
		final String path = ApiClient.fetchUrl(url);
		if (!TextUtils.isEmpty(path)) {
			// On success label10Enabled is not reset here; LoverWebOpenTask resets it on the UI
			// thread before opening the page.
			if (!(path.equals("") || path == null || path.equals("error"))) {
				((Activity) host.context).runOnUiThread(new LoverWebOpenTask(this, path));
				return;
			} else {
				((BaseActivity) host.context).showToastOnActivity("\u7f51\u7edc\u9519\u8bef\uff01");
				host.label10Enabled = true;
				return;
			}
		} else {
			((BaseActivity) host.context).showToastOnActivity("\u7f51\u7edc\u9519\u8bef");
			host.label10Enabled = true;
			return;
		}
	}
}
