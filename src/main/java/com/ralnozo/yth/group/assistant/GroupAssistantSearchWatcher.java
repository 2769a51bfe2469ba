/*
 * Filters the picker's contacts each time the search text changes and shows the result; only
 * afterTextChanged acts. Trimmed non-empty text keeps the contacts of allContacts for which
 * matchesSearch holds, in their original order, while empty or blank text shows allContacts
 * itself.
 */
package com.ralnozo.yth.group.assistant;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnozo.yth.accounts.model.UserInfo;

import java.util.ArrayList;

class GroupAssistantSearchWatcher implements TextWatcher {

    final GroupAssistantSelectListActivity activity;

    GroupAssistantSearchWatcher(GroupAssistantSelectListActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        try {
            // Trimming makes text of only spaces count as empty, so typing two spaces shows every
            // contact.
            String string = editable.toString().trim();
            if (!TextUtils.isEmpty(string)) {
                // A fresh list is built each time, so allContacts is never added to, even when
                // displayList last pointed at that same list.
                activity.displayList = new ArrayList<UserInfo>();
                for (int i = 0; i < activity.allContacts.size(); i++) {
                    if (activity.allContacts.get(i).matchesSearch(string)) {
                        activity.displayList.add(activity.allContacts.get(i));
                    }
                }
            } else {
                activity.displayList = activity.allContacts;
            }
            activity.showContacts(activity.displayList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
