/*
 * Forwards any check change on a delete-list row to the activity's onContactChecked for the
 * contact captured at construction; the checked state itself is not passed on.
 */
package com.ralnozo.yth.group.list;

import android.widget.CompoundButton;

import com.ralnozo.yth.accounts.model.UserInfo;

class DeleteCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GroupDeleteItemHolder holder;
	private final UserInfo contact;

    DeleteCheckListener(GroupDeleteItemHolder holder, UserInfo contact) {
        this.holder = holder;
		this.contact = contact;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        try {
            // Exceptions from the activity are printed and swallowed, so the checkbox change still
            // takes effect.
            holder.activity.onContactChecked(contact);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
