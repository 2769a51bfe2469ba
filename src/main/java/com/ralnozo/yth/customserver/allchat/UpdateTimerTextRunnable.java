/*
 * Formats a second count as minutes and seconds, stores it in callDuration and shows it in the
 * timer text.
 */
package com.ralnozo.yth.customserver.allchat;

class UpdateTimerTextRunnable implements Runnable {
    final MultAllVideoChatActivity activity;
    private final int seconds;

    UpdateTimerTextRunnable(MultAllVideoChatActivity activity, int seconds) {
        this.activity = activity;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        try {
            // Minutes are not capped, so 6000 seconds gives 100:00.
            int minutes = this.seconds / 60;
            int remainingSeconds = this.seconds % 60;

            String minuteStr = minutes + "";
            String secondStr = remainingSeconds + "";

            // Each part is padded to two digits, so 65 seconds gives 01:05.
            if (minutes < 10) {
                minuteStr = "0" + minuteStr;
            }
            if (remainingSeconds < 10) {
                secondStr = "0" + secondStr;
            }
            this.activity.callDuration = minuteStr + ":" + secondStr;
            this.activity.timeText.setText(this.activity.callDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
