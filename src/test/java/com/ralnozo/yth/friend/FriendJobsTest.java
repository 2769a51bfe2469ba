/*
 * Tests the friends tab, applying for and accepting a friend, deleting a friend, the company
 * directory and the main search, all against the in-process backend. Screens are opened through
 * show, which records each controller. logOut destroys the recorded screens newest first and
 * clears app data, so a second user can log in within the same test. Results are checked on screen
 * through row texts, joined with " | " as the assertions show, and on the server through
 * Admin/IsFriends.
 */
package com.ralnozo.yth.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.ralnozo.yth.contacts.CompanyContactsList;
import com.ralnozo.yth.customserver.CustomServiceListDetail;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.search.SearchMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The friends tab's jobs: apply and accept, delete, the company directory, and the main screen's search. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {
	/**
	 * Controllers in the order they were opened; index 0 is the first screen after login, which
	 * the tests pause and resume to make the main screen reload.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		logOut();
	}

	@After
	public void stopAll() throws Exception {
		logOut();
		Backend.stop();
	}

	private <T extends Activity> T show(Class<T> screen) throws Exception {
		// Builds each screen with the intent the app actually started, so extras from the previous
		// screen arrive; setup runs it through resume.
		ActivityController<T> c = Robolectric.buildActivity(screen, Backend.started(screen)).setup();
		screens.add(c);
		return c.get();
	}

	/** The user logs out with the app's own clean-up, so the next one can log in on this device. */
	private void logOut() {
		// Newest first, and screens already destroyed are skipped.
		for (int i = screens.size() - 1; i >= 0; i--)
			if (!screens.get(i).get().isDestroyed())
				screens.get(i).pause().stop().destroy();
		screens.clear();
		BaseActivity.clearAllData(RuntimeEnvironment.getApplication());
		Robolectric.buildService(PushService.class).destroy();
	}

	/** Logs in and opens the friends tab of the main screen; returns the tab. */
	private FriendListView friendsTab(String login, String password) throws Exception {
		Backend.login(login, password);
		MainActivity main = show(MainActivity.class);
		main.findViewById(R.id.main_bottom_address).performClick();
		// The tab is read from MainActivity's private friendPage field by reflection after the
		// address tab is clicked; getDeclaredField throws if the field is absent.
		Field f = MainActivity.class.getDeclaredField("friendPage");
		f.setAccessible(true);
		return (FriendListView) f.get(main);
	}

	private static View header(FriendListView tab) {
		ListView list = (ListView) tab.rootView.findViewById(R.id.contact_list);
		// Position 0 of the adapter, where the list's header sits.
		return list.getAdapter().getView(0, null, list);
	}

	/** The texts of a list's rows as its adapter draws them (headers left out). */
	private static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		ListAdapter a = list.getAdapter();
		// Starts past the header views; a null adapter gives an empty string, and each row ends
		// with a newline.
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount(); i++)
			b.append(Backend.texts(a.getView(i, null, list))).append("\n");
		return b.toString();
	}

	private static boolean friendsOnServer(String a, String b) throws Exception {
		// The check is directional, so the tests call it both ways where both sides matter.
		return new JSONObject(ApiClient.fetchApi("Admin/IsFriends?userid=" + a + "&friendid=" + b)).getBoolean("flag");
	}

	@Test
	public void colleagueFoundByWorkNumberAppliesAndIsAccepted() throws Exception {
		// Sets the password of 13800000004 from 123 to 444444 so that user can log in with it.
		ApiClient.fetchApi("Home/UpUserInfoPwd?login=13800000004&oldPwd=123&newPwd=444444");
		// 赵六: friends tab → new friend → add → search 张三's work number → profile → add
		header(friendsTab("13800000004", "444444")).findViewById(R.id.friend_new_relativeLayout).performClick();
		show(FriendNewActivity.class).findViewById(R.id.title_right_textview).performClick();
		show(FriendAddActivity.class).findViewById(R.id.friend_add_search_image).performClick();
		FriendAddSearch search = show(FriendAddSearch.class);
		((EditText) search.findViewById(R.id.friend_add_search_edittext)).setText("13800000001");
		search.findViewById(R.id.friend_add_search_confirm_linearlayout).performClick();
		FriendPersinalInformation profile = show(FriendPersinalInformation.class);
		assertEquals("张三", Backend.texts(profile.findViewById(R.id.friend_info_nickname)).replace(" | ", ""));
		profile.findViewById(R.id.friend_info_add_textview).performClick();
		Backend.until("applied", 10000, () -> profile.isFinishing());
		assertEquals("申请已发送", ShadowToast.getTextOfLatestToast());
		// Logging out here lets 10001 log in next on the same device.
		logOut();

		// 张三: the new-friend list shows 赵六; "添加" makes them colleagues
		FriendListView tab = friendsTab("13800000001", "111111");
		View dot = header(tab).findViewById(R.id.new_friend_notice_text);
		Backend.until("new-friend dot", 10000, () -> dot.getVisibility() == View.VISIBLE);
		header(tab).findViewById(R.id.friend_new_relativeLayout).performClick();
		FriendNewActivity news = show(FriendNewActivity.class);
		ListView list = (ListView) news.findViewById(R.id.friend_new_list);
		Backend.until("application", 10000, () -> rows(list).contains("赵六 | 添加"));
		// The application is the only row, so it sits at position 0.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.confirm_textview).performClick();
		Backend.until("accepted", 10000, () -> Backend.texts(row).contains("已添加"));
		assertTrue(friendsOnServer("10001", "10004") && friendsOnServer("10004", "10001"));

		// back on the friends tab, 赵六 is in the list
		news.finish();
		// Pausing and resuming the first screen makes the main screen reload its friends tab.
		screens.get(0).pause().resume();
		ListView friends = (ListView) tab.rootView.findViewById(R.id.contact_list);
		Backend.until("friend listed", 10000, () -> rows(friends).contains("赵六"));
		assertTrue(FriendCache.containsFriend("10004"));
	}

	@Test
	public void unknownWorkNumberIsReported() throws Exception {
		Backend.login("13800000001", "111111");
		show(MainActivity.class);
		screens.add(Robolectric.buildActivity(FriendAddSearch.class).setup());
		FriendAddSearch search = (FriendAddSearch) screens.get(1).get();
		((EditText) search.findViewById(R.id.friend_add_search_edittext)).setText("13899999999");
		search.findViewById(R.id.friend_add_search_confirm_linearlayout).performClick();
		assertEquals("用户不存在", Backend.until("toast", 10000, () -> ShadowToast.getTextOfLatestToast()));
		// A failed search opens no profile, so currentFriend stays null.
		assertEquals(null, FriendPersinalInformation.currentFriend);
	}

	@Test
	public void friendIsDeletedFromTheProfile() throws Exception {
		FriendListView tab = friendsTab("13800000001", "111111");
		ListView friends = (ListView) tab.rootView.findViewById(R.id.contact_list);
		Backend.until("friends", 10000, () -> rows(friends).contains("李四"));
		// friendList has no headers, so with one header list position 1 maps to friendList index
		// 0, hence position - 1.
		int position = friends.getHeaderViewsCount();
		while (!tab.friendList.get(position - 1).getNickName().equals("李四"))
			position++;
		friends.performItemClick(friends, position, 0);
		FriendPersinalInformation profile = show(FriendPersinalInformation.class);
		profile.findViewById(R.id.friend_info_delete_textview).performClick();
		Backend.until("deleted", 10000, () -> profile.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(FriendCache.containsFriend("10002"));
		assertFalse(friendsOnServer("10002", "10001"));

		screens.get(0).pause().resume();
		// Waits until the friend cache has finished syncing after the resume before the rows are
		// read.
		Backend.until("friend gone", 10000, () -> !FriendCache.syncEnabled);
		assertFalse(rows(friends), rows(friends).contains("李四"));
		assertTrue(rows(friends).contains("王五"));
	}

	@Test
	public void companyHeaderOpensTheDepartmentList() throws Exception {
		FriendListView tab = friendsTab("13800000001", "111111");
		Backend.until("company header", 10000, () -> tab.companyContactsLayout.getVisibility() == View.VISIBLE);
		String head = Backend.texts(tab.companyContactsLayout);
		assertTrue(head, head.contains("示例集团") && head.contains("研发部"));
		header(tab).findViewById(R.id.company_department_relativeLayout).performClick();
		// Only the started intent is checked here; it carries treeID "2".
		assertEquals("2", Backend.started(CompanyContactsList.class).getStringExtra("treeID"));

		header(tab).findViewById(R.id.company_info_relativeLayout).performClick();
		CompanyContactsList departments = show(CompanyContactsList.class);
		ListView list = (ListView) departments.findViewById(R.id.contact_list);
		Backend.until("departments", 10000, () -> rows(list).contains("研发部") && rows(list).contains("市场部"));

		// a department opens its staff
		list.performItemClick(list, rows(list).indexOf("研发部") < rows(list).indexOf("市场部") ? 0 : 1, 0);
		CompanyContactsList staff = show(CompanyContactsList.class);
		ListView people = (ListView) staff.findViewById(R.id.contact_list);
		Backend.until("staff", 10000, () -> rows(people).contains("张三") && rows(people).contains("李四"));
	}

	@Test
	public void addedFriendKeepsItsStateWhenTheRowIsReused() throws Exception {
		// 张三 and 李四 ask 赵六
		ApiClient.fetchApi("Home/UpUserInfoPwd?login=13800000004&oldPwd=123&newPwd=444444");
		// Both applications are made through the API, so 10004 sees two rows.
		ApiClient.fetchApi("Admin/ApplyFriend?userid=10001&friendid=10004");
		ApiClient.fetchApi("Admin/ApplyFriend?userid=10002&friendid=10004");
		header(friendsTab("13800000004", "444444")).findViewById(R.id.friend_new_relativeLayout).performClick();
		ListView list = (ListView) show(FriendNewActivity.class).findViewById(R.id.friend_new_list);
		Backend.until("applications", 10000, () -> rows(list).contains("张三 | 添加") && rows(list).contains("李四 | 添加"));
		ListAdapter a = list.getAdapter();
		// first is the row index of 10001's application and other is the remaining index.
		int first = rows(list).indexOf("张三") < rows(list).indexOf("李四") ? 0 : 1, other = 1 - first;

		// "添加" on 张三; before the answer the list scrolls and the same row view shows 李四
		View row = a.getView(first, null, list);
		row.findViewById(R.id.confirm_textview).performClick();
		// Passing row as the convertView must give the same view back, now bound to the other
		// applicant, before the accept answer arrives.
		assertTrue(a.getView(other, row, list) == row);
		Backend.until("answer", 10000, () -> Backend.texts(row).contains("已添加")
				|| Backend.texts(a.getView(first, null, list)).contains("已添加"));
		TextView button = (TextView) row.findViewById(R.id.confirm_textview);
		// The late answer must not mark the reused row, which still shows the other applicant with
		// an enabled button.
		assertEquals("李四 | 添加 | ", Backend.texts(row));
		assertTrue(button.isEnabled());

		// scrolled back, the row shows 张三 as added
		a.getView(first, row, list);
		assertEquals("张三 | 已添加 | ", Backend.texts(row));
		assertFalse(button.isEnabled());
	}

	@Test
	public void mainSearchFindsAFriendAndAGroup() throws Exception {
		Backend.login("13800000001", "111111");
		MainActivity main = show(MainActivity.class);
		// The search needs the friend and group caches filled first.
		Backend.until("friends and groups", 10000, () -> FriendCache.containsFriend("10002") && GroupStore.findGroupById("20001") != null);
		main.findViewById(R.id.btn_search).performClick();
		SearchMainActivity search = show(SearchMainActivity.class);
		EditText box = (EditText) search.findViewById(R.id.search_main_edittext);
		ListView friends = (ListView) search.findViewById(R.id.serach_friend_list);
		ListView groups = (ListView) search.findViewById(R.id.serach_group_list);

		// Each setText filters at once, since the rows are checked right after with no wait.
		box.setText("李四");
		assertTrue(rows(friends), rows(friends).contains("李四"));
		box.setText("项目");
		assertEquals("", rows(friends));
		assertTrue(rows(groups), rows(groups).contains("项目组"));

		// The first group row opens a group chat whose userid is the group id 20001, as an int.
		groups.performItemClick(groups, 0, 0);
		Intent chat = Backend.started(CustomServiceListDetail.class);
		assertTrue(chat.getBooleanExtra("isGroupChat", false));
		assertEquals(20001, chat.getIntExtra("userid", 0));
	}
}
