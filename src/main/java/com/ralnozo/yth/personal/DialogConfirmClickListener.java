/*
 * Handles the dialog's confirm button: it records value 1 as the gender, reports it to the
 * dialog's listener, then closes the dialog.
 */
package com.ralnozo.yth.personal;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
    //主类引用
    final GenderDialog dialog;

    /**
     * 入口
     */
    DialogConfirmClickListener(GenderDialog genderDialog) {
        this.dialog = genderDialog;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        try {
            dialog.gender = 1;
            // If the listener throws, dismiss is skipped and the dialog stays open.
            dialog.genderSelectListener.onGenderSelected(dialog.gender);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
