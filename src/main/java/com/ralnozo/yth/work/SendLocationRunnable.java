/*
 * Passes the current account id, the MainActivity's location and address, and the device maker and
 * model to the page's getAttribute JavaScript function.
 */
package com.ralnozo.yth.work;

import android.os.Build;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.accounts.AccountStore;

class SendLocationRunnable implements Runnable {
    final WorkWebView workView;

    SendLocationRunnable(WorkWebView workView) {this.workView = workView;}

    @Override
    public void run() {
        try {
            String phoneName = Build.MANUFACTURER + "--" + Build.MODEL;
            String id = AccountStore.getCurrent().getId();
            double lng = ((MainActivity)workView.context).location.longitude;
            double lat = ((MainActivity)workView.context).location.latitude;
            String add = ((MainActivity)workView.context).address;
            // The strings go through escapeJs because they sit inside single quotes, while the
            // coordinates are doubles joined directly. If location is null, the field access
            // throws and nothing is sent.
            workView.webView.loadUrl("javascript: getAttribute('" + WorkWebView.escapeJs(id) + "','"+ lng+"','"+lat+"','"+ WorkWebView.escapeJs(add)+"','" + WorkWebView.escapeJs(phoneName) + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
