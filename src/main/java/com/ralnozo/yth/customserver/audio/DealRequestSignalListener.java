/*
 * Push listener for the deal request screen that splits each raw message into segments and
 * finishes the activity on the UI thread when a segment begins with 1353.
 */
package com.ralnozo.yth.customserver.audio;

import com.ralnozo.yth.push.MessageListener;

class DealRequestSignalListener implements MessageListener {

    final SingleDealAudioRequestActivity activity;

    DealRequestSignalListener(SingleDealAudioRequestActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onMessage(String rawMessage) {
        try {
            // Dropping the first delimiter keeps a message that starts with it from yielding an
            // empty leading segment.
            String sanitized = rawMessage.replaceFirst("ぼ∨", "");
            String[] messages = sanitized.split("ぼ∨");
            for (int i = 0; i < messages.length; i++) {
                String msg = messages[i];
                // A segment starting with 1353 can't also start with 1350, 1351 or 1352, so only
                // the last test decides; every other segment is ignored.
                if (!msg.startsWith("1350")
                        && !msg.startsWith("1351")
                        && !msg.startsWith("1352")
                        && msg.startsWith("1353")) {
                    activity.runOnUiThread(new DealFinishRunnable(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
