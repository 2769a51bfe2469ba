/*
 * Handles a tap on the local renderer. It hides the no-video notice, labels the large preview as
 * the user's own, sets the focus marker and shows the local video track there.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

class SelfViewClickListener implements View.OnClickListener {
    final MultAllVideoChatActivity activity;

    SelfViewClickListener(MultAllVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tap does nothing until a client exists.
            if (this.activity.webRtcClient != null) {
                // 0 is View.VISIBLE and 8 is View.GONE.
                if (this.activity.unVideoText.getVisibility() == 0) {
                    this.activity.unVideoText.setVisibility(View.GONE);
                }
                this.activity.showNameText.setText("我");
                this.activity.focusUserId = "BIG_VIDEO_SHOW_SINGLE_MY";
                this.activity.webRtcClient.showVideo(this.activity.localPreview, this.activity.webRtcClient.getLocalVideoTrack());

                // The notice is shown again when the local renderer reports no video, so it stays
                // hidden only while local video is on.
                if (!this.activity.localRenderer.getType() && this.activity.unVideoText.getVisibility() == 8) {
                    this.activity.unVideoText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
