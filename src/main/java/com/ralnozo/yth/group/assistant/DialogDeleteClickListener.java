/*
 * Handles the dialog's delete button by running the dialog's callback and then dismissing it. With
 * no callback set, the click does nothing and the dialog stays open.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;

class DialogDeleteClickListener implements View.OnClickListener {
    final LongClickDialog dialog;

    DialogDeleteClickListener(LongClickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onDelete();
            dialog.dismiss();
        }
    }
}
