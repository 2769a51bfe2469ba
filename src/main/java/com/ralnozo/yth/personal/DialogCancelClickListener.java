/*
 * Handles the dialog's cancel button: it records value 0 as the gender, reports it to the dialog's
 * listener, then closes the dialog.
 */
package com.ralnozo.yth.personal;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    //主类引用
    final GenderDialog dialog;

    /**
     * 入口
     */
    DialogCancelClickListener(GenderDialog genderDialog) {
        this.dialog = genderDialog;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        try {
            dialog.gender = 0;
            // If the listener throws, dismiss is skipped and the dialog stays open.
            dialog.genderSelectListener.onGenderSelected(dialog.gender);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
