/*
 * Screen listing the user's contacts from the server, reloaded on every resume. onResume starts
 * LoadFriendsRunnable, which fills friendList on a worker thread and posts showFriends.
 * Long-pressing a row leads through FriendLongClickListener and RemoveFriendCallback to
 * RemoveFriendUiRunnable, which edits friendList in place and calls refreshFriends. The title
 * buttons open FriendAddActivity and FriendAddSearch.
 */
package com.ralnozo.yth.friend;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.friend.adapter.NewFriendListAdapter;
import com.ralnozo.yth.push.PushService;

import java.util.List;

public class FriendNewActivity extends BaseActivity {

	/**
	 * 标题-左边按钮
	 */
	private ImageView backButton;

	/**
	 * 搜索按钮
	 */
	private ImageView searchButton;

	/**
	 * 标题-右边按钮
	 */
	private TextView rightButton;

	/**
	 * 好友列表
	 */
	private ListView listView;

	/**
	 * LoadFriendsRunnable gives this a new ArrayList on each load, so it is null until the first
	 * load finishes. Long-pressed rows are looked up in it by position.
	 */
	List<UserInfo> friendList;
	private NewFriendListAdapter friendAdapter;

	/**
	 * 本人账号名
	 */
	private TextView loginNameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.friend_new_activity);

		boolean isFromNotify = this.getIntent().getBooleanExtra(
				"isFromNotify", false);
		// When opened from a notification, pending push notifications are cleared first.
		if (isFromNotify) {
			PushService.clearNotifications();
		}

		initViews();
	}

	/**
	 * 页面返回前台时
	 */
	@Override
	protected void onResume() {
		// Runs on each return to the foreground, so coming back from the add or search screens
		// fetches the list again.
		loadFriends();
		super.onResume();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		loginNameText = (TextView) findViewById(R.id.friend_add_my_loginname);
		loginNameText
				.setText("我的工作号:" + AccountStore.getCurrent().getLoginName());

		backButton = (ImageView) findViewById(R.id.left_bnt);
		backButton.setOnClickListener(new FriendNewBackListener(this));

		searchButton = (ImageView) findViewById(R.id.friend_add_search_image);
		searchButton.setOnClickListener(new FriendSearchClickListener(this));

		rightButton = (TextView) findViewById(R.id.title_right_textview);
		rightButton.setOnClickListener(new FriendAddClickListener(this));

		listView = (ListView) findViewById(R.id.friend_new_list);
		listView.setOnItemLongClickListener(new FriendLongClickListener(this));
	}

	private void loadFriends() {
		new Thread(new LoadFriendsRunnable(this)).start();
	}

	/**
	 * Always builds a new adapter, since each load gives friendList a new list object.
	 */
	final void showFriends() {
		try {
			friendAdapter = new NewFriendListAdapter(FriendNewActivity.this,
					this.friendList);
			listView.setAdapter(friendAdapter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Called after an entry is removed from friendList in place. It reuses the current adapter
	 * when there is one and creates it only if no load has shown the list yet.
	 */
	final void refreshFriends() {
		try {
			if (friendAdapter == null) {
				friendAdapter = new NewFriendListAdapter(
						FriendNewActivity.this, this.friendList);
				listView.setAdapter(friendAdapter);
			} else {
				friendAdapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
