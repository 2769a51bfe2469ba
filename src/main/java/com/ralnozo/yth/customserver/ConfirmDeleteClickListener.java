/*
 * On click, shows a password confirmation dialog bound to a ConfirmDeleteCallback, which reaches
 * the activity and friend id through this listener. Exceptions are only printed.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final CustomServiceListDetailInfo info;

    ConfirmDeleteClickListener(CustomServiceListDetailInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        try {
            PasswordConfirmDialog dialog = new PasswordConfirmDialog(info,
                    new ConfirmDeleteCallback(this));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
