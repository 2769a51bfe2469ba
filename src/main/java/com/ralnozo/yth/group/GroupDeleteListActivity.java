/*
 * Lets the user tick members of a group for removal, where the group is loaded from GroupStore
 * using the "groupid" extra. A contact's favorite flag serves as its checked marker.
 * onContactChecked flips that flag, keeps the selected lists and a strip of avatar images in step,
 * and relabels the confirm button with the count. Avatars come from a valid cached path, or else
 * from a download whose callback stores the path back on the contact. saveGroupMember moves the
 * group's chat session to the top of the session list and saves it only when told the upload
 * succeeded.
 */
package com.ralnozo.yth.group;

import android.annotation.SuppressLint;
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
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.util.UploadHelper;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.ChatSession;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.group.adapter.GroupDeleteAdapter;
import com.ralnozo.yth.group.list.GroupInfo;
import com.ralnozo.yth.friend.view.FriendQuickAlphabeticBar;
import com.ralnozo.yth.storage.MessageStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class GroupDeleteListActivity extends BaseActivity {

	/**
	 * Updated together with checkedContacts on every toggle, and its size drives the confirm
	 * button's state and label.
	 */
	private List<UserInfo> selectedContacts = new ArrayList<UserInfo>();
	private GroupDeleteAdapter adapter;
	private ListView listView;
	private ImageView backButton;
	private TextView confirmButton;
	private LinearLayout avatarContainer;
	private EditText searchEdit;
	/**
	 * After loadMembers this is the same list object as visibleContacts, so sorting one sorts
	 * both.
	 */
	List<UserInfo> allContacts;
	List<UserInfo> checkedContacts = new ArrayList<UserInfo>();
	List<UserInfo> visibleContacts = new ArrayList<UserInfo>();
	/**
	 * Avatar views in the strip, keyed by the contact's id parsed as an integer, so removeAvatar
	 * can find the view to take out.
	 */
	private HashMap<Integer, ImageView> avatarViews = new HashMap<Integer, ImageView>();
	private ImageLoader photoLoader;
	private FriendQuickAlphabeticBar alphabetBar;
	String groupId;
	boolean dirty = false;
	private MessageStore controller;
	private AvatarLoadCallback avatarLoadCallback = new AvatarLoadCallback();
	
	GroupInfo group;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_delete_list_activity);
		
		photoLoader = new ImageLoader(this);
		// The intent must carry this extra naming a group that GroupStore can find, because
		// loadMembers reads that group's members straight away.
		groupId = getIntent().getStringExtra("groupid");
		group = GroupStore.findGroupById(groupId);
		controller = new MessageStore(this);
		
		initViews();
		
		// initViews must run first, since showContacts uses the listView and alphabetBar that it
		// looks up.
		loadMembers();
	}
	
	private void loadMembers() {
		allContacts = group.getActiveMembers();
		visibleContacts = allContacts;
		showContacts(visibleContacts);
	}

	private void initViews() {
		
		avatarContainer = (LinearLayout) findViewById(R.id.group_select_headphoto_linearLayout);
		searchEdit = (EditText) findViewById(R.id.forward_search_edittext);
		searchEdit.addTextChangedListener(new GroupDeleteSearchWatcher(this));
		backButton = (ImageView) findViewById(R.id.left_bnt);
		backButton.setOnClickListener(new GroupDeleteCancelClickListener(this));
		confirmButton = (TextView) findViewById(R.id.group_select_confirm_textview);
		confirmButton.setOnClickListener(new ConfirmDeleteClickListener(this));
		listView = (ListView) findViewById(R.id.contact_list);
		alphabetBar = (FriendQuickAlphabeticBar) findViewById(R.id.fast_scroller);
		
		listView.setOnItemClickListener(new GroupDeleteItemClickListener(this));
	}
	
	/**
	 * Creates a message marked as sent, hands it with this activity to a GroupSendCallback run
	 * through UploadHelper, then sets its group key to the current user's id.
	 */
	@SuppressLint("SimpleDateFormat") 
	final ChatMessage buildNewMember() {
		ChatMessage message = new ChatMessage();
		message.setSendSuccess(true);
		UploadHelper.execute(new GroupSendCallback(this, message));
		message.setGroupKey(AccountStore.getCurrent().getId());
		return message;
	}
	
	final void saveGroupMember(ChatMessage message, GroupInfo groupInfo, boolean uploadSuccess) {
		try {
			int sessionIndex = -1;
			List<ChatSession> sessions = CallLogger.getSessions();
			for (int i = 0; i < sessions.size(); i++) {
				// The group id is parsed as an integer to match sessions, and the first match
				// wins.
				if (sessions.get(i).matches(Integer.valueOf(groupInfo.getGroupId()), true)) {
					sessionIndex = i;
					break;
				}
			}
			
			// Move the group's session to the top of the list, creating it if needed
			ChatSession currentSession;
			if (sessionIndex >= 0) {
				currentSession = sessions.get(sessionIndex);
				sessions.remove(sessionIndex);
			} else {
				currentSession = new ChatSession(true);
			}
			
			// Both branches leave the session at index 0.
			if (sessions.size() > 0)
				sessions.add(0, currentSession);
			else
				sessions.add(currentSession);
			
			if (groupInfo != null) {
				currentSession.setCreateTime(groupInfo.getCreateTime());
				currentSession.setGroupDesc(groupInfo.getGroupDesc());
			}
			currentSession.setNickName(groupInfo.getGroupAvatar());
			currentSession.setUserId(Integer.valueOf(groupInfo.getGroupId()));
			currentSession.refresh();
			
			List<ChatMessage> messages = currentSession.getMessages();
			if (messages == null) {
				messages = new ArrayList<ChatMessage>();
			}
			message.setGroupKey(AccountStore.getCurrent().getId());
			message.setSendSuccess(false);
			// The token is a fresh UUID with its four hyphens removed, so 32 hex characters. The
			// message is also marked not sent and hidden before it is stored.
			message.setToken(UUID.randomUUID().toString().replaceAll("-", ""));
			message.setVisible(false);
			messages.add(message);
			currentSession.setMessages(messages);
			currentSession.setLastMessage(message);
			// The session is saved only when uploadSuccess is true. If saveMessage then returns
			// false, the message is removed again and the last message falls back to the previous
			// one, or null when none is left. With uploadSuccess false nothing is saved and the
			// message stays in memory.
			if (uploadSuccess && !controller.saveMessage(currentSession)) {
				messages.remove(message);
				currentSession.setLastMessage(messages.isEmpty() ? null : messages.get(messages.size() - 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onContactChecked(UserInfo selectedContact) {
		try {
			// The current user can't be toggled, and a click on them changes nothing.
			if (!selectedContact.getId().equals(AccountStore.getCurrent().getId())) {
				// isFavorite is the checked marker: false means this click checks the contact.
				if (!selectedContact.isFavorite()) {
					selectedContacts.add(selectedContact);
					checkedContacts.add(selectedContact);
					addAvatar(selectedContact);
					if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
						searchEdit.setText("");
					}
				} else {
					selectedContacts.remove(selectedContact);
					checkedContacts.remove(selectedContact);
					removeAvatar(selectedContact);
				}
				// The flag flips only after the lists are updated, because the branch above reads
				// the old value.
				selectedContact.setFavorite(!selectedContact.isFavorite());
				if (adapter != null)
					adapter.notifyDataSetChanged();
				// Example: two checked contacts give an enabled white button labelled 删除(2), and
				// zero gives a disabled gray 删除.
				if (selectedContacts.size() < 1) {
					confirmButton.setEnabled(false);
					confirmButton.setTextColor(getResources().getColor(R.color.detail_gray));
					confirmButton.setText("删除");
				} else {
					confirmButton.setEnabled(true);
					confirmButton.setTextColor(getResources().getColor(R.color.white));
					confirmButton.setText("删除(" + selectedContacts.size() + ")");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void showContacts(List<UserInfo> memberList) {
		try {
			// Sorts the given list in place, which is allContacts itself when called from
			// loadMembers, and builds a new adapter on every call.
			Collections.sort(memberList, UserInfo.comparator);
			adapter = new GroupDeleteAdapter(this, memberList, alphabetBar);
			listView.setAdapter(adapter);

			alphabetBar.setOverlayView((TextView) findViewById(R.id.fast_position));
			alphabetBar.setListView(listView);
			alphabetBar.setHight(alphabetBar.getHeight());
			alphabetBar.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			// The checked marker lives on the UserInfo objects rather than in this activity, so it
			// is cleared on every member before leaving.
			for (int i = 0; i < allContacts.size(); i++) {
				allContacts.get(i).setFavorite(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void addAvatar(UserInfo contact) {
		try {
			ImageView newAvatar = new ImageView(this);
			// A 50dp square with 10dp margins on the left, top and bottom, appended to the end of
			// the strip.
			int imgSize = AppConfig.dpToPx(this, 50.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgSize, imgSize);
			params.leftMargin = AppConfig.dpToPx(this, 10.0F);
			params.topMargin = AppConfig.dpToPx(this, 10.0F);
			params.bottomMargin = AppConfig.dpToPx(this, 10.0F);
			newAvatar.setLayoutParams(params);
			avatarContainer.addView(newAvatar);
			avatarViews.put(Integer.valueOf(contact.getId()), newAvatar);
			
			// Use the cached local copy when it is still valid, else show the default and fetch it
			if (!TextUtils.isEmpty(contact.getIntro()) && ImageUtils.isCached(contact.getHeadImg(), contact.getIntro())) {
				// getIntro holds the local file path here and serves as both the view's tag and
				// the load source.
				newAvatar.setTag(contact.getIntro());
				photoLoader.loadImageWithFallback(newAvatar, "", contact.getIntro(), photoCallback);
			} else {
				newAvatar.setImageResource(R.drawable.touxiang);
				if (!TextUtils.isEmpty(contact.getHeadImg())) {
					// AvatarLoadCallback later receives the URL, the view and a local path, and
					// matches them back to checked contacts.
					ImageUtils.loadHeadImage(newAvatar, contact.getHeadImg(), avatarLoadCallback);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passed to every loadImageWithFallback call here, both for cached avatars and after a
	 * download.
	 */
	ImageLoader.BitmapReadyCallback photoCallback = new GroupDeleteImageCallback(this);
	
	/**
	 * For each selected contact whose head-image URL equals originUrl and whose cache at localPath
	 * is valid, stores localPath as the contact's intro and loads it into the view. A later
	 * addAvatar for that contact then takes the cached branch. Contacts unchecked in the meantime
	 * are no longer in selectedContacts and are skipped.
	 */
	public class AvatarLoadCallback extends ImageLoadCallback {
		
		@Override
		public void loadAvatar(String originUrl, ImageView imgView, String localPath) {
			try {
				for (int i = 0; i < selectedContacts.size(); i++) {
					UserInfo currentUser = selectedContacts.get(i);
					if (currentUser.getHeadImg() != null && currentUser.getHeadImg().equals(originUrl) && ImageUtils.isCached(currentUser.getHeadImg(), localPath)) {
						currentUser.setIntro(localPath);
						imgView.setTag(localPath);
						photoLoader.loadImageWithFallback(imgView, "", localPath, photoCallback);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void removeAvatar(UserInfo contact) {
		try {
			// The map is how the right view is found, since a contact's avatar can sit anywhere in
			// the strip.
			ImageView existedAvatar = avatarViews.get(Integer.valueOf(contact.getId()));
			avatarContainer.removeView(existedAvatar);
			avatarViews.remove(Integer.valueOf(contact.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
