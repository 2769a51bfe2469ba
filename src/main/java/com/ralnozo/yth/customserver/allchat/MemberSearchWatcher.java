/*
 * Filters the picker's members each time the search text changes and shows the result. Only
 * afterTextChanged does any work.
 */
package com.ralnozo.yth.customserver.allchat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnozo.yth.accounts.model.UserInfo;

import java.util.ArrayList;

class MemberSearchWatcher implements TextWatcher {
    final MultAllSelectMemberActivity activity;

    MemberSearchWatcher(MultAllSelectMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Surrounding spaces are ignored, so a query of only spaces shows every member.
            String searchText = s.toString().trim();
            if (!TextUtils.isEmpty(searchText)) {
                // A new list is built here, so filtering never modifies allMembers.
                activity.visibleMembers = new ArrayList();
                for (int i = 0; i < activity.allMembers.size(); i++) {
                    if (activity.allMembers.get(i).matchesSearch(searchText)) {
                        activity.visibleMembers.add(activity.allMembers.get(i));
                    }
                }
            } else {
                // An empty query makes visibleMembers the same list object as allMembers, not a
                // copy.
                activity.visibleMembers = activity.allMembers;
            }
            this.activity.showMemberList(this.activity.visibleMembers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
