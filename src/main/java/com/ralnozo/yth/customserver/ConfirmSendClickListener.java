/*
 * On click, shows a CustomDialog asking for confirmation, with a cancel button and a send button.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

import com.ralnozo.yth.util.CustomDialog;

class ConfirmSendClickListener implements View.OnClickListener {
    final MessageViewHolder holder;

    ConfirmSendClickListener(MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        CustomDialog dialog = new CustomDialog(holder.context, "是否发送同事验证", "取消", "发送");
        // Touching outside won't dismiss it, so the user has to pick a button.
        dialog.setCanceledOnTouchOutside(false);
        // The listener gets the dialog too, so the task it starts can use it.
        ConfirmSendOkClickListener listener = new ConfirmSendOkClickListener(this, dialog);
        dialog.setOnConfirmListener(listener);
        dialog.show();
    }
}
