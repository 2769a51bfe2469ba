/*
 * Passes the current account id and nickname to the page's SetUser() JavaScript function in
 * WorkMainDetail's WebView, each escaped for a single-quoted string literal.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.accounts.AccountStore;

class SetUserTask implements Runnable {
	final WorkMainDetail host;

	SetUserTask(WorkMainDetail host) {
		this.host = host;
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(Object value) {
		// String.valueOf turns null into the text "null", so a missing nickname reaches the page
		// as that string.
		String text = String.valueOf(value);
		return text.replace("\\", "\\\\").replace("'", "\\'");
	}

	public void run() {
		try {
			String appId = AccountStore.getCurrent().getId();
			String userName = AccountStore.getCurrent().getNickName();
			String url = (new StringBuilder("javascript: SetUser('")).append(escapeJs(appId)).append("','")
					.append(escapeJs(userName)).append("')").toString();
			host.webView.loadUrl(url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
