/*
 * Passes any check change on a row's checkbox to the activity's toggleContact for the contact
 * captured at construction, ignoring the new checked state.
 */
package com.ralnozo.yth.group.assistant;

import android.widget.CompoundButton;

import com.ralnozo.yth.accounts.model.UserInfo;

class GroupAssistantCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GroupAssistantViewHolder holder;
	private final UserInfo contact;

    GroupAssistantCheckListener(GroupAssistantViewHolder holder, UserInfo contact) {
        this.holder = holder;
		this.contact = contact;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        try {
			// The contact is fixed when the listener is made, which is why the holder's bind sets
			// a new listener every time a recycled row is rebound.
			holder.activity.toggleContact(contact);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
