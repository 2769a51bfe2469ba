/*
 * Click handler for a participant circle: only while isSendVideo is true does it call
 * updateParticipantState for that member with the flags false, false, true.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

import com.ralnozo.yth.accounts.model.UserInfo;

class CircleClickListener implements View.OnClickListener {

	final MemberRenderTask parent;
	private final UserInfo member;

	CircleClickListener(MemberRenderTask parent, UserInfo member){
		this.parent=parent;
		this.member=member;
	}
	@Override
	public void onClick(View v) {

		try {
			if (parent.activity.isSendVideo) {
				parent.activity.updateParticipantState(
						member.getId(), false, false, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
