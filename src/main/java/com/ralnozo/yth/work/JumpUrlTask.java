/*
 * Calls the page's JumpURL() JavaScript function in WorkMainDetail's WebView, logging any
 * exception.
 */
package com.ralnozo.yth.work;

class JumpUrlTask implements Runnable {
	final WorkMainDetail host;

	JumpUrlTask(WorkMainDetail host) {
		this.host = host;
	}

	public void run() {
		try {
			host.webView.loadUrl("javascript: JumpURL()");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
