/*
 * Owns the process-wide push connection and routes traffic in both directions through static
 * members. connect, called from start or onStartCommand, replaces the static PushClient, whose
 * receiver feeds dispatch. dispatch gives each raw batch to the registered listeners on the read
 * thread, then queues every split frame on one worker thread as a PushCommandTask. Outgoing
 * sendMessage overloads go either to postChat over HTTP or to sendFrame over the live socket.
 * Incoming calls reach call screens through static fields set before startActivity, and unread
 * chat messages collect in messageList, which drives the notification title and badge until
 * clearNotifications empties it.
 */
package com.ralnozo.yth.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.IMApplication;
import com.ralnozo.yth.business.ImageUploader;
import com.ralnozo.yth.customserver.allchat.MultAllAudioChatActivity;
import com.ralnozo.yth.customserver.allchat.MultAllDealAudioRequestActivity;
import com.ralnozo.yth.customserver.allchat.MultAllDealVideoRequestActivity;
import com.ralnozo.yth.customserver.allchat.MultAllVideoChatActivity;
import com.ralnozo.yth.customserver.audio.MultAudioChatActivity;
import com.ralnozo.yth.customserver.audio.MultDealAudioRequestActivity;
import com.ralnozo.yth.customserver.audio.SingleAudioChatActivity;
import com.ralnozo.yth.customserver.audio.SingleDealAudioRequestActivity;
import com.ralnozo.yth.customserver.video.MultDealVideoRequestActivity;
import com.ralnozo.yth.customserver.video.MultVidoeChatActivity;
import com.ralnozo.yth.customserver.video.SingleDealVideoRequestActivity;
import com.ralnozo.yth.customserver.video.SingleVidoeChatActivity;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.util.ActivityHelper;
import com.ralnozo.yth.util.BadgeManager;
import com.ralnozo.yth.util.NoticeSettings;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 推送服务：与推送服务器（PacketUtils.serverHost:serverPort）保持一条 TCP 连接。
 * 发出：每帧一行（以 "\n" 结尾），帧 = 4 位代码 + PacketUtils.padToBytes(发送者,20) + padToBytes(接收者,20) + 内容，
 * 需要发给一组人时再接 "∨" + 逗号分隔的 id。连上后先发 "0000" 帧报明身份，内容为登录返回的 Token。
 * 收到：服务器的每帧前面都有 "ぼ∨"，一次读到的内容原样交给每个已登记的 MessageListener。
 * 聊天消息（代码 010x、0150，群通知 5000、5002）的正文走 HTTP（Chat/LeaveMessagePost、Chat/AddT_U_GroupLyPost），
 * 由服务器通知对方；返回的 PushSession 带回服务器给的 Token、时间和文件地址。
 */
public class PushService extends Service {

	/** MainActivity 在前台。 */
	public static boolean mainActivityActive = false;
	/** 取消息时告诉服务器这些消息是否已读（isUp = !inBackground）。本服务在后台取，不标已读：由聊天列表取走（推送时或启动时的离线消息）。 */
	public static boolean inBackground = true;
	/** 已显示在通知栏、还没点开的新消息。 */
	public static List<JSONObject> messageList = new ArrayList<JSONObject>();

	/**
	 * A copy-on-write list lets dispatch iterate on the read thread while listeners are added or
	 * removed on other threads, without ConcurrentModificationException.
	 */
	private static final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();
	/**
	 * Volatile so that sendFrame on any thread sees the latest client; it is replaced only inside
	 * the synchronized connect and disconnect.
	 */
	private static volatile PushClient client;
	/** 逐帧处理收到的推送（取消息正文要走 HTTP，不占读取线程）。 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	/**
	 * Used to post and to cancel the single combined new-message notification, and as that
	 * notification's PendingIntent request code.
	 */
	private static final int NOTIFY_ID = 1100;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UserInfo user = AccountStore.getCurrent();
		// With no logged-in user the service keeps running but opens no connection. START_STICKY
		// lets the system recreate the service, and this method then reconnects.
		if (user != null && !TextUtils.isEmpty(user.getId()))
			connect(user.getId());
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Stopping the service also stops the socket client and its reconnect loop.
		disconnect();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// ---------------------------------------------------------------- 连接

	/** 以 userId 的身份连上推送服务器（已连着同一用户则不动），并启动本服务。 */
	public static void start(String userId) {
		// The connection is made before the services are started, so it stays up even if
		// startService throws.
		connect(userId);
		Context context = appContext();
		if (context != null) {
			try {
				context.startService(new Intent(context, PushService.class));
				context.startService(new Intent(context, Service2.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static synchronized void connect(String user) {
		if (TextUtils.isEmpty(user))
			return;
		// A second call for the same user with a live loop is a no-op; for example, start("12")
		// twice keeps one socket. A different user or a dead thread stops the old client and
		// builds a new one.
		if (client != null && user.equals(client.getUserId()) && client.isRunning())
			return;
		disconnect();
		UserInfo me = AccountStore.getCurrent();
		// The token always comes from the current account, not from the user argument; with no
		// account the token is empty.
		client = new PushClient(user, me != null ? me.getToken() : "", new PushClient.Receiver() {
			@Override
			public void onReceive(String raw) {
				dispatch(raw);
			}
		});
		client.start();
	}

	static synchronized void disconnect() {
		if (client != null)
			client.stop();
		client = null;
	}

	/** 把一次读到的内容交给所有监听者，并由本服务处理其中的每一帧。 */
	static void dispatch(String raw) {
		// Listeners get the whole unsplit batch on the read thread. Each listener's exception is
		// caught separately, so one failing listener does not stop the others or the frame
		// handling below.
		for (MessageListener listener : listeners) {
			try {
				listener.onMessage(raw);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The single-thread executor handles frames one at a time in arrival order, so a slow HTTP
		// fetch delays later frames but never blocks socket reading.
		for (String frame : PacketUtils.splitFrames(raw))
			worker.execute(new PushCommandTask(frame));
	}

	/**
	 * Fields are cut by byte offset and length, for example (4, 20) for the sender slot. Any
	 * exception, such as a frame too short for the slot, yields "", so callers get an empty id
	 * instead of a crash.
	 */
	static String readField(String frame, int start, int length) {
		try {
			return PacketUtils.trimmedSubstringByBytes(frame, start, length).trim();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * connected is false when there is no client or the write fails; no other session field is set
	 * on this path.
	 */
	private static PushSession sendFrame(String frame) {
		PushSession session = new PushSession();
		PushClient c = client;
		session.setConnected(c != null && c.write(frame));
		return session;
	}

	// ---------------------------------------------------------------- 发送

	/** 单人通话信令：(代码, 发送者, 接收者, callId)。 */
	public static PushSession sendMessage(String code, String from, String to, String callId) {
		return sendFrame(PacketUtils.buildFrame(code, from, to, callId, null));
	}

	/**
	 * 发给一个人：(代码, 发送者, 接收者, 内容, 附加)。聊天消息走 HTTP；其余为信令帧，
	 * 附加（消息 Token 等）在前、内容在后；接收者是逗号分隔的多个 id 时（以及 0202 群已读，接收者是消息的发送者）
	 * 发给这些人，内容（群 id）放在接收者位置。
	 */
	public static PushSession sendMessage(String code, String from, String to, String content, String extra) {
		// Chat codes never go over the socket; they are posted over HTTP and the server notifies
		// the receiver.
		if (isChatCode(code))
			return postChat(code, from, to, content, extra, null);
		// A null receiver skips this branch and falls to the single-receiver frame.
		if (to != null && (to.contains(",") || code.equals("0202")))
			return sendFrame(PacketUtils.buildFrame(code, from, content, extra, to));
		return sendFrame(PacketUtils.buildFrame(code, from, to, extra + content, null));
	}

	/** 发给群：(代码, 发送者, 群 id, 内容, 附加, 群成员 id 列表)。 */
	public static PushSession sendMessage(String code, String from, String to, String content, String extra, String memberIds) {
		// A null member list becomes "" because postChat picks the group API whenever memberIds is
		// non-null.
		if (isChatCode(code))
			return postChat(code, from, to, content, extra, memberIds == null ? "" : memberIds);
		return sendFrame(PacketUtils.buildFrame(code, from, to, extra + content, memberIds));
	}

	/**
	 * 多人通话信令：(代码, 发送者, 邀请的 id, 群/会议 id, 附加, 接收者 id 列表, 房间号)。
	 * 帧 = 代码 + 发送者(20) + [群/会议 id(20)，为空则省略] + 房间号 + 附加。
	 */
	public static PushSession sendMessage(String code, String from, String toIds, String groupId, String extra, String receiverIds,
			String roomId) {
		// A null room id counts as empty, and the room id is placed before the extra; for example,
		// room "r1" with extra "x" gives "r1x". In the video overload below the same input gives
		// "r11x".
		return sendFrame(PacketUtils.buildMultiFrame(code, from, toIds, groupId, (roomId == null ? "" : roomId) + extra, receiverIds));
	}

	/** 同上，房间号之后再接一位 1（视频）或 0（语音）。 */
	public static PushSession sendMessage(String code, String from, String toIds, String groupId, String extra, String receiverIds,
			String roomId, boolean isVideo) {
		return sendFrame(PacketUtils.buildMultiFrame(code, from, toIds, groupId, (roomId == null ? "" : roomId) + (isVideo ? "1" : "0") + extra,
				receiverIds));
	}

	/** 聊天消息代码：0100-0109、0150 与群通知 5000（改群名）、5002（退群）。 */
	static boolean isChatCode(String code) {
		// The startsWith check matches any code beginning with "010", such as 0101 or 0104.
		return code.startsWith("010") || code.equals("0150") || code.equals("5000") || code.equals("5002");
	}

	/**
	 * 聊天消息：内容是本地文件时先上传（图片为“压缩图,原图”两个文件），再把地址作为正文提交；
	 * 应答 {"flag","msg","Token","ServerDate","TimeStamp","StrText","Yt"} 填进 PushSession；
	 * serverAddress 是发送失败时这条消息的 token：应答里的 Token，没有时新取一个。
	 */
	static PushSession postChat(String code, String from, String to, String content, String extra, String memberIds) {
		PushSession session = new PushSession();
		// A fresh 32-hex-character id is set first, so the caller still gets a token when the
		// upload or the post throws.
		session.setServerAddress(UUID.randomUUID().toString().replaceAll("-", ""));
		try {
			String text = content;
			String yt = "";
			String[] parts = content == null ? new String[0] : content.split(",");
			// Only the first part decides whether content is a file. If it is not a file, the
			// content is posted unchanged, commas included. With "small.jpg,big.jpg" both as
			// files, the text becomes the first upload's address and yt the second's; a third part
			// is ignored.
			if (parts.length > 0 && new File(parts[0]).isFile()) {
				text = uploadFile(parts[0]);
				// 图片："压缩图路径,原图路径"，原图地址放在 yt
				if (parts.length == 2 && new File(parts[1]).isFile())
					yt = uploadFile(parts[1]);
			}
			// memberIds null selects the single-chat API; any non-null value, even "", selects the
			// group API.
			String reply = memberIds == null ? ApiClient.postLeaveMessage(code, from, to, text, extra, yt)
					: ApiClient.postAddGroupMessage(code, from, to, text, extra, yt);
			// A null or non-JSON reply throws here, leaving connected false and the random token
			// in place.
			JSONObject json = new JSONObject(reply);
			session.setConnected(json.optBoolean("flag"));
			session.setUserName(json.optString("Token"));
			// userName gets the Token or ""; serverAddress keeps the random id when the reply has
			// no Token.
			session.setServerAddress(json.optString("Token", session.getServerAddress()));
			session.setDeviceId(json.optString("ServerDate"));
			session.setLastTime(json.optLong("TimeStamp"));
			// When the reply has no StrText, the posted text is used: the uploaded address, or the
			// original content.
			session.setGroupId(json.optString("StrText", text));
			session.setChannelId(json.optString("Yt"));
			// The server's msg is kept only on failure, for the caller to show.
			if (!session.isConnected())
				session.setSessionToken(json.optString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return session;
	}

	private static String uploadFile(String path) throws Exception {
		// The upload reply must be JSON with "options"; otherwise this throws and postChat sends
		// nothing.
		return new JSONObject(ImageUploader.upload("Home/UploadFile", path)).getString("options");
	}

	// ---------------------------------------------------------------- 监听

	public static void addMessageListener(MessageListener listener) {
		// Null and already registered listeners are ignored, so adding twice still delivers once.
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public static void removeMessageListener(MessageListener listener) {
		listeners.remove(listener);
	}

	// ---------------------------------------------------------------- 收到的推送

	/** 新消息（1100 单聊 / 1200 群聊）：取回正文，交给 handleLeaveMessage。1001（在别处登录）：断开，不再重连。 */
	static void handlePushMessage(String frame) {
		// After 1001 the client is cleared and nothing here reconnects, so pushes stop until start
		// or connect is called again. The checks below do not match 1001.
		if (frame.startsWith("1001"))
			disconnect();
		if (frame.startsWith("1100") || frame.startsWith("1200")) {
			String from = readField(frame, 4, 20);
			String to = readField(frame, 24, 20);
			// The token is read from the 32-byte slot after the sender and receiver, and only when
			// the frame goes beyond 44 characters; otherwise it is empty.
			String token = frame.length() > 44 ? readField(frame, 44, 32) : "";
			// run() is called directly, so the fetch finishes on the current thread before this
			// method returns.
			new MessageFetchTask(frame.substring(0, 4), from, to, token).run();
		}
		// 同事申请（1110，内容为申请人昵称）、新通知（1800）：主界面不在前台时记下，点开通知由 MainActivity 转到新同事或通知列表
		if ((frame.startsWith("1110") || frame.startsWith("1800")) && !mainActivityActive) {
			// The frame is stored so that MainActivity, opened from the notification, can route to
			// the right list.
			HuaweiPushState.setPushContent(frame);
			Context context = appContext();
			// The frame code, 1110 or 1800, is also the notification id and request code, so these
			// two kinds never replace each other or the chat notification (1100). The text is
			// everything from position 44 onward.
			if (context != null && NoticeSettings.isNoticeEnabled(context))
				notify(context, Integer.parseInt(frame.substring(0, 4)), new Intent(context, MainActivity.class).putExtra("isFromNotify", true),
						frame.startsWith("1110") ? "新的同事申请" : "新的通知", frame.length() > 44 ? frame.substring(44).trim() : "");
		}
		// 单人通话邀请（0310 视频 / 0350 语音，callId 在 44）
		if (frame.startsWith("1310")) {
			// The call id goes into the screen's static field before the screen is opened, so the
			// field is already set when the screen starts.
			SingleVidoeChatActivity.callId = readField(frame, 44, 32);
			onVideoCall(readField(frame, 4, 20));
		}
		if (frame.startsWith("1350")) {
			SingleAudioChatActivity.callId = readField(frame, 44, 32);
			onAudioCall(readField(frame, 4, 20));
		}
		// These four codes are the only ones routed to onGroupCall, which depends on that in its
		// final else.
		if (frame.startsWith("1410") || frame.startsWith("1450") || frame.startsWith("1510") || frame.startsWith("1550"))
			onGroupCall(frame);
	}

	/**
	 * 多人通话邀请：1510/1550 多人视频/语音（房间号在 24），1410/1450 群视频/语音（群 id 在 24，房间号在 44）。
	 * 记下房间号、邀请人和要回复的 id，打开通话页（接听方），由它转到接听请求页。
	 */
	static void onGroupCall(String frame) {
		String code = frame.substring(0, 4);
		String callerId = readField(frame, 4, 20);
		// The caller becomes a comma-prefixed reply list; for example, caller "12" gives ",12".
		String ids = "," + callerId;
		UserInfo caller = getUserById(callerId);
		// Codes starting with 14 carry a group id at 24, which moves the room id to 44. For
		// 1510/1550 the room id is at 24 and the group id stays empty.
		boolean group = code.startsWith("14");
		String groupId = group ? readField(frame, 24, 20) : "";
		String roomId = readField(frame, group ? 44 : 24, 32);
		Class<?> screen;
		if (code.equals("1510")) {
			MultAllVideoChatActivity.roomId = roomId;
			MultAllVideoChatActivity.pendingUserIds = ids;
			MultAllDealVideoRequestActivity.currentUser = caller;
			screen = MultAllVideoChatActivity.class;
		} else if (code.equals("1550")) {
			MultAllAudioChatActivity.roomId = roomId;
			MultAllAudioChatActivity.pendingMessage = ids;
			MultAllDealAudioRequestActivity.currentUser = caller;
			screen = MultAllAudioChatActivity.class;
		} else if (code.equals("1410")) {
			MultVidoeChatActivity.roomId = roomId;
			MultVidoeChatActivity.inviteIds = ids;
			MultDealVideoRequestActivity.requestUser = caller;
			screen = MultVidoeChatActivity.class;
		} else {
			MultAudioChatActivity.roomId = roomId;
			MultAudioChatActivity.pendingSessionId = ids;
			MultDealAudioRequestActivity.requestMember = caller;
			screen = MultAudioChatActivity.class;
		}
		Context context = appContext();
		// Without a context the static fields above are still set, but no screen opens.
		if (context == null)
			return;
		Intent intent = new Intent(context, screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isSendVideo", false);
		// multID is empty for 1510 and 1550 invitations.
		intent.putExtra("multID", groupId);
		context.startActivity(intent);
	}

	/** 单人视频来电：打开通话页（接听方），由它转到接听请求页。 */
	static void onVideoCall(String callerId) {
		// requestUser is null when the caller is neither a friend nor returned by the server.
		SingleDealVideoRequestActivity.requestUser = getUserById(callerId);
		openCallScreen(SingleVidoeChatActivity.class, callerId);
	}

	static void onAudioCall(String callerId) {
		SingleDealAudioRequestActivity.peerUser = getUserById(callerId);
		openCallScreen(SingleAudioChatActivity.class, callerId);
	}

	private static void openCallScreen(Class<?> screen, String callerId) {
		Context context = appContext();
		if (context == null)
			return;
		Intent intent = new Intent(context, screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("toUserId", callerId);
		intent.putExtra("isSendVideo", false);
		context.startActivity(intent);
	}

	/** 每处理完一帧：桌面角标显示通知栏里的新消息数。 */
	static void onPushHandled() {
		Context context = appContext();
		// The badge shows messageList's size, which is 0 right after clearNotifications.
		if (context != null)
			BadgeManager.setBadgeCount(context, messageList.size(), null);
	}

	/**
	 * 取回的一条消息：别人发来的通话邀请（0315 视频 / 0355 语音，正文为 callId）打开来电页；
	 * 其余在主界面不在前台时记下并在通知栏提醒（通知开关打开时）。
	 */
	static void handleLeaveMessage(JSONObject message, boolean isGroup) {
		String type = message.optString("Type");
		UserInfo me = AccountStore.getCurrent();
		boolean mine = me != null && TextUtils.equals(me.getId(), message.optString("Userid"));
		// A single-chat call invitation from someone else is rebuilt as "type,userid,strText" and
		// run inline through PushCommandTask. It is never added to messageList or notified.
		if (!isGroup && !mine && (type.equals("0315") || type.equals("0355"))) {
			new PushCommandTask(type + "," + message.optString("Userid") + "," + message.optString("StrText")).run();
			return;
		}
		Context context = appContext();
		// Own messages and messages arriving while MainActivity is in front are not recorded at
		// all.
		if (context == null || mine || mainActivityActive)
			return;
		// The message is recorded before the notice setting is checked, so it counts toward the
		// badge even with notifications off.
		messageList.add(message);
		if (!NoticeSettings.isNoticeEnabled(context))
			return;
		try {
			String id = isGroup ? message.optString("Groupid") : message.optString("Userid");
			Intent intent = new Intent(context, MainActivity.class);
			// The id must parse as an integer. A non-numeric id throws, which is caught, so no
			// notification is shown but the message stays in messageList.
			intent.putExtra("userid", Integer.valueOf(id.trim()));
			intent.putExtra("isGroupChat", isGroup);
			intent.putExtra("toNickName", message.optString("NickName"));
			intent.putExtra("isFromNotify", true);
			// The title count includes this message, and reusing NOTIFY_ID replaces the previous
			// notification; for example, the third unread message shows a count of 3.
			notify(context, NOTIFY_ID, intent, "收到" + messageList.size() + "条新消息", previewOf(message));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 通知栏提醒，点开以 intent 打开 MainActivity；id 也是 PendingIntent 的请求码，各类提醒互不覆盖。 */
	private static void notify(Context context, int id, Intent intent, String title, String text) {
		// CLEAR_TOP brings back an existing MainActivity instead of stacking a new one.
		// FLAG_UPDATE_CURRENT replaces the extras of a PendingIntent with the same request code,
		// so a tap opens the latest message.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating the channel on every call is harmless; an existing channel id is not
			// created again.
			manager.createNotificationChannel(new NotificationChannel("message", "新消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "message");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title)
				.setContentText(text).setContentIntent(pending).setAutoCancel(true);
		// A sound is added only when the voice setting is on; otherwise the notification is
		// silent.
		if (ActivityHelper.getVoiceSetting(context))
			builder.setDefaults(Notification.DEFAULT_SOUND);
		manager.notify(id, builder.build());
	}

	private static String previewOf(JSONObject message) {
		String type = message.optString("Type");
		// Voice, video, image and location types show a fixed label; every other type shows its
		// StrText.
		if (type.equals("0101"))
			return "[语音]";
		if (type.equals("0102"))
			return "[视频]";
		if (type.equals("0103"))
			return "[图片]";
		if (type.equals("0106"))
			return "[位置]";
		return message.optString("StrText");
	}

	/** 点开通知进入应用。 */
	public static void handleNotifyClick() {
		clearNotifications();
	}

	/** 清掉通知栏的新消息提醒。 */
	public static void clearNotifications() {
		// The list is cleared even when no context is available, so the next count starts again at
		// 1.
		messageList.clear();
		Context context = appContext();
		if (context == null)
			return;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
		BadgeManager.setBadgeCount(context, 0, null);
	}

	/** 好友里找，找不到再向服务器要（Admin/GetInfo）；都没有返回 null。 */
	public static UserInfo getUserById(String id) {
		// Friends are matched from the cache first, with no network request.
		for (UserInfo user : FriendCache.getFriends())
			if (TextUtils.equals(user.getId(), id))
				return user;
		try {
			// A failed request, a non-JSON reply or a missing "options" or "ID" throws, and the
			// method returns null.
			JSONObject item = new JSONObject(ApiClient.fetchApiAgain("Admin/GetInfo?userid=" + id)).getJSONObject("options");
			UserInfo user = new UserInfo();
			user.setId(item.getString("ID"));
			user.setNickName(item.optString("NickName"));
			user.setHeadImg(item.optString("HeadImg"));
			user.setGender(item.optInt("Gender"));
			user.setSignature(item.optString("Signature"));
			return user;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Context appContext() {
		IMApplication app = IMApplication.getInstance();
		// Falls back to ActivityHelper.appContext when there is no application instance; the
		// result can still be null, which every caller checks.
		return app != null ? app : ActivityHelper.appContext;
	}
}
