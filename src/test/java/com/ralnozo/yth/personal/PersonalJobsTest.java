/*
 * Drives the me tab and the work page through Robolectric against a local backend that each test
 * starts fresh, logged in as 13800000001, with the main screen launched before the test body runs.
 * A test taps a row, brings up the activity that tap started, works its views, and then checks
 * both what the screen shows and the backend's live state objects (users, collections, cloud disk,
 * read notices, relay links, served files). The app does its work on its own threads, so checks
 * poll with Backend.until under a time limit instead of asserting at once.
 */
package com.ralnozo.yth.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.yth.Backend;
import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.CustomServiceListDetail;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.personal.clouddisk.CloudDiskActivity;
import com.ralnozo.yth.personal.collection.CollectionActivity;
import com.ralnozo.yth.util.ActivityHelper;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.FileUtils;
import com.ralnozo.yth.util.NoticeSettings;
import com.ralnozo.yth.webView.WebViewActivity;
import com.ralnozo.yth.webView.WebViewJsActivity;
import com.ralnozo.yth.work.ShowNoticeActivity;
import com.ralnozo.yth.work.WorkMainDetail;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The me tab's jobs (profile, collections, cloud disk, settings) and the work page's notices. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {
	/**
	 * Kept as a controller rather than the activity so tests can drive its lifecycle, such as
	 * pause and resume to make it reread the profile, or a full destroy before a push arrives.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		Backend.login("13800000001", "111111");
		// The main screen is launched from the intent the login step started, so it gets whatever
		// extras the app's login put on it.
		main = Backend.launch(MainActivity.class, Backend.started(MainActivity.class));
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	/** Taps a row of the me tab and brings up the screen it starts. */
	private <T extends Activity> T fromMeTab(int row, Class<T> screen) throws Exception {
		// The me tab is selected first, as a user would, before its row is tapped.
		main.get().findViewById(R.id.main_bottom_me).performClick();
		main.get().findViewById(row).performClick();
		// Backend.open brings up the activity that the row tap started, so the screen class must
		// match what the row really launches.
		return Backend.open(screen);
	}

	/** The texts of a list's rows as its adapter draws them. */
	private static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		ListAdapter a = list.getAdapter();
		// A list with no adapter yet yields an empty string, so callers can poll this before the
		// data has loaded.
		for (int i = 0; a != null && i < a.getCount(); i++)
			b.append(Backend.texts(a.getView(i, null, list))).append("\n");
		return b.toString();
	}

	/** Long-presses a row and taps an item of the menu dialog it shows. */
	private static void longPress(ListView list, int position, int item) {
		// The listener is called directly with a null row view and the position passed as both
		// position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		// The menu is taken as the latest dialog shown, so the long press must have shown its
		// dialog by the time the call returns.
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(item).performClick();
	}

	/** Taps a field of the profile screen, types the text into the editor it opens and saves it. */
	private static void edit(PersonalInformationSetting setting, int field, String text) throws Exception {
		setting.findViewById(field).performClick();
		Intent asked = Backend.started(PersonalInformationChange.class);
		PersonalInformationChange change = Backend.launch(PersonalInformationChange.class, asked).get();
		((EditText) change.findViewById(R.id.personal_info_change_edittext)).setText(text);
		change.findViewById(R.id.personal_info_change_confirm_textview).performClick();
		// The editor's result code and data are handed back to the profile screen by hand, as the
		// system would when the editor finishes, so the profile screen's result handling runs.
		shadowOf(setting).receiveResult(asked, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
	}

	/** An entry of user 10001 as the backend lists it in the collection or the cloud disk. */
	private static JSONObject kept(String id, String type, String text, String length) throws Exception {
		return new JSONObject().put("id", id).put("uid", "10001").put("fromid", "10002").put("type", type).put("strText", text)
				.put("length", length).put("nickname", "李四").put("headimg", "").put("dName", text.replaceAll(".*/", ""))
				.put("serverDate", "2026-12-17 08:00:00").put("TimeStamp", System.currentTimeMillis());
	}

	@Test
	public void profileEditIsSavedOnTheServerAndShownOnTheMePage() throws Exception {
		PersonalInformationSetting setting = fromMeTab(R.id.personal_main_info_relativeLayout, PersonalInformationSetting.class);
		edit(setting, R.id.personal_information_nickname_textview, "张三丰");
		edit(setting, R.id.personal_information_signature_textview, "今天也要加油");
		// The backend's own user object, held live, so the poll below sees the server-side update
		// as it lands.
		final JSONObject me = (JSONObject) ((Map<?, ?>) Backend.state("users")).get("10001");
		// Waits on both server fields and on the signature label, since the save and the screen
		// update run on other threads.
		Backend.until("saved", 10000, () -> me.getString("NickName").equals("张三丰") && me.getString("Signature").equals("今天也要加油")
				&& "今天也要加油".equals(((TextView) setting.findViewById(R.id.personal_information_signature_textview)).getText().toString()));
		assertEquals("张三丰", ((TextView) setting.findViewById(R.id.personal_information_nickname_textview)).getText().toString());

		setting.findViewById(R.id.left_bnt).performClick();
		// Going back and pausing then resuming the main screen makes it show the saved profile
		// again.
		main.pause().resume();
		assertEquals("张三丰", ((TextView) main.get().findViewById(R.id.personal_main_nickname)).getText().toString());
		assertEquals("今天也要加油", ((TextView) main.get().findViewById(R.id.personal_main_signature)).getText().toString());
	}

	@Test
	public void chatMessageIsCollectedListedAndDeleted() throws Exception {
		String text = "周五的会改到三楼";
		CustomServiceListDetail chat = Backend.launch(CustomServiceListDetail.class, new Intent(RuntimeEnvironment.getApplication(),
				CustomServiceListDetail.class).putExtra("userid", 10002).putExtra("toNickName", "李四").putExtra("isGroupChat", false)).get();
		((EditText) chat.findViewById(R.id.custom_service_detail_bottom_edit)).setText(text);
		chat.findViewById(R.id.custom_service_detail_bottom_send).performClick();
		final ListView talk = (ListView) chat.findViewById(R.id.custom_service_detail_listView);
		// The last index is taken right after sending, so it points at the message just sent.
		final int last = talk.getAdapter().getCount() - 1;
		// Polls until the message's send status is 3, the value this test treats as sent, before
		// collecting it.
		Backend.until("sent", 10000, () -> ((ChatMessage) talk.getAdapter().getItem(last)).getSendStatus() == 3);
		longPress(talk, last, R.id.message_menu_collect);
		// The backend's live collection list; its size follows the server's adds and deletes.
		final List<?> kept = (List<?>) Backend.state("collections");
		Backend.until("collected", 10000, () -> kept.size() == 1);
		chat.findViewById(R.id.btn_left).performClick();

		CollectionActivity collection = fromMeTab(R.id.personal_main_collection_relativeLayout, CollectionActivity.class);
		final ListView list = (ListView) collection.findViewById(R.id.collection_listView);
		Backend.until("listed", 10000, () -> rows(list).contains(text));
		longPress(list, 0, R.id.long_click_delete);
		// Deletion must clear both the server's list and the screen's rows.
		Backend.until("deleted", 10000, () -> kept.isEmpty() && list.getAdapter().getCount() == 0);
	}

	@Test
	public void fileIsAddedToTheCloudDiskListedAndDeleted() throws Exception {
		CloudDiskActivity disk = fromMeTab(R.id.personal_main_cloud_disk_relativeLayout, CloudDiskActivity.class);
		// The picked file is written in UTF-8: 8 Chinese characters at 3 bytes each give 24 bytes,
		// hence the "24B" expected in the row below.
		File picked = new File(disk.getFilesDir(), "周报.txt");
		FileOutputStream out = new FileOutputStream(picked);
		out.write("本周完成登录模块".getBytes("UTF-8"));
		out.close();
		disk.findViewById(R.id.btn_add).performClick();
		// Polls until the add button's picker request shows up and takes that intent.
		Intent pick = Backend.until("picker", 5000, () -> shadowOf(disk).getNextStartedActivity());
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picker's answer is handed back as a file URI pointing at the file written above.
		shadowOf(disk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		final ListView list = (ListView) disk.findViewById(R.id.collection_listView);
		final List<?> stored = (List<?>) Backend.state("woPan");
		// The row is expected to show the name without its extension, "周报", and the size "24B".
		Backend.until("listed", 10000, () -> stored.size() == 1 && rows(list).contains("周报 | 24B"));
		longPress(list, 0, R.id.long_click_delete);
		Backend.until("deleted", 10000, () -> stored.isEmpty() && list.getAdapter().getCount() == 0);
	}

	@Test
	public void settingsSwitchesPersistAndTheCacheIsCleared() throws Exception {
		PersonalMainSetting setting = fromMeTab(R.id.personal_main_setting_relativeLayout, PersonalMainSetting.class);
		setting.findViewById(R.id.personal_main_setting_notice).performClick();
		// Each tap toggles its switch, so these two taps turn notices and sound off.
		setting.findViewById(R.id.personal_main_setting_voice).performClick();
		assertFalse(NoticeSettings.isNoticeEnabled(setting));
		assertFalse(ActivityHelper.getVoiceSetting(setting));
		setting.findViewById(R.id.left_bnt).performClick();
		PersonalMainSetting again = fromMeTab(R.id.personal_main_setting_relativeLayout, PersonalMainSetting.class);
		// A newly opened settings screen must read both switches as off, which shows the choices
		// were stored rather than only held by the first screen.
		assertFalse(again.noticeEnabled || again.voiceEnabled);
		again.findViewById(R.id.personal_main_setting_notice).performClick();
		assertTrue(NoticeSettings.isNoticeEnabled(again));

		// A 2048-byte file, so the cache holds at least 2 KB before it is cleared.
		File cached = new File(FileSaver.CACHE_DIR, "picture.jpg1");
		cached.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[2048]);
		out.close();
		again.findViewById(R.id.personal_main_clear_cache).performClick();
		String toast = Backend.until("toast", 5000, () -> ShadowToast.getTextOfLatestToast());
		// The toast is passed as the assertion message so a failure shows what was actually shown;
		// its number is not checked, only its start and end.
		assertTrue(toast, toast.startsWith("成功清理") && toast.endsWith("KB缓存!"));
		// After clearing, the cache folder must hold nothing.
		assertEquals(0, FileSaver.getFolderSize(new File(FileSaver.CACHE_DIR)));
	}

	@Test
	public void soundSwitchShowsOnWhileTheSoundIsOn() throws Exception {
		PersonalMainSetting setting = fromMeTab(R.id.personal_main_setting_relativeLayout, PersonalMainSetting.class);
		View voice = setting.findViewById(R.id.personal_main_setting_voice_image);
		assertTrue(ActivityHelper.getVoiceSetting(setting));
		// getCreatedFromResId tells which drawable resource the background was built from, so the
		// check names the on image itself.
		assertEquals(R.drawable.personal_main_setting_voice_image_on, shadowOf(voice.getBackground()).getCreatedFromResId());
		setting.findViewById(R.id.personal_main_setting_voice).performClick();
		assertEquals(R.drawable.personal_main_setting_voice_image_off, shadowOf(voice.getBackground()).getCreatedFromResId());
	}

	@Test
	public void workPageNoticeIsListedAndMarkedRead() throws Exception {
		main.get().findViewById(R.id.relativelayout_gonggao).performClick();
		ShowNoticeActivity notices = Backend.open(ShowNoticeActivity.class);
		final ListView list = (ListView) notices.findViewById(R.id.notice_listView);
		Backend.until("listed", 10000, () -> rows(list).contains("系统维护通知"));
		View row = list.getAdapter().getView(0, null, list);
		// Before the notice is opened, its unread marker shows.
		assertEquals(View.VISIBLE, row.findViewById(R.id.notice_unread).getVisibility());

		// Tapping the row must open the notice page and mark it read on the server.
		list.performItemClick(row, 0, 0);
		Intent page = Backend.started(WebViewActivity.class);
		assertTrue(page.getStringExtra("url").endsWith("files/notice1.html"));
		final Set<?> read = (Set<?>) Backend.state("noticesRead");
		Backend.until("marked read", 10000, () -> read.contains("1/10001"));
		// The row is drawn afresh from the adapter so the check sees its current state, the unread
		// marker now hidden.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.notice_unread).getVisibility());
	}

	@Test
	public void messageNoticeSwitchedOffShowsNoNotification() throws Exception {
		PersonalMainSetting setting = fromMeTab(R.id.personal_main_setting_relativeLayout, PersonalMainSetting.class);
		// Turns message notices off before any message arrives.
		setting.findViewById(R.id.personal_main_setting_notice).performClick();
		setting.findViewById(R.id.left_bnt).performClick();
		final Object relay = Backend.state("relay");
		final Field links = relay.getClass().getDeclaredField("conns");
		links.setAccessible(true);
		// Reads the relay's private list of links by reflection and waits for exactly one, the
		// app's push link, so the message below reaches the app by push.
		Backend.until("push link up", 10000, () -> ((List<?>) links.get(relay)).size() == 1);
		// The main screen is destroyed so no screen is open to show the message in.
		main.pause().stop().destroy();
		// Counting first lets the poll detect the new message whatever the list held before.
		final int before = PushService.messageList.size();
		ApiClient.postLeaveMessage("0100", "10002", "10001", "在吗", "");
		Backend.until("message in", 10000, () -> PushService.messageList.size() > before);
		Thread.sleep(200); // the push thread would notify right after it lists the message
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void fileOverTheLimitIsNotAddedToTheCloudDisk() throws Exception {
		CloudDiskActivity disk = fromMeTab(R.id.personal_main_cloud_disk_relativeLayout, CloudDiskActivity.class);
		File big = new File(disk.getFilesDir(), "video.mp4");
		RandomAccessFile f = new RandomAccessFile(big, "rw");
		// One byte over the limit; setLength sizes the file without writing its content.
		f.setLength(FileUtils.MAX_SIZE + 1);
		f.close();
		disk.findViewById(R.id.btn_add).performClick();
		Intent pick = Backend.until("picker", 5000, () -> shadowOf(disk).getNextStartedActivity());
		shadowOf(disk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
		// A file over the limit must be turned down with this toast, and the cloud disk on the
		// server must stay empty.
		assertEquals("文件超过大小限制", Backend.until("toast", 5000, () -> ShadowToast.getTextOfLatestToast()));
		assertTrue(((List<?>) Backend.state("woPan")).isEmpty());
		// The oversized file is removed after the checks so it does not stay in the app's files
		// folder.
		big.delete();
	}

	@Test
	public void workPageVolunteerAndYouthDatingOpenTheirPages() throws Exception {
		main.get().findViewById(R.id.main_viewpager_work_label_6).performClick();
		// Each work page entry must open the web page with the logged-in user's id 10001 as appId.
		assertTrue(Backend.started(WebViewJsActivity.class).getStringExtra("url").endsWith("/Volunteer/Index?appId=10001"));
		main.get().findViewById(R.id.main_viewpager_work_label_10).performClick();
		assertTrue(Backend.started(WebViewJsActivity.class).getStringExtra("url").endsWith("/Love_Activity/Index?appId=10001"));
	}

	@Test
	public void collectedWorkNoticeGetsTheLoginOnlyOnTheAppsOwnServer() throws Exception {
		String foreign = "http://elsewhere.example/notice?id=1";
		// One notice address on a host outside the app, one on the app's own portal host.
		String own = AppConfig.portalHost + "Notice/Detail?id=2";
		@SuppressWarnings("unchecked")
		List<JSONObject> collected = (List<JSONObject>) Backend.state("collections");
		collected.add(kept("40001", "0150", "外部通知", foreign));
		collected.add(kept("40002", "0150", "公司通知", own));
		CollectionActivity collection = fromMeTab(R.id.personal_main_collection_relativeLayout, CollectionActivity.class);
		final ListView list = (ListView) collection.findViewById(R.id.collection_listView);
		// Waits for the adapter to exist and list both seeded entries.
		Backend.until("listed", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// A notice from another host opens with its address unchanged.
		assertEquals(foreign, Backend.started(WorkMainDetail.class).getStringExtra("loadUrl"));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		String page = Backend.started(WorkMainDetail.class).getStringExtra("loadUrl");
		// A notice on the app's own host opens with "&loginUserID=10001&" appended and the current
		// account's token as the last parameter.
		assertTrue(page, page.startsWith(own + "&loginUserID=10001&") && page.endsWith("&token=" + AccountStore.getCurrent().getToken()));
	}

	@Test
	public void twoCloudDiskFilesDownloadedAtOnceEachGetTheirOwnPath() throws Exception {
		String planUrl = AppConfig.apiHost + "files/disk/plan.txt", reportUrl = AppConfig.apiHost + "files/disk/report.txt";
		@SuppressWarnings("unchecked")
		List<JSONObject> stored = (List<JSONObject>) Backend.state("woPan");
		stored.add(kept("40001", "0104", planUrl, "12B"));
		stored.add(kept("40002", "0104", reportUrl, "24B"));
		CloudDiskActivity disk = fromMeTab(R.id.personal_main_cloud_disk_relativeLayout, CloudDiskActivity.class);
		final ListView list = (ListView) disk.findViewById(R.id.collection_listView);
		Backend.until("listed", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// These are the adapter's own message objects, so the later download states show up on
		// them.
		final ChatMessage plan = (ChatMessage) list.getAdapter().getItem(0), report = (ChatMessage) list.getAdapter().getItem(1);
		// each row fetches its file as it shows; the files are not on the server yet, so both fail
		Backend.until("rows failed", 10000, () -> plan.getSubType() == 2 && report.getSubType() == 2);
		@SuppressWarnings("unchecked")
		Map<String, byte[]> files = (Map<String, byte[]>) Backend.state("files");
		// Keys are the paths after "files/" in the URLs, e.g. apiHost + "files/disk/plan.txt" is
		// served from "disk/plan.txt".
		files.put("disk/plan.txt", "下周计划".getBytes("UTF-8"));
		files.put("disk/report.txt", "本周完成登录模块".getBytes("UTF-8"));

		// now they are: the user taps the first, then the second before the first download ends
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		list.getOnItemClickListener().onItemClick(list, null, 1, 1);
		final List<Intent> viewers = new ArrayList<Intent>();
		Backend.until("both opened", 10000, () -> {
			// Each poll drains every activity started so far and keeps only view intents, since
			// other starts may be queued among them.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				if (Intent.ACTION_VIEW.equals(i.getAction()))
					viewers.add(i);
			return viewers.size() == 2;
		});
		// Both downloads end with subtype 3, and each message records the cache path of its own
		// URL, so the two downloads running at once do not swap or share paths.
		assertEquals(3, plan.getSubType());
		assertEquals(FileSaver.cachePathOf(planUrl), plan.getShareTitle());
		assertEquals(3, report.getSubType());
		assertEquals(FileSaver.cachePathOf(reportUrl), report.getShareTitle());
	}
}
