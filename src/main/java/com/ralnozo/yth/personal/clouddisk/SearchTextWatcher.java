/*
 * After each edit, filters the shared all list into a fresh items list, keeping entries whose
 * matchesKeyword accepts the trimmed text, then rebuilds the adapter.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnozo.yth.customserver.ChatMessage;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {

	final CloudDiskSearchActivity activity;

	SearchTextWatcher(CloudDiskSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			String keyword = s.toString().trim();
			this.activity.items = new ArrayList<ChatMessage>();
			// A blank or whitespace-only keyword leaves the new list empty, so clearing the box
			// clears the results.
			if (!TextUtils.isEmpty(keyword)) {
				for (int i = 0; i < CloudDiskSearchActivity.all.size(); i++) {
					if (CloudDiskSearchActivity.all.get(i).matchesKeyword(
							keyword)) {
						this.activity.items.add(CloudDiskSearchActivity.all
								.get(i));
					}
				}
			}
			this.activity.createAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
