package com.ralnozo.yth.customserver;

import android.app.Activity;
import android.content.Context;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.audio.SingleAudioChatActivity;
import com.ralnozo.yth.customserver.video.SingleVidoeChatActivity;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.storage.MessageStore;
import com.ralnozo.yth.util.ActivityHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 会话列表的缓存与置顶，以及单人音视频通话的信令和通话记录（作为聊天消息发出）。
 */
public class CallLogger {

	/** 通话类型：视频。 */
	public static final int TYPE_VIDEO = 10;
	/** 通话类型：语音。 */
	public static final int TYPE_AUDIO = 11;

	private static List<ChatSession> sessions = new ArrayList<ChatSession>();

	public static List<ChatSession> getSessions() {
		return sessions;
	}

	public static void saveSessions(List<ChatSession> list) {
		sessions = list;
	}

	public static void clear() {
		sessions = new ArrayList<ChatSession>();
	}

	/**
	 * 从本地消息库重新载入会话（缓存里已有的会话保留原对象，打开着的聊天页还拿着它），单聊的名称和头像取好友列表里的，并标上置顶。
	 */
	public static void refresh(Context context) {
		List<ChatSession> loaded = new MessageStore(context).queryAllMessages();
		for (ChatSession cached : sessions) {
			boolean found = false;
			for (int i = 0; i < loaded.size(); i++)
				if (loaded.get(i).matches(cached.getUserId(), cached.isGroupChat())) {
					loaded.set(i, cached);
					found = true;
				}
			if (!found)
				loaded.add(cached);
		}
		Set<String> tops = getTops(context);
		for (ChatSession session : loaded) {
			session.setTop(tops.contains(session.getUserId() + "" + session.isGroupChat()));
			if (session.isGroupChat())
				continue;
			for (UserInfo friend : FriendCache.getFriends()) {
				if (String.valueOf(session.getUserId()).equals(friend.getId())) {
					session.setNickName(friend.getNickName());
					session.setHeadImg(friend.getHeadImg());
				}
			}
		}
		sessions = loaded;
	}

	public static void updateFlag(String id, boolean flag) {
		if (ActivityHelper.appContext != null)
			new MessageStore(ActivityHelper.appContext).updateFlag(id, flag);
	}

	/** 置顶，key 为 会话id + isGroupChat，例如 "12true"。 */
	public static void addTop(Context context, String key) {
		Set<String> tops = getTops(context);
		tops.add(key);
		context.getSharedPreferences("top", Context.MODE_PRIVATE).edit().putStringSet("keys", tops).commit();
	}

	public static void removeTop(Context context, String key) {
		Set<String> tops = getTops(context);
		tops.remove(key);
		context.getSharedPreferences("top", Context.MODE_PRIVATE).edit().putStringSet("keys", tops).commit();
	}

	static Set<String> getTops(Context context) {
		return new HashSet<String>(context.getSharedPreferences("top", Context.MODE_PRIVATE).getStringSet("keys", new HashSet<String>()));
	}

	/**
	 * 单人通话信令：在后台把 code 连同本次通话的 callId 发给 to；finish 为 true 时随后关闭通话页。
	 */
	public static void sendCallSignal(final int type, final String code, final String from, final String to, final Context context, boolean finish) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PushService.sendMessage(code, from, to, type == TYPE_VIDEO ? SingleVidoeChatActivity.callId : SingleAudioChatActivity.callId);
			}
		}).start();
		if (finish && context instanceof Activity)
			((Activity) context).finish();
	}

	/** 通话记录：以 code（"0105"）发一条聊天消息“视频通话 01:05”/“语音通话 01:05”给对方或群。 */
	public static void sendCallRecord(int type, final String code, final String from, final String to, final boolean isGroup, String duration) {
		final String text = (type == TYPE_VIDEO ? "视频通话 " : "语音通话 ") + duration;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (isGroup)
					PushService.sendMessage(code, from, to, text, "", "");
				else
					PushService.sendMessage(code, from, to, text, "");
			}
		}).start();
	}
}
