/*
 * Returns true for every touch that reaches the player's own listener, so the player view's
 * onTouchEvent never runs for it.
 */
package com.ralnozo.yth.video;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchBlocker implements View.OnTouchListener {
    final VideoSuperPlayer player;

    PlayerTouchBlocker(VideoSuperPlayer player) {
        this.player = player;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
