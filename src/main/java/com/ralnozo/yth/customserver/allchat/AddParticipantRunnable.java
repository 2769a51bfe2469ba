/*
 * Adds one member to the video call's shared state and screen. The member joins the static user
 * list, gets a video tile in the video container stored by id in remoteRenderers, and gets a name
 * circle in the scroll strip stored by id in participantViews. Each of the three steps has its own
 * guard, so running this again for the same member adds nothing twice. A member already present in
 * one place can still be added to the others.
 */
package com.ralnozo.yth.customserver.allchat;

import android.widget.LinearLayout;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.allchat.view.MYSurfaceViewRenderer;
import com.ralnozo.yth.customserver.allchat.view.ParticipantView;

class AddParticipantRunnable implements Runnable {
    final MultAllVideoChatActivity activity;
    private final UserInfo member;

    AddParticipantRunnable(MultAllVideoChatActivity activity, UserInfo member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void run() {
        try {
            if (!this.activity.isParticipantJoined(this.member.getId())) {
                MultAllVideoChatActivity.users.add(this.member);
            }
            if (!this.activity.remoteRenderers.containsKey(this.member.getId())) {
                MYSurfaceViewRenderer videoView = new MYSurfaceViewRenderer(this.activity);
                videoView.initRenderer(this.activity.eglBase.getEglBaseContext());
                // Tiles are a third of the screen width wide and half of it tall; on a
                // 1080-pixel-wide screen that is 360 by 540.
                videoView.setViewSize(this.activity.screenWidth / 3, this.activity.screenWidth / 2);
                videoView.setText(this.member.getNickName());
                videoView.setOnClickListener(new ParticipantViewClickListener(this, this.member));
                this.activity.videoContainer.addView(videoView);
                this.activity.remoteRenderers.put(this.member.getId(), videoView);
            }
            if (!this.activity.participantViews.containsKey(this.member.getId())) {
                // The meeting count is updated only when a new circle is about to be added.
                this.activity.updateMeetingCount();

                ParticipantView participantView = new ParticipantView(this.activity);
                participantView.setCText(this.member.getNickName());
                String circleText;

                // the circle shows at most the last two characters of the name
                if (this.member.getNickName().length() > 2) {
                    circleText = this.member.getNickName().substring(this.member.getNickName().length() - 2, this.member.getNickName().length());
                } else {
                    // Names of one or two characters are shown whole, while a five-character name
                    // keeps its fourth and fifth characters.
                    circleText = this.member.getNickName();
                }

                participantView.setCircleViewText(circleText);
                participantView.setCircleViewColor(this.activity.getResources().getColor(R.color.red_title));
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 50-pixel left margin spaces the circles along the strip.
                lp2.leftMargin = 50;
                participantView.setLayoutParams(lp2);

                this.activity.scrollContent.addView(participantView);
                this.activity.participantViews.put(this.member.getId(), participantView);
                participantView.setOnClickListener(new ParticipantCircleClickListener(this, this.member));
            }
        } catch (Exception e) {
            // A failure part-way is only logged, and steps already done stay done.
            e.printStackTrace();
        }
    }
}
