package com.ralnozo.yth;

import android.view.View;

import com.ralnozo.yth.customserver.ChatSession;

import java.util.List;

/**
 * Shows the sum of the sessions' unread counts on the chat tab's badge; a total of 0 hides it.
 */
class UnreadTotalUpdater implements Runnable {

	final MainActivity activity;
	private final List<ChatSession> sessions;

	UnreadTotalUpdater(MainActivity activity, List<ChatSession> sessions) {
		this.activity = activity;
		this.sessions = sessions;
	}

	@Override
	public void run() {
		try {
			int total = 0;
			for (ChatSession session : sessions) {
				total += session.getUnreadCount();
			}
			if (total > 0) {
				activity.friendText.setText(String.valueOf(total));
				activity.friendText.setVisibility(View.VISIBLE);
			} else {
				activity.friendText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
