/*
 * Opens the company contact list with contactsHelper.getId() as the treeID extra, using the list
 * view's context. Any exception, such as from a null helper, is printed and nothing opens.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.contacts.CompanyContactsList;

final class CompanyContactsClickListener implements View.OnClickListener {

	final FriendListView host;

	CompanyContactsClickListener(FriendListView view) {
		host = view;
	}

	@Override
	public void onClick(View v) {
		try {
			// 组织聊天列表
			Intent intent = new Intent(host.context,
					CompanyContactsList.class);
			intent.putExtra("treeID", host.contactsHelper.getId());
			host.context.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
