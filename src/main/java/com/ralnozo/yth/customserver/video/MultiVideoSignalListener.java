/*
 * Parses pushed group-call packets for the multi-party screen. One message may carry several
 * packets joined by the marker string, and each is dispatched by its four-character prefix. 1411
 * and 1414 refresh the UI, and 1411 also stops the ring. 1412 and 1413 count only for the current
 * roomId; they stop the ring, remove the sender from the call and show a toast with their
 * nickname. Nothing is handled while MultVidoeChatActivity.isNew is false.
 */
package com.ralnozo.yth.customserver.video;

import android.text.TextUtils;
import android.util.Log;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

class MultiVideoSignalListener implements MessageListener {

	final MultVidoeChatActivity activity;

	MultiVideoSignalListener(MultVidoeChatActivity activity){
		this.activity=activity;
	}
	@Override
	public void onMessage(String msg) {
		try {
			if (!MultVidoeChatActivity.isNew) {
				return;
			}

			// Removing the first marker keeps a message that begins with one from producing an
			// empty first packet in the split.
			msg=msg.replaceFirst("ぼ∨", "");

			String hearts[]=msg.split("ぼ∨");

			for (int i = 0; i < hearts.length; i++) {
				msg=hearts[i];

				// Every packet except 1999 is logged at warn level.
				if (!msg.startsWith("1999")) {
					Log.w("uuu", msg);
				}
				if (msg.startsWith("1411")) {
					activity.stopRing();
					activity.refreshUi();
				}else if (msg.startsWith("1412")) {
					// The field read at 44, 32 must equal roomId. A mismatch skips only this
					// packet.
					if (!TextUtils.equals(PacketUtils.trimmedSubstringByBytes(msg, 44, 32), MultVidoeChatActivity.roomId)) {
						continue;
					}
					activity.stopRing();
					String userId = PacketUtils.trimmedSubstringByBytes(msg, 4, 20);
					UserInfo rejectMember=activity.findParticipant(userId);
					activity.onParticipantLeft(userId);

					if (rejectMember!=null) {
						activity.showToastOnActivity(rejectMember.getNickName()+"拒绝请求");
					}
				} else if (msg.startsWith("1413")) {
					if (!TextUtils.equals(PacketUtils.trimmedSubstringByBytes(msg, 44, 32), MultVidoeChatActivity.roomId)) {
						continue;
					}
					activity.stopRing();
					String userId = PacketUtils.trimmedSubstringByBytes(msg, 4, 20);
					UserInfo endMember=activity.findParticipant(userId);
					activity.onParticipantLeft(userId);

					if (endMember!=null) {
						activity.showToastOnActivity(endMember.getNickName()+"已挂断");
					}
				}else if (msg.startsWith("1414")) {
					activity.refreshUi();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
