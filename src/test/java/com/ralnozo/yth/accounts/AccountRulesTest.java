/*
 * Covers the refusals of the account screens: empty login fields, an unreachable server,
 * mismatched new passwords, an unknown phone or wrong SMS code, and a phone already registered.
 * Each test starts its own backend, and server is kept so a test can stop it or read an issued SMS
 * code. Messages are read from the latest toast or dialog.
 */
package com.ralnozo.yth.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnozo.yth.Backend;
import com.ralnozo.yth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The checks and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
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

	/**
	 * Polls the latest toast text for up to the 10000 limit through Backend.until.
	 */
	static String toast() throws Exception {
		return Backend.until("toast", 10000, () -> ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginFormAsksNothingWithoutNameOrPassword() throws Exception {
		Backend.login("", "111111");
		assertEquals("手机号不正确", toast());
		Backend.login("13800000001", " ");
		// The blank-password check is read right after idling the main looper, with no polling. A
		// single space counts as empty.
		ShadowLooper.idleMainLooper();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// Neither refused form may have started another activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void unreachableServerShowsNetworkError() throws Exception {
		// Stopping the server before login makes the request fail, which must surface as the
		// network-error toast.
		server.stop();
		Backend.login("13800000001", "111111");
		assertEquals("网络错误", toast());
	}

	@Test
	public void newPasswordMustBeTypedTwiceAlike() throws Exception {
		Backend.login("13800000004", "123");
		ChangeInitPassword change = Backend.open(ChangeInitPassword.class);
		type(change, R.id.new_password, "444444");
		type(change, R.id.confirm_password, "444445");
		AccountJobsTest.submit(change.getWindow().getDecorView()).performClick();
		assertEquals("新密码和确认密码不一致", toast());
		assertFalse(change.isFinishing());
	}

	@Test
	public void forgotPasswordRefusesAnUnknownPhoneAndAWrongCode() throws Exception {
		Backend.openLogin().findViewById(R.id.forget_password_textview).performClick();
		ForgetPassword forget = Backend.open(ForgetPassword.class);
		type(forget, R.id.phone, "13900000001");
		forget.findViewById(R.id.identifying_code_text).performClick();
		assertEquals("该手机号未注册", toast());
		// The code button must be enabled again before the second phone is tried.
		Backend.until("code button back", 10000, () -> forget.codeText.isEnabled());

		// Clears the earlier toast so the next toast() call cannot return the unknown-phone
		// message.
		ShadowToast.reset();
		type(forget, R.id.phone, "13800000003");
		forget.findViewById(R.id.identifying_code_text).performClick();
		String code = Backend.until("sms code", 10000, () -> server.smsCode("13800000003"));
		// Picks a code sure to differ from the issued one: "0001" if the code is "0000", otherwise
		// "0000".
		type(forget, R.id.identifying_code_edittext, code.equals("0000") ? "0001" : "0000");
		AccountJobsTest.submit(forget.getWindow().getDecorView()).performClick();
		assertEquals("验证码错误", toast());
		assertNull(shadowOf(forget).getNextStartedActivity());
	}

	@Test
	public void registeredPhoneCannotRegisterAgain() throws Exception {
		Backend.openLogin().findViewById(R.id.login_textview).performClick();
		Registration reg = Backend.open(Registration.class);
		type(reg, R.id.phone, "13800000001");
		reg.findViewById(R.id.identifying_code_text).performClick();
		// The already-registered answer comes as a dialog, so its custom message view is polled
		// until a dialog exists.
		String shown = Backend.until("dialog", 10000, () -> ShadowDialog.getLatestDialog() == null ? null
				: ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_message)).getText().toString());
		assertEquals("该手机号已注册", shown);
	}
}
