package com.ralnozo.yth.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.yth.Backend;
import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.CustomServiceListDetail;
import com.ralnozo.yth.group.assistant.GroupAssistantListActivity;
import com.ralnozo.yth.group.assistant.GroupAssistantSelectListActivity;
import com.ralnozo.yth.group.assistant.GroupAssistantSendActivity;
import com.ralnozo.yth.personal.PersonalInformationChange;
import com.ralnozo.yth.push.PacketUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The group jobs as a user runs them: 张三 (10001) owns 项目组 (20001) with 李四 (10002) and 王五 (10003);
 * the app's own threads talk to the backend replacement, whose state the tests then read.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
	private MainActivity main;
	private Intent asked;
	private ActivityController<CustomServiceListDetail> chat;

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		BaseActivity.clearAllData(RuntimeEnvironment.getApplication());
	}

	/** Logs in and waits on the main screen for the group list to load. */
	private void logIn(String name, String password) throws Exception {
		Backend.login(name, password);
		main = Backend.open(MainActivity.class);
		Backend.until("groups", 10000, () -> GroupStore.findGroupById("20001") != null);
	}

	@After
	public void stopBackend() {
		BaseActivity.clearAllData(RuntimeEnvironment.getApplication());
		Backend.stop();
	}

	/** Friends tab → the group chat row: the group list. */
	private GroupMainActivity openGroupList() throws Exception {
		main.findViewById(R.id.main_bottom_friend).performClick();
		main.findViewById(R.id.group_chat_relativeLayout).performClick();
		return Backend.open(GroupMainActivity.class);
	}

	/** The group list → the group's chat → its info screen (the chat pauses behind it). */
	private GroupInformationActivity openInfo(String gid) throws Exception {
		GroupMainActivity list = openGroupList();
		ListView rows = (ListView) list.findViewById(R.id.group_main_listview);
		for (int i = 0; i < list.groups.size(); i++)
			if (list.groups.get(i).getGroupId().equals(gid))
				rows.performItemClick(rows, i, i);
		chat = Backend.launch(CustomServiceListDetail.class, Backend.started(CustomServiceListDetail.class));
		chat.get().findViewById(R.id.custom_service_detail_info).performClick();
		chat.pause();
		return forResult(GroupInformationActivity.class);
	}

	/** Ticks the named people on a contact picker and taps its confirm button. */
	private static void pick(Activity picker, String... names) {
		ListView list = (ListView) picker.findViewById(R.id.contact_list);
		for (String name : names)
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (((UserInfo) list.getAdapter().getItem(i)).getNickName().equals(name))
					list.performItemClick(list, i, i);
		picker.findViewById(R.id.group_select_confirm_textview).performClick();
	}

	/** Brings up the screen the info screen started for a result. */
	private <T extends Activity> T forResult(Class<T> screen) throws Exception {
		asked = Backend.started(screen);
		return Backend.launch(screen, asked).get();
	}

	/** Once the screen finishes, hands its result back to the one that asked for it, as the system does. */
	private void handBack(Activity from, Activity to) throws Exception {
		Backend.until("finished", 10000, () -> from.isFinishing());
		shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private static List<?> serverMembers(String gid) throws Exception {
		return (List<?>) ((Map<?, ?>) Backend.state("members")).get(gid);
	}

	private static JSONObject serverGroup(String gid) throws Exception {
		return (JSONObject) ((Map<?, ?>) Backend.state("groups")).get(gid);
	}

	@Test
	public void createAGroupWithTwoFriends() throws Exception {
		logIn("13800000001", "111111");
		assertTrue(Backend.texts(openGroupList().findViewById(R.id.group_main_listview)).contains("项目组"));
		// the app's way to start a group: the more menu's group chat item opens the contact picker
		main.findViewById(R.id.btn_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.main_top_group_chat).performClick();
		GroupSelectListActivity picker = Backend.open(GroupSelectListActivity.class);
		pick(picker, "李四", "王五");
		Intent chat = Backend.started(CustomServiceListDetail.class);
		assertTrue(chat.getBooleanExtra("isGroupChat", false));
		String gid = String.valueOf(chat.getIntExtra("userid", 0));
		assertEquals(Arrays.asList("10001", "10002", "10003"), serverMembers(gid));
		assertEquals("张三,李四,王五", serverGroup(gid).getString("nickname"));
		assertEquals(3, GroupStore.findGroupById(gid).getActiveMembers().size());
		CustomServiceListDetail screen = Backend.launch(CustomServiceListDetail.class, chat).get();
		assertTrue(Backend.texts(screen.getWindow().getDecorView()).contains("张三,李四,王五"));
	}

	/** Renames 20001 on its info screen; waits for the screen and for GroupStore's reload (new GroupInfo objects). */
	private void rename(GroupInformationActivity info, String name) throws Exception {
		info.findViewById(R.id.group_information_name_layout).performClick();
		PersonalInformationChange change = forResult(PersonalInformationChange.class);
		((EditText) change.findViewById(R.id.personal_info_change_edittext)).setText(name);
		change.findViewById(R.id.personal_info_change_confirm_textview).performClick();
		handBack(change, info);
		Backend.until("renamed", 10000, () -> name.equals(serverGroup("20001").getString("nickname"))
				&& name.equals(info.groupNameText.getText().toString()) && name.equals(GroupStore.findGroupById("20001").getGroupAvatar())
				&& GroupStore.findGroupById("20001") != GroupInformationActivity.currentGroup);
	}

	/** Whether the server holds a group message of 20001 with that type and text. */
	private static boolean posted(String type, String text) throws Exception {
		for (JSONObject m : (List<JSONObject>) Backend.state("messages"))
			if (type.equals(m.getString("Type")) && text.equals(m.getString("StrText")) && "20001".equals(m.optString("Groupid")))
				return true;
		return false;
	}

	@Test
	public void renameTheGroupFromItsInfoScreen() throws Exception {
		logIn("13800000001", "111111");
		rename(openInfo("20001"), "研发组");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// the notice goes to the members as a group message
		assertTrue(posted("5000", "张三修改工作组名称为研发组"));
		assertTrue(Backend.texts(openGroupList().findViewById(R.id.group_main_listview)).contains("研发组"));
	}

	@Test
	public void ownerRemovesAndAddsAMemberFromTheGrid() throws Exception {
		logIn("13800000001", "111111");
		GroupInformationActivity info = openInfo("20001");
		// after a rename on the same visit the grid still follows the member changes
		rename(info, "研发组");
		GridView grid = (GridView) info.findViewById(R.id.group_information_gridview);
		// the delete tile after the add tile
		grid.performItemClick(grid, info.members.size() + 1, 0);
		GroupDeleteListActivity remove = forResult(GroupDeleteListActivity.class);
		pick(remove, "王五");
		// the removal prunes the screen's list on its own thread: let it end before the screen lays out again
		for (long end = System.currentTimeMillis() + 10000; (serverMembers("20001").size() != 2 || remove.dirty)
				&& System.currentTimeMillis() < end; )
			Thread.sleep(20);
		handBack(remove, info);
		assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("10001", "10002"), serverMembers("20001"));
		assertEquals(2, info.members.size());

		grid.performItemClick(grid, info.members.size(), 0);
		GroupSelectListActivity add = forResult(GroupSelectListActivity.class);
		pick(add, "王五");
		handBack(add, info);
		assertEquals(Arrays.asList("10001", "10002", "10003"), serverMembers("20001"));
		assertEquals(3, info.members.size());
	}

	@Test
	public void ownerDisbandsTheGroup() throws Exception {
		logIn("13800000001", "111111");
		GroupInformationActivity info = openInfo("20001");
		info.findViewById(R.id.group_information_disband).performClick();
		Backend.until("closed", 10000, () -> info.isFinishing());
		assertNull(GroupStore.findGroupById("20001"));
		assertNull(serverGroup("20001"));
		assertFalse(((Map<?, ?>) Backend.state("members")).containsKey("20001"));
	}

	@Test
	public void memberLeavesTheGroup() throws Exception {
		logIn("13800000002", "222222");
		GroupInformationActivity info = openInfo("20001");
		assertEquals("退出工作组", ((TextView) info.findViewById(R.id.group_information_disband)).getText().toString());
		info.findViewById(R.id.group_information_disband).performClick();
		handBack(info, chat.get());
		chat.resume();
		assertNull(GroupStore.findGroupById("20001"));
		assertEquals(Arrays.asList("10001", "10003"), serverMembers("20001"));
		assertTrue(posted("5002", "李四退出了工作组"));
		// the chat behind comes back without its input bar
		assertTrue(Backend.texts(chat.get().getWindow().getDecorView()).contains("你已不在该群组中"));
	}

	@Test
	public void longPressOnAMemberMentionsHimInTheChat() throws Exception {
		logIn("13800000001", "111111");
		GroupInformationActivity info = openInfo("20001");
		GridView grid = (GridView) info.findViewById(R.id.group_information_gridview);
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		handBack(info, chat.get());
		assertEquals("@李四 ", ((EditText) chat.get().findViewById(R.id.custom_service_detail_bottom_edit)).getText().toString());
	}

	/** The rule the disband rests on: the owner's 0211 push closes a member's info screen and drops the group. */
	@Test
	public void aMembersInfoScreenClosesWhenTheOwnerDisbands() throws Exception {
		logIn("13800000002", "222222");
		GroupInformationActivity info = openInfo("20001");
		Backend.until("push link", 10000, () -> linked("10002"));

		ownersPhone("Chat/DeleGroupInfo?gid=20001", "0211", () -> info.isFinishing());
		Backend.until("dropped", 10000, () -> GroupStore.findGroupById("20001") == null);
	}

	/** 张三 on his phone: the server call, then the push to the members over his own link, held until done. */
	private static void ownersPhone(String call, String code, Callable<Boolean> done) throws Exception {
		String token = new JSONObject(ApiClient.fetchApi("Home/DoLogin?login=13800000001&password=111111"))
				.getJSONObject("options").getString("Token");
		assertTrue(new JSONObject(ApiClient.fetchApi(call)).getBoolean("flag"));
		try (Socket owner = new Socket("127.0.0.1", Backend.server.relayPort())) {
			owner.getOutputStream().write((PacketUtils.buildFrame("0000", "10001", "", token, null) + "\n"
					+ PacketUtils.buildFrame(code, "10001", "20001", "", "10002,10003") + "\n").getBytes("UTF-8"));
			owner.getOutputStream().flush();
			Backend.until("pushed", 10000, done);
		}
	}

	/** A member's open group list follows 张三's rename; the rename and quit notices show as notice lines in the chat. */
	@Test
	public void aMembersOpenListAndChatFollowTheGroupsChanges() throws Exception {
		logIn("13800000002", "222222");
		GroupMainActivity list = openGroupList();
		Backend.until("push link", 10000, () -> linked("10002"));
		// the notices 张三's rename and 王五's leaving post to the group, then 张三's rename and its 0210 push
		ApiClient.postAddGroupMessage("5000", "10001", "20001", "张三修改工作组名称为研发组", "");
		ApiClient.postAddGroupMessage("5002", "10003", "20001", "王五退出了工作组", "");
		ListView rows = (ListView) list.findViewById(R.id.group_main_listview);
		ownersPhone("Chat/EditGroupNameByid?gid=20001&nickname=" + Uri.encode("研发组"), "0210", () -> Backend.texts(rows).contains("研发组"));
		rows.performItemClick(rows, 0, 0);
		ListView lines = (ListView) Backend.open(CustomServiceListDetail.class).findViewById(R.id.custom_service_detail_listView);
		Backend.until("notices", 10000, () -> {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < lines.getAdapter().getCount(); i++)
				b.append(Backend.texts(lines.getAdapter().getView(i, null, lines).findViewById(R.id.custom_service_detail_item_notice)));
			return b.toString().equals("张三修改工作组名称为研发组 | 王五退出了工作组 | ");
		});
	}

	/** Whether the user's push link is up on the relay. */
	private static boolean linked(String userId) throws Exception {
		Object relay = Backend.state("relay");
		Field conns = relay.getClass().getDeclaredField("conns");
		conns.setAccessible(true);
		for (Object c : (List<?>) conns.get(relay)) {
			Field user = c.getClass().getDeclaredField("user");
			user.setAccessible(true);
			if (userId.equals(user.get(c)))
				return true;
		}
		return false;
	}

	@Test
	public void assistantSendsOneTextToSeveralFriends() throws Exception {
		String text = "周五下午三点全员开会";
		logIn("13800000001", "111111");
		main.findViewById(R.id.main_bottom_me).performClick();
		main.findViewById(R.id.personal_main_assistant_relativeLayout).performClick();
		ActivityController<GroupAssistantListActivity> history = Backend.launch(GroupAssistantListActivity.class,
				Backend.started(GroupAssistantListActivity.class));
		history.get().findViewById(R.id.group_assistant_list_new).performClick();
		pick(Backend.open(GroupAssistantSelectListActivity.class), "李四", "王五");
		GroupAssistantSendActivity send = Backend.open(GroupAssistantSendActivity.class);
		((EditText) send.findViewById(R.id.custom_service_detail_bottom_edit)).setText(text);
		send.findViewById(R.id.custom_service_detail_bottom_select).performClick();
		Backend.until("sent", 10000, () -> send.isFinishing());

		StringBuilder received = new StringBuilder();
		for (JSONObject m : (List<JSONObject>) Backend.state("messages"))
			if (text.equals(m.getString("StrText")) && "10001".equals(m.getString("Userid")))
				received.append(m.getString("Friendid")).append(' ');
		assertEquals("10002 10003 ", received.toString());
		// back on the history the broadcast is listed
		history.pause().resume();
		ListView rows = (ListView) history.get().findViewById(R.id.group_assistant_list_listview);
		assertEquals(1, rows.getAdapter().getCount());
		assertTrue(Backend.texts(rows.getAdapter().getView(0, null, rows)).contains(text));
	}
}
