/*
 * Shows a web page with a bridge named "wbn" and feeds it position data from the launching intent.
 * The "lat", "lon" and "address" extras are stored in fields. WebViewTestChromeClient calls
 * postToUiThread on every progress update and has the handler hide the overlay at 100. Page script
 * can call GetUserInfo to get the current user back through SetUser, or call GetSignInfoModel to
 * close the activity.
 */
package com.ralnozo.yth.webView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.BaseActivity;

import org.json.JSONObject;

public class WebViewTestActivity extends BaseActivity {
	WebView webView;
	RelativeLayout loadingLayout;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview_layout);

		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");

		// Missing lat or lon extras default to 0. A missing address extra leaves address null,
		// replacing the "" initializer.
		latitude = getIntent().getDoubleExtra("lat", 0);
		longitude = getIntent().getDoubleExtra("lon", 0);
		address = getIntent().getStringExtra("address");

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);

		ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(backClickListener);

		//show loading
		loadingLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutJiazai);
		// Tapping the overlay hides it, so the page can be used before loading reaches 100.
		loadingLayout.setOnClickListener(new WebViewTestLoadingClickListener(this));

		webView = (WebView) findViewById(R.id.webView1);
		//清除缓存
		webView.clearCache(true);
		//清除历史记录
		webView.clearHistory();
		webView.setDrawingCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		webView.getSettings().setJavaScriptEnabled(true);  
		webView.getSettings().setDomStorageEnabled(true);  
        webView.setWebChromeClient(new WebChromeClient());  
		webView.loadUrl(url);

		// Exposes GetSignInfoModel and GetUserInfo to page script as window.wbn.
		webView.addJavascriptInterface(this, "wbn");

		webView.setWebChromeClient(new WebViewTestChromeClient(this));

		webView.setWebViewClient(new UrlOverrideClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps back through page history and only leaves the activity when
		// there is no earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); //goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * WebViewTestChromeClient sends message 1 here to hide the overlay at progress 100.
	 */
	Handler handler = new WebViewTestHandler(this);

	/**
	 * 顶部按钮点击事件
	 */
	View.OnClickListener backClickListener = new WebViewTestCloseClickListener(this);

	/** 纬度 */
	double latitude;

	/** 经度 */
	double longitude;
	String address = "";

	/**
	 * WebViewTestChromeClient calls this on every progress change, so the runnable can run many
	 * times during one page load.
	 */
	final void postToUiThread() {
		runOnUiThread(new AttributeScriptRunnable(this));
	}

	@JavascriptInterface
	public void GetSignInfoModel() {
		finish();
	}

	@JavascriptInterface
	public void GetUserInfo() {
		// The id goes in as a raw script literal, while the name is quoted by JSONObject.quote.
		// For example, id 42 and name Li give SetUser(42,"Li").
		String userId=AccountStore.getCurrent().getId();
		String userName=AccountStore.getCurrent().getNickName();

		// Bridge calls come on a background thread; the web view is called on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl("javascript: SetUser("+userId+","+JSONObject.quote(userName)+")");
			}
		});
	}
}
