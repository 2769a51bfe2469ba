/*
 * Formats an elapsed-seconds count as a zero-padded mm:ss string, stores it in the activity's
 * durationText and shows it in timeText. Any exception is printed and swallowed.
 */
package com.ralnozo.yth.customserver.video;

class CallDurationUpdater implements Runnable {
    final SingleVidoeChatActivity activity;
    private final int seconds;

    CallDurationUpdater(SingleVidoeChatActivity activity, int seconds) {
        this.activity = activity;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        try {
            // Example: 125 seconds gives minutes 2 and secs 5, which pad to "02:05". Minutes of
            // 100 or more are shown unpadded, so 6000 seconds gives "100:00".
            int minutes = seconds / 60;
            int secs = seconds % 60;
            String minstring1 = new StringBuilder(String.valueOf(minutes)).toString();
            String secstring1 = new StringBuilder(String.valueOf(secs)).toString();
            if (minutes < 10) {
                minstring1 = '0' + minstring1;
            }
            if (secs < 10) {
                secstring1 = '0' + secstring1;
            }
            activity.durationText = new StringBuilder(String.valueOf(minstring1)).append(":").append(secstring1).toString();
            activity.timeText.setText(activity.durationText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
