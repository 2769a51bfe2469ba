/*
 * Shows one group's settings screen, built from the static currentGroup and redrawn by
 * refreshGroupView after each change. A click listener for each row handles its action. The member
 * and rename pickers report back through onActivityResult, which either reloads the group from
 * GroupStore or starts a rename task. addRecord and saveMessage write messages into the session
 * list from CallLogger and into MessageStore, each finding the group's session by its numeric id.
 * A push listener is registered for the life of the screen.
 */
package com.ralnozo.yth.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.ChatSession;
import com.ralnozo.yth.customserver.CustomServiceList;
import com.ralnozo.yth.group.adapter.GroupInfoAdapter;
import com.ralnozo.yth.group.list.GroupInfo;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.storage.MessageStore;
import com.ralnozo.yth.util.UploadHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 工作组信息: the member grid, rename, new-message switch, group files, clearing and restoring the
 * chat history, and disbanding (owner) or leaving the group. The group comes in currentGroup.
 */
public class GroupInformationActivity extends BaseActivity {

	/**
	 * Must be set before launch; onCreate closes the screen at once when it is null.
	 */
	public static GroupInfo currentGroup;

	MessageStore messageStore;
	List<ChatSession> sessions;
	List<UserInfo> members = new ArrayList<UserInfo>();
	/**
	 * Recomputed by each refreshGroupView; it decides the adapter's extra tile and the disband or
	 * leave label.
	 */
	boolean isCreator = false;
	String groupId;
	/**
	 * Set by openUserDetail before its lookup thread starts; while it is set, further calls return
	 * at once.
	 */
	boolean loading = false;
	TextView groupNameText;
	View voiceSwitch;
	private GridView memberGrid;
	private TextView disbandButton;
	private MessageListener pushListener = new GroupPushListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (currentGroup == null) {
			finish();
			return;
		}
		setContentView(R.layout.group_information_activity);
		groupId = currentGroup.getGroupId();
		messageStore = new MessageStore(this);
		sessions = CallLogger.getSessions();

		findViewById(R.id.group_information_back).setOnClickListener(new BackClickListener(this));
		memberGrid = (GridView) findViewById(R.id.group_information_gridview);
		memberGrid.setOnItemClickListener(new MemberItemClickListener(this));
		memberGrid.setOnItemLongClickListener(new MemberLongClickListener(this));
		groupNameText = (TextView) findViewById(R.id.group_information_name);
		findViewById(R.id.group_information_name_layout).setOnClickListener(new RenameClickListener(this));
		voiceSwitch = findViewById(R.id.group_information_voice);
		voiceSwitch.setOnClickListener(new VoiceToggleListener(this));
		findViewById(R.id.group_information_files).setOnClickListener(new OpenGroupFilesListener(this));
		// With messages in the chat, clearing asks for the password first.
		View clear = findViewById(R.id.group_information_clear);
		if (getIntent().getBooleanExtra("isHasData", false)) {
			clear.setOnClickListener(new ShowExitDialogListener(this));
		} else {
			clear.setOnClickListener(new DeleteGroupUserClickListener(this));
		}
		findViewById(R.id.group_information_restore).setOnClickListener(new ShowQuitDialogListener(this));
		disbandButton = (TextView) findViewById(R.id.group_information_disband);
		disbandButton.setOnClickListener(new DisbandOrQuitClickListener(this));

		refreshGroupView();
		// Removed again in onDestroy, so the listener is only registered while the screen exists.
		PushService.addMessageListener(pushListener);
	}

	@Override
	protected void onDestroy() {
		PushService.removeMessageListener(pushListener);
		super.onDestroy();
	}

	/**
	 * Redraws the screen from currentGroup: members, name, switch and the disband/leave label.
	 */
	final void refreshGroupView() {
		try {
			members = currentGroup.getActiveMembers();
			// The owner name is compared with the current account's id, and only a match counts as
			// creator.
			isCreator = TextUtils.equals(currentGroup.getOwnerName(), AccountStore.getCurrent().getId());
			memberGrid.setAdapter(new GroupInfoAdapter(this, members, isCreator));
			groupNameText.setText(currentGroup.getGroupAvatar());
			voiceSwitch.setBackgroundResource(currentGroup.isSelected()
					? R.drawable.personal_main_setting_voice_image_on : R.drawable.personal_main_setting_voice_image_off);
			disbandButton.setText(isCreator ? R.string.group_information_disband : R.string.group_information_quit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == 1 || requestCode == 2) {
			// The pickers change the group as GroupStore holds it; a reload (after a rename) replaces it.
			currentGroup = GroupStore.findGroupById(groupId);
			refreshGroupView();
			// RESULT_OK tells the screen that opened this one that the group changed.
			setResult(Activity.RESULT_OK);
		} else if (requestCode == 11 && data != null) {
			String name = data.getStringExtra("result");
			// An empty name, or one equal to the current name, starts no rename.
			if (!TextUtils.isEmpty(name) && !name.equals(currentGroup.getGroupAvatar())) {
				new Thread(new GroupNameEditTask(this, name)).start();
			}
		}
	}

	/**
	 * Opens a member's profile; one lookup at a time.
	 */
	final void openUserDetail(String userId) {
		if (loading)
			return;
		loading = true;
		new Thread(new FetchUserInfoTask(this, userId)).start();
	}

	/**
	 * Stores one message of the group's history fetched from the server in the group's session,
	 * unless a message with its token is already there. Runs on the loader's thread.
	 */
	final void addRecord(JSONObject record) {
		try {
			ChatMessage message = CustomServiceList.toMessage(record, AccountStore.getCurrent().getId());
			// The group id must be numeric; otherwise the exception is caught and the record is
			// dropped.
			int id = Integer.valueOf(groupId).intValue();
			ChatSession session = null;
			for (int i = 0; i < sessions.size(); i++) {
				if (sessions.get(i).matches(id, true)) {
					session = sessions.get(i);
					break;
				}
			}
			// A group with no session yet gets a new one at the front of the list, named and
			// pictured from currentGroup.
			if (session == null) {
				session = new ChatSession(true);
				session.setUserId(id);
				session.setNickName(currentGroup.getGroupAvatar());
				session.setHeadImg(currentGroup.getGroupDesc());
				sessions.add(0, session);
			}
			// The token decides duplicates, so fetching the same history twice adds nothing.
			for (int i = 0; i < session.getMessages().size(); i++) {
				if (message.getToken().equals(session.getMessages().get(i).getToken())) {
					return;
				}
			}
			session.getMessages().add(message);
			session.setLastMessage(message);
			messageStore.saveMessage(session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an outgoing message marked as sent. The upload callback fills in its user name and
	 * timestamp whenever it fires, which may be after the message has been returned.
	 */
	final ChatMessage createMessage() {
		final ChatMessage msg = new ChatMessage();
		msg.setSendSuccess(true);
		UploadHelper.execute(new UploadHelper.ProgressListener() {
			@Override
			public void onResult(String url, long timestamp) {
				msg.setUserName(url);
				msg.setTimestamp(timestamp);
			}
		});
		msg.setGroupKey(AccountStore.getCurrent().getId());
		return msg;
	}

	/**
	 * Puts msg into the group's chat session, moved to the front of the session list, as
	 * GroupSelectListActivity.saveMessage does; with needSend it is also stored.
	 */
	final void saveMessage(ChatMessage msg, GroupInfo groupInfo, boolean needSend) {
		try {
			int index = -1;
			for (int i = 0; i < sessions.size(); i++) {
				if (sessions.get(i).matches(Integer.valueOf(groupInfo.getGroupId()), true)) {
					index = i;
					break;
				}
			}
			// Taking the session out and inserting it at 0 moves an existing one to the front:
			// with sessions [x, g, y] for group g, the list becomes [g, x, y].
			ChatSession session = index >= 0 ? sessions.remove(index) : new ChatSession(true);
			sessions.add(0, session);
			session.setCreateTime(groupInfo.getCreateTime());
			session.setGroupDesc(groupInfo.getGroupDesc());
			session.setNickName(groupInfo.getGroupAvatar());
			session.setUserId(Integer.valueOf(groupInfo.getGroupId()));
			session.refresh();
			List<ChatMessage> messages = session.getMessages();
			if (messages == null) {
				messages = new ArrayList<ChatMessage>();
			}
			msg.setGroupKey(AccountStore.getCurrent().getId());
			msg.setSendSuccess(false);
			// Each call gets a fresh 32-character hex token, made from a random UUID with its
			// dashes removed.
			msg.setToken(UUID.randomUUID().toString().replaceAll("-", ""));
			msg.setVisible(false);
			messages.add(msg);
			session.setMessages(messages);
			session.setLastMessage(msg);
			// With needSend false, nothing is stored. When storing fails, the message is taken out
			// again and the last message falls back to the new tail: with [a, b] plus c, a failed
			// save leaves [a, b] with last message b, or null for an empty list.
			if (needSend && !messageStore.saveMessage(session)) {
				messages.remove(msg);
				session.setLastMessage(messages.isEmpty() ? null : messages.get(messages.size() - 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
