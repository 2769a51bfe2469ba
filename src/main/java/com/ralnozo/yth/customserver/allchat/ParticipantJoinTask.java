package com.ralnozo.yth.customserver.allchat;

class ParticipantJoinTask implements Runnable {

	/**
	 * Removes a member and exits when only one participant is left after the ring timeout.
	 */
	ParticipantJoinTask(MultAllAudioChatActivity mgvc, String userid) {
		activity = mgvc;
		this.userId = userid;
	}

	final MultAllAudioChatActivity activity;
	private final String userId;

	@Override
	public void run() {
		activity.removeParticipant(userId);
		activity.updateLayout();
		// The screen exits only when one participant is left and closing is set, which happens
		// once the ring timeout has run. Earlier removals only redraw the layout.
		if (MultAllAudioChatActivity.participants.size() == 1 && activity.closing){
            activity.exitOnUiThread();
        }
	}
}
