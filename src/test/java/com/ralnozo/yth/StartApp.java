package com.ralnozo.yth;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.ralnozo.yth.accounts.Load;
import com.ralnozo.yth.accounts.Login;
import com.ralnozo.yth.business.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;

/**
 * The README's start command, not a test (plain `mvn test` skips it): with the backend replacement
 * running, `mvn -q test -Dtest=StartApp -Dbackend=http://127.0.0.1:8080/ [-Dlogin=.. -Dpassword=..]`
 * starts the app from its launcher screen under Robolectric, logs in and prints what each screen
 * shows. It does the host's part only: start the screens the app asks for, type and tap.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String host = System.getProperty("backend", "http://127.0.0.1:8080/");
		AppConfig.apiHost = AppConfig.secondHost = AppConfig.updateHost = AppConfig.registerHost = host;
		AppConfig.oaHost = AppConfig.portalHost = host;
		AppConfig.serverIp = new URI(host).getHost();

		show("splash", Backend.launch(Load.class, null).get().getWindow().getDecorView());
		Login login = Backend.open(Login.class);
		show("login", login.getWindow().getDecorView());
		((EditText) login.findViewById(R.id.login_name_edittext)).setText(System.getProperty("login", "13800000001"));
		((EditText) login.findViewById(R.id.login_password_edittext)).setText(System.getProperty("password", "111111"));
		login.findViewById(R.id.login_btn).performClick();
		Activity main = Backend.open(MainActivity.class);
		Thread.sleep(2000); // the pages load their lists on their own threads
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, false);
			ShadowLooper.idleMainLooper();
			for (int c = 0; c < pager.getChildCount(); c++)
				if (pager.getChildAt(c).getLeft() == pager.getScrollX())
					show("main page " + (i + 1), pager.getChildAt(c));
		}
	}

	static void show(String screen, View root) {
		ShadowLooper.idleMainLooper();
		System.out.println("[" + screen + "] " + Backend.texts(root));
	}
}
