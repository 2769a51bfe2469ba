/*
 * On a long press in a group chat, adds "@name " to the chat input, where the name is the sender
 * name shown in the row.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class LongClickAtListener implements View.OnLongClickListener {
	final MessageViewHolder outer;

	LongClickAtListener(MessageViewHolder messageViewHolder) {
		this.outer = messageViewHolder;
	}

	@Override
	public boolean onLongClick(View v) {
		boolean flag = false;
		// Outside group chats this returns false, so the long press is not consumed and other
		// handlers can take it.
		if (outer.isGroupChat) {
			String account = outer.nameView.getText().toString().trim();
			outer.adapter.listDetail.appendInputText("@" + account + " ");
			flag = true;
		}
		return flag;
	}
}
