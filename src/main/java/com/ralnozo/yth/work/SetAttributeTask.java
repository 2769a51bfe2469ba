/*
 * Sends the current account id, the host's location and address, the device maker and model, and
 * the device id to the page's getAttribute() JavaScript function in WorkMainDetail's WebView.
 */
package com.ralnozo.yth.work;

import android.os.Build;

import com.ralnozo.yth.accounts.AccountStore;

class SetAttributeTask implements Runnable {
	final WorkMainDetail host;

	SetAttributeTask(WorkMainDetail host) {
		this.host = host;
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(Object value) {
		// Backslashes are doubled before quotes are escaped; the reverse order would double the
		// backslash added before each quote.
		String text = String.valueOf(value);
		return text.replace("\\", "\\\\").replace("'", "\\'");
	}

	public void run() {
		try {
			// For example, maker "X" and model "Y" give "X--Y".
			String phoneText = (new StringBuilder(String.valueOf(Build.MANUFACTURER))).append("--")
					.append(Build.MODEL).toString();
			String user = AccountStore.getCurrent().getId();
			double longitude = host.cenptWo.longitude;
			double latitude = host.cenptWo.latitude;
			// Arguments go in the order user, longitude, latitude, address, phone text, device id.
			// The coordinates are added without escaping, since a double's text holds no quote or
			// backslash.
			String url = (new StringBuilder("javascript: getAttribute('")).append(escapeJs(user)).append("','")
					.append(longitude).append("','").append(latitude).append("','")
					.append(escapeJs(host.address)).append("','").append(escapeJs(phoneText)).append("','")
					.append(escapeJs(host.telephonyManager.getDeviceId())).append("')").toString();
			host.webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
