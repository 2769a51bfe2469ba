/*
 * Carries out the long-press dialog actions for one search result and its list position. Delete
 * hands off to DeleteItemTask on a new thread, copy puts the message text on the clipboard, and
 * forward opens ForwardMessageActivity. The position is kept for RemoveItemTask, which removes by
 * index.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.forward.ForwardMessageActivity;

class ItemActionListener implements LongClickDialog.DialogActionListener {

	private final ChatMessage item;
	private final int position;
	
	final SearchItemLongClickListener listener;

	ItemActionListener(
			SearchItemLongClickListener listener,ChatMessage item,int position) {
		this.listener = listener;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onDelete() {			
			Thread thread = new Thread(
					new DeleteItemTask(this, item,position));
			thread.start();		
	}

	@Override
	public void onCopy() {		
		try {
			final ClipboardManager cm = (ClipboardManager) listener.activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Only the message text is copied; a failure is logged and no toast is shown.
			cm.setText(item.getMessageText());
			Toast.makeText(listener.activity, "复制成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onForward() {
		try {
			//转发消息
			ForwardMessageActivity.forwardMessage = item;
			Intent intent = new Intent(listener.activity,
					ForwardMessageActivity.class);
			listener.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
