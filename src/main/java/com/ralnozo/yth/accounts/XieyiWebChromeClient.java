/*
 * Progress callback for registration_xieyi's WebView that signals the end of page loading to the
 * activity's handler.
 */
package com.ralnozo.yth.accounts;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class XieyiWebChromeClient extends WebChromeClient {

	final registration_xieyi outer;
	
	XieyiWebChromeClient(registration_xieyi xieyi){
		super();
		outer = xieyi;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 如果进度100%，就去掉Dialog
		if (newProgress == 100) {
			// Sends what=1, the code XieyiHandler treats as INVISIBLE; the overlay itself is
			// changed on the handler's thread, not here.
			outer.handler.sendEmptyMessage(1);
		}
		super.onProgressChanged(view, newProgress);
	}
}
