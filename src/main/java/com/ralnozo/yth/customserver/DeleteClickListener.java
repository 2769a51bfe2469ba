/*
 * Forwards a delete click from the long-click dialog to its callback and then closes the dialog;
 * with no callback, the click does nothing and the dialog stays open.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final LongClickDialog dialog;

    DeleteClickListener(LongClickDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if(this.dialog.callback != null) {
            this.dialog.callback.onDelete();
            this.dialog.dismiss();
        }

    }
}
