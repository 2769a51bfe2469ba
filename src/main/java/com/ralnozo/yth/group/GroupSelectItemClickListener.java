/*
 * Toggles the tapped contact in GroupSelectListActivity's selection. The contact is looked up in
 * displayList, so positions follow the current search filter.
 */
package com.ralnozo.yth.group;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.accounts.model.UserInfo;

/**
 * 选择联系人
 */
class GroupSelectItemClickListener implements AdapterView.OnItemClickListener {

    final GroupSelectListActivity activity;

    GroupSelectItemClickListener(GroupSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A position outside displayList throws here and is caught, so nothing is toggled.
            UserInfo friendInfo = activity.displayList.get(position);
            activity.toggleContact(friendInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
