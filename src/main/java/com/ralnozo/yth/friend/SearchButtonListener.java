/*
 * Each click starts a new SearchRunnable thread, with no guard against searches that overlap.
 */
package com.ralnozo.yth.friend;

import android.view.View;

class SearchButtonListener implements View.OnClickListener {
    final FriendAddSearch search;

    SearchButtonListener(FriendAddSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        new Thread(new SearchRunnable(this)).start();
    }
}
