/*
 * Maps a tapped row to displayedMembers, the list shown after search filtering, and toggles that
 * member's selection; an exception from a stale position is only logged.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.accounts.model.UserInfo;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

	final MultSelectMemberActivity activity;

	MemberItemClickListener(MultSelectMemberActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		try {
			final UserInfo member=activity.displayedMembers.get(position);
			activity.toggleMemberSelection(member);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
