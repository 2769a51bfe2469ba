package com.ralnozo.yth.webView;

import com.ralnozo.yth.accounts.AccountStore;

class AttributeScriptRunnable implements Runnable {

    final WebViewTestActivity activity;

    AttributeScriptRunnable(WebViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String userid = AccountStore.getCurrent().getLoginUserId();

        String url = "javascript: getAttribute(" + userid + "," + activity.longitude + "," + activity.latitude + "," + activity.address + ")";
        activity.webView.loadUrl(url);
    }
}
