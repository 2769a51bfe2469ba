/*
 * Tells the OA page who is logged in by calling its SetUser JavaScript function with the current
 * account id and nickname. Each value is passed through escapeJs because it is placed inside a
 * single-quoted literal.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.accounts.AccountStore;

class SetUserRunnable implements Runnable {
    final WorkWebView workView;

    SetUserRunnable(WorkWebView workView) {this.workView = workView;}

    @Override
    public void run() {
        try {
            String id = AccountStore.getCurrent().getId();
            String nickname = AccountStore.getCurrent().getNickName();
            workView.webView.loadUrl("javascript: SetUser('" + WorkWebView.escapeJs(id) + "','" + WorkWebView.escapeJs(nickname) + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
