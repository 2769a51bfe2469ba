/*
 * Maps a tapped row to its contact and hands it to the activity's onContactChecked.
 */
package com.ralnozo.yth.group;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.accounts.model.UserInfo;

class GroupDeleteItemClickListener implements AdapterView.OnItemClickListener
{
	final GroupDeleteListActivity activity;

	GroupDeleteItemClickListener(GroupDeleteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			// position indexes visibleContacts, the filtered list on screen, not allContacts; an
			// out-of-range index is caught and printed.
			UserInfo user = activity.visibleContacts.get(position);
			activity.onContactChecked(user);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
