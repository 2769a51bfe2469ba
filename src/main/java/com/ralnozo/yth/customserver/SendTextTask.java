package com.ralnozo.yth.customserver;

import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.PushSession;

/**
 * Sends a text message with code "0100" on a worker thread, then posts itself to the UI thread to
 * write the result into the message, as the other send result tasks do.
 */
class SendTextTask implements Runnable {
	final CustomServiceListDetail detail;
	private final ChatMessage message;
	private PushSession result;

	SendTextTask(CustomServiceListDetail detail, ChatMessage message) {
		this.detail = detail;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			if (result == null) {
				if (detail.isGroup) {
					result = PushService.sendMessage("0100", detail.myUserId + "", detail.friendId + "",
							message.getMessageText(), "", detail.group.getMemberIds());
				} else {
					result = PushService.sendMessage("0100", detail.myUserId + "", detail.friendId + "",
							message.getMessageText(), "");
				}
				detail.runOnUiThread(this);
				return;
			}
			if (result.isConnected()) {
				message.setSendStatus(3);
				message.setToken(result.getUserName());
				message.setUserName(result.getDeviceId());
				message.setTimestamp(result.getLastTime());
			} else {
				message.setSendStatus(2);
				message.setToken(result.getServerAddress());
			}
			detail.notifyDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
			detail.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					message.setSendStatus(2);
					detail.notifyDataChanged();
				}
			});
		}
	}
}
