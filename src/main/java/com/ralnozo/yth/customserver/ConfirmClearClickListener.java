/*
 * On click, shows a password confirmation dialog whose ConfirmClearCallback continues the flow
 * that ends in LoadChatRecordTask. Any exception while building or showing the dialog is only
 * printed.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class ConfirmClearClickListener implements View.OnClickListener {
    final CustomServiceListDetailInfo info;

    ConfirmClearClickListener(CustomServiceListDetailInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        try {
            PasswordConfirmDialog dialog = new PasswordConfirmDialog(info,
                    new ConfirmClearCallback(this));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
