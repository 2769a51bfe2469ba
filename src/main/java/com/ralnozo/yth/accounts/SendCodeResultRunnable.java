/*
 * UI-thread handler for the send-code reply, reaching Registration through SendCodeTask and its
 * listener. A non-empty options string is treated as an error: it is shown and the code button
 * re-enabled. An empty one stores SendID in sendId for the later registration request.
 */
package com.ralnozo.yth.accounts;

import org.json.JSONObject;

class SendCodeResultRunnable implements Runnable{
	private final String responseJson;
	final SendCodeTask outer;
	
	SendCodeResultRunnable(SendCodeTask task, String responseJson){
		super();
		outer = task;
		this.responseJson = responseJson;
	}
	
	@Override
	public void run() {
		try {
			JSONObject responseObject = new JSONObject(
					responseJson);
			if (!responseObject.getString("options")
					.equals("")) {
				outer.outer.outer.showToast(responseObject
						.getString("options"));
				outer.outer.outer.resetCodeButton(); 
			} else {
				outer.outer.outer.sendId = responseObject
						.getString("SendID");
			}
		} catch (Exception ex) {
			// A missing key or invalid JSON lands here and also re-enables the button.
			ex.printStackTrace();
			outer.outer.outer.resetCodeButton();
		}
	

}
}
