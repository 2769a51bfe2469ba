/*
 * Sends a friend request for a user picked from a chat, then reports the result. It runs on a
 * background thread that ConfirmClickListener starts. It calls the ApplyFriend endpoint with the
 * current account id and the chosen user's id. If the server accepts, it turns on friend-cache
 * syncing and pushes a "0110" message to that user. It then posts ApplyFriendResultToastTask to
 * the UI thread, which shows the server's text and closes the dialog.
 */
package com.ralnozo.yth.customserver;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.util.CustomDialog;

import org.json.JSONObject;

class ApplyFriendFromChatTask implements Runnable {
	/**
	 * Start of the chain back to the Activity: ConfirmClickListener, then ConfirmSendSpan, then
	 * MessageViewHolder, whose context is used.
	 */
	final ConfirmClickListener outer;
	private final UserInfo model;
	private final CustomDialog dialog;

	ApplyFriendFromChatTask(ConfirmClickListener confirmClickListener, UserInfo model, CustomDialog dialog) {
		this.outer = confirmClickListener;
		this.model = model;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			String url = "Admin/ApplyFriend?userid=" + AccountStore.getCurrent().getId() + "&friendid=" + model.getId();
			// This blocks the worker thread. An empty response skips the toast, so the dialog
			// stays open.
			String response = ApiClient.fetchApiAgain(url);
			if (!TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				// A missing "options" or "flag" key throws JSONException, which the catch below
				// only logs. The dialog is not dismissed in that case.
				String options = json.getString("options");
				boolean flag = json.getBoolean("flag");
				if (flag) {
					FriendCache.syncEnabled = true;
					PushService.sendMessage("0110", AccountStore.getCurrent().getId(), model.getId()+"", AccountStore.getCurrent().getNickName(), "");
				}
				((Activity) outer.outer.outer.context).runOnUiThread(new ApplyFriendResultToastTask(this, options, dialog));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
