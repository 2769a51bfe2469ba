/*
 * Flips the local microphone of the video chat's WebRTC client and swaps the button icon to match.
 * It mirrors the new state on the local renderer, then reports the current user through
 * updateParticipantState.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;

class AudioToggleListener implements View.OnClickListener {

	/**
	 * Set while a toggle is in progress.
	 */
	private boolean busy;
	/**
	 * busy starts false, so the first click is always handled.
	 */
	AudioToggleListener(MultAllVideoChatActivity mgvc) {
		activity = mgvc;
		busy = false;
	}

	final MultAllVideoChatActivity activity;

	@Override
	public void onClick(View v) {
		try {
			// busy drops clicks that arrive while a toggle runs. It is cleared on both the normal
			// and the exception path, so a failed toggle cannot lock the button.
			if (!busy) {
				busy = true;
				// Before the client exists, a click does nothing and sends no state update.
				if (activity.webRtcClient != null) {
					if (activity.webRtcClient.isAudioEnabled()) {
						activity.webRtcClient.setAudioEnabled(false);
						activity.enableAudioButton
								.setImageResource(R.drawable.un_enable_audio);
						
						activity.localRenderer.setAudioType(false);
						
						
					} else {
						activity.webRtcClient.setAudioEnabled(true);
						activity.enableAudioButton
								.setImageResource(R.drawable.enable_audio);
						
						activity.localRenderer.setAudioType(true);
						
					}
					// The flags true, false, false mark this as an audio change;
					// VideoToggleListener passes false, true, false.
					activity.updateParticipantState(AccountStore.getCurrent().getId(), true, false, false);
				}
				busy = false;
			}
		} catch (Exception e) {
			busy = false;
			e.printStackTrace();
		}
	}

}
