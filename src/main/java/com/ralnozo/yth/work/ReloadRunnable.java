/*
 * Shows the loading layout and reloads both web views: the OA page from the outside address, and
 * the security page from the configured server's /m/ path.
 */
package com.ralnozo.yth.work;

import android.view.View;

import com.ralnozo.yth.business.AppConfig;

class ReloadRunnable implements Runnable {
    final WorkWebView workView;

    ReloadRunnable(WorkWebView workView) {this.workView = workView;}

    @Override
    public void run() {
        try {
            workView.loadingLayout.setVisibility(View.VISIBLE);
            // buildOaUrl is called before outsideOaAddr is read, so any value it sets is the one
            // that gets loaded.
            workView.buildOaUrl();
            workView.webView.loadUrl(workView.outsideOaAddr);//再次加载地址

            workView.securityWebView.loadUrl("http://" + AppConfig.serverIp + "/m/");// 加载需要显示的网页
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
