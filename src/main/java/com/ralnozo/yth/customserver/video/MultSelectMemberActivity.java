/*
 * Lets the user pick group members for a multi-person video call, either to start one or to add
 * people to a running one when "isAddFriend" is set. Each UserInfo's favorite flag is the
 * selection marker. loadMembers copies the group's active members, pre-marks the current user and,
 * in add mode, the existing participants, then hands the list to MemberAdapter. Each tap goes
 * through toggleMemberSelection, which keeps selectedMembers, newMembers, the avatar strip and the
 * confirm button in step. Avatars in the strip are loaded through ImageUtils, with
 * MemberAvatarCallback passing a finished download on to the cached loader.
 */
package com.ralnozo.yth.customserver.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.customserver.allchat.adapter.MemberAdapter;
import com.ralnozo.yth.friend.view.FriendQuickAlphabeticBar;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.group.ImageLoadCallback;
import com.ralnozo.yth.group.list.GroupInfo;
import com.ralnozo.yth.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultSelectMemberActivity extends BaseActivity {

	// --------------------view相关----------------------

	private EditText searchEdit; // 搜索内容
	private TextView confirmButton; // 确认按钮
	private ImageView leftButton; // 取消按钮
	private ListView contactList; // 好友列表

	private MemberAdapter memberAdapter;

	private LinearLayout avatarContainer; // 头像容器
	/*
	 * 发起视频（适配器和好友列表相关）
	 */
	private FriendQuickAlphabeticBar alphabetBar;

	// ----------------------------------------

	// ---------------data----------------------------

	List<UserInfo> selectedMembers = new ArrayList<UserInfo>();
	/**
	 * Only the people picked in this screen, so in add mode the confirm count leaves out existing
	 * participants.
	 */
	List<UserInfo> newMembers = new ArrayList<UserInfo>();

	GroupInfo group;
	List<UserInfo> memberList;
	String groupId;
	boolean isAddFriend = false; // 是否是增加成员

	 

	private ImageLoader imageLoader;
	 
	List<UserInfo> displayedMembers = new ArrayList<UserInfo>(); // 显示搜索出来的联系人
	
	/**
	 * Strip avatars keyed by the member id parsed as an Integer, so ids must be numeric strings.
	 */
	private HashMap<Integer, ImageView> avatarViews = new HashMap<Integer, ImageView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mult_video_select_list_activity);
		imageLoader = new ImageLoader(this);
		isAddFriend = getIntent().getBooleanExtra("isAddFriend", false);
		groupId = getIntent().getStringExtra("groupid");
		// If no group matches, group is null and loadMembers fails inside its try, leaving the
		// list empty.
		group = GroupStore.findGroupById(groupId);
		initViews();
		loadMembers();
	}
	
	boolean isLoaded = false;

	// ---------------逻辑相关----------------------

	/*
	 * 加载群成员列表
	 */
	private void loadMembers() {
		try {
			memberList = new ArrayList<UserInfo>();
			for (int i = 0; i < group.getActiveMembers().size(); i++) {
				// The favorite flag is set on the group's own member object, not a copy, so the
				// copy made next also carries it.
				if (TextUtils.equals(group.getActiveMembers().get(i).getId(),AccountStore.getCurrent().getId())) {
					group.getActiveMembers().get(i).setFavorite(true);
				}
				memberList.add(group.getActiveMembers().get(i).copy());
			}

			// The current user always heads selectedMembers, so the count in the limit and the
			// start threshold includes them.
			UserInfo information = AccountStore.getCurrent().copy();

			information.setFavorite(true); // 将自己标记为已选好
			selectedMembers.add(information);

			if (isAddFriend) { // 如果是增加成员
				// selectedMembers now holds self plus every participant, and each matching list
				// entry has its flag flipped. Example: another participant goes from false to
				// true. The self entry, already true, flips to false unless self is also in
				// participants, in which case it flips twice and ends true.
				selectedMembers.addAll(MultVidoeChatActivity.participants); // 将已存在的成员加入已选好列表

				for (int i = 0; i < selectedMembers.size(); i++) {
					for (int k = 0; k < memberList.size(); k++) {
						if (memberList.get(k).getId()
								.equals(selectedMembers.get(i).getId())) {
							memberList.get(k).setFavorite(!memberList.get(k).isFavorite());
						}
					}
				}
			}

			// Same list object, not a copy, so flag changes made through either name affect both.
			displayedMembers = memberList;
			showMembers(displayedMembers);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 设置各个view的点击事件
	 */
	private void initViews() {
		avatarContainer = (LinearLayout) findViewById(R.id.group_select_headphoto_linearLayout);
		searchEdit = (EditText) findViewById(R.id.forward_search_edittext);
		searchEdit.addTextChangedListener(new MemberSearchWatcher(this));
		leftButton = (ImageView) findViewById(R.id.left_bnt);
		leftButton.setOnClickListener(new CancelSelectListener(this));
		confirmButton = (TextView) findViewById(R.id.group_select_confirm_textview);
		confirmButton.setOnClickListener(new ConfirmSelectListener(this));
		contactList = (ListView) findViewById(R.id.contact_list);
		alphabetBar = (FriendQuickAlphabeticBar) findViewById(R.id.fast_scroller);

		contactList.setOnItemClickListener(new MemberItemClickListener(this));
	}

	// ----------------------------------------------

	// ---------------功能模块逻辑----------------------

	/*
	 * 头像下方添加用户头像（如果已经存在就删除）
	 */
	public void toggleMemberSelection(UserInfo information) {
		try {
			if (isAddFriend) { // 如果是添加成员
				// In add mode, tapping someone already in the call does nothing, so they cannot be
				// deselected.
				for (int i = 0; i < MultVidoeChatActivity.participants.size(); i++) {// 如果点击的是已选中的好友
																						// 那么不可取消
					if (information.getId().equals(
							MultVidoeChatActivity.participants.get(i).getId())) {
						return;
					}
				}
			}

			// Taps on the current user are ignored, so self can never leave selectedMembers.
			if (!TextUtils.equals(information.getId(), AccountStore.getCurrent().getId())) {
				// The count includes the current user, so at most 10 entries. At size 10 the toast
				// shows and a new pick is not applied.
				if (selectedMembers.size() >9 && !information.isFavorite()) {  //允许的最大成员数
					showToastOnActivity("超过视频成员上限");
				} else {
					// A not-yet-favorite member is being selected; the flag is flipped after the
					// lists change, so this test reflects the state before the tap.
					if (!information.isFavorite()) {
						selectedMembers.add(information);
						newMembers.add(information);
						addAvatarView(information);
						if (!TextUtils.isEmpty(searchEdit.getText().toString()
								.trim())) {
							// Clears a non-empty search after a pick so the full list returns.
							searchEdit.setText("");
						}
					} else {
						// List.remove(Object) matches by equals, so this removes the same UserInfo
						// instance added on selection unless UserInfo overrides equals.
						selectedMembers.remove(information);
						newMembers.remove(information);
						removeAvatarView(information);
					}
					information.setFavorite(!information.isFavorite());
					if (memberAdapter != null) {
						memberAdapter.notifyDataSetChanged();
					}
					if (isAddFriend) { // 如果是添加好友 点击的是新选好友
						// Add mode enables confirm once one new member is picked. With 2 new picks
						// the label reads "确定(2)".
						if (newMembers.size() < 1) {
							confirmButton.setEnabled(false);
							confirmButton.setTextColor(getResources().getColor(
									R.color.detail_gray));
							confirmButton.setText("确定");
						} else {
							confirmButton.setEnabled(true);
							confirmButton.setTextColor(getResources().getColor(
									R.color.white));
							confirmButton.setText("确定(" + newMembers.size() + ")");
						}
					} else { // 如果是发起会议
						// Starting a call needs at least 3 selected, self plus two others. With
						// self and 2 picks the label reads "确定(3)"; with fewer the button stays
						// disabled.
						if (selectedMembers.size()<3) {
							confirmButton.setEnabled(false);
							confirmButton.setTextColor(getResources().getColor(
									R.color.detail_gray));
							confirmButton.setText("确定");
						} else {
							confirmButton.setEnabled(true);
							confirmButton.setTextColor(getResources().getColor(
									R.color.white));
							confirmButton.setText("确定(" + selectedMembers.size()
									+ ")");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ----------------------------------------------------------

	void showMembers(List<UserInfo> m) {
		// A new adapter is built on every call, so calling this with a filtered list replaces what
		// is shown.
		memberAdapter = new MemberAdapter(this, m, alphabetBar);
		contactList.setAdapter(memberAdapter);
		alphabetBar.setOverlayView((TextView) findViewById(R.id.fast_position));
		alphabetBar.setListView(contactList);
		// getHeight is read here and may be 0 if the bar has not been laid out yet.
		alphabetBar.setHight(alphabetBar.getHeight());
		alphabetBar.setVisibility(View.VISIBLE);
	}


	@Override
	protected void onDestroy() {
		try {
			// Only the copies in memberList are reset; the group member flagged in loadMembers is
			// not.
			for (int i = 0; i < memberList.size(); i++) {
				memberList.get(i).setFavorite(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void addAvatarView(UserInfo u) {
		try {
			ImageView headImage = new ImageView(this);
			// Each strip avatar is a 50 dp square with 10 dp left, top and bottom margins,
			// converted to pixels for this device.
			int length = AppConfig.dpToPx(this, 50);
			LayoutParams param = new LayoutParams(length, length);
			param.leftMargin = AppConfig.dpToPx(this, 10);
			param.topMargin = AppConfig.dpToPx(this, 10);
			param.bottomMargin = AppConfig.dpToPx(this, 10);
			headImage.setLayoutParams(param);
			// The view is added before the id is parsed for the map key, so a non-numeric id
			// throws after the view is already in the strip.
			avatarContainer.addView(headImage);
			avatarViews.put(Integer.valueOf(u.getId()), headImage);

			// Same choice as for the caller avatar: cached load under intro when isCached accepts
			// it, otherwise the default image. A URL fetch runs only when headImg is non-empty.
			if (!TextUtils.isEmpty(u.getIntro())
					&& ImageUtils.isCached(u.getHeadImg(),
							u.getIntro())) {
				headImage.setTag(u.getIntro());
				imageLoader.loadImageWithFallback(headImage, "",
						u.getIntro(), avatarLoadCallback);
			} else {
				headImage.setImageResource(R.drawable.touxiang);
				if (!TextUtils.isEmpty(u.getHeadImg())) {
					ImageUtils.loadHeadImage(headImage, u.getHeadImg(),
							avatarCallback);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	private void removeAvatarView(UserInfo u) {
		try {
			// Looks up the view by the same Integer key used in addAvatarView; the map entry is
			// removed after the view.
			ImageView headImage = avatarViews.get(Integer.valueOf(u.getId()));
			avatarContainer.removeView(headImage);
			avatarViews.remove(Integer.valueOf(u.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 他人头像加载延迟回调 */
	ImageLoader.BitmapReadyCallback avatarLoadCallback = new MemberImageMatchCallback(
			this);
	
	
	/** 他人头像加载完毕回调 */
	private MemberAvatarCallback avatarCallback = new MemberAvatarCallback();

	/**
	 * Called when a head image download finishes with its URL, the target view and the cache tag.
	 */
	public class MemberAvatarCallback extends ImageLoadCallback {

		@Override
		public void loadAvatar(String url, ImageView imageView, String tag) {
			try {
				// Every selected member with the same head URL that isCached accepts under tag is
				// updated. Each match gets the tag stored as intro, so a later addAvatarView for
				// that member takes the cached path, and the same imageView is reloaded for each
				// match.
				for (int i = 0; i < selectedMembers.size(); i++) {
					UserInfo info = selectedMembers.get(i);
					if (info.getHeadImg() != null && info.getHeadImg().equals(url)
							&& ImageUtils.isCached(
									info.getHeadImg(), tag)) {
						info.setIntro(tag);
						imageView.setTag(tag);
						imageLoader.loadImageWithFallback(imageView, "", tag,
								avatarLoadCallback);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
