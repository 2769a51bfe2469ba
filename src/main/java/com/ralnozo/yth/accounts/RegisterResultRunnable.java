/*
 * UI-thread handler for the registration reply. A missing or false flag shows msg in
 * Registration's message dialog and keeps the form open. A true flag shows msg via
 * showToastOnActivity and finishes the screen.
 */
package com.ralnozo.yth.accounts;

import org.json.JSONObject;

class RegisterResultRunnable implements Runnable {

	final Registration outer;
	private final String responseJson;
	
	RegisterResultRunnable(Registration reg, String responseJson){
		super();
		outer = reg;
		this.responseJson = responseJson;
	}
	
	@Override
	public void run() {
		try {
			// The opt reads do not throw for missing keys, so only invalid JSON reaches the catch.
			JSONObject responseObject = new JSONObject(
					responseJson);
			if (!responseObject.optBoolean("flag")) {
				outer.showToast(responseObject.optString("msg"));
			} else {
				outer.showToastOnActivity(responseObject.optString("msg"));
				outer.finish();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
