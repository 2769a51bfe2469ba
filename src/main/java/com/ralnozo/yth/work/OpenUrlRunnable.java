/*
 * Opens the given URL with an ACTION_VIEW intent from the work view's context, so the system picks
 * the app that handles it. A bad URL or a missing handler only prints the exception.
 */
package com.ralnozo.yth.work;

import android.content.Intent;
import android.net.Uri;

class OpenUrlRunnable implements Runnable {
    private final String url;
    final WorkWebView workView;

    OpenUrlRunnable(WorkWebView workView, String url) {
        this.workView = workView;
        this.url = url;}

    @Override
    public void run() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            workView.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
