/*
 * Handles a tap on a remote video tile. It shows that member's stream in the large preview, or the
 * no-video notice if the tile has no video. It then labels the preview with the member's name and
 * records the member as focused.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.allchat.view.MYSurfaceViewRenderer;

class ParticipantViewClickListener implements View.OnClickListener {
    final AddParticipantRunnable parent;
    private final UserInfo member;

    ParticipantViewClickListener(AddParticipantRunnable parent, UserInfo member) {
        this.parent = parent;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (!((MYSurfaceViewRenderer) v).getType()) {
            // 8 is View.GONE, so the notice is shown only if it was hidden.
            if (this.parent.activity.unVideoText.getVisibility() == 8) {
                this.parent.activity.unVideoText.setVisibility(View.VISIBLE);
            }
        } else {
            this.parent.activity.showRemoteRenderer(this.member.getId(), this.parent.activity.localPreview);
        }
        this.parent.activity.showNameText.setText(this.member.getNickName());
        // RemoveParticipantRunnable compares focusUserId with a departing member's id, so it knows
        // when the focused member leaves.
        this.parent.activity.focusUserId = new StringBuilder(String.valueOf(this.member.getId())).toString();
    }
}
