/*
 * Runs on the UI thread to push the current account id, the activity's longitude and latitude, and
 * its address into the loaded page by calling the page's JavaScript getAttribute function.
 */
package com.ralnozo.yth.webView;

import com.ralnozo.yth.accounts.AccountStore;

import org.json.JSONObject;

class AttributeScriptRunnable implements Runnable {

    final WebViewTestActivity activity;

    AttributeScriptRunnable(WebViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String userid = AccountStore.getCurrent().getId();

        // The user id and coordinates are concatenated unquoted, as numbers in the script;
        // JSONObject.quote wraps the address in double quotes and escapes it, so it arrives as a
        // JavaScript string.
        String url = "javascript: getAttribute(" + userid + "," + activity.longitude + "," + activity.latitude + "," + JSONObject.quote(activity.address) + ")";
        activity.webView.loadUrl(url);
    }
}
