/*
 * Formats a seconds count as minutes and seconds on the audio chat activity. It stores the text in
 * durationText and shows it in timeText.
 */
package com.ralnozo.yth.customserver.allchat;

class DurationDisplayTask implements Runnable {
	private final int seconds;

	DurationDisplayTask(MultAllAudioChatActivity mgvc, final int n) {
		activity = mgvc;
		seconds = n;
	}

	final MultAllAudioChatActivity activity;

	@Override
	public void run() {
		try {
			// For example, 125 gives 2 minutes and 5 seconds, shown as "02:05". Minutes are never
			// folded into hours, so 6000 shows "100:00". A negative count yields a negative
			// remainder, which the under-10 check still pads with "0".
			int formatSecs = seconds % 60;
			int formatMins = (seconds) / 60;
			String mins = formatMins + "";
			String secs = formatSecs + "";
			if (formatMins < 10) {
				mins = "0" + mins;
			}
			if (formatSecs < 10) {
				secs = "0" + secs;
			}
			activity.durationText = mins + ":" + secs;
			activity.timeText.setText(activity.durationText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
