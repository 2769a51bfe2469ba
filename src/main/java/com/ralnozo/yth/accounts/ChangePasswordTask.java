/*
 * Worker-thread task that posts a password change for ChangeInitPassword's loginName through
 * ApiClient.fetchApiAgain, then hands the raw reply to ChangePasswordResultRunnable on the UI
 * thread.
 */
package com.ralnozo.yth.accounts;

import android.net.Uri;

import com.ralnozo.yth.business.ApiClient;

class ChangePasswordTask implements Runnable{
	private final String newPassword;
	final ChangeInitPassword outer;
	
	ChangePasswordTask(ChangeInitPassword changePassword, String newPassword){
		super();
		outer = changePassword;
		this.newPassword = newPassword;
	}
	
	@Override
	public void run() {
		// Login and new password are Uri-encoded; oldPwd is always the literal 123.
		String url = "home/UpUserInfoPwd?login="+ Uri.encode(outer.loginName) + "&oldPwd=" + "123"
				+ "&newPwd=" + Uri.encode(newPassword);
		String responseJson = ApiClient.fetchApiAgain(url);
		outer.runOnUiThread(new ChangePasswordResultRunnable(this, responseJson));
	}
	
}
