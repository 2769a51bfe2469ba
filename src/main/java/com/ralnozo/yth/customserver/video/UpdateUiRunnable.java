package com.ralnozo.yth.customserver.video;

/**
 * Runs on the UI thread after tiles were added or removed: refreshes the head count and every
 * tile's and chip's audio/video marks.
 */
class UpdateUiRunnable implements Runnable {
	final MultVidoeChatActivity activity;

	UpdateUiRunnable(MultVidoeChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateMeetingCount();
		activity.refreshAllViews();
	}
}
