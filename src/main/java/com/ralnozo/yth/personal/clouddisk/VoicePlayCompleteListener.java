package com.ralnozo.yth.personal.clouddisk;

import android.media.MediaPlayer;

/**
 * When a voice item ends, every item's play state is reset.
 */
class VoicePlayCompleteListener implements MediaPlayer.OnCompletionListener {
	final CloudDiskActivity activity;

	VoicePlayCompleteListener(CloudDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			activity.adapter.resetPlayStates();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
