/*
 * Screen for adding contacts. It shows the user's own login name, wires the back button to close,
 * and sends the search image to SearchClickListener.
 */
package com.ralnozo.yth.friend;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.BaseActivity;

public class FriendAddActivity extends BaseActivity {

	/**
	 * 标题-左边按钮
	 */
	private ImageView backButton;

	/**
	 * 搜索按钮
	 */
	private ImageView searchButton;

	/**
	 * 本人账号名
	 */
	private TextView loginNameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews, whose findViewById calls would otherwise return
		// null.
		this.setContentView(R.layout.friend_add_activity);

		initViews();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.left_bnt);
		backButton.setOnClickListener(new FriendAddBackListener(this));
		searchButton = (ImageView) findViewById(R.id.friend_add_search_image);
		searchButton.setOnClickListener(new SearchClickListener(this));

		loginNameText = (TextView) findViewById(R.id.friend_add_my_loginname);
		// Needs a current account; a null AccountStore.getCurrent() makes onCreate throw.
		loginNameText
				.setText("我的工作号:" + AccountStore.getCurrent().getLoginName());
	}
}
