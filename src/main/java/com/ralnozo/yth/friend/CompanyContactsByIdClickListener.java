package com.ralnozo.yth.friend;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.contacts.CompanyContactsList;

/**
 * Same screen as CompanyContactsClickListener, at the user's department.
 */
final class CompanyContactsByIdClickListener implements
		View.OnClickListener {

	final FriendListView host;

	CompanyContactsByIdClickListener(FriendListView view) {
		host = view;
	}

	@Override
	public void onClick(View v) {
		try {
			// 组织聊天列表
			Intent intent = new Intent(host.context,
					CompanyContactsList.class);
			// The department row opens the node of the user's department.
			intent.putExtra("treeID", host.contactsHelper.getDepartId());
			host.context.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
