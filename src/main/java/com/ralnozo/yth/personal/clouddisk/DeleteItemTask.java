/*
 * Sends the delete request for one search result off the UI thread and toasts the server's msg.
 * When the flag is true, it posts RemoveItemTask to the UI thread to drop the item locally.
 * ItemActionListener.onDelete starts it on a new thread.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.text.TextUtils;

import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.customserver.ChatMessage;

import org.json.JSONObject;

class DeleteItemTask implements Runnable {

	final ItemActionListener parent;

	private final ChatMessage item;
	private final int position;

	DeleteItemTask(ItemActionListener parentCallback, ChatMessage item, int pos) {
		this.parent = parentCallback;
		this.item = item;
		this.position = pos;
	}

	@Override
	public void run() {
		try {
			String postUrl = "Chat/DeleteWoPan?id=" + item.getToUserId();
			
			String json = ApiClient.fetchApiAgain(postUrl);
			// An empty response does nothing. flag and msg are both required, so a missing key
			// throws, is logged, and nothing is removed.
			if (!TextUtils.isEmpty(json)) {
				JSONObject obj = new JSONObject(json);
				boolean flag = obj.getBoolean("flag");
				String msg = obj.getString("msg");
				if (!TextUtils.isEmpty(msg)) {
					parent.listener.activity.showToastOnActivity(msg);
				}
				if (flag) {
					parent.listener.activity
							.runOnUiThread(new RemoveItemTask(this, position,						
									this.item));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
