package com.ralnozo.yth.customserver.allchat;

import android.text.TextUtils;
import android.util.Log;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

class ChatSignalListener implements MessageListener {

	final MultAllAudioChatActivity activity;

	ChatSignalListener(MultAllAudioChatActivity mgvc) {
		activity = mgvc;
	}

	@Override
	public void onMessage(String str) {

		try {

			// Packets are handled only while outgoingCall is set. Otherwise the whole message is
			// ignored.
			if (MultAllAudioChatActivity.outgoingCall) {
				// One message can carry several packets. The leading separator is removed so that
				// split gives no empty first entry.
				str = str.replaceFirst("ぼ∨", "");
				String[] orderArr = str.split("ぼ∨");

				for (int i = 0; i < orderArr.length; ++i) {

					str = orderArr[i];
					// 1551 stops the ringtone and redraws the layout, with no room check.
					if (str.startsWith("1551")) {

						activity.stopRingtone();

						activity.updateLayout();
					} else if (str.startsWith("1552")) {
						// 查询会议房间
						String roomId = PacketUtils.trimmedSubstringByBytes(str, 24, 32);

						// Room id is bytes 24 to 32 and sender id is bytes 4 to 20, counted in
						// bytes, not chars. A mismatch skips only this packet; the remaining
						// packets in the message are still handled.
						if (!TextUtils.equals(roomId,
								MultAllAudioChatActivity.roomId)) {
							continue;
						}
						activity.stopRingtone();
						// 1552收件人（对方）拒绝请求

						Log.w("uuu", "拒绝请求");
						String userId = PacketUtils.trimmedSubstringByBytes(str, 4, 20);

						// The lookup comes before onParticipantLeft so the nickname for the toast
						// is read first.
						UserInfo userInfo = activity.findParticipant(userId);

						activity.onParticipantLeft(userId);
						if (userInfo != null) {
							// 弹出提示
							activity.showToastOnActivity(userInfo.getNickName()
									+ "拒绝请求");
						}

					} else if (str.startsWith("1553")) {
						// 查询会议房间
						String roomId = PacketUtils.trimmedSubstringByBytes(str, 24, 32);

						// Same room check as for 1552. A packet for another room is skipped.
						if (!TextUtils.equals(roomId,
								MultAllAudioChatActivity.roomId)) {
							continue;
						}

						activity.stopRingtone();

						Log.w("uuu", "已挂断");
						// 1553收件人（对方）已挂断
						String userId = PacketUtils.trimmedSubstringByBytes(str, 4, 20);

						UserInfo userInfo = activity.findParticipant(userId);

						activity.onParticipantLeft(userId);

						if (userInfo != null) {
							// 弹出提示

							activity.showToastOnActivity(userInfo.getNickName()
									+ "已挂断");
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
