/*
 * One instance is built for each long-pressed row and binds the dialog's actions to that
 * ChatMessage. Delete starts a thread that runs this object's run method; copy and forward act at
 * once on the calling thread.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.forward.ForwardMessageActivity;

import org.json.JSONObject;

/**
 * The dialog actions for one row of CloudDiskActivity. Delete calls api Chat/DeleteWoPan?id= on a
 * worker thread (run) and reloads the list when the server confirms.
 */
class CloudDiskActionListener implements LongClickDialog.DialogActionListener, Runnable {
	final CloudDiskActivity activity;
	private final ChatMessage item;

	CloudDiskActionListener(CloudDiskActivity activity, ChatMessage item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onDelete() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			// The id sent to the server is the message's getToUserId value.
			String json = ApiClient.fetchApiAgain("Chat/DeleteWoPan?id=" + item.getToUserId());
			if (!TextUtils.isEmpty(json)) {
				JSONObject obj = new JSONObject(json);
				// getString and getBoolean throw when "msg" or "flag" is missing, and the catch
				// below ends the delete silently. The message is shown whether or not flag is
				// true.
				String msg = obj.getString("msg");
				if (!TextUtils.isEmpty(msg)) {
					activity.showToastOnActivity(msg);
				}
				if (obj.getBoolean("flag")) {
					// run is called directly, so the reload happens on this same worker thread.
					new LoadCollectionTask(activity).run();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCopy() {
		try {
			ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			// The copied text is the message text, whatever the message type.
			cm.setText(item.getMessageText());
			Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onForward() {
		try {
			// The message reaches the forward screen through a static field, so the field must be
			// set before startActivity.
			ForwardMessageActivity.forwardMessage = item;
			activity.startActivity(new Intent(activity, ForwardMessageActivity.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
