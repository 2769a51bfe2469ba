/*
 * Passes a tap on the dialog's delete entry to its listener and then closes the dialog; with no
 * listener, the tap does nothing.
 */
package com.ralnozo.yth.personal.collection;

import android.view.View;

class DialogDeleteListener implements View.OnClickListener {
    final LongClickDialog dialog;

    DialogDeleteListener(LongClickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onDelete();

            dialog.dismiss();
        }
    }
}
