/*
 * Runnable that posts one crash report to the server through ImageUploader.postForm. The form
 * holds a platform tag, the full trace text, and the maker and model joined by "---".
 */
package com.ralnozo.yth.business;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ErrorLogUploader implements Runnable {
	final CrashHandler crashHandler;
	private final String errorMessage;

	ErrorLogUploader(CrashHandler crashHandler, String errorMessage) {
		this.crashHandler = crashHandler;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("phoneType", "Android"));
			parameters.add(new BasicNameValuePair("errorMsg", this.errorMessage));
			parameters.add(new BasicNameValuePair("phoneModel", Build.MANUFACTURER + "---" + Build.MODEL));
			ImageUploader.postForm("Home/InsertErrorLog", parameters);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
