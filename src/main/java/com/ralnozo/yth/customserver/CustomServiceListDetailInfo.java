/*
 * Builds the details screen of one chat from the intent extras. It looks up the matching
 * ChatSession in the session list shared through CallLogger, and the matching visible friend. It
 * shows that person and a "+" cell in a grid, and wires each action view to a listener that is
 * handed this activity. addRecord later merges JSON records into that same session object and
 * list, creating the session first when none matched, and saves each record it adds through
 * messageStore.
 */
package com.ralnozo.yth.customserver;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.storage.MessageStore;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊资料页：对方（点开个人资料，或点“+”拉人建群）、文件记录、清空本地记录、凭密码取回或删除
 * 服务器上的聊天记录、退出聊天。extras：friendid、isGroupChat、isHasData。
 */
public class CustomServiceListDetailInfo extends BaseActivity {
	String friendId;
	boolean flag;
	List<UserInfo> members = new ArrayList<UserInfo>();
	List sessions;
	MessageStore messageStore;
	private ChatSession session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_service_list_detail_info);
		friendId = getIntent().getStringExtra("friendid");
		flag = getIntent().getBooleanExtra("isGroupChat", false);
		messageStore = new MessageStore(this);
		sessions = CallLogger.getSessions();
		for (int i = 0; i < sessions.size(); i++) {
			// friendId must parse as a decimal int, or Integer.valueOf throws here with no catch
			// in onCreate. The loop has no break, so the last matching session wins, and session
			// stays null when none matches.
			if (((ChatSession) sessions.get(i)).matches(Integer.valueOf(friendId).intValue(), flag)) {
				session = (ChatSession) sessions.get(i);
			}
		}
		UserInfo member = null;
		List<UserInfo> friends = FriendCache.getVisibleFriendCopies();
		for (int i = 0; i < friends.size(); i++) {
			if (friendId.equals(friends.get(i).getId())) {
				member = friends.get(i);
			}
		}
		// An id not among the visible friends gets a placeholder UserInfo. Its name and head come
		// from the session when there is one; otherwise they stay unset.
		if (member == null) {
			member = new UserInfo();
			member.setId(friendId);
			if (session != null) {
				member.setNickName(session.getNickName());
				member.setHeadImg(session.getHeadImg());
			}
		}
		// members.get(0) is the only entry, and addRecord reads its nickname when it has to create
		// a session.
		members.add(member);
		List<String> names = new ArrayList<String>();
		names.add(member.getNickName());
		// Grid position 0 is the person and position 1 is the "+" cell.
		names.add("+");
		GridView memberGrid = (GridView) findViewById(R.id.custom_service_detail_info_members);
		memberGrid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		memberGrid.setOnItemClickListener(new MemberItemClickListener(this));
		findViewById(R.id.btn_left).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.custom_service_detail_info_file_record).setOnClickListener(new OpenFileRecordClickListener(this));
		findViewById(R.id.custom_service_detail_info_clear_record).setOnClickListener(new ClearRecordClickListener(this));
		findViewById(R.id.custom_service_detail_info_get_record).setOnClickListener(new ConfirmClearClickListener(this));
		findViewById(R.id.custom_service_detail_info_delete_record).setOnClickListener(new ConfirmDeleteClickListener(this));
		findViewById(R.id.custom_service_detail_info_exit).setOnClickListener(new ExitClickListener(this));
	}

	/** 服务器取回的一条聊天记录，加进会话（已有的跳过）。 */
	void addRecord(JSONObject item) {
		try {
			ChatMessage message = CustomServiceList.toMessage(item, AccountStore.getCurrent().getId());
			// The first record that arrives with no session creates one and inserts it at index 0
			// of the shared list, so it heads the list for every holder of that list.
			if (session == null) {
				session = new ChatSession(flag);
				session.setUserId(Integer.valueOf(friendId).intValue());
				session.setNickName(members.get(0).getNickName());
				sessions.add(0, session);
			}
			List messages = session.getMessages();
			// Duplicates are found by token, so a record already in the session is neither added
			// nor saved again.
			for (int i = 0; i < messages.size(); i++) {
				if (message.getToken().equals(((ChatMessage) messages.get(i)).getToken())) {
					return;
				}
			}
			messages.add(message);
			// A one-element list is passed so that only the new message is saved, not the whole
			// session.
			List<ChatMessage> saved = new ArrayList<ChatMessage>();
			saved.add(message);
			CustomServiceList.save(messageStore, session, saved);
		} catch (Exception e) {
			// Any failure, such as a bad JSON record, is only logged and that record is skipped.
			e.printStackTrace();
		}
	}
}
