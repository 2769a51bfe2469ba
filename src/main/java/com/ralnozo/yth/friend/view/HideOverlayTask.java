/*
 * Posted by FriendQuickAlphabeticBar on touch up to hide the overlay letter view; it does nothing
 * when no overlay was set.
 */
package com.ralnozo.yth.friend.view;

import android.view.View;

class HideOverlayTask implements Runnable {
    final FriendQuickAlphabeticBar bar;

    HideOverlayTask(FriendQuickAlphabeticBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (bar.overlayText != null) {
            bar.overlayText.setVisibility(View.INVISIBLE);
        }

    }
}
