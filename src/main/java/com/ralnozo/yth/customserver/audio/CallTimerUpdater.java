/*
 * Formats a duration in seconds as zero-padded minutes and seconds, stores it in durationText and
 * shows it in timeText.
 */
package com.ralnozo.yth.customserver.audio;

class CallTimerUpdater implements Runnable {
    final MultAudioChatActivity activity;
    private final int durationSeconds;

    CallTimerUpdater(MultAudioChatActivity activity, int durationSeconds) {
        this.activity = activity;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public void run() {
        try {
            // For example, 125 seconds gives 2 and 5, shown as 02:05; minutes have no cap, so 6000
            // gives 100:00.
            int minutes = this.durationSeconds / 60;
            int seconds = this.durationSeconds % 60;
            String minuteText = new StringBuilder(String.valueOf(minutes)).toString();
            String secondText = new StringBuilder(String.valueOf(seconds)).toString();
            if (minutes < 10) {
                minuteText = "0" + minuteText;
            }
            if (seconds < 10) {
                secondText = "0" + secondText;
            }
            this.activity.durationText = new StringBuilder(String.valueOf(minuteText)).append(":").append(secondText).toString();
            // A TextView may only be changed on the UI thread, so this runnable has to be posted
            // there.
            this.activity.timeText.setText(this.activity.durationText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
