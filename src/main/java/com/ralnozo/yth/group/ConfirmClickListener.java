/*
 * Starts a new GroupInviteTask thread on each click; the task's pending flag makes taps that
 * arrive while a request is running return at once.
 */
package com.ralnozo.yth.group;

import android.view.View;

/**
 * 确认
 */
class ConfirmClickListener implements View.OnClickListener {

    final GroupSelectListActivity activity;

    ConfirmClickListener(GroupSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new Thread(new GroupInviteTask(this)).start();
    }
}
