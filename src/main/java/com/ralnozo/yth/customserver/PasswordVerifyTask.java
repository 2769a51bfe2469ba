/*
 * Checks a typed password with the server away from the UI thread and reports the result to the
 * password dialog. The password is URL-encoded and sent with the current account id. The JSON flag
 * then decides between the onConfirm callback plus dismissal, and the onCancel callback plus an
 * error toast.
 */
package com.ralnozo.yth.customserver;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

import java.net.URLEncoder;

class PasswordVerifyTask implements Runnable {
    final PasswordConfirmClickListener listener;
    private final String password;

    PasswordVerifyTask(PasswordConfirmClickListener listener, String password) {
        this.listener = listener;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            // URLEncoder with UTF-8 keeps characters such as & or spaces in the password from
            // breaking the query string.
            String response = ApiClient.fetchApiAgain("Admin/VerificationUserPwd?pwd=" + URLEncoder.encode(password, "UTF-8") + "&userid=" + AccountStore.getCurrent().getId());

            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                boolean flag = json.getBoolean("flag");

                // The callbacks run on this worker thread, while dismissal and toasts are posted
                // to the dialog's handler.
                if (flag) {
                    if (listener.dialog.callback != null) {
                        listener.dialog.callback.onConfirm();
                    }

                    listener.dialog.dismissLater();
                } else {
                    if (listener.dialog.callback != null) {
                        listener.dialog.callback.onCancel();
                    }

                    listener.dialog.showToast("密码错误");
                }
            } else {
                listener.dialog.showToast("网络错误");
            }
        } catch (Exception e) {
            // A missing flag key or a parse failure also ends here and shows the same toast as an
            // empty response.
            e.printStackTrace();
            listener.dialog.showToast("网络错误");
        }
    }
}
