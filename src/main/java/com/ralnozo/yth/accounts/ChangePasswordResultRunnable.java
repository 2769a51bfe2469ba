/*
 * Runs on the UI thread with the server's reply to a password change. A true flag sets RESULT_OK
 * and finishes ChangeInitPassword, and the reply's msg is shown as a toast on both outcomes.
 */
package com.ralnozo.yth.accounts;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

class ChangePasswordResultRunnable implements Runnable{
	private final String responseJson;
	final ChangePasswordTask outer;
	
	ChangePasswordResultRunnable(ChangePasswordTask task, String responseJson){
		super();
		outer = task;
		this.responseJson = responseJson;
	}
	
	@Override
	public void run() {
		try {
			// A null or empty reply does nothing; invalid JSON or a missing flag or msg key throws
			// into the catch and is only printed.
			if (!TextUtils.isEmpty(responseJson)) {
				JSONObject jsonObject = new JSONObject(responseJson);
				if (jsonObject.getBoolean("flag")) {
					outer.outer.setResult(Activity.RESULT_OK);
					outer.outer.finish();
				} 
				outer.outer.showToastOnActivity(jsonObject.getString("msg"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
