/*
 * Lets the user pick friends for a multi-person audio or video chat, either to start one or to add
 * people to a chat already running. Intent extras choose the mode: isAddFriend, isAudioChat, and
 * isSingleSend with friendid. isSingleSend skips the list, sets up a room in
 * MultAllAudioChatActivity's statics, opens that screen and finishes. Otherwise loadMembers fills
 * the list from FriendCache and marks ticked members through each UserInfo's favorite flag.
 * toggleMember keeps selectedMembers, pickedMembers, the avatar strip and the confirm button in
 * step. onDestroy clears every favorite flag again.
 */
package com.ralnozo.yth.customserver.allchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.allchat.adapter.MemberAdapter;
import com.ralnozo.yth.friend.view.FriendQuickAlphabeticBar;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.util.KeyboardHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MultAllSelectMemberActivity extends BaseActivity {
	private TextView confirmButton;
	private ImageView backButton;
	private MemberAdapter memberAdapter;
	private ListView memberList;
	private EditText searchEdit;
	private FriendQuickAlphabeticBar quickBar;
	/**
	 * Everyone in the chat to be: the current user in normal mode, or the existing participants in
	 * add mode, plus each member ticked here.
	 */
	List<UserInfo> selectedMembers = new ArrayList<UserInfo>();
	/**
	 * Holds only members ticked on this screen; add mode counts these for the confirm button.
	 */
	List<UserInfo> pickedMembers = new ArrayList<UserInfo>();		// 临时选取成员
	private LinearLayout selectedContainer;
	List<UserInfo> allMembers;
	List<UserInfo> visibleMembers = new ArrayList<UserInfo>();
	boolean isAddFriendMode = false;
	/**
	 * Avatar views in the selected strip, keyed by the member id parsed as an int, so
	 * removeSelectedView can find the view to drop.
	 */
	private HashMap<Integer, ImageView> selectedViews = new HashMap<>();
	private ImageLoader avatarLoader;
	ImageLoader.BitmapReadyCallback avatarCallback = new ImageLoadCallback(this);
	boolean isAudioChat = false;		// false是视频
	boolean isBusy = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mult_all_select_list_activity);
		avatarLoader = new ImageLoader(this);
		isAddFriendMode = getIntent().getBooleanExtra("isAddFriend", false);		// 添加人员时
		isAudioChat = getIntent().getBooleanExtra("isAudioChat", false);
		// bindViews must run first because showMemberList, reached from loadMembers, uses
		// memberList and quickBar.
		bindViews();
		loadMembers();
		// 如果是只和一个好友聊天，直接建立房间号，进入通话界面
		boolean isSingleSend = getIntent().getBooleanExtra("isSingleSend", false);
		String friendid = getIntent().getStringExtra("friendid");
		if (isSingleSend){
			// 建立房间统一ID
			StringBuilder sb = new StringBuilder();
			// Example: current user 100 and friend 200 give ",100,200".
			sb.append(",");
			sb.append(AccountStore.getCurrent().getId());
			sb.append(",");
			sb.append(friendid);
			String participantIds = sb.toString();
			// A random UUID with its dashes removed, which is 32 hex characters.
			MultAllAudioChatActivity.roomId = UUID.randomUUID().toString().replace("-","");		// 给房间赋值
			MultAllAudioChatActivity.pendingMessage = participantIds;
			Intent intent = new Intent(MultAllSelectMemberActivity.this, MultAllAudioChatActivity.class);		// 进入通话界面，发送消息给好友
			intent.putExtra("isSendVideo",true);
			intent.putExtra("toUserId",friendid);
			startActivity(intent);
			// finish removes the picker, so Back from the call screen does not return here.
			finish();
		}
	}
	private void loadMembers() {
		try {
			allMembers = FriendCache.getVisibleFriendCopies();
			// 如果是自聊，添加到最前面
			if (!isAddFriendMode) {
				// A pre-ticked copy of the current user, so selectedMembers starts at one and
				// normal mode needs at least one friend to enable confirm.
				UserInfo user = AccountStore.getCurrent().copy();
				user.setFavorite(true);		// 之前起始位置已勾选
				selectedMembers.add(user);
			} else {
				if (isAudioChat){
					// Add mode starts from the running chat's participant list, chosen by
					// isAudioChat.
					selectedMembers.addAll(MultAllAudioChatActivity.participants);
				}else{
					selectedMembers.addAll(MultAllVideoChatActivity.users);
				}

				// 已参与会话的成员标记为已勾选
				for (int i = 0; i < selectedMembers.size(); i++) {
					for (int j = 0; j < allMembers.size(); j++) {
						if (allMembers.get(j).getId().equals(selectedMembers.get(i).getId())) {
							allMembers.get(j).setFavorite(true);
						}
					}
				}

			}
			// After this line, visibleMembers and allMembers are the same list object.
			visibleMembers = allMembers;
			showMemberList(visibleMembers);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		// 组建界面部分
		selectedContainer = (LinearLayout) findViewById(R.id.group_select_headphoto_linearLayout);
		searchEdit = (EditText) findViewById(R.id.forward_search_edittext);
		searchEdit.addTextChangedListener(new MemberSearchWatcher(
				this
		));
		backButton = (ImageView) findViewById(R.id.left_bnt);
		backButton.setOnClickListener(new CloseClickListener(
				this
		));
		confirmButton = (TextView) findViewById(R.id.group_select_confirm_textview);
		confirmButton.setOnClickListener(new ConfirmClickListener(
				this
		));
		memberList = (ListView) findViewById(R.id.contact_list);
		quickBar = (FriendQuickAlphabeticBar) findViewById(R.id.fast_scroller);
		memberList.setOnItemClickListener(new MemberItemClickListener(
				this
		));
	}

	/**
	 * Ticks or unticks one member. In add mode, a member already in the running chat returns
	 * unchanged, and the current user never changes. Otherwise the favorite flag picks add or
	 * remove, and the flag is flipped afterward so the adapter redraws the new state.
	 */
	public void toggleMember(UserInfo member) {
		try {
			if (isAddFriendMode) {
				// 已参与会话的成员不能再变动
				if (isAudioChat){
					for (int i = 0; i < MultAllAudioChatActivity.participants.size(); i++) {
						if (member.getId().equals(MultAllAudioChatActivity.participants.get(i).getId())) {
							return;
						}
					}
				}else{
					for (int i = 0; i < MultAllVideoChatActivity.users.size(); i++) {
						if (member.getId().equals(MultAllVideoChatActivity.users.get(i).getId())) {
							return;
						}
					}
				}

			}
			if (!TextUtils.equals(member.getId(), AccountStore.getCurrent().getId())) {		// 自己的位置不能变动
				if (!member.isFavorite()) {
					// The limit counts the current user: with defaultCount 5, a fourth friend
					// makes five, and the next add, at size 5 > 4, is refused.
					if (selectedMembers.size() > (AppConfig.defaultCount - 1)) {		// 人员达到上限时不能再添加

						showToastOnActivity("超过成员上限");
						return;
					}
					selectedMembers.add(member);
					pickedMembers.add(member);		// 好友列表勾上人时，临时选取
					// 添加选择头像view
					addSelectedView(member);
					// 选中后清空搜索框
					if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
						searchEdit.setText("");
					}
				} else {
					// remove finds the entry through UserInfo.equals.
					selectedMembers.remove(member);
					pickedMembers.remove(member);
					// 删除头像选择
					removeSelectedView(member);
				}
				member.setFavorite(!member.isFavorite());

				if (memberAdapter != null) {
					memberAdapter.notifyDataSetChanged();
				}
				// 如果需要按钮不亮了，成员为1不可点击。
				if (isAddFriendMode){//添加人员多人聊天修改确定按钮
					// Add mode enables confirm once one new member is picked. Normal mode needs
					// two selected, including the current user, so self plus one friend shows
					// 确定(2).
					if (pickedMembers.size() < 1) {
						confirmButton.setEnabled(false);
						confirmButton.setTextColor(getResources().getColor(R.color.detail_gray));
						confirmButton.setText("确定");
					} else {
						confirmButton.setEnabled(true);
						confirmButton.setTextColor(getResources().getColor(R.color.white));
						confirmButton.setText("确定" + "(" + pickedMembers.size() + ")");
					}
				}else {
					if (selectedMembers.size() < 2) {
						confirmButton.setEnabled(false);
						confirmButton.setTextColor(getResources().getColor(R.color.detail_gray));
						confirmButton.setText("确定");
					} else {
						confirmButton.setEnabled(true);
						confirmButton.setTextColor(getResources().getColor(R.color.white));
						confirmButton.setText("确定" + "(" + selectedMembers.size() + ")");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new adapter on each call, then hooks the alphabetic bar to the list and its overlay
	 * label.
	 */
	void showMemberList(List<UserInfo> members) {
		memberAdapter = new MemberAdapter(this, members, quickBar);
		memberList.setAdapter(memberAdapter);
		quickBar.setOverlayView((TextView) findViewById(R.id.fast_position));
		quickBar.setListView(memberList);
		quickBar.setHight(quickBar.getHeight());
		quickBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		try {		// 还原所有好友的勾选状态
			// Undoes the favorite flags set on this screen; if loadMembers failed, allMembers is
			// null and the exception is caught.
			for (int i = 0; i < allMembers.size(); i++) {
				allMembers.get(i).setFavorite(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}


	private void addSelectedView(UserInfo user) {
		try {
			ImageView headImage = new ImageView(this);
			// Each strip avatar is a 50 dp square with 10 dp left, top and bottom margins,
			// converted to pixels.
			int dp = AppConfig.dpToPx(this, 50);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp, dp);
			lp.leftMargin = AppConfig.dpToPx(this, 10);
			lp.topMargin = AppConfig.dpToPx(this, 10);
			lp.bottomMargin = AppConfig.dpToPx(this, 10);
			headImage.setLayoutParams(lp);
			selectedContainer.addView(headImage);
			// Integer.valueOf needs a numeric id; otherwise the exception is logged by the catch
			// below.
			selectedViews.put(Integer.valueOf(user.getId()), headImage);
			// 有可用的完整头像地址时直接加载，否则先显示默认头像再请求地址
			if (!TextUtils.isEmpty(user.getIntro())
					&& ImageUtils.isCached(user.getHeadImg(), user.getIntro())) {
				headImage.setTag(user.getIntro());
				avatarLoader.loadImageWithFallback(headImage, "", user.getIntro(), avatarCallback);
			} else {
				headImage.setImageResource(R.drawable.touxiang);
				// With no head image URL, the default avatar stays.
				if (!TextUtils.isEmpty(user.getHeadImg())) {
					ImageUtils.loadHeadImage(headImage, user.getHeadImg(), avatarUpdater);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeSelectedView(UserInfo member) {
		try {
			ImageView headImage = selectedViews.get(Integer.valueOf(member.getId()));
			selectedContainer.removeView(headImage);
			selectedViews.remove(Integer.valueOf(member.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Passed to ImageUtils.loadHeadImage in addSelectedView.
	 */
	private GroupAvatarUpdater avatarUpdater = new GroupAvatarUpdater();

	public class GroupAvatarUpdater extends com.ralnozo.yth.group.ImageLoadCallback {
		@Override
		public void loadAvatar(String oldUrl, ImageView imageView, String newUrl) {
			try {
				// 通过旧地址保存的用户
				for (int i = 0; i < selectedMembers.size(); i++) {
					UserInfo user = selectedMembers.get(i);
					if (user.getHeadImg() != null && user.getHeadImg().equals(oldUrl)) {
						if (ImageUtils.isCached(user.getHeadImg(), newUrl)) {
							user.setIntro(newUrl);
							imageView.setTag(newUrl);
							avatarLoader.loadImageWithFallback(imageView, "", newUrl, avatarCallback);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish() {
		try {
			// Hides the soft keyboard from the search box before the window closes; a failure is
			// logged and finishing still proceeds.
			KeyboardHelper.hideSoftInput(this, searchEdit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

}
