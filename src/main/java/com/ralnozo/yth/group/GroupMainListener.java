/*
 * Group-change callback for the group list screen. It posts a reload of the list to the UI thread,
 * but only when needRefresh is true.
 */
package com.ralnozo.yth.group;

class GroupMainListener implements GroupMainActivity.GroupChangeListener {
    final GroupMainActivity owner;

    GroupMainListener(GroupMainActivity groupMainActivity) {
        owner = groupMainActivity;
    }

    @Override
    public void onGroupChanged(boolean needRefresh) {
        if (needRefresh)
            owner.runOnUiThread(new RefreshGroupRunnable(this));
    }
}
