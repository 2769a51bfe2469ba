package com.ralnozo.yth.work;

/**
 * Client of the work page's security web view; it behaves as the OA view's client.
 */
class SecurityWebViewClient extends MainWebViewClient {

	SecurityWebViewClient(WorkWebView workView) {
		super(workView);
	}
}
