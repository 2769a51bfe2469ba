/*
 * Removes one member from the video call, undoing the join: the user list entry, the video tile,
 * the name circle and the stored stream. It then updates the count and drops the peer. If the
 * removed member was focused, a tap on the local renderer is simulated. Only the first list entry
 * with a matching id is handled.
 */
package com.ralnozo.yth.customserver.allchat;

import android.text.TextUtils;
import android.view.View;

import com.ralnozo.yth.customserver.allchat.view.MYSurfaceViewRenderer;
import com.ralnozo.yth.customserver.allchat.view.ParticipantView;

class RemoveParticipantRunnable implements Runnable {
    final MultAllVideoChatActivity activity;
    private final String memberId;

    RemoveParticipantRunnable(MultAllVideoChatActivity activity, String memberId) {
        this.activity = activity;
        this.memberId = memberId;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < MultAllVideoChatActivity.users.size(); i++) {
                if (TextUtils.equals(MultAllVideoChatActivity.users.get(i).getId(), this.memberId)) {
                    MultAllVideoChatActivity.users.remove(i);
                    this.activity.videoContainer.removeView((View) this.activity.remoteRenderers.get(this.memberId));
                    // If the user is listed but has no tile, this throws and the rest of the
                    // cleanup is skipped.
                    this.activity.remoteRenderers.get(this.memberId).setTag("0");
                    this.activity.remoteRenderers.remove(this.memberId);

                    this.activity.scrollContent.removeView((View) this.activity.participantViews.get(this.memberId));
                    this.activity.participantViews.get(this.memberId).setTag("0");
                    this.activity.participantViews.remove(this.memberId);

                    this.activity.remoteStreams.remove(this.memberId);

                    this.activity.updateMeetingCount();

                    if (this.activity.webRtcClient != null) {
                        this.activity.webRtcClient.removePeer(this.memberId);
                    }
                    if (this.memberId.equals(this.activity.focusUserId)) {
                        this.activity.localRenderer.performClick();
                    }
                    // Returning after the first match keeps the loop from reading indexes that the
                    // removal has shifted.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
