/*
 * Handles the code-check reply on the UI thread: an empty options string opens the change-password
 * step for the entered phone, and other options text is toasted; an empty reply shows nothing.
 */
package com.ralnozo.yth.accounts;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

class VerifyCodeResponseTask implements Runnable {
    final VerifyCodeRequestTask verifyRequest;
    private final String response;

    VerifyCodeResponseTask(VerifyCodeRequestTask request, String responseData) {
        verifyRequest = request;
        response = responseData;
    }

    public void run() {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if (json.getString("options").equals("")) {
                    verifyRequest.activity.openChangePassword(verifyRequest.activity.phoneEdit.getText().toString());
                } else {
                    verifyRequest.activity.showToastOnActivity(json.getString("options"));
                }
            }
            // Hidden on both the normal and the exception path so a parse error doesn't leave the
            // overlay up.
            verifyRequest.activity.loadingLayout.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            verifyRequest.activity.loadingLayout.setVisibility(View.INVISIBLE);
        }
        // Outside the try so it's cleared after any caught exception too, allowing another submit.
        verifyRequest.activity.submitting = false;
    }
}
