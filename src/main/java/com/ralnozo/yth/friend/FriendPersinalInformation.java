/*
 * Profile screen for one person, who is passed in through the static currentFriend rather than the
 * intent. onCreate picks the buttons from the person's rank and from FriendCache, then loads
 * details on a worker thread; onResume loads the avatar. The add and delete listeners, the details
 * loader and the avatar callbacks all reach back to this activity and to currentFriend, which
 * onDestroy clears.
 */
package com.ralnozo.yth.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.storage.MessageStore;

public class FriendPersinalInformation extends BaseActivity {

	/*
	 * 好友信息
	 */
	public static UserInfo currentFriend = null;

	/**
	 * 标题-左边按钮
	 */
	private ImageView backButton;

	/**
	 * 好友头像
	 */
	private ImageView headPhoto;

	/**
	 * 好友昵称
	 */
	private TextView nickNameText;

	/**
	 * 好友账号名
	 */
	private TextView loginNameText;

	/**
	 * 添加同事按钮
	 */
	private TextView addButton;

	/**
	 * 删除同事按钮
	 */
	private TextView deleteButton;

	/**
	 * 好友信息部分
	 */
	TextView departmentText;
	TextView companyText;
	TextView postText;
	LinearLayout infoLayout;

	/**
	 * Created in onCreate; PhotoLoadCallback reuses it after a download, as well as onResume.
	 */
	ImageLoader photoLoader;
	/**
	 * DeleteFriendRunnable uses it to clear the contact flag after a delete.
	 */
	MessageStore friendDao;
	/**
	 * Read from the isFromListDetail extra; DeleteFriendFinishRunnable sets result code 5 only
	 * when this is true.
	 */
	boolean fromListDetail;

	/**
	 * 是否已为好友
	 */
	boolean isFriend = false;

	/**
	 * Listener fields are created with this at construction and attached to their buttons in
	 * initViews.
	 */
	private View.OnClickListener addClickListener = new AddFriendClickListener(this);

	/**
	 * 删除同事点击事件
	 */
	private View.OnClickListener deleteClickListener = new DeleteFriendClickListener(
			this);

	/**
	 * 头像获取后设置
	 */
	private ImageLoadListener photoLoadCallback = new PhotoLoadCallback(this);
	/**
	 * Package-visible because PhotoLoadCallback passes it to photoLoader after a download.
	 */
	ImageLoader.BitmapReadyCallback photoBindListener = new PhotoBindListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.friend_personal_information);

		// With no current person there is nothing to show, so the screen closes before any view is
		// set up.
		if (currentFriend == null) {
			finish();
		} else {
			fromListDetail = getIntent().getBooleanExtra("isFromListDetail",
					false);
			friendDao = new MessageStore(this);
			photoLoader = new ImageLoader(this);
			initViews();

			// Decided from the local FriendCache, not from the server.
			isFriend = FriendCache.containsFriend(currentFriend.getId());
			// Rank 1 hides both buttons whatever isFriend is. Otherwise the add button's text and
			// the delete button's visibility follow isFriend; for example, a cached contact gets
			// the send-message label and a visible delete button.
			if (currentFriend.getRank() == 1) {
				deleteButton.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
			} else if (isFriend) {
				addButton.setText("发消息");
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				addButton.setText("添加同事");
				deleteButton.setVisibility(View.GONE);
			}

			// Hidden here; loadDetails then runs FriendInfoLoader on a new thread.
			infoLayout.setVisibility(View.GONE);
			loadDetails();
		}
	}

	private void loadDetails() {
		new Thread(new FriendInfoLoader(this)).start();
	}

	@Override
	protected void onDestroy() {
		// Worker runnables started from this screen may still read currentFriend after this. They
		// then hit null, and their catch blocks print the exception.
		currentFriend = null;
		super.onDestroy();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.left_bnt);
		backButton.setOnClickListener(new BackClickListener(this));

		headPhoto = (ImageView) findViewById(R.id.friend_info_headphoto);
		headPhoto.setOnClickListener(new AvatarClickListener(this));

		nickNameText = (TextView) findViewById(R.id.friend_info_nickname);
		nickNameText.setText(currentFriend.getNickName());

		loginNameText = (TextView) findViewById(R.id.friend_info_loginname);
		loginNameText.setText("工作号:" + currentFriend.getLoginName());

		addButton = (TextView) findViewById(R.id.friend_info_add_textview);
		addButton.setOnClickListener(addClickListener);

		deleteButton = (TextView) findViewById(R.id.friend_info_delete_textview);
		deleteButton.setOnClickListener(deleteClickListener);

		infoLayout = (LinearLayout) findViewById(R.id.friend_info_LinearLayout);
		departmentText = (TextView) findViewById(R.id.friend_info_department);
		companyText = (TextView) findViewById(R.id.friend_info_company);
		postText = (TextView) findViewById(R.id.friend_info_post);
	}

	/**
	 * 页面返回前台时
	 */
	@Override
	protected void onResume() {
		try {
			// A non-empty intro holds the avatar URL that PhotoLoadCallback stored after an
			// earlier download, so it loads straight through photoLoader. Otherwise the default
			// image is shown and the head image is fetched by ImageUtils.
			if (!TextUtils.isEmpty(currentFriend.getIntro())) {
				// The tag lets PhotoBindListener drop a bitmap that arrives for a URL no longer on
				// this view.
				headPhoto.setTag(currentFriend.getIntro());
				photoLoader.loadImageWithFallback(headPhoto, "",
						currentFriend.getIntro(), photoBindListener);
			} else {
				headPhoto.setImageResource(R.drawable.touxiang);
				ImageUtils.loadImage(headPhoto, currentFriend.getHeadImg(),
						photoLoadCallback);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		super.onResume();
	}
}
