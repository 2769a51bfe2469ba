/*
 * Sets host.noticeText to the text fetched by RollNoticeTask; it is posted with runOnUiThread, so
 * it runs on the UI thread.
 */
package com.ralnozo.yth.work;

class RollNoticeUpdateTask implements Runnable {
	final RollNoticeTask parent;
	private final String text;

	RollNoticeUpdateTask(RollNoticeTask parent, String text) {
		this.parent = parent;
		this.text = text;
	}

	public void run() {
		parent.host.noticeText.setText(text);
	}
}
