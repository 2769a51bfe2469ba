/*
 * Shows a bundled HTML page from the app's raw resources in a WebView with JavaScript enabled and
 * caching off, under a back button and a tappable loading overlay whose listeners are helper
 * classes given this activity. The page's script can call into this activity through the name wbn.
 */
package com.ralnozo.yth.accounts;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class registration_xieyi extends BaseActivity {
    Handler handler = new XieyiHandler(this);
    ImageView backButton;
    View.OnClickListener backClickListener = new XieyiBackListener(this);
    RelativeLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_xieyi);
        this.backButton = (ImageView) findViewById(R.id.btn_left);
        this.backButton.setOnClickListener(this.backClickListener);

        this.loadingLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutJiazai);
        this.loadingLayout.setOnClickListener(new XieyiHideListener(this));

        WebView webView = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Passing true also deletes cached files on disk, not only in memory.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setDrawingCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        // On API 17 and later only methods marked @JavascriptInterface are reachable from the
        // page.
        webView.addJavascriptInterface(this, "wbn");

        // Replaces the plain WebChromeClient set above; a WebView keeps only the last client set.
        webView.setWebChromeClient(new XieyiWebChromeClient(this));
        webView.loadUrl("file:///android_res/raw/registration_xieyi.html");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
