/*
 * Asks the server to remove the chosen entry from the user's list, then posts
 * RemoveFriendUiRunnable to FriendNewActivity.
 */
package com.ralnozo.yth.friend;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;

class RemoveFriendRunnable implements Runnable {

	final RemoveFriendCallback host;

	RemoveFriendRunnable(RemoveFriendCallback host, UserInfo account) {
		this.host = host;
		this.account = account;
	}

	private final UserInfo account;

	@Override
	public void run() {
		String result = ApiClient
				.fetchApiAgain("Admin/RemoveApplyFriendListUserInfo?uid="
						+ AccountStore.getCurrent().getId() + "&fuid="
						+ account.getId());
		// The reply is not parsed, so any non-empty text removes the row locally.
		if (!TextUtils.isEmpty(result)) {
			// host.host.host goes callback, long-click listener, then FriendNewActivity.
			host.host.host.runOnUiThread(new RemoveFriendUiRunnable(this,
					account));
		}

	}

}
