/*
 * Passes every check change on a group-select row to the activity's toggleContact for the contact
 * bound at construction. The isChecked value is not passed on, so the activity's own state decides
 * the selection.
 */
package com.ralnozo.yth.group.list;

import android.widget.CompoundButton;

import com.ralnozo.yth.accounts.model.UserInfo;

class GroupSelectCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GroupSelectHolder holder;
	private final UserInfo contact;

    GroupSelectCheckListener(GroupSelectHolder holder, UserInfo contact) {
        this.holder = holder;
		this.contact = contact;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        try {
            holder.activity.toggleContact(contact);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
