/*
 * Keeps the search screen's prompt in step with the input. The confirm row shows only for
 * non-blank text, and searchText shows the prefix followed by the trimmed input.
 */
package com.ralnozo.yth.friend;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ralnozo.yth.R;

class SearchTextWatcher implements TextWatcher {
    final FriendAddSearch search;

    SearchTextWatcher(FriendAddSearch search) {
        this.search = search;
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
            String currentText = s.toString().trim();
            
            if (TextUtils.isEmpty(currentText)) {
                search.confirmLayout.setVisibility(View.GONE);
            } else {
                search.confirmLayout.setVisibility(View.VISIBLE);
            }
            
            SpannableStringBuilder builder = new SpannableStringBuilder("搜索:" + currentText);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(search.getResources().getColor(R.color.red_title));
            // The prefix is three characters long. The first two get the black span, and the red
            // span starts at index 2, so it covers the colon and the text. For input "abc" the
            // builder holds six characters and red covers indices 2 to 6.
            builder.setSpan(new ForegroundColorSpan(search.getResources().getColor(R.color.black)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(redSpan, 2, currentText.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            search.searchText.setText(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
