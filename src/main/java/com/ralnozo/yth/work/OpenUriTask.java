/*
 * Opens the given URI with an ACTION_VIEW intent from WorkMainDetail; if starting the activity
 * throws, for example because no app handles the URI, the exception is only logged.
 */
package com.ralnozo.yth.work;

import android.content.Intent;
import android.net.Uri;

class OpenUriTask implements Runnable {
	private final String uri;
	final WorkMainDetail host;

	OpenUriTask(WorkMainDetail host, String uri) {
		this.host = host;
		this.uri = uri;
	}

	public void run() {
		try {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
			host.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
