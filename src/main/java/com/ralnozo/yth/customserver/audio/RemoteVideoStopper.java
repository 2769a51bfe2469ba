/*
 * Tells the renderer stored under a member id in remoteViews that its video stopped. The push
 * handler posts it to the UI thread, and an unknown id does nothing.
 */
package com.ralnozo.yth.customserver.audio;

import com.ralnozo.yth.customserver.audio.view.AudioRendererView;

class RemoteVideoStopper implements Runnable {
    final PushMessageHandler owner;
    private final String memberId;

    RemoteVideoStopper(PushMessageHandler owner, String memberId) {
        this.owner = owner;
        this.memberId = memberId;
    }

    @Override
    public void run() {
        AudioRendererView view = this.owner.activity.remoteViews.get(this.memberId);
        if (view != null) {
            view.onVideoStopped();
        }
    }
}
