/*
 * Shows the long-press menu for one message. onCreate sets the visibility of each menu item from
 * the message type, getSendSuccess and getSendStatus, and setItem makes this dialog the click
 * handler of every item. onClick closes the dialog and then calls the matching
 * MessageActionListener method, so each action runs after the menu is gone.
 */
package com.ralnozo.yth.customserver;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralnozo.yth.R;

/**
 * Long-press menu of one chat message. Only the actions that fit the message are shown: copy for
 * text, recall for one's own sent messages, save to WoPan for images and files, save for videos,
 * resend for one's own failed messages.
 */
class MessageMenuDialog extends Dialog implements View.OnClickListener {
	private final MessageActionListener listener;
	private final ChatMessage message;

	MessageMenuDialog(Context context, MessageActionListener listener, ChatMessage message) {
		super(context, R.style.GenderDialog);
		this.listener = listener;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_menu_dialog);
		int type = message.getMessageType();
		boolean self = message.getSendSuccess();
		// For example, one's own text message (type 1) with status 3 shows forward, copy, recall,
		// delete and collect. WoPan needs type 2 or 4, resend needs status 2, and save video needs
		// type 5.
		setItem(R.id.message_menu_forward, message.getSendStatus() == 3);
		setItem(R.id.message_menu_copy, type == 1 || type == 8 || type == 12);
		setItem(R.id.message_menu_cancel, self && message.getSendStatus() == 3);
		// Delete is the only item shown for every message.
		setItem(R.id.message_menu_delete, true);
		setItem(R.id.message_menu_collect, message.getSendStatus() == 3);
		setItem(R.id.message_menu_wopan, (type == 2 || type == 4) && message.getSendStatus() == 3);
		setItem(R.id.message_menu_resend, self && message.getSendStatus() == 2);
		// Save video also needs the file named by getExtraInfo to exist.
		setItem(R.id.message_menu_save_video, type == 5 && com.ralnozo.yth.util.FileSaver.fileExists(message.getExtraInfo()));
	}

	private void setItem(int id, boolean visible) {
		// Every id passed in must exist in message_menu_dialog, or item is null and the next line
		// throws.
		View item = findViewById(id);
		item.setVisibility(visible ? View.VISIBLE : View.GONE);
		// Hidden items still get the listener, but a GONE view receives no clicks.
		item.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before dispatch, so the callback runs with the menu already
		// closed.
		dismiss();
		switch (v.getId()) {
		case R.id.message_menu_forward:
			listener.onForward();
			break;
		case R.id.message_menu_copy:
			listener.onCopy();
			break;
		case R.id.message_menu_cancel:
			listener.onCancel();
			break;
		case R.id.message_menu_delete:
			listener.onDelete();
			break;
		case R.id.message_menu_collect:
			listener.onCollect();
			break;
		case R.id.message_menu_wopan:
			listener.onSaveToWoPan();
			break;
		case R.id.message_menu_resend:
			listener.onRefreshItem();
			break;
		case R.id.message_menu_save_video:
			listener.onSaveVideo();
			break;
		}
	}
}
