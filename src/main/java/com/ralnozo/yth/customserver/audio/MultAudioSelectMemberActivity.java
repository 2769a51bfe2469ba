/*
 * Lets the user pick group members for a multi-person voice chat, either to start a new chat or,
 * when the isAddFriend extra is set, to add people to a running one. onCreate finds the group,
 * binds the views, then loadMembers copies the group's active members into allMembers, flags those
 * already taken as favorite and shows them through a sorted MemberAdapter. Each pick goes through
 * toggleMember, which keeps selectedMembers, checkedMembers, the favorite flag, the avatar row and
 * the confirm button in step. onDestroy clears the flags again.
 */
package com.ralnozo.yth.customserver.audio;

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
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.group.ImageLoadCallback;
import com.ralnozo.yth.group.list.GroupInfo;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.util.KeyboardHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MultAudioSelectMemberActivity extends BaseActivity{
	List<UserInfo> allMembers;// 用于对比的全部成员信息
	List<UserInfo> selectedMembers = new ArrayList<UserInfo>();// 用于对比跟显示的已选择的成员信息
	List<UserInfo> checkedMembers = new ArrayList<UserInfo>();// 用于对比跟显示的已选择的成员信息(不包括初始数据)
	String groupId;// 传递进来的该语音聊天室的groupid
	GroupInfo group;// 传递进来的该语音聊天室的GroupInfo
	private EditText searchEditText;// 搜索框
	private FriendQuickAlphabeticBar fastScroller;// 按字母搜索的工具栏
	private TextView confirmButton;// 确认按钮
	private LinearLayout headPhotoLayout;// 存放选中头像的布局
	private ListView contactList;// 全部联系人的列表
	private ImageView backButton;// 退出按钮
	private MemberAdapter adapter;
	/**
	 * After loadMembers this is the same list object as allMembers, so sorting one reorders the
	 * other.
	 */
	List<UserInfo> displayMembers = new ArrayList<UserInfo>();
	boolean isAddFriend = false;
	/**
	 * Avatar views in headPhotoLayout, keyed by the member id parsed as an Integer, so
	 * removeAvatarView can find the view added for a member.
	 */
	private HashMap<Integer, ImageView> avatarViews = new HashMap<Integer, ImageView>();
	private AvatarUpdater avatarUpdater = new AvatarUpdater();
	ImageLoader.BitmapReadyCallback avatarLoadCallback = new AvatarImageCallback(this);
	private ImageLoader imageLoader;
	boolean isSelecting = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mult_audio_select_list_activity);
		imageLoader = new ImageLoader(this);
		isAddFriend = getIntent().getBooleanExtra("isAddFriend", false);
		groupId = getIntent().getStringExtra("groupid");
		group = GroupStore.findGroupById(groupId);
		// initViews must run before loadMembers, because showMembers uses contactList and
		// fastScroller, which are null until found there.
		initViews();
		loadMembers();
	}
	/**
	 * 获取并显示全部成员信息
	 * @return void
	 */
	private void loadMembers() {
		// Any failure, such as a null group when no group matches the id, is only printed, and
		// showMembers is then never reached.
		try {
			allMembers = new ArrayList<UserInfo>();
			for (int j = 0; j < group.getActiveMembers().size(); j++) {
				// Flags the current user's entry in the group itself; toggleMember separately
				// refuses this id.
				if (TextUtils.equals(group.getActiveMembers().get(j).getId(), AccountStore.getCurrent().getId()))
					group.getActiveMembers().get(j).setFavorite(true);
				allMembers.add(group.getActiveMembers().get(j).copy());
			}
			
			// A new chat starts with a flagged copy of the current user as its only selection; in
			// add mode the selection starts with the chat's participants, and every group member
			// with a matching id is flagged.
			if (!isAddFriend) {
				UserInfo user = AccountStore.getCurrent().copy();
				user.setFavorite(true);
				selectedMembers.add(user);
			} else {
				selectedMembers.addAll(MultAudioChatActivity.participants);
				for(int j = 0; j < selectedMembers.size(); j++) {
					for(int k = 0; k < allMembers.size(); k++) {
						if(allMembers.get(k).getId().equals(selectedMembers.get(j).getId())) {
							allMembers.get(k).setFavorite(true);
						}
					}
				}
			}
			displayMembers = allMembers;
			showMembers(displayMembers);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化界面组件
	 * @return void
	 */
	private void initViews() {
		headPhotoLayout = (LinearLayout) findViewById(R.id.group_select_headphoto_linearLayout);
		searchEditText = (EditText) findViewById(R.id.forward_search_edittext);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		backButton = (ImageView) findViewById(R.id.left_bnt);
		backButton.setOnClickListener(new CancelClickListener(this));
		confirmButton = (TextView) findViewById(R.id.group_select_confirm_textview);
		confirmButton.setOnClickListener(new SubmitClickListener(this));
		
		contactList = (ListView) findViewById(R.id.contact_list);
		fastScroller = (FriendQuickAlphabeticBar) findViewById(R.id.fast_scroller);
		contactList.setOnItemClickListener(new MemberItemClickListener(this));
	}

	/**
	 * In add mode existing participants are ignored, and the current user is ignored in both
	 * modes. Adding is refused with a toast once selectedMembers already holds
	 * AppConfig.defaultCount entries, a count that includes the seeded user or participants. The
	 * favorite flag is flipped only after the lists change, because it chooses the branch.
	 */
	public void toggleMember(UserInfo user) {
		try {
			if (isAddFriend) {
				for (int j = 0; j < MultAudioChatActivity.participants.size(); j++) {
					if (user.getId().equals(MultAudioChatActivity.participants.get(j).getId())) {
						return;
					}
				}
			}
			
			if (TextUtils.equals(user.getId(), AccountStore.getCurrent().getId()))
				return;
			
			if (!user.isFavorite()) {
				if (selectedMembers.size() > AppConfig.defaultCount - 1) {
					this.showToastOnActivity("超过语音成员上限");
					return;
				}
				selectedMembers.add(user);
				checkedMembers.add(user);
				addAvatarView(user);
				if (!TextUtils.isEmpty(searchEditText.getText().toString().trim()))
					searchEditText.setText("");
			} else {
				// List.remove matches by UserInfo.equals.
				selectedMembers.remove(user);
				checkedMembers.remove(user);//如果是要移除的人
				removeAvatarView(user);
			}
			user.setFavorite(!user.isFavorite());

			if (adapter != null)
				adapter.notifyDataSetChanged();
			
			// In add mode only newly checked members count, so one pick enables the button; a new
			// chat counts the whole selection including the current user and needs three, e.g. the
			// user plus two picks gives 确定(3).
			if (isAddFriend) {
				if (checkedMembers.size() < 1) {
					confirmButton.setEnabled(false);
					confirmButton.setTextColor(getResources().getColor(R.color.detail_gray));
					confirmButton.setText("确定");
				} else {
					confirmButton.setEnabled(true);
					confirmButton.setTextColor(getResources().getColor(R.color.white));
					confirmButton.setText("确定(" + checkedMembers.size() + ")");
				}
			} else {
				if (selectedMembers.size() < 3) {
					confirmButton.setEnabled(false);
					confirmButton.setTextColor(getResources().getColor(R.color.detail_gray));
					confirmButton.setText("确定");
				} else {
					confirmButton.setEnabled(true);
					confirmButton.setTextColor(getResources().getColor(R.color.white));
					confirmButton.setText("确定(" + selectedMembers.size() + ")");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sorts the given list in place, then builds a fresh adapter and rewires the alphabet bar; the
	 * parameter hides the selectedMembers field, which stays untouched.
	 */
	void showMembers(List<UserInfo> selectedMembers) {
		Collections.sort(selectedMembers, UserInfo.comparator);
		adapter = new MemberAdapter(this, selectedMembers, fastScroller);
		contactList.setAdapter(adapter);
		fastScroller.setOverlayView((TextView) findViewById(R.id.fast_position));
		fastScroller.setListView(contactList);
		fastScroller.setHight(fastScroller.getHeight());
		fastScroller.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onDestroy() {
		try {
			// Resets the favorite flag on every entry of allMembers.
			for (int i = 0; i < allMembers.size(); i++) {
				allMembers.get(i).setFavorite(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		super.onDestroy();
		
	}
	/** 选中成员时添加头像*/
	private void addAvatarView(UserInfo user) {
		// Builds a 50 dp square avatar with 10 dp left, top and bottom margins, appends it and
		// stores it under the member id, which must parse as an integer. A non-empty intro that
		// ImageUtils reports cached is loaded as a local thumbnail; otherwise the default picture
		// shows while the remote head image loads with avatarUpdater.
		try {
			ImageView avatarView = new ImageView(this);
			
			int size = AppConfig.dpToPx(this, 50.0F);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
			layoutParams.leftMargin = AppConfig.dpToPx(this, 10.0F);
			layoutParams.topMargin=AppConfig.dpToPx(this, 10.0F);
			layoutParams.bottomMargin=AppConfig.dpToPx(this, 10.0F);
			avatarView.setLayoutParams(layoutParams);
			
			headPhotoLayout.addView(avatarView);
			avatarViews.put(Integer.valueOf(user.getId()), avatarView);
			String image = user.getIntro();// 是否存在缩略图
			if (!TextUtils.isEmpty(image) && ImageUtils.isCached(user.getHeadImg(), image)) {// 存在缩略以及缓存在本地
				avatarView.setTag(user.getIntro());
				imageLoader.loadImageWithFallback(avatarView, "", user.getIntro(), avatarLoadCallback);
			} else {
				avatarView.setImageResource(R.drawable.touxiang);
				if (!TextUtils.isEmpty(user.getHeadImg()))
					ImageUtils.loadHeadImage(avatarView, user.getHeadImg(), avatarUpdater);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 取消选中时移除头像*/
	private void removeAvatarView(UserInfo user) {
		try {
			// Uses the same Integer id as addAvatarView and drops the view from both the layout
			// and the map.
			ImageView imageView = avatarViews.get(Integer.valueOf(user.getId()));
			headPhotoLayout.removeView(imageView);
			avatarViews.remove(Integer.valueOf(user.getId()));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void finish() {
		try {
			// Hides the search box's soft keyboard before closing.
			KeyboardHelper.hideSoftInput(this, searchEditText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}
	/**
	 * For each selected member whose head image URL equals id and whose file at path is cached,
	 * saves path into intro, which addAvatarView checks next time, and loads the bitmap into the
	 * view.
	 */
	public class AvatarUpdater extends ImageLoadCallback {
		@Override
		public void loadAvatar(String id, ImageView imageView, String path) {
			try {
				for (int i = 0; i < selectedMembers.size(); i++) {
					UserInfo user = selectedMembers.get(i);
					String url = user.getHeadImg();
					if (url.equals(id)) {
						if (ImageUtils.isCached(user.getHeadImg(), path)) {
							user.setIntro(path);
							imageView.setTag(path);
							imageLoader.loadImageWithFallback(imageView, "", path, avatarLoadCallback);
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
