package com.ralnozo.yth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.Login;
import com.ralnozo.yth.accounts.model.UserInfo;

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
		assertEquals("已经是最新版本:1.0", Backend.until("toast", 10000, () -> ShadowToast.getTextOfLatestToast()));
	}
}
