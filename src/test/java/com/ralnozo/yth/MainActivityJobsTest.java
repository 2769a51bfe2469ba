/*
 * Drives the main screen's background jobs end to end under Robolectric. Each test logs in through
 * the real form against Backend's replacement server. It then triggers a job by clicks, or by
 * frames written straight to the push relay's socket, and polls with Backend.until while the app's
 * own threads act. Results are checked on both sides: on the app side, screens started or
 * finished, dialogs, toasts and notifications; on the server side, the state the server recorded.
 */
package com.ralnozo.yth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.Login;
import com.ralnozo.yth.accounts.PCLoginActivity;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.customserver.CustomServiceListDetail;
import com.ralnozo.yth.friend.FriendNewActivity;
import com.ralnozo.yth.personal.PersonalMainSetting;
import com.ralnozo.yth.push.HuaweiPushState;
import com.ralnozo.yth.push.PacketUtils;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.ralnozo.yth.work.ShowNoticeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The jobs that start on the main screen: PC login, log out, kick-out, update check, notifications. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	/**
	 * Returns the controller rather than the activity, so a test can destroy the main screen while
	 * the push link keeps running.
	 */
	static ActivityController<MainActivity> mainAs(String name, String password) throws Exception {
		Backend.login(name, password);
		return Backend.launch(MainActivity.class, Backend.started(MainActivity.class));
	}

	/** Scans a PC's login code with the more menu's scan item and answers it on PCLoginActivity. */
	static String scanAndAnswer(MainActivity main, String code, int button) throws Exception {
		// The right title button opens the more menu as a popup, and its scan item starts
		// CaptureActivity.
		main.findViewById(R.id.btn_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.main_top_group_sao).performClick();
		Intent scan = Backend.started(CaptureActivity.class);
		// The scanner is brought up with the code added as codedContent, and the result it sets is
		// fed back to main as the system would deliver it.
		CaptureActivity scanner = Backend.launch(CaptureActivity.class, new Intent(scan).putExtra("codedContent", code)).get();
		shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		PCLoginActivity pc = Backend.open(PCLoginActivity.class);
		pc.findViewById(button).performClick();
		// Polled rather than checked at once, since the screen may finish after the click returns;
		// the way extra of its result names the answer.
		Backend.until("answered", 10000, () -> pc.isFinishing());
		return shadowOf(pc).getResultIntent().getStringExtra("way");
	}

	@Test
	public void pcLoginIsConfirmedOrCancelledAfterTheScan() throws Exception {
		MainActivity main = mainAs("13800000001", "111111").get();
		assertEquals("loginSuccess", scanAndAnswer(main, "pc-code-1", R.id.activity_pc_login_login));
		assertEquals("loginCancel", scanAndAnswer(main, "pc-code-2", R.id.activity_pc_login_cancel_login));
		// The server keeps one answer per code: user 10001 with 3 after confirming and 2 after
		// cancelling.
		Map<?, ?> answers = (Map<?, ?>) Backend.state("qrLogins");
		assertEquals("10001:3", answers.get("pc-code-1"));
		assertEquals("10001:2", answers.get("pc-code-2"));
	}

	@Test
	public void logoutEndsTheSessionAndTheNextStartShowsLogin() throws Exception {
		MainActivity main = mainAs("13800000001", "111111").get();
		main.findViewById(R.id.main_bottom_me).performClick();
		main.findViewById(R.id.personal_main_setting_relativeLayout).performClick();
		PersonalMainSetting setting = Backend.open(PersonalMainSetting.class);
		setting.findViewById(R.id.personal_main_setting_exit).performClick();
		// Exit finishes both screens and clears the account at once, while the token's revocation
		// on the server is polled for.
		assertTrue(main.isFinishing() && setting.isFinishing());
		assertFalse(AccountStore.isLoggedIn());
		Map<?, ?> users = (Map<?, ?>) Backend.state("users");
		Backend.until("token revoked", 10000, () -> ((JSONObject) users.get("10001")).getString("Token").isEmpty());

		// A restart from the launcher must stop on the login form.
		Login login = Backend.openLogin();
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginOnAnotherDeviceKicksThisOneBackToLogin() throws Exception {
		MainActivity main = mainAs("13800000001", "111111").get();
		// Waiting for exactly one relay connection makes sure the app's push link is up before the
		// other device speaks.
		Backend.until("push link up", 10000, () -> ((List<?>) Backend.field(Backend.state("relay"), "conns")).size() == 1);
		// the other device logs in and says hello on the push link with its new token
		String other = new JSONObject(ApiClient.fetchApi("Home/DoLogin?login=13800000001&password=111111"))
				.getJSONObject("options").getString("Token");
		Socket device = new Socket("127.0.0.1", Backend.server.relayPort());
		OutputStream out = device.getOutputStream();
		// A newline-terminated 0000 frame for user 10001 that carries the newer token, sent as the
		// other device would send it.
		out.write((PacketUtils.buildFrame("0000", "10001", "", other, null) + "\n").getBytes("UTF-8"));
		out.flush();
		Backend.open(Login.class);
		assertTrue(main.isFinishing());
		assertFalse(AccountStore.isLoggedIn());
		// until returns the first non-null toast text, so this waits for the toast instead of
		// reading it once.
		assertEquals("你的账号已在其他设备登录", Backend.until("toast", 5000, () -> ShadowToast.getTextOfLatestToast()));
		device.close();
	}

	@Test
	public void loginFormOffersANewerVersion() throws Exception {
		((JSONObject) Backend.state("seed")).getJSONObject("version").put("AD_VersionCode", 2).put("AD_VersionName", "1.1");
		Backend.openLogin();
		AlertDialog dialog = Backend.until("update dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("最新版本：1.1", shadowOf(dialog).getTitle().toString());
		assertEquals("首个版本", shadowOf(dialog).getMessage().toString());

		// 确认 downloads the offered file to the place the app installs it from
		File apk = new File("/sdcard/update/updata.apk");
		// Deleting any leftover first keeps the length check below from passing on an old file.
		apk.delete();
		apk.getParentFile().mkdirs();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		byte[] offered = (byte[]) ((Map<?, ?>) Backend.state("files")).get("update.apk");
		// The length is polled while the download runs, and the bytes are compared only once it
		// matches.
		Backend.until("downloaded", 10000, () -> apk.length() == offered.length);
		assertArrayEquals(offered, Files.readAllBytes(apk.toPath()));
		apk.delete();
		// Also removes the update folder and its parent, which succeeds only when they are empty.
		apk.getParentFile().delete();
		apk.getParentFile().getParentFile().delete();
	}

	@Test
	public void notificationsOpenTheChatTheNewFriendsAndTheNotices() throws Exception {
		ActivityController<MainActivity> controller = mainAs("13800000001", "111111");
		// With the main screen destroyed, only the push service can react to the message below.
		controller.pause().stop().destroy();
		// 李四 writes; the push link that stays up shows a notification
		ApiClient.postLeaveMessage("0104", "10002", "10001", "你好", "");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = Backend.until("notification", 10000, () -> shadowOf(nm).getAllNotifications().isEmpty() ? null
				: shadowOf(nm).getAllNotifications().get(0));
		// A tap is simulated by launching MainActivity with the pending intent's saved intent,
		// which must route on to a one-to-one chat with user 10002.
		ActivityController<MainActivity> again = Backend.launch(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent());
		Intent chat = Backend.started(CustomServiceListDetail.class);
		assertEquals(10002, chat.getIntExtra("userid", -1));
		assertFalse(chat.getBooleanExtra("isGroupChat", true));

		// with the main screen closed, a colleague request (0110) and then a notice (0800) come over the push link
		again.pause().stop().destroy();
		Socket other = new Socket("127.0.0.1", Backend.server.relayPort());
		String[] codes = { "0110", "0800" };
		Class<?>[] lists = { FriendNewActivity.class, ShowNoticeActivity.class };
		for (int i = 0; i < 2; i++) {
			other.getOutputStream().write((PacketUtils.buildFrame(codes[i], "10002", "10001", "李四", null) + "\n").getBytes("UTF-8"));
			// Notification ids are 1000 plus the code read as a number: 0110 gives 1110, and 0800
			// gives 1800.
			final int id = 1000 + Integer.parseInt(codes[i]);
			Notification note = Backend.until("notification " + id, 10000, () -> shadowOf(nm).getNotification(id));
			// Each main screen opened from a notification is torn down at once, so only the list
			// screen it starts is checked.
			Backend.launch(MainActivity.class, shadowOf(note.contentIntent).getSavedIntent()).pause().stop().destroy();
			assertTrue(Backend.started(lists[i]).getBooleanExtra("isFromNotify", false));
		}
		other.close();
		// HuaweiPushState holds no push content once both notifications have been opened.
		assertEquals("", HuaweiPushState.getPushContent());
	}
}
