package com.ralnozo.yth.work;

import com.ralnozo.yth.accounts.AccountStore;

class SetUserRunnable implements Runnable {
    final WorkView2 workView;

    SetUserRunnable(WorkView2 workView) {this.workView = workView;}

    @Override
    public void run() {
        try {
            String id = AccountStore.getCurrent().getId();
            String nickname = AccountStore.getCurrent().getNickName();
            workView.webView.loadUrl("javascript: SetUser('" + WorkView2.escapeJs(id) + "','" + WorkView2.escapeJs(nickname) + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
