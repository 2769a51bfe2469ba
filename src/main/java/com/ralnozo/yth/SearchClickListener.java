package com.ralnozo.yth;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.search.SearchMainActivity;

/**
 * The search button opens the search screen.
 */
class SearchClickListener implements View.OnClickListener {

	final MainActivity activity;

	SearchClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SearchMainActivity.class));
	}
}
