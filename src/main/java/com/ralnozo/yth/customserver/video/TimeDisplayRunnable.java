/*
 * Formats a second count as zero-padded minutes and seconds, for example 125 becomes "02:05",
 * stores the text on the activity and shows it in its time view. It touches a view, so it is meant
 * to run on the UI thread.
 */
package com.ralnozo.yth.customserver.video;

class TimeDisplayRunnable implements Runnable {
	final MultVidoeChatActivity activity;
	private final int seconds;

	TimeDisplayRunnable(MultVidoeChatActivity activity, int seconds){
		this.activity = activity;
		this.seconds = seconds;
	}

	public void run() {
		try {
			// 拆分为分钟和秒
			int a = this.seconds / 60;
			int b = this.seconds % 60;
			// 格式化
			String aa = "" + a;
			String bb = "" + b;
			aa = (a < 10) ? ("0" + aa) : aa;
			bb = (b < 10) ? ("0" + bb) : bb;
			activity.time = aa + ":" + bb;
			activity.timeTextView.setText(activity.time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
