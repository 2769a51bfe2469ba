/*
 * Turns local video sending on or off through the activity's webRtcClient, swaps the button icon
 * and keeps localRenderer's type in step. When focusId shows the user's own video in the large
 * view, it also shows or hides the un_video placeholder. It then reports the change through
 * updateParticipantState. The processing flag blocks overlapping clicks and is reset on every
 * path, including after an exception.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;

/**视频按钮点击事件*/
class VideoToggleClickListener implements View.OnClickListener {
    final MultVidoeChatActivity activity;
    /**
     * Blocks a second toggle while one is being applied. It is cleared after each click's work
     * or on any exception.
     */
    private boolean processing;

    VideoToggleClickListener(MultVidoeChatActivity activity) {
        this.activity = activity;
        this.processing = false;
    }

    @Override
    public void onClick(View v) {
        try {
            if (processing == false) {
                processing = true;
                // Without a webRtcClient the click does nothing, and processing is cleared for the next.
                if (activity.webRtcClient != null) {
                    // 是否处于视频传送状态
                    if (activity.webRtcClient.isVideoEnabled()) {
                        // 设置为视频停止传送
                        activity.webRtcClient.setVideoEnabled(false);
                        activity.enable_video.setImageResource(R.drawable.un_enable_video);
                        // setType is called only when the current type differs from the target.
                        if (activity.localRenderer.getType()) {
                            activity.localRenderer.setType(false);
                        }
                        // focusId must be non-null here. A null value throws into the catch after
                        // sending and the icon have already switched.
                        if (activity.focusId.equals(
                                "BIG_VIDEO_SHOW_SINGLE_MY")) {
                            if (activity.un_video.getVisibility() == View.GONE) {
                                // The placeholder covers the large view only while the user's own
                                // video is off there; the visibility check skips redundant
                                // updates.
                                activity.un_video.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // 设置为视频开始传送
                        activity.webRtcClient.setVideoEnabled(true);
                        activity.enable_video.setImageResource(R.drawable.enable_video);
                        if (!activity.localRenderer.getType()) {
                            activity.localRenderer.setType(true);
                        }
                        if (activity.focusId.equals(
                                "BIG_VIDEO_SHOW_SINGLE_MY")) {
                            if (activity.un_video.getVisibility() == View.VISIBLE) {
                                activity.un_video.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Same call as the audio toggle, but with only the second boolean set to true.
                    activity.updateParticipantState(AccountStore.getCurrent().getId(), false, true, false);
                }
                processing = false;
            }
        } catch (Exception e) {
            // Reset here too, so an exception does not leave later clicks ignored.
            processing = false;
            e.printStackTrace();
        }
    }
}
