/*
 * Opens the shared text-edit screen and waits for its result under request code 11. The screen is
 * prefilled with the value the group stores through getGroupAvatar, which the rename flow uses as
 * the name, and with a fixed rename title.
 */
package com.ralnozo.yth.group;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.personal.PersonalInformationChange;

class RenameClickListener implements View.OnClickListener {
    final GroupInformationActivity owner;

    RenameClickListener(GroupInformationActivity groupInformationActivity) {
        owner = groupInformationActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner, PersonalInformationChange.class);
        intent.putExtra("content", GroupInformationActivity.currentGroup.getGroupAvatar());
        intent.putExtra("title", "更改名称");
        owner.startActivityForResult(intent, 11);
    }
}
