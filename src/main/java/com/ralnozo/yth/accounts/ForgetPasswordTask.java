/*
 * Worker-thread task for ForgetChangePassword that sends the screen's phone and the new password
 * to Admin/EditPwd through ApiClient.fetchApiAgain. It then posts the reply to
 * ForgetPasswordResultRunnable on the UI thread.
 */
package com.ralnozo.yth.accounts;

import com.ralnozo.yth.business.ApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ForgetPasswordTask implements Runnable{
	
	private final String newPassword;
	
	final ForgetChangePassword outer;
	
	ForgetPasswordTask(ForgetChangePassword forget, String newPassword){
		super();
		outer = forget;
		this.newPassword = newPassword;
	}
	
	@Override
	public void run() {
		// Only the password is URL-encoded; phone is appended as it stands.
		String url = "Admin/EditPwd?phone=" +outer.phone + "&pwd=" + encodeParam(newPassword);
		String responseJson = ApiClient.fetchApiAgain(url);
		outer.runOnUiThread(new ForgetPasswordResultRunnable(this, responseJson));
	}
	
	/**
	 * UTF-8 support is required on every Java platform, so the wrapping RuntimeException only
	 * satisfies the checked exception; a null value makes URLEncoder throw.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}
