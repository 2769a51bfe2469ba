/*
 * Opens the list of members who have not read a message, but only while that message's unread
 * count is above zero. The message is identified by its token.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.unreadcount.ChatUnreadMemberListActivity;

class UnreadMembersClickListener implements View.OnClickListener {
	final MessageViewHolder outer;
	/**
	 * Fixed when the listener is built, so it keeps pointing at this message even if the holder is
	 * later rebound.
	 */
	private final ChatMessage item;

	UnreadMembersClickListener(MessageViewHolder messageViewHolder, ChatMessage item) {
		this.outer = messageViewHolder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.getUnreadCount() > 0) {
			Intent intent = new Intent(outer.context, ChatUnreadMemberListActivity.class);
			intent.putExtra("token", item.getToken());
			((BaseActivity) outer.context).startActivityForResult(intent, 10);
		}
	}
}
