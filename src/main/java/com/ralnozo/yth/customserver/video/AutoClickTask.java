/*
 * When remote video arrives this runs on the UI thread. If the static callEnded flag is set, it
 * clicks the chat activity's toVoiceButton and then clears the flag, so the switch happens only
 * once.
 */
package com.ralnozo.yth.customserver.video;

class AutoClickTask implements Runnable {
    final VideoPeerConnection.PeerObserver observer;

    AutoClickTask(VideoPeerConnection.PeerObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        try {
            if (SingleVidoeChatActivity.callEnded) {
                observer.getOwner().activity.toVoiceButton.performClick();
                SingleVidoeChatActivity.callEnded = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
