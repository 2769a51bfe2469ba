/*
 * Loads WorkMainDetail's loadUrl field into its WebView, logging any exception; the field is read
 * when the task runs, not when it is built.
 */
package com.ralnozo.yth.work;

class LoadUrlTask implements Runnable {
	final WorkMainDetail host;

	LoadUrlTask(WorkMainDetail host) {
		this.host = host;
	}

	public void run() {
		try {
			host.webView.loadUrl(host.loadUrl);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
