/*
 * Handles the confirm tap of a password dialog. An empty entry only shows a toast; any other text
 * goes to a PasswordVerifyTask, which runs on a new background thread so checking never blocks the
 * UI thread.
 */
package com.ralnozo.yth.customserver;

import android.text.TextUtils;
import android.view.View;

class PasswordConfirmClickListener implements View.OnClickListener {
    final PasswordConfirmDialog dialog;

    PasswordConfirmClickListener(PasswordConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String password = dialog.passwordInput.getText().toString();

        if (TextUtils.isEmpty(password)) {
            dialog.showToast("密码不能为空");
        } else {
            Thread thread = new Thread(new PasswordVerifyTask(this, password));
            thread.start();
        }
    }
}
