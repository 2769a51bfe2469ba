/*
 * Runs on the UI thread once LoginRunnable has built the signed mobile URL, opens it in
 * WebViewActivity, and then sets WorkView.loginEnabled back to true so the login label responds
 * again.
 */
package com.ralnozo.yth.work;

import android.content.Intent;

import com.ralnozo.yth.webView.WebViewActivity;

class LoginRedirectRunnable implements Runnable {

    LoginRunnable parent;

    private final String url;

    public LoginRedirectRunnable(LoginRunnable parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.parent.parent.context, WebViewActivity.class);
        intent.putExtra("title", "智慧办公");
        intent.putExtra("url", url);
        this.parent.parent.context.startActivity(intent);
        this.parent.parent.loginEnabled = true;
    }
}
