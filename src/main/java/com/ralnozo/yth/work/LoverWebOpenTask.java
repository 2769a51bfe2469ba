/*
 * Runs on the UI thread after JudgeLoverTask succeeds. It sets label10Enabled back to true, then
 * opens WebViewJsActivity with a fixed title and a URL built from the portal host, the returned
 * path and the account id.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.business.AppConfig;
import android.content.Intent;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.webView.WebViewJsActivity;

class LoverWebOpenTask implements Runnable {
	private final String path;
	final JudgeLoverTask parent;

	LoverWebOpenTask(JudgeLoverTask parent, String path) {
		this.parent = parent;
		this.path = path;
	}

	public void run() {
		parent.host.label10Enabled = true;
		Intent intent = new Intent(parent.host.context, WebViewJsActivity.class);
		intent.putExtra("title", "\u5a5a\u604b\u4ea4\u53cb");
		// The path is added directly after the host with no separator, e.g. path "/p" gives
		// portalHost + "/p?appId=" + id.
		intent.putExtra("url", (new StringBuilder(AppConfig.portalHost)).append(path)
				.append("?appId=").append(AccountStore.getCurrent().getId()).toString());
		parent.host.context.startActivity(intent);
	}
}
