/*
 * Runs the account screens the way a user would, against a backend started fresh for each test.
 * Activities are reached through Backend.open and Backend.launch, fields are filled with type, and
 * id-less submit buttons are found with submit. Work that waits on the server is polled with
 * Backend.until. The kept BackendServer lets a test read the SMS code the backend issued, so the
 * forgot-password and registration flows can run end to end.
 */
package com.ralnozo.yth.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnozo.yth.Backend;
import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The account jobs as a user runs them: splash, login, password changes and registration. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Set in startBackend; the SMS tests read issued codes from it with smsCode.
	 */
	BackendServer server;

	@Before
	public void startBackend() throws Exception {
		server = Backend.start();
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The screen's submit button, the one bound by android:onClick="onbntZCxx". */
	static Button submit(View v) {
		// Depth-first search that returns the first Button without an id. This relies on the
		// submit button being the only id-less Button under the given root.
		if (v instanceof Button && v.getId() == View.NO_ID)
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = submit(((ViewGroup) v).getChildAt(i));
				if (b != null)
					return b;
			}
		// Returns null when no such button exists, so a caller's performClick then throws a
		// NullPointerException.
		return null;
	}

	@Test
	public void splashShowsLoginFormAndASavedAccountGoesStraightToMain() throws Exception {
		// Launching the splash with no intent must finish it and open Login, whose text shows the
		// forgot-password link.
		Load load = Backend.launch(Load.class, null).get();
		Login login = Backend.open(Login.class);
		assertTrue(load.isFinishing());
		assertTrue(Backend.texts(login.getWindow().getDecorView()).contains("忘记密码"));

		UserInfo saved = new UserInfo();
		saved.setId("10001");
		saved.setLoginName("13800000001");
		AccountStore.setCurrent(saved);
		AccountStore.save(login);
		// The in-memory current user is emptied, so the second start can only reach main through
		// the account saved just before.
		AccountStore.setCurrent(new UserInfo());
		Backend.launch(Load.class, null);
		Login again = Backend.open(Login.class);
		// With a saved account, Login is opened but finishes at once, handing over to MainActivity
		// with its four pages.
		assertTrue(again.isFinishing());
		MainActivity main = Backend.open(MainActivity.class);
		assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void storedUserReachesMainWithItsFourPages() throws Exception {
		Login login = Backend.login("13800000001", "111111");
		MainActivity main = Backend.open(MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("10001", AccountStore.getCurrent().getId());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		main.findViewById(R.id.main_bottom_me).performClick();
		// The me tab is the last of the four pages, index 3.
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		Backend.login("13800000001", "999999");
		assertEquals("密码错误", Backend.until("toast", 10000, () -> ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The login with password "123" is expected to open ChangeInitPassword. After the change, the
	 * same Login screen is reused with the new password and must reach main.
	 */
	@Test
	public void initialPasswordIsChangedBeforeLogin() throws Exception {
		Login login = Backend.login("13800000004", "123");
		ChangeInitPassword change = Backend.open(ChangeInitPassword.class);
		type(change, R.id.new_password, "my pass 4");
		type(change, R.id.confirm_password, "my pass 4");
		submit(change.getWindow().getDecorView()).performClick();
		// The change is confirmed asynchronously, so the test waits for the screen to finish
		// before checking the success toast.
		Backend.until("changed", 10000, () -> change.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_password_edittext, "my pass 4");
		login.findViewById(R.id.login_btn).performClick();
		Backend.open(MainActivity.class);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		Login login = Backend.openLogin();
		login.findViewById(R.id.forget_password_textview).performClick();
		ForgetPassword forget = Backend.open(ForgetPassword.class);
		type(forget, R.id.phone, "13800000002");
		forget.findViewById(R.id.identifying_code_text).performClick();
		// The code is taken from the backend's record for this phone, not from the screen.
		String code = Backend.until("sms code", 10000, () -> server.smsCode("13800000002"));
		// Waits until smsType has moved off "1" before the code is typed and submitted.
		Backend.until("send id", 10000, () -> !"1".equals(forget.smsType));
		type(forget, R.id.identifying_code_edittext, code);
		submit(forget.getWindow().getDecorView()).performClick();
		ForgetChangePassword change = Backend.open(ForgetChangePassword.class);
		type(change, R.id.new_password, "654321");
		type(change, R.id.confirm_password, "654321");
		submit(change.getWindow().getDecorView()).performClick();
		Backend.until("reset", 10000, () -> change.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_name_edittext, "13800000002");
		type(login, R.id.login_password_edittext, "654321");
		login.findViewById(R.id.login_btn).performClick();
		Backend.open(MainActivity.class);
	}

	@Test
	public void registrationPrefillsTheDevicesNumberWhole() throws Exception {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow TelephonyManager supplies the device number; the test expects all eleven
		// digits, unchanged, in the phone field.
		shadowOf(tm).setLine1Number("13900000009");
		Backend.openLogin().findViewById(R.id.login_textview).performClick();
		Registration reg = Backend.open(Registration.class);
		assertEquals("13900000009", ((EditText) reg.findViewById(R.id.phone)).getText().toString());
	}

	@Test
	public void newPhoneRegistersWithTheSmsCodeAndLogsIn() throws Exception {
		Login login = Backend.openLogin();
		login.findViewById(R.id.login_textview).performClick();
		Registration reg = Backend.open(Registration.class);
		TextView agreement = (TextView) reg.findViewById(R.id.registration_agreement);
		Spanned link = (Spanned) agreement.getText();
		// Taps the first clickable span in the agreement text, which must open registration_xieyi.
		link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(agreement);
		Backend.open(registration_xieyi.class);
		type(reg, R.id.phone, "13900000009");
		type(reg, R.id.password, "999999");
		reg.findViewById(R.id.identifying_code_text).performClick();
		String code = Backend.until("sms code", 10000, () -> server.smsCode("13900000009"));
		// As in the forgot-password flow, the code is submitted only after sendId has moved off
		// "1".
		Backend.until("send id", 10000, () -> !"1".equals(reg.sendId));
		type(reg, R.id.identifying_code_edittext, code);
		submit(reg.getWindow().getDecorView()).performClick();
		Backend.until("registered", 10000, () -> reg.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_name_edittext, "13900000009");
		type(login, R.id.login_password_edittext, "999999");
		login.findViewById(R.id.login_btn).performClick();
		Backend.open(MainActivity.class);
	}
}
