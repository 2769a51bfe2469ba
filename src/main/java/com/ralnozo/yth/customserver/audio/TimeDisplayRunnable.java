/*
 * Formats a second count as zero-padded minutes and seconds on the UI thread. It stores the text
 * in elapsedText, which finish later logs, and shows it in timeText.
 */
package com.ralnozo.yth.customserver.audio;

class TimeDisplayRunnable implements Runnable {

    final SingleAudioChatActivity singleChatActivity;

    private final int secondsElapsed;
    TimeDisplayRunnable(SingleAudioChatActivity singleChatActivity, int timeS) {
        this.singleChatActivity = singleChatActivity;
        secondsElapsed = timeS;
    }
    @Override
    public void run() {
        try {
            // For example, 75 seconds gives 1 and 15, which becomes "01:15", and 600 seconds gives
            // "10:00". Minutes are not capped, so 6000 seconds shows "100:00".
            int minutes = secondsElapsed / 60;
            int seconds = secondsElapsed % 60;
            String minuteStr = (new StringBuilder()).append(minutes).toString();
            String secondStr = (new StringBuilder()).append(seconds).toString();
            if (minutes < 10)
                minuteStr = (new StringBuilder()).append("0").append(minuteStr).toString();
            if (seconds < 10)
                secondStr = (new StringBuilder()).append("0").append(secondStr).toString();
            singleChatActivity.elapsedText = (new StringBuilder())
                    .append(minuteStr).append(":").append(secondStr).toString();
            singleChatActivity.timeText.setText(singleChatActivity.elapsedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
