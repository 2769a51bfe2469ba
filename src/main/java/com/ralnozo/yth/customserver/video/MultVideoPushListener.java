/*
 * Parses push messages that arrive while a multi-party video request is open: the text is cut into
 * segments on a separator, and each segment is dispatched by its four-character command prefix.
 */
package com.ralnozo.yth.customserver.video;

import android.text.TextUtils;

import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

//处理视频会议过程中View受到的指令
class MultVideoPushListener implements MessageListener {

	final MultDealVideoRequestActivity activity;

	MultVideoPushListener(MultDealVideoRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(String message) {
		try {
			// The first separator is removed before splitting, so a message that begins with it
			// gives no empty first segment.
			String[] stars = message.replaceFirst("ぼ∨", "").split("ぼ∨");
			for (int i = 0; i < stars.length; i++) {
				String star = stars[i];
				// Segments starting with 1410, 1411 or 1420 are matched but change nothing.
				if (star.startsWith("1410")) {// 多点视频回来的指令
				} else if (star.startsWith("1411")) {// 多点视频回来的指令
				} else if (star.startsWith("1412")) {
					// Stores the field read by trimmedSubstringByBytes(star, 4, 20) in the static
					// pendingMessage.
					MultVidoeChatActivity.pendingMessage = PacketUtils.trimmedSubstringByBytes(star, 4, 20);
				} else if (star.startsWith("1413")) {
					String REQUEST_USER_id = PacketUtils.trimmedSubstringByBytes(star, 4, 20);
					// Acts only when the id in the segment equals the requesting user's id, and
					// then runs the result task on the UI thread.
					if (TextUtils.equals(REQUEST_USER_id, MultDealVideoRequestActivity.requestUser.getId())) {
						activity.runOnUiThread(new ResultOkTask(this));
					}
				} else if (star.startsWith("1420")) {// 多点视频回来的指令

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
