/*
 * Handles the hang-up button on the audio chat screen by starting AudioHangupPushSender on a new
 * thread and then calling exitOnUiThread.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

class AudioHangupClickListener implements View.OnClickListener {

	/**
	 * Hang-up button
	 */
	AudioHangupClickListener(MultAllAudioChatActivity mgvc) {

		activity = mgvc;

	}

	final MultAllAudioChatActivity activity;

	@Override
	public void onClick(View v) {
		try {
			// The push goes out in the background, so the screen starts exiting without waiting
			// for the send to finish.
			new Thread(new AudioHangupPushSender(this)).start();

			activity.exitOnUiThread();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
