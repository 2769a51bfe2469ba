package com.ralnozo.yth;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.Load;
import com.ralnozo.yth.accounts.Login;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.push.PushService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Shared by the job tests: the backend replacement on a free port with the app's hosts pointed at
 * it, a fresh (logged-out) app state, the host's part (bring up the screens the app starts, destroy
 * those it finishes) and polling of the main looper while the app's own threads talk to the backend.
 */
public final class Backend {
	public static BackendServer server;
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	private static Thread.UncaughtExceptionHandler defaultHandler;

	/** Starts the backend replacement and points AppConfig at it; the app starts logged out. */
	public static BackendServer start() throws Exception {
		server = BackendServer.start(0);
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		String host = "http://127.0.0.1:" + server.port() + "/";
		AppConfig.apiHost = host;
		AppConfig.secondHost = host;
		AppConfig.updateHost = host;
		AppConfig.registerHost = host;
		AppConfig.oaHost = host;
		AppConfig.portalHost = host;
		AppConfig.serverIp = "127.0.0.1";
		BaseActivity.clearConstant();
		AccountStore.setCurrent(new UserInfo());
		PushService.mainActivityActive = false;
		return server;
	}

	/**
	 * Stops the push link (as the system's stopService would) and the backend, and takes back the
	 * JVM-wide crash handler that Login installs (it would end the test run with System.exit).
	 */
	public static void stop() {
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
		destroyScreens(true);
		Robolectric.buildService(PushService.class).destroy();
		server.stop();
		stopCarousels();
	}

	/** The work page's picture carousels (a thread and a timer each) stop when the page leaves its window; any still running stop here. */
	private static void stopCarousels() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().matches("com\\.ralnozo\\.yth\\.work\\.(Top|Bottom)AutoScrollThread"))
				try {
					Object page = field(t, "parent");
					for (String part : new String[] { "top", "bottom" }) {
						Field stopped = page.getClass().getDeclaredField(part + "Stopped");
						stopped.setAccessible(true);
						stopped.setBoolean(page, true);
						Timer timer = (Timer) field(page, part + "Timer");
						if (timer != null)
							timer.cancel();
					}
				} catch (Exception e) {
					throw new AssertionError(e);
				}
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Runs the main looper until the condition holds, failing after ms milliseconds. */
	public static <T> T until(String what, long ms, Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			destroyScreens(false);
			T v = condition.call();
			if (v != null && !Boolean.FALSE.equals(v))
				return v;
			Thread.sleep(20);
		}
		fail("timed out: " + what);
		return null;
	}

	/** Waits for the app to start the given screen and returns the intent it used. */
	public static Intent started(final Class<?> screen) throws Exception {
		return until(screen.getSimpleName() + " started", 10000, new Callable<Intent>() {
			public Intent call() {
				for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
					if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
						return i;
				return null;
			}
		});
	}

	/** Waits for the screen to be started and brings it up with the app's intent. */
	public static <T extends Activity> T open(Class<T> screen) throws Exception {
		return launch(screen, started(screen)).get();
	}

	/** Brings a screen up as the system does; the host destroys it once the app finishes it. */
	public static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		screens.add(c);
		return c;
	}

	/** Destroys the screens the app has finished (all of them when the test ends), as the system does. */
	private static void destroyScreens(boolean all) {
		for (ActivityController<?> c : new ArrayList<ActivityController<?>>(screens))
			if (all || c.get().isFinishing()) {
				screens.remove(c);
				if (!c.get().isDestroyed())
					c.pause().stop().destroy();
			}
	}

	/** Starts the app from its launcher screen and waits for the login form. */
	public static Login openLogin() throws Exception {
		launch(Load.class, null);
		return open(Login.class);
	}

	/** Types the account into the login form and taps the login button. */
	public static Login login(String name, String password) throws Exception {
		Login login = openLogin();
		((EditText) login.findViewById(R.id.login_name_edittext)).setText(name);
		((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	/** A field of the backend replacement's state, for checking what the app told it. */
	public static Object state(String field) throws Exception {
		return field(server, field);
	}

	/** The texts a screen shows, in view order. */
	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0)
			b.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}
}
