/*
 * Reacts to any group change by posting RefreshMainTask to the UI thread; isDelete is ignored, so
 * a deletion refreshes the same way as other changes.
 */
package com.ralnozo.yth.friend;

import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.group.GroupMainActivity;

class GroupChangeAdapter implements GroupMainActivity.GroupChangeListener {
    final FriendListView fragment;

    GroupChangeAdapter(FriendListView fl) {
        fragment = fl;
    }

    @Override
    public void onGroupChanged(boolean isDelete) {
        try {
            ((BaseActivity) fragment.context).runOnUiThread(new RefreshMainTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
