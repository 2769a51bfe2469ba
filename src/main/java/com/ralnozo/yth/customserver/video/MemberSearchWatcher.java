/*
 * Filters the member picker after each edit of the search text; the other two callbacks do
 * nothing.
 */
package com.ralnozo.yth.customserver.video;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnozo.yth.accounts.model.UserInfo;

import java.util.ArrayList;

class MemberSearchWatcher implements TextWatcher {

	final MultSelectMemberActivity activity;

	MemberSearchWatcher(MultSelectMemberActivity activity){
		this.activity=activity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		try {
			// A blank or whitespace-only query points displayedMembers at memberList itself. Any
			// other query builds a new list, in original order, of the members whose matchesSearch
			// accepts the trimmed text.
			String filter = s.toString().trim();
			if (!TextUtils.isEmpty(filter)) {
			
				activity.displayedMembers=new ArrayList<UserInfo>();
				for (int i=0;i<activity.memberList.size();i++) {
					if (activity.memberList.get(i).matchesSearch(filter)) {
						activity.displayedMembers.add(activity.memberList.get(i));
					}
				}
			}else{
				activity.displayedMembers=activity.memberList;
			}
			
			activity.showMembers(activity.displayedMembers);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
