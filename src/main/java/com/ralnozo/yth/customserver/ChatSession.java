/*
 * Holds one conversation in memory: whether it is a group chat (fixed at construction), the peer
 * or group id, display fields, unread count, pin flag and the message list. Callers find a session
 * with matches, which needs both the id and the group flag to agree, so a user and a group with
 * the same number stay separate sessions. The message list is handed out by reference, so code
 * that appends to getMessages changes the session itself. refresh copies groupDesc into headImg,
 * for group sessions only.
 */
package com.ralnozo.yth.customserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个会话（单聊或群聊）：对方 / 群的 id、名称、头像、未读数、置顶，以及消息列表。
 */
public class ChatSession {

	/**
	 * Set once in the constructor; matches treats it as part of the session's identity.
	 */
	private final boolean groupChat;
	private int userId;
	private String nickName = "";
	private String headImg = "";
	private String localHeadImg = "";
	private String createTime = "";
	private String groupDesc = "";
	private int type = 0;
	private int unreadCount = 0;
	private boolean top = false;
	private ChatMessage lastMessage;
	/**
	 * getMessages returns this very list, so the chat list page and the chat screen share and
	 * append to the same object.
	 */
	private List<ChatMessage> messages = new ArrayList<ChatMessage>();

	public ChatSession(boolean isGroup) {
		this.groupChat = isGroup;
	}

	public boolean isGroupChat() {
		return groupChat;
	}

	/** 单聊为对方用户 id，群聊为群 id。 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/** 是否就是 id / isGroup 指的那个会话。 */
	public boolean matches(int id, boolean isGroup) {
		// Example: a private session with userId 7 matches (7, false) but not (7, true).
		return userId == id && groupChat == isGroup;
	}

	/** 对方昵称或群名。 */
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/** 头像的本地缓存路径。 */
	public String getLocalHeadImg() {
		return localHeadImg;
	}

	public void setLocalHeadImg(String localHeadImg) {
		this.localHeadImg = localHeadImg;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/** 群头像地址。 */
	public String getGroupDesc() {
		return groupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	/** 2 为群发助手，其余为普通会话。 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public List<ChatMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
	}

	public void setLastMessage(ChatMessage lastMessage) {
		this.lastMessage = lastMessage;
	}

	/** 群会话的头像取群头像地址（群资料改动后调用）。 */
	public void refresh() {
		// A null or empty groupDesc leaves the current headImg unchanged.
		if (groupChat && groupDesc != null && groupDesc.length() > 0)
			headImg = groupDesc;
	}
}
