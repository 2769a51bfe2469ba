/*
 * Handles the delete button of the long-click dialog: it calls the listener's onDelete and then
 * dismisses. Without a listener the dialog stays open.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final LongClickDialog dialog;
    DeleteClickListener(LongClickDialog owner) {
        dialog = owner;
    }
    @Override
    public void onClick(View v) {
        if(dialog.listener != null){
            dialog.listener.onDelete();
            dialog.dismiss();
        }
    }
}
