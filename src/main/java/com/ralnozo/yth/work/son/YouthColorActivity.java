package com.ralnozo.yth.work.son;

import com.ralnozo.yth.business.AppConfig;
import android.os.Bundle;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.webView.WebViewActivity;

/**
 * The work page's "青春色彩" tile: the portal's youth colour page, shown like the other portal
 * tiles in the plain browser screen.
 */
public class YouthColorActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", "青春色彩");
		getIntent().putExtra("url", AppConfig.portalHost + "/YouthColor/Index" + "?appId="
				+ AccountStore.getCurrent().getId());
		super.onCreate(savedInstanceState);
	}
}
