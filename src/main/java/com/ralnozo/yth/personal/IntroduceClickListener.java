/*
 * Opens the in-app web view on the manual page: a click starts WebViewActivity with a fixed title
 * and a URL read from the introduce_url string resource, using the owner view's context.
 */
package com.ralnozo.yth.personal;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.R;
import com.ralnozo.yth.webView.WebViewActivity;

class IntroduceClickListener implements View.OnClickListener {
	final PersonalMainView owner;
	
	IntroduceClickListener(PersonalMainView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context,WebViewActivity.class);
		intent.putExtra("title", "使用手册");
		intent.putExtra("url", owner.getResources().getString(R.string.introduce_url));
		owner.context.startActivity(intent);
	}

}
