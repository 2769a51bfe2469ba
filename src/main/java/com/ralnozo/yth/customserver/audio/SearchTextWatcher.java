/*
 * Filters the member picker as the search text changes, and acts only in afterTextChanged. A
 * non-blank keyword builds displayMembers from the allMembers entries whose matchesSearch accepts
 * it. Blank text shows allMembers again, and showMembers then redraws the list.
 */
package com.ralnozo.yth.customserver.audio;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
    final MultAudioSelectMemberActivity activity;

    SearchTextWatcher(MultAudioSelectMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            String keyword = editable.toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                // A new list is built instead of clearing the old one, because after a blank
                // search displayMembers is the allMembers list itself, not a copy.
                this.activity.displayMembers = new ArrayList<>();
                for (int i = 0; i < this.activity.allMembers.size(); i++) {
                    if (this.activity.allMembers.get(i).matchesSearch(keyword)) {
                        this.activity.displayMembers.add(this.activity.allMembers.get(i));
                    }
                }
            } else {
                this.activity.displayMembers = this.activity.allMembers;
            }
            this.activity.showMembers(this.activity.displayMembers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
