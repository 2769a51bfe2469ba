/*
 * Flips speakerMode on the video chat screen and shows the matching hands-free icon.
 * applyAudioMode is called only after the flag has changed.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

import com.ralnozo.yth.R;

class HandsFreeToggleListener implements View.OnClickListener {

	HandsFreeToggleListener(MultAllVideoChatActivity mgvc) {

		activity = mgvc;

	}

	final MultAllVideoChatActivity activity;

	@Override
	public void onClick(View v) {

		activity.speakerMode = !activity.speakerMode;

		if (activity.speakerMode) {
			activity.handsFreeButton
					.setImageResource(R.drawable.hands_free);
		} else {
			activity.handsFreeButton
					.setImageResource(R.drawable.un_hands_free);
		}

		activity.applyAudioMode();
	}
}
