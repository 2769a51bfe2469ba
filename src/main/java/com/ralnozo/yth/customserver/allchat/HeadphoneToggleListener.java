/*
 * Switches between speaker and handset on the audio chat screen. It flips useCommunicationMode,
 * sets the headphone icon to match, then calls applyAudioMode.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

import com.ralnozo.yth.R;

class HeadphoneToggleListener implements View.OnClickListener {

	/**
	 * To switch between speaker and handset playback
	 */
	HeadphoneToggleListener(MultAllAudioChatActivity mgvc) {
		activity = mgvc;
	}

	final MultAllAudioChatActivity activity;

	@Override
	public void onClick(View v) {

		// An exception here is only printed. If applyAudioMode fails, the flag and icon already
		// show the new mode.
		try {
			activity.useCommunicationMode = !activity.useCommunicationMode;
			if (activity.useCommunicationMode) {

				activity.headphoneButton
						.setImageResource(R.drawable.single_video_headphone_on);

			} else {
				activity.headphoneButton
						.setImageResource(R.drawable.single_video_headphone_off);
			}
			activity.applyAudioMode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
