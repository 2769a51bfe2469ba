/*
 * Worker-thread task that reports status 3 for PCLoginActivity's token and the current account's
 * ID to Home/UpdQRCodeByToken via ApiClient.fetchApi. A true flag posts PCLoginSuccessRunnable. A
 * false flag or a JSONException posts PCLoginFailRunnable, so both end in the failure path.
 */
package com.ralnozo.yth.accounts;

import android.net.Uri;

import com.ralnozo.yth.business.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class PCLoginStatusTask implements Runnable {
	final PCLoginActivity outer;
	PCLoginStatusTask(PCLoginActivity login){
		super();
		outer = login;
	}
	@Override
	public void run() {
		JSONObject jsonObject;
		String url = "Home/UpdQRCodeByToken?token="+Uri.encode(outer.token)+"&userid="+AccountStore.getCurrent().getId()+"&status=3";
		String result = ApiClient.fetchApi(url);
		try {
			jsonObject = new JSONObject(result);
			// getBoolean throws JSONException when flag is missing or not a boolean, which also
			// leads to the failure path.
			if(jsonObject.getBoolean("flag")){
				outer.runOnUiThread(new PCLoginSuccessRunnable(this));
			}else{
				outer.runOnUiThread(new PCLoginFailRunnable(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			outer.runOnUiThread(new PCLoginFailRunnable(this));
		}
	}

}
