/*
 * On the UI thread, removes the entry with the chosen id from FriendNewActivity.friendList and
 * refreshes the list.
 */
package com.ralnozo.yth.friend;

import com.ralnozo.yth.accounts.model.UserInfo;

class RemoveFriendUiRunnable implements Runnable {

	final RemoveFriendRunnable host;

	RemoveFriendUiRunnable(RemoveFriendRunnable runnable, UserInfo account) {
		this.host = runnable;
		this.account = account;
	}

	private final UserInfo account;

	@Override
	public void run() {
		try {
			// Only the first entry with a matching id is removed. With no match the list is
			// unchanged but is still refreshed.
			for (int i = 0; i < host.host.host.host.friendList.size(); i++) {
				if (account.getId().equals(
						host.host.host.host.friendList.get(i).getId())) {
					host.host.host.host.friendList.remove(i);
					break;
				}
			}
			host.host.host.host.refreshFriends();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
