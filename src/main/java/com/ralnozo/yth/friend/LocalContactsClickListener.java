/*
 * Opens LocalPhoneContactsList through the list view's context, passing no extras, when the row
 * this listener is attached to is tapped.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.contacts.LocalPhoneContactsList;

final class LocalContactsClickListener implements View.OnClickListener {

	final FriendListView host;

	LocalContactsClickListener(FriendListView view) {
		host = view;
	}

	@Override
	public void onClick(View v) {
		// 添加手机好友
		Intent phone = new Intent(host.context,
				LocalPhoneContactsList.class);
		host.context.startActivity(phone);
	}
}
