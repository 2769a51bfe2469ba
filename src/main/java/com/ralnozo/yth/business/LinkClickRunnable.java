/*
 * Opens a tapped link in the app's WorkMainDetail screen. Links whose host WorkWebView.isOwnHost
 * accepts get the current user's id, encoded nickname, enterprise and token appended as query
 * parameters; all others open unchanged.
 */
package com.ralnozo.yth.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.work.WorkMainDetail;
import com.ralnozo.yth.work.WorkWebView;

class LinkClickRunnable implements Runnable {

	final AutoLinkSpan spanOwner;
	private final String url;
	private final Context context;

	LinkClickRunnable(AutoLinkSpan spanOwner, String url, Context context) {
		this.spanOwner = spanOwner;
		this.url = url;
		this.context = context;
	}

	public void run() {
		try {
			String loadUrl = url;
			// Picks the separator so the first added parameter joins correctly: "a/p?x=1" becomes
			// "a/p?x=1&loginUserID=…", and "a/p" becomes "a/p?loginUserID=…".
			if (loadUrl.contains("?")) {
				loadUrl = loadUrl + "&";
			} else {
				loadUrl = loadUrl + "?";
			}
			// If AccountStore.getCurrent() returns null, these calls throw, the exception is
			// printed and nothing opens.
			loadUrl = loadUrl + "loginUserID="
					+ AccountStore.getCurrent().getId();
			loadUrl = loadUrl + "&loginUserName="
					+ Uri.encode(String.valueOf(AccountStore.getCurrent().getNickName()));
			loadUrl = loadUrl + "&enterprise="
					+ WorkWebView.enterprise;
			loadUrl = loadUrl + "&token="
					+ AccountStore.getCurrent().getToken();

			Intent i = new Intent(context, WorkMainDetail.class);
			i.putExtra("loadUrl", WorkWebView.isOwnHost(url) ? loadUrl : url);
			i.putExtra("isUseBrowser", false);
			 context.startActivity(i);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
