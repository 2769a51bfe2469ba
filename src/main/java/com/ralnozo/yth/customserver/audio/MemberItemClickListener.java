/*
 * Toggles the selection of the member in the clicked row of the picker list.
 */
package com.ralnozo.yth.customserver.audio;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.accounts.model.UserInfo;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final MultAudioSelectMemberActivity activity;

    MemberItemClickListener(MultAudioSelectMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The position indexes displayMembers, the list currently shown, so after a search it
            // refers to the filtered list; a bad position is caught and printed.
            UserInfo account = this.activity.displayMembers.get(position);
            this.activity.toggleMember(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
