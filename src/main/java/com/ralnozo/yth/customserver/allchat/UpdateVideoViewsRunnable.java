package com.ralnozo.yth.customserver.allchat;

/**
 * Runs on the UI thread after tiles were added: refreshes the head count and every tile's and
 * chip's audio/video marks.
 */
class UpdateVideoViewsRunnable implements Runnable {
	final MultAllVideoChatActivity activity;

	UpdateVideoViewsRunnable(MultAllVideoChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateMeetingCount();
		activity.refreshParticipantViews();
	}
}
