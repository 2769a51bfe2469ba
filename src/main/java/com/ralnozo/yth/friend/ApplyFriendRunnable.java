/*
 * Sends the add request for the profile's person to the server and acts on the JSON reply. The
 * "options" text is always toasted; only a true "flag" goes on to update local state and close the
 * screen.
 */
package com.ralnozo.yth.friend;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.push.PushService;

import org.json.JSONObject;

class ApplyFriendRunnable implements Runnable {

	final AddFriendClickListener host;

	ApplyFriendRunnable(AddFriendClickListener addFriendClickListener) {
		host = addFriendClickListener;
	}

	@Override
	public void run() {
		try {
			String result = ApiClient.fetchApiAgain("Admin/ApplyFriend?userid="
					+ AccountStore.getCurrent().getId() + "&friendid="
					+ FriendPersinalInformation.currentFriend.getId());

			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				String info = jsonObject.getString("options");
				// Shown before the flag is checked, so the server's message appears on failure
				// too.
				host.host.showToastOnActivity(info);

				boolean isSuccess = jsonObject.getBoolean("flag");
				if (isSuccess) {
					// Raised here; FriendListParser lowers it again once it has stored a fresh
					// list from the server.
					FriendCache.syncEnabled = true;
					int status = jsonObject.getInt("status");
					// Only status 2 sends the "0110" push to the other user, and only status 1
					// adds a copy of currentFriend to the cache. Any other status does neither but
					// still closes the screen.
					if (status == 2) {
						PushService.sendMessage("0110", AccountStore.getCurrent()
								.getId(),
								FriendPersinalInformation.currentFriend.getId(),
								AccountStore.getCurrent().getNickName(), "");
					} else if (status == 1) {
						UserInfo model = FriendPersinalInformation.currentFriend
								.copy();
						FriendCache.getFriends().add(model);
					}

					// finish is posted to the UI thread rather than called from this worker
					// thread.
					host.host.runOnUiThread(new ApplyFriendFinishRunnable(this));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
