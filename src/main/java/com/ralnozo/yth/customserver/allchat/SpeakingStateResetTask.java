/*
 * Works on the static publishedParticipants map of the audio chat activity.
 */
package com.ralnozo.yth.customserver.allchat;

import java.util.Map;

class SpeakingStateResetTask implements Runnable {

	/**
	 * Subscribes every flagged participant and clears its flag.
	 */
	SpeakingStateResetTask(MultAllAudioChatActivity mgvc) {
		activity = mgvc;
		
	}

	final MultAllAudioChatActivity activity;

	@Override
	public void run() {
		// Each entry flagged true is subscribed and then set to false in place through setValue. A
		// participant is therefore subscribed only once until something flags it true again.
		for (Map.Entry<String, Boolean> entry : MultAllAudioChatActivity.publishedParticipants.entrySet()) {
			if (entry.getValue()) {
				activity.subscribeRemoteUser(entry.getKey());
				entry.setValue(false);
			}
		}
	}
}
