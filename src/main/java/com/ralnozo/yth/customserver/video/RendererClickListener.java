/*
 * Tapping a member's tile makes un_video visible when the tile's getType is false, or moves that
 * member's remote video onto remoteSurfaceViewRenderer when it is true. In both cases the name
 * label and focusId switch to that member.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.allchat.view.MYSurfaceViewRenderer;

class RendererClickListener implements View.OnClickListener {

	final MemberRenderTask parent;
	private final UserInfo member;

	RendererClickListener(MemberRenderTask parent, UserInfo member){
		this.parent=parent;
		this.member=member;
	}
	@Override
	public void onClick(View v) {
		if (!((MYSurfaceViewRenderer) v).getType()) {
			if (parent.activity.un_video.getVisibility() == View.GONE) {
				parent.activity.un_video.setVisibility(View.VISIBLE);
			}
		} else {
			parent.activity.showRemoteVideo(member.getId(),
					parent.activity.remoteSurfaceViewRenderer);
		}

		parent.activity.show_name_ui.setText(member.getNickName());
		parent.activity.focusId = member.getId() + "";
	}

}
