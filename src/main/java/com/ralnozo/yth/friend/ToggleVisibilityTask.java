/*
 * Shows or hides the company contacts block from a Runnable, so the change can be posted to the UI
 * thread. Hiding uses GONE, so the layout gives up its space instead of leaving a blank area.
 */
package com.ralnozo.yth.friend;

import android.view.View;

class ToggleVisibilityTask implements Runnable {
    final FriendListView fragment;
    private final 	boolean visible;

    ToggleVisibilityTask(FriendListView fl, boolean flag) {
        fragment = fl;
        visible = flag;
    }

    @Override
    public void run() {
        try {
            if (visible) {
                fragment.companyContactsLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.companyContactsLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
