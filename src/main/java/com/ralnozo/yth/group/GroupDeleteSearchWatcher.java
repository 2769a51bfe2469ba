/*
 * Filters the member list as the search text changes, rebuilding visibleContacts from allContacts
 * and redrawing it.
 */
package com.ralnozo.yth.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnozo.yth.accounts.model.UserInfo;

import java.util.ArrayList;

class GroupDeleteSearchWatcher implements TextWatcher
{
	final GroupDeleteListActivity activity;

	GroupDeleteSearchWatcher(GroupDeleteListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}
	
	@Override
	public void afterTextChanged(Editable s)
	{ 
		try
		{
			// Trimming makes whitespace-only input count as empty, which restores the full list.
			String key = s.toString().trim();
			if(!TextUtils.isEmpty(key))
			{
				// A new list is created for each non-empty key, so allContacts itself is never
				// filtered; the empty case makes visibleContacts the very same list object as
				// allContacts.
				activity.visibleContacts = new ArrayList<UserInfo>();
				for(int i=0;i<activity.allContacts.size();i++)
				{
					if ((activity.allContacts.get(i)).matchesSearch(key))
						activity.visibleContacts.add(activity.allContacts.get(i));
				}
			}
			else
			{
				activity.visibleContacts = activity.allContacts;
			}
			activity.showContacts(activity.visibleContacts);		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}		
}
