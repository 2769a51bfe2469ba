/*
 * Asks the server to delete the profile's person from the user's contacts. On a true "flag" it
 * clears the contact flag in MessageStore and CallLogger, drops the person from FriendCache,
 * pushes "0112" to them and closes the screen on the UI thread.
 */
package com.ralnozo.yth.friend;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.push.PushService;

import org.json.JSONObject;

class DeleteFriendRunnable implements Runnable {

	final DeleteFriendClickListener host;

	DeleteFriendRunnable(DeleteFriendClickListener listener) {
		host = listener;
	}

	@Override
	public void run() {
		try {
			String result = ApiClient.fetchApiAgain("Admin/DelFriend?userid="
					+ AccountStore.getCurrent().getId() + "&friendid="
					+ FriendPersinalInformation.currentFriend.getId());
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				String info = jsonObject.getString("options");
				boolean isSuccess = jsonObject.getBoolean("flag");
				// Toasted whatever the flag, so a refused delete still shows the server's message.
				host.host.showToastOnActivity(info);
				if (isSuccess) {
					// Local stores are updated before the push and before the finish runnable is
					// posted, so the screen closes only after they hold the new state.
					host.host.friendDao.updateFlag(FriendPersinalInformation.currentFriend.getId(), false);
					CallLogger.updateFlag(FriendPersinalInformation.currentFriend.getId(), false);
					FriendCache.syncEnabled = true;
					FriendCache.removeFriend(FriendPersinalInformation.currentFriend
							.getId());

					PushService.sendMessage("0112",
							AccountStore.getCurrent().getId(),
							FriendPersinalInformation.currentFriend.getId(), "", "");

					host.host.runOnUiThread(new DeleteFriendFinishRunnable(this));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
