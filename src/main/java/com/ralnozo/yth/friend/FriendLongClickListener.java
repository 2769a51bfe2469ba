/*
 * Opens a LongClickDialog when a row of the contact list is long-pressed. The chosen UserInfo goes
 * to a RemoveFriendCallback, which the dialog calls on delete.
 */
package com.ralnozo.yth.friend;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.group.assistant.LongClickDialog;

final class FriendLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final FriendNewActivity host;

	FriendLongClickListener(FriendNewActivity activity) {
		host = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// position indexes host.friendList directly. A null list or a stale position throws
			// and is only printed.
			UserInfo selected = host.friendList.get(position);
			new LongClickDialog(host, new RemoveFriendCallback(this, selected))
					.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returning false reports the long click as not consumed.
		return false;
	}
}
