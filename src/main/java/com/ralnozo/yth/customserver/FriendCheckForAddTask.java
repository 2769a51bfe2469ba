package com.ralnozo.yth.customserver;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

/**
 * Audio twin of CheckFriendTask: asks whether the peer has the user as a colleague, then lets
 * AudioChatStarter open the audio call or show a toast.
 */
class FriendCheckForAddTask implements Runnable {
	final ChatButtonClickListener task;

	FriendCheckForAddTask(ChatButtonClickListener task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			String result = ApiClient.fetchApiAgain("admin/IsFriends?userid=" + AccountStore.getCurrent().getId()
					+ "&friendid=" + task.detail.friendId);
			if (!TextUtils.isEmpty(result)) {
				boolean isFriend = new JSONObject(result).getBoolean("flag");
				task.detail.runOnUiThread(new AudioChatStarter(this, isFriend));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		task.detail.busy = false;
	}
}
