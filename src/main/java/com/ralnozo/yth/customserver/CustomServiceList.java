/*
 * Runs the chat list page. It builds a ListView over CallLogger's shared session list, registers a
 * push listener, and starts threads for push start-up, delete dates and offline messages. Server
 * messages reach addMessage as JSON; it converts them with toMessage, files each into the matching
 * ChatSession or a new one, drops repeats by token and writes them to MessageStore. Background
 * threads call updateList, which saves and posts a refresh through a Handler; refreshList re-reads
 * CallLogger's list, sorts it and totals the unread badge. currentChat is the static hook through
 * which the open chat screen receives new messages and notices.
 */
package com.ralnozo.yth.customserver;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.group.list.GroupInfo;
import com.ralnozo.yth.push.PacketUtils;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.storage.MessageStore;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天列表页：MainActivity 的第二页。会话（CallLogger 的缓存）按置顶和最后消息时间排序显示，
 * 收到推送时拉取新消息，启动时拉取离线消息。
 */
public class CustomServiceList {
	/** 当前打开的聊天界面，推送处理时回调它；没有打开的聊天时为 null。 */
	public static CustomServiceCallback currentChat;

	MainActivity context;
	public View rootView;
	/**
	 * The list object CallLogger caches, not a copy; refreshList swaps it in when CallLogger
	 * returns a different list.
	 */
	List sessions;
	boolean hasHeader;
	String userId;
	boolean loaded = false;
	/**
	 * Set when an offline fetch starts; while it is true loadOfflineMessages starts nothing.
	 */
	boolean loading = false;
	/**
	 * updateList posts to this handler so the list refresh runs on the handler's thread rather
	 * than the caller's.
	 */
	Handler refreshHandler = new RefreshHandler(this);
	MessageStore messageStore;
	Comparator timeComparator = new SessionTimeComparator();
	Comparator messageComparator = new SessionComparator(this);
	private ListView listView;
	private View networkErrorView;
	private CustomServiceListAdapter adapter;
	private PushMessageHandler pushHandler = new PushMessageHandler(this);

	public CustomServiceList(MainActivity context) {
		this.context = context;
		this.userId = AccountStore.getCurrent().getId();
		this.messageStore = new MessageStore(context);
		// Must run before getSessions so the adapter starts with the loaded sessions.
		CallLogger.refresh(context);
		this.sessions = CallLogger.getSessions();
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.custom_service_list, null);
		listView = (ListView) rootView.findViewById(R.id.custom_service_list_listview);
		View header = inflater.inflate(R.layout.custom_service_list_header, listView, false);
		networkErrorView = header.findViewById(R.id.custom_service_list_network_error);
		header.setOnClickListener(new EmptyClickListener(this));
		// ListView counts the header as position 0, so click positions are one greater than
		// adapter positions.
		listView.addHeaderView(header);
		hasHeader = true;
		adapter = new CustomServiceListAdapter(context, sessions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		// Paired with removeMessageListener in destroy; without that call the page keeps receiving
		// pushes.
		PushService.addMessageListener(pushHandler);
		new Thread(new PushStartTask(this, userId)).start();
		new Thread(new LoadDeleteDateTask(this)).start();
		loadOfflineMessages();
	}

	/** 拉取离线消息；正在拉取时不重复。 */
	void loadOfflineMessages() {
		if (!loading) {
			loading = true;
			new Thread(new LoadOfflineMessagesTask(this)).start();
		}
	}

	/**
	 * @param background true 保持列表位置，false 滚回顶部
	 */
	public void refreshList(boolean background) {
		try {
			// CallLogger.refresh replaces the cached list after the friends are loaded.
			if (sessions != CallLogger.getSessions()) {
				sessions = CallLogger.getSessions();
				adapter.items = sessions;
			}
			// Pinned sessions first, then newest last message first; see SessionTimeComparator.
			Collections.sort(sessions, timeComparator);
			adapter.notifyDataSetChanged();
			if (!background) {
				listView.setSelection(0);
			}
			// Negative counts are clamped to zero: sessions with 3, -1 and 2 unread give a badge
			// of 5.
			int unread = 0;
			for (int i = 0; i < sessions.size(); i++) {
				unread += Math.max(0, ((ChatSession) sessions.get(i)).getUnreadCount());
			}
			context.setUnreadCount(unread);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshList() {
		refreshList(true);
	}

	/** 可在任何线程调用：保存会话并在界面线程刷新。 */
	void updateList() {
		// Saving happens on the calling thread; only the view refresh is moved onto the handler's
		// thread.
		CallLogger.saveSessions(sessions);
		refreshHandler.sendMessage(refreshHandler.obtainMessage());
	}

	void notifyChanged() {
		// For callers already on the UI thread: saves, then refreshes without moving the scroll
		// position.
		CallLogger.saveSessions(sessions);
		refreshList();
	}

	public void showNetworkError(boolean show) {
		networkErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void destroy() {
		PushService.removeMessageListener(pushHandler);
		CallLogger.saveSessions(sessions);
	}

	/** 推送 1100/1200：包里 4 起是发送人，24 起是接收人或群，44 起是消息 token。 */
	void loadNewMessages(String packet, String code) throws Exception {
		// Each field is fixed-width (20, 20 and 32 bytes) and trimmed; LoadMessagesTask then runs
		// on its own thread.
		String fromId = PacketUtils.trimmedSubstringByBytes(packet, 4, 20);
		String groupId = PacketUtils.trimmedSubstringByBytes(packet, 24, 20);
		String token = PacketUtils.trimmedSubstringByBytes(packet, 44, 32);
		new Thread(new LoadMessagesTask(this, code, fromId, groupId, token)).start();
	}

	/** 群被解散或自己被移出：在界面线程删掉这个群的会话。 */
	void removeGroupSession(String groupId) {
		context.runOnUiThread(new RemoveSessionTask(this, groupId));
	}

	/**
	 * 把服务器的一条消息加入它的会话（没有就新建），并存入本地库。
	 *
	 * @param quiet true 时不通知打开的聊天界面（启动时拉取的留言）
	 */
	void addMessage(JSONObject json, boolean isGroup, boolean quiet) {
		try {
			ChatMessage message = toMessage(json, userId);
			String peerId = isGroup ? json.getString("Groupid")
					: (message.getSendSuccess() ? json.getString("Friendid") : message.getGroupKey());
			// A non-numeric id throws here; the catch below logs it and the message is dropped.
			int id = Integer.valueOf(peerId).intValue();
			ChatSession session = null;
			for (int i = 0; i < sessions.size(); i++) {
				if (((ChatSession) sessions.get(i)).matches(id, isGroup)) {
					session = (ChatSession) sessions.get(i);
					break;
				}
			}
			if (session == null) {
				session = new ChatSession(isGroup);
				session.setUserId(id);
				session.setNickName(json.optString(isGroup ? "GroupName" : "NickName"));
				session.setHeadImg(json.optString("HeadImg"));
				GroupInfo group = isGroup ? GroupStore.findGroupById(peerId) : null;
				if (group != null) {
					// The group's display name is kept in its avatar field, as updateGroupInfo
					// also assumes.
					session.setNickName(group.getGroupAvatar());
					session.setGroupDesc(group.getGroupDesc());
					session.refresh();
				}
				// New sessions go to the top; the next refreshList re-sorts them anyway.
				sessions.add(0, session);
			}
			// A message whose token is already in the session is ignored, so a repeated delivery
			// neither adds a row nor raises the unread count.
			for (int i = 0; i < session.getMessages().size(); i++) {
				if (message.getToken().equals(session.getMessages().get(i).getToken())) {
					return;
				}
			}
			session.getMessages().add(message);
			session.setLastMessage(message);
			// Only messages from other people raise the unread count.
			if (!message.getSendSuccess()) {
				session.setUnreadCount(session.getUnreadCount() + 1);
			}
			List<ChatMessage> saved = new ArrayList<ChatMessage>();
			saved.add(message);
			// Only the new message is written, together with the session's current profile fields.
			save(messageStore, session, saved);
			if (currentChat != null && !quiet) {
				currentChat.onSendResult(session, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 把 session 的资料和 messages 存进本地库（按 token 覆盖）；没有 token 的消息不存。 */
	public static void save(MessageStore store, ChatSession session, List<ChatMessage> messages) {
		// Writing a copy lets the store receive just the given messages while the live session
		// keeps its full list.
		ChatSession copy = new ChatSession(session.isGroupChat());
		copy.setUserId(session.getUserId());
		copy.setNickName(session.getNickName());
		copy.setHeadImg(session.getHeadImg());
		copy.setLocalHeadImg(session.getLocalHeadImg());
		copy.setType(session.getType());
		copy.setUnreadCount(session.getUnreadCount());
		for (int i = 0; i < messages.size(); i++) {
			// Messages with an empty or null token are skipped.
			if (!TextUtils.isEmpty(messages.get(i).getToken())) {
				copy.getMessages().add(messages.get(i));
			}
		}
		store.saveMessage(copy);
	}

	/**
	 * 服务器消息 JSON 转成 ChatMessage。字段：Token, Userid（发送人）, Type（推送码）, StrText,
	 * Length, ServerDate, TimeStamp, Yt, UnReadCount。各推送码的内容放在 ChatMessage 的哪个字段，与发送和
	 * 收藏时一致（见 CollectMessageTask）。
	 */
	public static ChatMessage toMessage(JSONObject json, String myId) throws Exception {
		ChatMessage message = new ChatMessage();
		String from = json.getString("Userid");
		message.setGroupKey(from);
		// sendSuccess here means the message was sent by the current account, not the state of a
		// delivery.
		message.setSendSuccess(from.equals(myId));
		// Every converted server message gets status 3, which saveSession keeps because it drops
		// only status 1.
		message.setSendStatus(3);
		message.setToken(json.getString("Token"));
		// ServerDate is stored in the user-name field; the list comparator sorts sessions on this
		// string.
		message.setUserName(json.getString("ServerDate"));
		try {
			// TimeStamp wins when present; otherwise ServerDate is parsed, and if either step
			// fails the current time is used.
			message.setTimestamp(json.has("TimeStamp") ? json.getLong("TimeStamp")
					: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(message.getUserName()).getTime());
		} catch (Exception e) {
			message.setTimestamp(System.currentTimeMillis());
		}
		message.setYtToken(json.optString("Yt"));
		// -1 when the server sends no UnReadCount.
		message.setUnreadCount(json.optInt("UnReadCount", -1));
		String text = json.optString("StrText");
		String length = json.optString("Length");
		// Type is required: a missing field throws and the whole conversion fails.
		String type = json.getString("Type");
		if ("0103".equals(type)) {
			message.setMessageType(2);
			message.setFileName(text);
		} else if ("0101".equals(type) || "0108".equals(type)) {
			// Both codes store the URL and duration the same way and differ only in message type:
			// 3 or 31.
			message.setMessageType("0101".equals(type) ? 3 : 31);
			message.setVideoUrl(text);
			message.setDuration(toInt(length));
		} else if ("0104".equals(type)) {
			message.setMessageType(4);
			message.setShareUrl(text);
			message.setShareDesc(length);
			message.setFilePath(Uri.decode(text));
		} else if ("0102".equals(type)) {
			message.setMessageType(5);
			message.setLocationName(text);
		} else if ("0106".equals(type)) {
			// Length 是 "纬度,经度,地名,地址"
			message.setMessageType(7);
			message.setPosterUrl(text);
			// The limit of 4 keeps commas inside the address: "30.5,120.1,Park,Road 1, Gate 2"
			// gives latitude 30.5, longitude 120.1, name "Park" and address "Road 1, Gate 2". With
			// fewer than two parts the parse throws.
			String[] parts = length.split(",", 4);
			message.setLatitude(Double.parseDouble(parts[0]));
			message.setLongitude(Double.parseDouble(parts[1]));
			message.setExtraData(parts.length > 2 ? parts[2] : "");
			message.setRecordId(parts.length > 3 ? parts[3] : "");
		} else if ("0107".equals(type)) {
			message.setMessageType(8);
			message.setMessageText(text);
			message.setCardInfo(length);
		} else if ("0150".equals(type)) {
			message.setMessageType(12);
			message.setMessageText(text);
			message.setQuote(length);
		} else if ("0105".equals(type) || "5000".equals(type)) {
			message.setMessageType(9);
			message.setMessageText(text);
		} else if ("0210".equals(type)) {
			message.setMessageType(10);
			message.setMessageText(text);
		} else if ("0211".equals(type) || "0212".equals(type) || "5002".equals(type)) {
			message.setMessageType(11);
			message.setMessageText(text);
		} else if ("0315".equals(type) || "0316".equals(type) || "0355".equals(type) || "0356".equals(type)) {
			message.setMessageType("0315".equals(type) ? 100 : "0316".equals(type) ? 101 : "0355".equals(type) ? 102 : 103);
			message.setMessageText(text);
		} else {
			// Any code not listed above becomes a plain type 1 message carrying the text.
			message.setMessageType(1);
			message.setMessageText(text);
		}
		return message;
	}

	/**
	 * Parses through float so "12.7" gives 12; empty or malformed input gives 0.
	 */
	private static int toInt(String value) {
		try {
			return (int) Float.parseFloat(value);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 置顶的在前，其余按最后一条消息的时间，新的在前。 */
	private static class SessionTimeComparator implements Comparator {
		/**
		 * Compares ServerDate strings; the fixed-width yyyy-MM-dd HH:mm:ss form sorts lexically in
		 * time order, and second is compared with first to put newer first.
		 */
		public int compare(Object first, Object second) {
			ChatSession s1 = (ChatSession) first;
			ChatSession s2 = (ChatSession) second;
			if (s1.isTop() != s2.isTop()) {
				return s1.isTop() ? -1 : 1;
			}
			return lastTime(s2).compareTo(lastTime(s1));
		}

		private String lastTime(ChatSession session) {
			List messages = session.getMessages();
			if (messages == null || messages.isEmpty()) {
				// The empty string sorts below every time, so sessions without messages end up
				// last among their pin group.
				return "";
			}
			String time = ((ChatMessage) messages.get(messages.size() - 1)).getUserName();
			return time == null ? "" : time;
		}
	}

	/**
	 * Implemented by the open chat screen; CustomServiceList.currentChat holds the instance, and
	 * addMessage calls it from whichever thread it runs on.
	 */
	public interface CustomServiceCallback {
		/** 1120：userId 的状态，"0001" 正在输入，"0002" 正在讲话。 */
		void onUserUpdate(int userId, String status);

		/** 一条新消息到了 session。 */
		void onSendResult(ChatSession session, ChatMessage message);

		void onMessageSending(String token);

		/** 1199/1201 撤回后，消息已从 session 删掉。 */
		void onSessionUpdated(ChatSession session);

		/** 1211/1212：群已删除。 */
		void onGroupRemoved(String groupId);

		/** 1203（群）/1192（单聊）：会话资料有变化。 */
		void onChatNotice(boolean isGroup, String id);

		/** 1191：单聊对方读了 token 这条消息。 */
		void onPrivateMessageStatus(String userId, String token);

		/** 1202：群里有人读了 token 这条消息。 */
		void onGroupMessageStatus(String groupId, String token);
	}
}
