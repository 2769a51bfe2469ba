/*
 * Runs on the UI thread with ForgetPasswordTask's reply and acts on that task's
 * ForgetChangePassword screen. A non-empty msg is shown first, then a true flag sets RESULT_OK and
 * finishes the screen. The loading overlay is made INVISIBLE after success, failure, an empty
 * reply and a parse error alike.
 */
package com.ralnozo.yth.accounts;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

class ForgetPasswordResultRunnable implements Runnable{

	private final String responseJson;
	
	final ForgetPasswordTask outer;
	
	ForgetPasswordResultRunnable(ForgetPasswordTask forget, String responseJson){
		super();
		outer = forget;
		this.responseJson = responseJson;
	}
	
	@Override
	public void run() {
		try {
			if (!TextUtils.isEmpty(responseJson)) {
				JSONObject jsonObject = new JSONObject(responseJson);
				// Both keys are read before anything is shown, so a reply missing either one shows
				// nothing and goes straight to the catch.
				boolean flag = jsonObject.getBoolean("flag");
				String msg = jsonObject.getString("msg");
				if (!TextUtils.isEmpty(msg)) {
					outer.outer.showToastOnActivity(msg);
				}
				if (flag) {
					outer.outer.setResult(Activity.RESULT_OK);
					outer.outer.finish();
				}
			} 
			// Also reached when the reply is empty, so an empty reply still clears the overlay.
			outer.outer.loadingLayout.setVisibility(View.INVISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
			outer.outer.loadingLayout.setVisibility(View.INVISIBLE);
		}
	}
	
}
