/*
 * Listens to push messages on the incoming audio request screen and splits each message into
 * packets at the separator. A 1552 packet stores the id found in bytes 4 to 20 as
 * pendingLeaveUserId. A 1553 packet whose id matches currentUser finishes this screen through
 * CallAcceptFinishTask on the UI thread.
 */
package com.ralnozo.yth.customserver.allchat;

import android.text.TextUtils;

import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

class CallAcceptSignalListener implements MessageListener {

	final MultAllDealAudioRequestActivity activity;

	CallAcceptSignalListener(MultAllDealAudioRequestActivity mgvc) {
		activity = mgvc;

	}

	@Override
	public void onMessage(String str) {
		try {
			// Removing the first separator before splitting keeps an empty string from becoming
			// the first packet when a message starts with the separator.
			String[] orderArr = str.replaceFirst("ぼ∨", "").split("ぼ∨");
			for (int i = 0; i < orderArr.length; ++i) {
				str = orderArr[i];
				if (str.startsWith("1552")) {
					// Offsets are counted in bytes, not chars. A later 1552 packet overwrites the
					// stored id.
					MultAllAudioChatActivity.pendingLeaveUserId = PacketUtils.trimmedSubstringByBytes(str, 4, 20);
				} else if (str.startsWith("1553")) {
					String currentUserId = PacketUtils.trimmedSubstringByBytes(str, 4, 20);
					if (TextUtils
							.equals(currentUserId,
									MultAllDealAudioRequestActivity.currentUser.getId())) {
						activity.runOnUiThread(new CallAcceptFinishTask(this));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
