/*
 * Filters the contact list as the search box changes. After each edit it rebuilds
 * GroupSelectListActivity.displayList from allFriends and passes it to
 * GroupSelectListActivity.access$4500; only afterTextChanged does any work.
 */
package com.ralnozo.yth.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnozo.yth.accounts.model.UserInfo;

import java.util.ArrayList;

/**
 * 搜索联系人
 */
class GroupSearchWatcher implements TextWatcher {

    final GroupSelectListActivity activity;

    GroupSearchWatcher(GroupSelectListActivity activity) {
        this.activity = activity;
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
            String str = s.toString().trim();
            // The query is trimmed first, so input made only of spaces counts as empty and brings
            // back the full list.
            if (!TextUtils.isEmpty(str)) {
                activity.displayList = new ArrayList<UserInfo>();
                for (int i = 0; i < activity.allFriends.size(); i++) {
                    if (activity.allFriends.get(i).matchesSearch(str)) {
                        activity.displayList.add(activity.allFriends.get(i));
                    }
                }
            } else {
                // An empty query reuses the allFriends list itself rather than a copy, so
                // displayList and allFriends become one object.
                activity.displayList = activity.allFriends;
            }
            GroupSelectListActivity.access$4500(activity, activity.displayList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
