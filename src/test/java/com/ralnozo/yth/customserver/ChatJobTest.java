package com.ralnozo.yth.customserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.yth.Backend;
import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.R;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.push.PacketUtils;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.storage.MessageStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The chat job as two users run it. The app keeps one user at a time (AccountStore, the one push link,
 * the session cache), so the users take turns on it: 张三 (10001) sends on the app while 李四 (10002) is
 * a plain client of the push relay; 张三 logs out, 李四 logs in on the app and the frame the relay gave
 * his client comes into the app's push service: over its own link with the main screen up (private
 * text), or straight into the service with no main screen (group text, through the notification).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	private Socket peer;

	/** Each test starts and ends on a logged-out device (the app's caches are static and outlive a test). */
	@Before
	public void startBackend() throws Exception {
		Backend.start();
		logOut();
	}

	@After
	public void stopAll() throws Exception {
		if (peer != null)
			peer.close();
		logOut();
		Backend.stop();
	}

	/** Brings up a screen with the intent the app (or the test, for the user's first tap) started it with. */
	private <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		screens.add(c);
		return c;
	}

	private <T extends android.app.Activity> T show(Class<T> screen) throws Exception {
		return open(screen, Backend.started(screen)).get();
	}

	/** Opens a chat as the chat list, the friend page and the group list do. */
	private CustomServiceListDetail openChat(int id, String name, boolean isGroup) {
		return open(CustomServiceListDetail.class, new Intent(RuntimeEnvironment.getApplication(), CustomServiceListDetail.class)
				.putExtra("userid", id).putExtra("toNickName", name).putExtra("isGroupChat", isGroup)).get();
	}

	/** Types the text into the chat's input and taps send; returns the new message. */
	private static ChatMessage send(CustomServiceListDetail chat, String text) {
		((EditText) chat.findViewById(R.id.custom_service_detail_bottom_edit)).setText(text);
		chat.findViewById(R.id.custom_service_detail_bottom_send).performClick();
		return chat.messages.get(chat.messages.size() - 1);
	}

	private static ChatSession session(int id, boolean isGroup) {
		for (ChatSession s : CallLogger.getSessions())
			if (s.matches(id, isGroup))
				return s;
		return null;
	}

	private void closeScreens() {
		for (int i = screens.size() - 1; i >= 0; i--)
			if (!screens.get(i).get().isDestroyed())
				screens.get(i).pause().stop().destroy();
		screens.clear();
	}

	/** The other user's phone: logged in over HTTP, says hello on the relay. */
	private void peerOnRelay(String login, String password, String id) throws Exception {
		String token = new JSONObject(ApiClient.fetchApi("Home/DoLogin?login=" + login + "&password=" + password))
				.getJSONObject("options").getString("Token");
		peer = new Socket("127.0.0.1", Backend.server.relayPort());
		peer.setSoTimeout(20);
		peer.getOutputStream().write((PacketUtils.buildFrame("0000", id, "", token, null) + "\n").getBytes("UTF-8"));
		peer.getOutputStream().flush();
	}

	private final ByteArrayOutputStream peerIn = new ByteArrayOutputStream();

	/** Waits for the frame with the given start on the peer's link; returns it without "ぼ∨". */
	private String peerFrame(final String start) throws Exception {
		return Backend.until("frame " + start, 10000, () -> {
			InputStream in = peer.getInputStream();
			byte[] buf = new byte[4096];
			try {
				for (int n; (n = in.read(buf)) > 0;)
					peerIn.write(buf, 0, n);
			} catch (SocketTimeoutException e) {
			}
			for (String f : PacketUtils.splitFrames(new String(peerIn.toByteArray(), "UTF-8")))
				if (f.startsWith(start))
					return f;
			return null;
		});
	}

	/** The user logs out (the app's own clean-up) so the next one can log in on this device. */
	private void logOut() throws Exception {
		closeScreens();
		BaseActivity.clearAllData(RuntimeEnvironment.getApplication());
		Robolectric.buildService(PushService.class).destroy();
	}

	/** Delivers a frame over the relay to the user's links, as the push server does. */
	private static void relayTo(String userId, String frame) throws Exception {
		Object relay = Backend.state("relay");
		Method push = relay.getClass().getDeclaredMethod("push", String.class, String.class);
		push.setAccessible(true);
		push.invoke(relay, userId, frame);
	}

	private static int linksOf(String userId) throws Exception {
		Object relay = Backend.state("relay");
		Field f = relay.getClass().getDeclaredField("conns");
		f.setAccessible(true);
		int n = 0;
		for (Object c : (List<?>) f.get(relay)) {
			Field u = c.getClass().getDeclaredField("user");
			u.setAccessible(true);
			if (userId.equals(u.get(c)))
				n++;
		}
		return n;
	}

	/** The texts of a list's rows as its adapter draws them. */
	private static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			b.append(Backend.texts(a.getView(i, null, list))).append("\n");
		return b.toString();
	}

	@Test
	public void textReachesTheFriendsChatListAndScreen() throws Exception {
		String text = "你好，李四，明天九点开会";
		peerOnRelay("13800000002", "222222", "10002");

		// 张三 opens the chat with 李四, types and taps send
		Backend.login("13800000001", "111111");
		ActivityController<MainActivity> main = open(MainActivity.class, Backend.started(MainActivity.class));
		CustomServiceListDetail chat = openChat(10002, "李四", false);
		final ChatMessage sent = send(chat, text);
		Backend.until("sent", 10000, () -> sent.getSendStatus() == 3);
		assertEquals(text, sent.getMessageText());
		assertTrue(rows(chat.listView), rows(chat.listView).contains(text));
		// back on his chat list the chat with 李四 shows the text
		chat.findViewById(R.id.btn_left).performClick();
		screens.remove(screens.size() - 1).pause().stop().destroy();
		main.pause().resume();
		ListView mine = (ListView) main.get().findViewById(R.id.custom_service_list_listview);
		assertTrue(rows(mine), rows(mine).contains("李四") && rows(mine).contains(text));

		// 李四's link gets the 1100 push with the message's token; his phone fetches it as the chat list
		// does (isUp=true), so that the offline load of his next login leaves it to the push
		String frame = peerFrame("1100");
		assertEquals("10001", PacketUtils.trimmedSubstringByBytes(frame, 4, 20).trim());
		assertEquals("10002", PacketUtils.trimmedSubstringByBytes(frame, 24, 20).trim());
		assertEquals(sent.getToken(), PacketUtils.trimmedSubstringByBytes(frame, 44, 32).trim());
		JSONObject stored = new JSONObject(ApiClient.fetchApi("Chat/GetLeaveMessageListByToken?token=" + sent.getToken()
				+ "&isUp=true&isour=false")).getJSONArray("options").getJSONObject(0);
		assertEquals(text, stored.getString("StrText"));
		peer.close();
		logOut();

		// 李四 on the app: the push comes in over its own link, the chat list stores and shows it, unread
		Backend.login("13800000002", "222222");
		MainActivity his = show(MainActivity.class);
		Backend.until("push link", 10000, () -> linksOf("10002") == 1);
		relayTo("10002", frame);
		final ListView list = (ListView) his.findViewById(R.id.custom_service_list_listview);
		Backend.until("row", 10000, () -> rows(list).contains(text));
		assertTrue(rows(list), rows(list).contains("张三"));
		assertEquals(1, session(10001, false).getUnreadCount());
		assertTrue(new MessageStore(his).exists(sent.getToken()));

		// and tapping the row shows it in the chat screen
		list.performItemClick(list, 1, 0);
		CustomServiceListDetail received = show(CustomServiceListDetail.class);
		assertEquals(10001, received.friendId);
		assertEquals("张三", received.titleView.getText().toString());
		assertTrue(rows(received.listView), rows(received.listView).contains(text));
		assertEquals(0, session(10001, false).getUnreadCount());
	}

	@Test
	public void groupTextReachesAMemberThroughTheNotification() throws Exception {
		String text = "项目组的各位，周报请在周五前提交";
		peerOnRelay("13800000002", "222222", "10002");

		// 张三 opens the group chat once the groups are loaded (as the group list does), types and taps send
		Backend.login("13800000001", "111111");
		show(MainActivity.class);
		Backend.until("groups", 10000, () -> GroupStore.findGroupById("20001") != null);
		final ChatMessage sent = send(openChat(20001, "项目组", true), text);
		Backend.until("sent", 10000, () -> sent.getSendStatus() == 3);

		// the members' links get the 1200 push: from 张三, to the group
		String frame = peerFrame("1200");
		assertEquals("10001", PacketUtils.trimmedSubstringByBytes(frame, 4, 20).trim());
		assertEquals("20001", PacketUtils.trimmedSubstringByBytes(frame, 24, 20).trim());
		peer.close();
		logOut();

		// 李四 is logged in with no main screen up: the push service fetches the message and notifies
		Backend.login("13800000002", "222222");
		Backend.started(MainActivity.class);
		Method dispatch = PushService.class.getDeclaredMethod("dispatch", String.class);
		dispatch.setAccessible(true);
		dispatch.invoke(null, "ぼ∨" + frame);
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = Backend.until("notification", 10000, () -> shadowOf(nm).getAllNotifications().isEmpty() ? null
				: shadowOf(nm).getAllNotifications().get(0));
		assertEquals(text, shadowOf(n).getContentText());

		// tapping it opens the main screen, whose chat list loads the message and opens the group chat
		MainActivity main = open(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).get();
		final ListView list = (ListView) main.findViewById(R.id.custom_service_list_listview);
		Backend.until("row", 10000, () -> rows(list).contains(text));
		assertTrue(rows(list), rows(list).contains("项目组"));
		CustomServiceListDetail received = show(CustomServiceListDetail.class);
		assertTrue(received.isGroup);
		assertEquals(20001, received.friendId);
		Backend.until("message in the chat", 10000, () -> rows(received.listView).contains(text));

		// 张三's phone answers in the group while 李四 has it open: the push comes over the app's own link,
		// and the push service's fetch leaves the message to the chat list's
		Backend.until("push link", 10000, () -> linksOf("10002") == 1);
		String reply = "收到，周五前交";
		assertTrue(new JSONObject(ApiClient.postAddGroupMessage("0100", "10001", "20001", reply, "")).getBoolean("flag"));
		Backend.until("reply in the chat", 10000, () -> rows(received.listView).contains(reply));
		Backend.until("reply in the list", 10000, () -> rows(list).contains(reply));
	}

	@Test
	public void groupRecallFromTheBubblesMenuReachesTheMembers() throws Exception {
		String text = "发错群了";
		peerOnRelay("13800000002", "222222", "10002");
		Backend.login("13800000001", "111111");
		show(MainActivity.class);
		Backend.until("groups", 10000, () -> GroupStore.findGroupById("20001") != null);
		CustomServiceListDetail chat = openChat(20001, "项目组", true);
		final ChatMessage sent = send(chat, text);
		Backend.until("sent", 10000, () -> sent.getSendStatus() == 3);

		// 张三 long-presses his bubble and recalls it: the members' links get the 1201 with its token
		View row = chat.listView.getAdapter().getView(chat.listView.getAdapter().getCount() - 1, null, chat.listView);
		row.findViewById(R.id.custom_service_detail_item_right_text).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_menu_cancel).performClick();
		String frame = peerFrame("1201");
		assertEquals("10001", PacketUtils.trimmedSubstringByBytes(frame, 4, 20).trim());
		assertTrue(frame, frame.contains(sent.getToken()));
		Backend.until("recalled", 10000, () -> !rows(chat.listView).contains(text));
	}

	private Intent asked;

	/** Taps the chat's info button; the chat is paused behind the info screen. */
	private CustomServiceListDetailInfo info(ActivityController<?> chat) throws Exception {
		chat.get().findViewById(R.id.custom_service_detail_info).performClick();
		chat.pause();
		asked = Backend.started(CustomServiceListDetailInfo.class);
		return open(CustomServiceListDetailInfo.class, asked).get();
	}

	/** The info screen closes: its result goes back to the chat, which comes up again. */
	private void back(ActivityController<?> chat, Activity info) throws Exception {
		Backend.until("info closed", 10000, () -> info.isFinishing());
		shadowOf(chat.get()).receiveResult(asked, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		chat.resume();
	}

	/** Taps a button that asks for the password and confirms with 张三's. */
	private static void withPassword(Activity screen, int button) {
		screen.findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_content)).setText("111111");
		d.findViewById(R.id.dialog_left_btn).performClick();
	}

	@Test
	public void historyIsClearedRestoredIntoTheOpenChatAndDeletedForGood() throws Exception {
		String text = "这条要清空再恢复";
		Backend.login("13800000001", "111111");
		show(MainActivity.class);
		CustomServiceListDetail chat = openChat(10002, "李四", false);
		ActivityController<?> c = screens.get(screens.size() - 1);
		final ChatMessage sent = send(chat, text);
		Backend.until("sent", 10000, () -> sent.getSendStatus() == 3);
		MessageStore store = new MessageStore(chat);

		// 清空本地聊天记录: the chat and the stored copies are emptied
		CustomServiceListDetailInfo info = info(c);
		assertTrue(store.exists(sent.getToken()));
		info.findViewById(R.id.custom_service_detail_info_clear_record).performClick();
		back(c, info);
		assertFalse(store.exists(sent.getToken()));
		assertFalse(rows(chat.listView), rows(chat.listView).contains(text));

		// 恢复聊天记录 with the password: the server's history comes back into the open chat
		info = info(c);
		withPassword(info, R.id.custom_service_detail_info_get_record);
		back(c, info);
		assertTrue(rows(chat.listView), rows(chat.listView).contains(text));
		assertTrue(store.exists(sent.getToken()));

		// 删除服务器聊天记录: nothing of it comes back at the next login
		withPassword(info(c), R.id.custom_service_detail_info_delete_record);
		Backend.until("server cleared", 10000, () -> ((Map<?, ?>) Backend.state("clearedAt")).containsKey("10001/10002"));
		logOut();
		Backend.login("13800000001", "111111");
		ListView list = (ListView) show(MainActivity.class).findViewById(R.id.custom_service_list_listview);
		assertFalse(rows(list), rows(list).contains(text));
	}

	@Test
	public void unreadCountsSurviveLoginAndAFriendListReload() throws Exception {
		// 张三's phone leaves 李四 a message before his main screen is up: it comes with the offline load
		Backend.login("13800000002", "222222");
		Intent started = Backend.started(MainActivity.class);
		assertTrue(new JSONObject(ApiClient.postLeaveMessage("0100", "10001", "10002", "在吗？", "")).getBoolean("flag"));
		MainActivity main = open(MainActivity.class, started).get();
		final TextView badge = (TextView) main.findViewById(R.id.main_bottom_message_text);
		Backend.until("badge", 10000, () -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));

		// a friend accepted (1111) reloads the friend list, and the chat list with it
		Backend.until("push link", 10000, () -> linksOf("10002") == 1);
		reloadFriends();
		ShadowLooper.idleMainLooper();
		assertEquals(1, session(10001, false).getUnreadCount());
		assertEquals("1", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		// a message that comes after a reload shows in the open chat, and the chat keeps one row
		CustomServiceListDetail chat = openChat(10001, "张三", false);
		reloadFriends();
		assertTrue(new JSONObject(ApiClient.postLeaveMessage("0100", "10001", "10002", "重载后的新消息", "")).getBoolean("flag"));
		Backend.until("in the open chat", 10000, () -> rows(chat.listView).contains("重载后的新消息"));
		closeScreens();
		int rows = 0;
		for (ChatSession s : CallLogger.getSessions())
			rows += s.matches(10001, false) ? 1 : 0;
		assertEquals(1, rows);
	}

	/** Relays a 1111 (a colleague accepted) and waits until the chat list is reloaded with the friends. */
	private static void reloadFriends() throws Exception {
		final List<ChatSession> before = CallLogger.getSessions();
		relayTo("10002", "1111");
		Backend.until("reloaded", 10000, () -> CallLogger.getSessions() != before);
	}

	@Test
	public void aFailedSendKeepsAToken() throws Exception {
		Backend.login("13800000001", "111111");
		show(MainActivity.class);
		final ChatMessage failed = send(openChat(10099, "王五", false), "发不出去");
		Backend.until("failed", 10000, () -> failed.getSendStatus() == 2);
		assertFalse(failed.getToken().isEmpty());
	}

	@Test
	public void aDraftStaysWithItsAccount() throws Exception {
		Backend.login("13800000001", "111111");
		show(MainActivity.class);
		((EditText) openChat(10002, "李四", false).findViewById(R.id.custom_service_detail_bottom_edit)).setText("还没写完");
		logOut();
		Backend.login("13800000003", "333333");
		show(MainActivity.class);
		assertEquals("", ((EditText) openChat(10002, "李四", false).findViewById(R.id.custom_service_detail_bottom_edit)).getText().toString());
	}

	@Test
	public void groupReadMarkReachesTheSenderWithTheGroup() throws Exception {
		// 张三's phone is on the relay; 李四 has the group chat open when 张三's message comes in
		peerOnRelay("13800000001", "111111", "10001");
		Backend.login("13800000002", "222222");
		show(MainActivity.class);
		Backend.until("groups", 10000, () -> GroupStore.findGroupById("20001") != null);
		CustomServiceListDetail chat = openChat(20001, "项目组", true);
		Backend.until("push link", 10000, () -> linksOf("10002") == 1);
		assertTrue(new JSONObject(ApiClient.postAddGroupMessage("0100", "10001", "20001", "今天下午开会", "")).getBoolean("flag"));
		Backend.until("in the chat", 10000, () -> rows(chat.listView).contains("今天下午开会"));

		// the read mark comes to 张三 with the group and the token where his chat screen reads them
		String frame = peerFrame("1202");
		assertEquals("10002", PacketUtils.trimmedSubstringByBytes(frame, 4, 20).trim());
		assertEquals("20001", PacketUtils.trimmedSubstringByBytes(frame, 24, 20).trim());
		assertEquals(chat.messages.get(chat.messages.size() - 1).getToken(), PacketUtils.trimmedSubstringByBytes(frame, 44, 32).trim());
	}

	@Test
	public void friendOpeningTheChatKeepsTheRestOfThePush() throws Exception {
		Backend.login("13800000001", "111111");
		show(MainActivity.class);
		Backend.until("push link", 10000, () -> linksOf("10001") == 1);
		assertTrue(new JSONObject(ApiClient.postLeaveMessage("0100", "10002", "10001", "发错了", "")).getBoolean("flag"));
		Backend.until("message", 10000, () -> session(10002, false) != null && !session(10002, false).getMessages().isEmpty());
		CustomServiceListDetail chat = openChat(10002, "李四", false);
		assertTrue(rows(chat.listView), rows(chat.listView).contains("发错了"));

		// 李四 opens the chat (1192) and recalls the message (1199): one read of 张三's push link
		String token = chat.messages.get(chat.messages.size() - 1).getToken();
		relayTo("10001", PacketUtils.buildFrame("1192", "10002", "10001", "", null) + "ぼ∨" + PacketUtils.buildFrame("1199", "10002", "10001", token, null));
		Backend.until("recalled", 10000, () -> !rows(chat.listView).contains("发错了"));
	}

	@Test
	public void addColleagueShowsOnlyForOthers() throws Exception {
		Backend.login("13800000001", "111111");
		show(MainActivity.class);
		Backend.until("colleagues", 10000, () -> FriendCache.containsFriend("10002"));
		assertEquals(View.GONE, openChat(10002, "李四", false).findViewById(R.id.custom_service_detail_add_friend).getVisibility());
		assertEquals(View.VISIBLE, openChat(10004, "赵六", false).findViewById(R.id.custom_service_detail_add_friend).getVisibility());
	}
}
