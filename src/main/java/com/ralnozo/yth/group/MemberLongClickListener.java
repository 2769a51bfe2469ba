/*
 * Long-pressing a member cell returns that member's nickname, prefixed with @ and followed by a
 * space, to the calling screen with RESULT_OK, then closes this screen.
 */
package com.ralnozo.yth.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.accounts.model.UserInfo;

class MemberLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupInformationActivity owner;

    MemberLongClickListener(GroupInformationActivity groupInformationActivity) {
        owner = groupInformationActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Positions at or past the member count are the add or delete cells; they return
            // false, so the long press is not consumed.
            if (position < owner.members.size()) {
                UserInfo userProfile = owner.members.get(position);
                Intent userNickName = new Intent();
                // Example: a nickname abc is returned as "@abc ".
                userNickName.putExtra("nickname", "@" + userProfile.getNickName() + " ");
                owner.setResult(Activity.RESULT_OK, userNickName);
                owner.finish();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
