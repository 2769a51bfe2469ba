/*
 * Posted by FriendQuickAlphabeticBar on touch down to make the overlay letter view visible; it
 * does nothing when no overlay was set.
 */
package com.ralnozo.yth.friend.view;

import android.view.View;

class ShowOverlayTask implements Runnable {
    final FriendQuickAlphabeticBar bar;

    ShowOverlayTask(FriendQuickAlphabeticBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (this.bar.overlayText != null) {
            this.bar.overlayText.setVisibility(View.VISIBLE);
        }

    }
}
