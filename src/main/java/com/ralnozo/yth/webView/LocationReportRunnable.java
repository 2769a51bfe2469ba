/*
 * Pushes the WebViewJsActivity's last stored location into the page by calling the page's
 * getAttribute script function. It does nothing while cenptWo is still null.
 */
package com.ralnozo.yth.webView;

import com.ralnozo.yth.accounts.AccountStore;

import org.json.JSONObject;

class LocationReportRunnable implements Runnable {
    final WebViewJsActivity activity;

    LocationReportRunnable(WebViewJsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (activity.cenptWo != null) {
            // The id goes in as a raw literal and the address is quoted. For example, user 7 at
            // longitude 116.4, latitude 39.9 with address A gives getAttribute(7,116.4,39.9,"A").
            String userId=AccountStore.getCurrent().getId();
            double longitude = activity.cenptWo.longitude;
            double latitude = activity.cenptWo.latitude;
            // 地址作为JS字符串字面量传入
            activity.webView.loadUrl("javascript: getAttribute("+userId+"," + longitude + "," + latitude + "," + JSONObject.quote(activity.address) + ")");
        }
    }
}
