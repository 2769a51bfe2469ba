/*
 * Drives the main screen under Robolectric against the test backend. A saved login the backend
 * rejects must lead back to Login. The me page's update row must report the current version. The
 * back key on the work page must act on the security tab's own web view. Each test gets a fresh
 * backend from the Before and After hooks.
 */
package com.ralnozo.yth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.Login;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.work.WorkWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The checks the main screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRulesTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	/**
	 * The saved account carries an id and a token but has not just logged in. Once MainActivity is
	 * opened and leads on to the Login screen, main must be finishing and the store must no longer
	 * count as logged in.
	 */
	@Test
	public void savedAccountWithAStaleTokenIsLoggedOutAtStart() throws Exception {
		UserInfo saved = new UserInfo();
		saved.setId("10001");
		saved.setToken("from-an-earlier-login");
		AccountStore.setCurrent(saved);
		AccountStore.save(RuntimeEnvironment.getApplication());
		Backend.openLogin();
		MainActivity main = Backend.open(MainActivity.class);
		Backend.open(Login.class);
		assertTrue(main.isFinishing());
		assertFalse(AccountStore.isLoggedIn());
	}

	@Test
	public void currentVersionIsReportedByTheMePagesCheck() throws Exception {
		Backend.login("13800000001", "111111");
		MainActivity main = Backend.open(MainActivity.class);
		main.findViewById(R.id.main_bottom_me).performClick();
		main.findViewById(R.id.personal_main_update_relativeLayout).performClick();
		// The version answer comes back as a toast after a backend call, so the latest toast is
		// polled for up to the 10000 limit rather than read at once.
		assertEquals("已经是最新版本:1.0", Backend.until("toast", 10000, () -> ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backOnTheWorkPagesSecurityTabGoesBackInItsOwnPage() throws Exception {
		Backend.login("13800000001", "111111");
		MainActivity main = Backend.open(MainActivity.class);
		// workPage is read by its field name, so renaming that field in MainActivity breaks this
		// test.
		WorkWebView work = (WorkWebView) Backend.field(main, "workPage");
		WebView oa = (WebView) work.view.findViewById(R.id.webView1);
		WebView security = (WebView) work.view.findViewById(R.id.webView_security);
		work.view.findViewById(R.id.change_work_security).performClick();
		// Two history entries leave the security view with a page to go back to once the security
		// tab has been selected.
		shadowOf(security).pushEntryToHistory(AppConfig.portalHost + "m/");
		shadowOf(security).pushEntryToHistory(AppConfig.portalHost + "m/next");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// One goBack on the security view and none on the OA view show the key went only to the
		// tab on screen.
		assertEquals(1, shadowOf(security).getGoBackInvocations());
		assertEquals(0, shadowOf(oa).getGoBackInvocations());
	}
}
