/*
 * Runs on the UI thread after JudgeVolunteerTask succeeds. It opens WebViewJsActivity with a fixed
 * title and a URL made of the portal host, the returned path and the account id, then sets
 * label6Enabled to true.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.business.AppConfig;
import android.content.Intent;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.webView.WebViewJsActivity;

class VolunteerWebOpenTask implements Runnable {
	private final String path;
	final JudgeVolunteerTask parent;

	VolunteerWebOpenTask(JudgeVolunteerTask parent, String path) {
		this.parent = parent;
		this.path = path;
	}

	public void run() {
		Intent intent = new Intent(parent.host.context, WebViewJsActivity.class);
		intent.putExtra("title", "\u5fd7\u613f\u670d\u52a1");
		intent.putExtra("url", (new StringBuilder(AppConfig.portalHost)).append(path)
				.append("?appId=").append(AccountStore.getCurrent().getId()).toString());
		parent.host.context.startActivity(intent);
		// The flag is reset only after startActivity returns; if that call throws, label6Enabled
		// keeps its old value.
		parent.host.label6Enabled = true;
	}
}
