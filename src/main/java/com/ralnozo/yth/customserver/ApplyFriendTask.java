/*
 * Sends a friend request on a background thread for the friend id held by the click listener's
 * holder. It then hands the server's reply to ApplyResultToastTask on the UI thread. The flow
 * matches ApplyFriendFromChatTask, but the target id and the Activity are read through
 * outer.clickListener.holder.
 */
package com.ralnozo.yth.customserver;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.util.CustomDialog;

import org.json.JSONObject;

class ApplyFriendTask implements Runnable {
	final ConfirmSendOkClickListener outer;
	private final CustomDialog dialog;

	ApplyFriendTask(ConfirmSendOkClickListener confirmSendOkClickListener, CustomDialog dialog) {
		this.outer = confirmSendOkClickListener;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			String url = "Admin/ApplyFriend?userid=" + AccountStore.getCurrent().getId() + "&friendid=" + outer.clickListener.holder.friendId;
			String response = ApiClient.fetchApiAgain(url);
			// A null or empty response ends the task quietly, with no toast and no dismiss.
			if (!TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				String options = json.getString("options");
				boolean flag = json.getBoolean("flag");
				// The toast is posted whether flag is true or false. Only syncing and the push
				// message depend on flag.
				if (flag) {
					FriendCache.syncEnabled = true;
					PushService.sendMessage("0110", AccountStore.getCurrent().getId(), outer.clickListener.holder.friendId + "", AccountStore.getCurrent().getNickName(), "");
				}
				((Activity) outer.clickListener.holder.context).runOnUiThread(new ApplyResultToastTask(this, options, dialog));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
