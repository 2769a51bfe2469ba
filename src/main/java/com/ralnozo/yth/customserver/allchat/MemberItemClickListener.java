/*
 * Toggles whether the tapped member is selected in the picker.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.accounts.model.UserInfo;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final MultAllSelectMemberActivity activity;

    MemberItemClickListener(MultAllSelectMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The position indexes visibleMembers, the filtered list now shown, not allMembers; an
            // out-of-range position is caught and logged.
            activity.toggleMember(activity.visibleMembers.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
