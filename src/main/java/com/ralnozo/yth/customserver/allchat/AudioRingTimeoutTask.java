/*
 * Waits out the ring period on a background thread, then exits the audio chat if the current user
 * is still the only participant.
 */
package com.ralnozo.yth.customserver.allchat;

import android.os.SystemClock;

class AudioRingTimeoutTask implements Runnable {

	AudioRingTimeoutTask(MultAllAudioChatActivity mgvc) {
		activity = mgvc;

	}

	final MultAllAudioChatActivity activity;

	@Override
	public void run() {
		try {
			// retryLimit lives on the activity and is shared. Starting from 0, the loop sleeps 31
			// times, about 31 seconds; other code that raises it shortens the wait.
			while (activity.retryLimit <= 30) {

				SystemClock.sleep(1000);
				activity.retryLimit++;
			}
			// closing becomes true whether or not the exit happens, so this check runs once.
			// ParticipantJoinTask later reads closing to exit when the last other member leaves.
			if (activity.closing == false) {
				if (MultAllAudioChatActivity.participants.size() == 1){
	                activity.exitOnUiThread();
	            }
	            activity.closing = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
