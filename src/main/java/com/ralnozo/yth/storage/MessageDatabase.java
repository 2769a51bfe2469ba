/*
 * Stores one account's chats in SQLite. saveMessage writes a session row and upserts its messages
 * in one transaction. On the read side, loadSession rebuilds ChatSession objects from each
 * message's JSON body and then applies the columns that later calls change in place: is_read,
 * sub_type, setting and link. The constructor opens one writable handle that every method uses
 * until close. Sessions and messages are keyed by chat_id together with is_group, so one id can
 * hold a private and a group chat; markRead, removeByKey and clearChannel match on chat_id alone.
 */
package com.ralnozo.yth.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.ChatSession;
import com.ralnozo.yth.customserver.unreadcount.MemberItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息库（每个账号一个 SQLite 文件 "message_<用户id>.db"）。
 * message：一条聊天消息，以 token 为键，属于会话 chat_id + is_group；正文各字段存为 JSON。
 * session：会话的名称、头像等。unread_member、record：未读成员与记录。
 */
public class MessageDatabase extends SQLiteOpenHelper {

	/**
	 * The schema version passed to SQLiteOpenHelper; onUpgrade is empty, so a higher value would
	 * leave the existing tables as they are.
	 */
	private static final int VERSION = 1;

	/**
	 * Opened once in the constructor and shared by every query; all methods expect it to stay open
	 * until close.
	 */
	private final SQLiteDatabase db;

	public MessageDatabase(Context context, UserInfo user) {
		// The file name includes the user id, so each account gets a separate database.
		super(context, "message_" + user.getId() + ".db", null, VERSION);
		// getWritableDatabase runs onCreate on first open, so the tables exist before any method
		// runs.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// token is a message's only key, so the same token saved under two chats is a single row;
		// queries order by timestamp with server_date as the tie-break.
		db.execSQL("CREATE TABLE message (token TEXT PRIMARY KEY, chat_id TEXT, is_group INTEGER, server_date TEXT,"
				+ " timestamp INTEGER, is_read INTEGER, sub_type INTEGER, setting TEXT, link TEXT, body TEXT)");
		// The composite key lets a private and a group chat share a chat_id.
		db.execSQL("CREATE TABLE session (chat_id TEXT, is_group INTEGER, nick_name TEXT, head_img TEXT, local_head_img TEXT,"
				+ " type INTEGER, flag INTEGER, PRIMARY KEY (chat_id, is_group))");
		db.execSQL("CREATE TABLE unread_member (label TEXT PRIMARY KEY, display INTEGER)");
		// There is no key, so every saveRecord call adds a row, duplicates included.
		db.execSQL("CREATE TABLE record (channel TEXT, category TEXT, creator TEXT, owner TEXT, created_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void close() {
		// The handle held in db is closed explicitly, because every method uses it directly
		// instead of asking the helper again.
		db.close();
		super.close();
	}

	private static String[] chatArgs(String chatId, boolean isGroup) {
		// is_group is stored as an integer but bound as text; SQLite applies the column's integer
		// affinity to the bound value, so '1' matches 1.
		return new String[] { chatId, isGroup ? "1" : "0" };
	}

	// ---------------------------------------------------------------- 写

	/** 保存会话信息和它的全部消息（已有的按 token 覆盖，保留下载状态）；会话未读数为 0 时其消息都记为已读。 */
	public boolean saveMessage(ChatSession session) {
		// The numeric user id becomes the text chat_id, which loadSession parses back with
		// Integer.valueOf.
		String chatId = String.valueOf(session.getUserId());
		int isGroup = session.isGroupChat() ? 1 : 0;
		db.beginTransaction();
		try {
			ContentValues s = new ContentValues();
			s.put("chat_id", chatId);
			s.put("is_group", isGroup);
			s.put("nick_name", session.getNickName());
			s.put("head_img", session.getHeadImg());
			s.put("local_head_img", session.getLocalHeadImg());
			s.put("type", session.getType());
			// Update first and insert only when no row matched, so each key keeps one session row.
			if (db.update("session", s, "chat_id = ? AND is_group = ?", chatArgs(chatId, session.isGroupChat())) == 0)
				db.insertOrThrow("session", null, s);
			List<ChatMessage> messages = session.getMessages();
			if (messages != null) {
				for (ChatMessage m : messages) {
					ContentValues v = new ContentValues();
					v.put("chat_id", chatId);
					v.put("is_group", isGroup);
					v.put("server_date", m.getUserName());
					v.put("timestamp", m.getTimestamp());
					v.put("body", toJson(m).toString());
					// For an existing token only the content columns are refreshed; is_read,
					// sub_type, setting and link keep their stored values.
					if (db.update("message", v, "token = ?", new String[] { m.getToken() }) == 0) {
						v.put("token", m.getToken());
						// A new row is unread unless getSendSuccess is true.
						v.put("is_read", m.getSendSuccess() ? 1 : 0);
						v.put("sub_type", m.getSubType());
						// insertOrThrow throws on failure; the catch returns false, and the
						// transaction rolls back everything, including the session row.
						db.insertOrThrow("message", null, v);
					}
				}
			}
			// An unread count of zero or less marks every message of this chat as read, including
			// rows saved earlier.
			if (session.getUnreadCount() <= 0) {
				ContentValues read = new ContentValues();
				read.put("is_read", 1);
				db.update("message", read, "chat_id = ? AND is_group = ?", chatArgs(chatId, session.isGroupChat()));
			}
			// This line is reached only when nothing threw; endTransaction in finally then
			// commits, and otherwise rolls back.
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
	}

	public void deleteMessage(String token) {
		db.delete("message", "token = ?", new String[] { token });
	}

	/** 删除服务器时间不晚于 date（yyyy-MM-dd HH:mm:ss）的消息。 */
	public void deleteBefore(String date) {
		// This is a text comparison; it follows time order only because the fixed-width,
		// zero-padded format sorts the same way as a string.
		db.delete("message", "server_date <= ?", new String[] { date });
	}

	/** 删除一个会话及其全部消息。 */
	public void deleteSession(String chatId, boolean isGroup) {
		db.delete("message", "chat_id = ? AND is_group = ?", chatArgs(chatId, isGroup));
		db.delete("session", "chat_id = ? AND is_group = ?", chatArgs(chatId, isGroup));
	}

	public void saveUnreadCounts(List<MemberItem> counts) {
		for (MemberItem item : counts) {
			ContentValues v = new ContentValues();
			v.put("label", item.getLabel());
			v.put("display", item.getDisplay());
			// CONFLICT_REPLACE on the label key replaces an earlier count for the same label
			// instead of failing.
			db.insertWithOnConflict("unread_member", null, v, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/** 会话 chatId 的消息全部记为已读。 */
	public void markRead(String chatId) {
		ContentValues v = new ContentValues();
		v.put("is_read", 1);
		// Matches chat_id alone, so a private and a group chat with the same id are both marked.
		db.update("message", v, "chat_id = ?", new String[] { chatId });
	}

	/** 文件、语音的下载状态（category：1 下载中、2 失败、3 完成）和本地路径。 */
	public void saveSetting(String token, int category, String value) {
		ContentValues v = new ContentValues();
		// Download state is kept in the sub_type column; loadSession restores it with setSubType,
		// which replaces the subType from the JSON body.
		v.put("sub_type", category);
		v.put("setting", value);
		// update never inserts, so a token with no row changes nothing.
		db.update("message", v, "token = ?", new String[] { token });
	}

	public void saveRecord(String channel, String category, String creator, String owner, long createdTime) {
		ContentValues v = new ContentValues();
		v.put("channel", channel);
		v.put("category", category);
		v.put("creator", creator);
		v.put("owner", owner);
		v.put("created_time", createdTime);
		// Unlike insertOrThrow, insert returns -1 on failure instead of throwing.
		db.insert("record", null, v);
	}

	/** 图片、视频下载后的本地路径。 */
	public void saveLink(String token, String oldPath, String link) {
		ContentValues v = new ContentValues();
		v.put("link", link);
		// When the session loads, this link replaces the localPath from the JSON body.
		db.update("message", v, "token = ?", new String[] { token });
	}

	/** 删除 token 这条消息，或会话 id 为它的全部消息。 */
	public void clearChannel(String channel) {
		// One argument fills both placeholders, so a value equal to a chat id removes that chat's
		// messages in both private and group form.
		db.delete("message", "token = ? OR chat_id = ?", new String[] { channel, channel });
	}

	/** 删除会话 key 的消息；key 为 "" 时删除全部聊天记录。 */
	public void removeByKey(String key) {
		// Null counts as empty: every message and session is deleted, but unread_member and record
		// are kept.
		if (key == null || key.length() == 0) {
			db.delete("message", null, null);
			db.delete("session", null, null);
		} else {
			// A non-empty key deletes messages only; the session row stays.
			db.delete("message", "chat_id = ?", new String[] { key });
		}
	}

	/** 删除会话 chatId（isGroup 为群聊）的全部消息（清空、删除聊天记录，删除好友）。 */
	public void updateFlag(String chatId, boolean isGroup) {
		// The session row is kept; deleteSession removes both messages and session.
		db.delete("message", "chat_id = ? AND is_group = ?", chatArgs(chatId, isGroup));
	}

	// ---------------------------------------------------------------- 读

	public boolean exists(String token) {
		Cursor c = db.rawQuery("SELECT 1 FROM message WHERE token = ?", new String[] { token });
		try {
			// moveToFirst is true only when a row matched; the cursor is closed on every path.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/** 会话的未读消息数。 */
	public int countMessages(String chatId, boolean isGroup) {
		// Counts only rows with is_read = 0, the same test loadSession uses for its unread count.
		return count("SELECT COUNT(*) FROM message WHERE chat_id = ? AND is_group = ? AND is_read = 0", chatArgs(chatId, isGroup));
	}

	/** 全部未读消息数。 */
	public int countAllMessages() {
		return count("SELECT COUNT(*) FROM message WHERE is_read = 0", null);
	}

	private int count(String sql, String[] args) {
		Cursor c = db.rawQuery(sql, args);
		try {
			// An empty cursor gives 0.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** 会话的消息 token，按时间先后。 */
	public List<String> queryMessageIds(String chatId, boolean isGroup) {
		List<String> ids = new ArrayList<String>();
		// Oldest first, by timestamp then server_date; queryText uses the same keys in descending
		// order.
		Cursor c = db.rawQuery("SELECT token FROM message WHERE chat_id = ? AND is_group = ? ORDER BY timestamp, server_date",
				chatArgs(chatId, isGroup));
		try {
			while (c.moveToNext())
				ids.add(c.getString(0));
		} finally {
			c.close();
		}
		return ids;
	}

	/** 会话最后一条消息的 token，没有则为 ""。 */
	public String queryText(String chatId, boolean isGroup) {
		Cursor c = db.rawQuery("SELECT token FROM message WHERE chat_id = ? AND is_group = ? ORDER BY timestamp DESC, server_date DESC LIMIT 1",
				chatArgs(chatId, isGroup));
		try {
			return c.moveToFirst() ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}

	/** 一个会话（含全部消息）；没有消息时为空表。 */
	public List<ChatSession> queryMessages(String chatId, boolean isGroup) {
		// A start time of Long.MIN_VALUE lets the timestamp filter pass every row.
		return queryMessagesSince(chatId, Long.MIN_VALUE, isGroup);
	}

	/** 同 queryMessages，只取时间戳不早于 startTime 的消息。 */
	public List<ChatSession> queryMessagesSince(String chatId, long startTime, boolean isGroup) {
		List<ChatSession> list = new ArrayList<ChatSession>();
		ChatSession session = loadSession(chatId, isGroup, startTime);
		// loadSession always returns a session, with metadata even when no messages match; only a
		// session with at least one message is returned.
		if (session.getMessages().size() > 0)
			list.add(session);
		return list;
	}

	/** 全部会话（含消息），最近有消息的在前。 */
	public List<ChatSession> queryAllMessages() {
		List<ChatSession> list = new ArrayList<ChatSession>();
		// Groups messages by chat and orders the chats by their newest timestamp; a session row
		// with no messages is not listed.
		Cursor c = db.rawQuery("SELECT chat_id, is_group, MAX(timestamp) AS t FROM message GROUP BY chat_id, is_group ORDER BY t DESC", null);
		try {
			while (c.moveToNext())
				list.add(loadSession(c.getString(0), c.getInt(1) == 1, Long.MIN_VALUE));
		} finally {
			c.close();
		}
		return list;
	}

	private ChatSession loadSession(String chatId, boolean isGroup, long startTime) {
		ChatSession session = new ChatSession(isGroup);
		try {
			// A non-numeric chat_id leaves the user id unset, and the rest of the session still
			// loads.
			session.setUserId(Integer.valueOf(chatId));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Cursor s = db.rawQuery("SELECT nick_name, head_img, local_head_img, type FROM session WHERE chat_id = ? AND is_group = ?",
				chatArgs(chatId, isGroup));
		try {
			// Without a session row, the name, avatar and type keep their ChatSession defaults.
			if (s.moveToFirst()) {
				session.setNickName(s.getString(0));
				session.setHeadImg(s.getString(1));
				session.setLocalHeadImg(s.getString(2));
				session.setType(s.getInt(3));
			}
		} finally {
			s.close();
		}
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		int unread = 0;
		Cursor c = db.rawQuery("SELECT body, is_read, sub_type, setting, link FROM message WHERE chat_id = ? AND is_group = ?"
				+ " AND timestamp >= ? ORDER BY timestamp, server_date", new String[] { chatId, isGroup ? "1" : "0", String.valueOf(startTime) });
		try {
			while (c.moveToNext()) {
				// The JSON body restores every field that toJson wrote; the column values below
				// then replace the fields that change after saving.
				ChatMessage m = fromJson(new JSONObject(c.getString(0)));
				m.setSubType(c.getInt(2));
				if (c.getString(3) != null) {
					// Type 4 keeps the setting value as shareTitle; every other type puts it in
					// extraInfo.
					if (m.getMessageType() == 4)
						m.setShareTitle(c.getString(3));
					else
						m.setExtraInfo(c.getString(3));
				}
				if (c.getString(4) != null)
					m.setLocalPath(c.getString(4));
				// The unread count comes from the stored is_read flags, not from the unreadCount
				// field in the JSON.
				if (c.getInt(1) == 0)
					unread++;
				messages.add(m);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		session.setMessages(messages);
		session.setUnreadCount(unread);
		if (messages.size() > 0)
			session.setLastMessage(messages.get(messages.size() - 1));
		return session;
	}

	// ---------------------------------------------------------------- 消息正文

	static JSONObject toJson(ChatMessage m) {
		JSONObject j = new JSONObject();
		try {
			j.put("messageId", m.getMessageId());
			j.put("userName", m.getUserName());
			j.put("messageType", m.getMessageType());
			j.put("sendStatus", m.getSendStatus());
			j.put("subType", m.getSubType());
			j.put("plainText", m.getPlainText());
			j.put("messageText", m.getMessageText());
			j.put("token", m.getToken());
			j.put("toUserId", m.getToUserId());
			j.put("groupName", m.getGroupName());
			j.put("sendSuccess", m.getSendSuccess());
			j.put("visible", m.getVisible());
			j.put("enabled", m.getEnabled());
			j.put("timestamp", m.getTimestamp());
			j.put("unreadCount", m.getUnreadCount());
			j.put("groupKey", m.getGroupKey());
			j.put("mediaUrl", m.getMediaUrl());
			j.put("thumbUrl", m.getThumbUrl());
			j.put("localPath", m.getLocalPath());
			j.put("thumbnailRef", m.getThumbnailRef());
			j.put("fileName", m.getFileName());
			j.put("ytToken", m.getYtToken());
			j.put("audioUrl", m.getAudioUrl());
			j.put("videoUrl", m.getVideoUrl());
			j.put("coverUrl", m.getCoverUrl());
			j.put("posterUrl", m.getPosterUrl());
			j.put("extraData", m.getExtraData());
			j.put("recordId", m.getRecordId());
			j.put("shareTitle", m.getShareTitle());
			j.put("shareUrl", m.getShareUrl());
			j.put("shareDesc", m.getShareDesc());
			j.put("fileExtension", m.getFileExtension());
			j.put("fileBaseName", m.getFileBaseName());
			j.put("extraInfo", m.getExtraInfo());
			j.put("locationName", m.getLocationName());
			j.put("cardInfo", m.getCardInfo());
			j.put("quote", m.getQuote());
			j.put("latitude", m.getLatitude());
			j.put("longitude", m.getLongitude());
			j.put("duration", m.getDuration());
			j.put("recalled", m.getRecalled());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

	static ChatMessage fromJson(JSONObject j) {
		ChatMessage m = new ChatMessage();
		// optString with a null fallback keeps a missing field null; the one-argument form used
		// below gives an empty string instead.
		m.setMessageId(j.optString("messageId", null));
		m.setUserName(j.optString("userName", null));
		// Defaults for missing keys: messageType and sendStatus are 1, visible and enabled are
		// true, unreadCount is -1, and other numbers are 0.
		m.setMessageType(j.optInt("messageType", 1));
		m.setSendStatus(j.optInt("sendStatus", 1));
		// loadSession replaces this value with the sub_type column.
		m.setSubType(j.optInt("subType"));
		m.setPlainText(j.optString("plainText"));
		m.setMessageText(j.optString("messageText"));
		m.setToken(j.optString("token"));
		m.setToUserId(j.optString("toUserId", null));
		m.setGroupName(j.optString("groupName", null));
		m.setSendSuccess(j.optBoolean("sendSuccess"));
		m.setVisible(j.optBoolean("visible", true));
		m.setEnabled(j.optBoolean("enabled", true));
		m.setTimestamp(j.optLong("timestamp"));
		m.setUnreadCount(j.optInt("unreadCount", -1));
		m.setGroupKey(j.optString("groupKey", null));
		m.setMediaUrl(j.optString("mediaUrl"));
		m.setThumbUrl(j.optString("thumbUrl"));
		m.setLocalPath(j.optString("localPath"));
		m.setThumbnailRef(j.optString("thumbnailRef"));
		m.setFileName(j.optString("fileName"));
		m.setYtToken(j.optString("ytToken"));
		m.setAudioUrl(j.optString("audioUrl"));
		m.setVideoUrl(j.optString("videoUrl"));
		m.setCoverUrl(j.optString("coverUrl"));
		m.setPosterUrl(j.optString("posterUrl"));
		m.setExtraData(j.optString("extraData"));
		m.setRecordId(j.optString("recordId"));
		m.setShareTitle(j.optString("shareTitle"));
		m.setShareUrl(j.optString("shareUrl"));
		m.setShareDesc(j.optString("shareDesc"));
		m.setFileExtension(j.optString("fileExtension"));
		m.setFileBaseName(j.optString("fileBaseName"));
		m.setExtraInfo(j.optString("extraInfo"));
		m.setLocationName(j.optString("locationName"));
		m.setCardInfo(j.optString("cardInfo"));
		m.setQuote(j.optString("quote"));
		m.setLatitude(j.optDouble("latitude", 0));
		m.setLongitude(j.optDouble("longitude", 0));
		m.setDuration(j.optInt("duration"));
		m.setRecalled(j.optBoolean("recalled"));
		return m;
	}
}
