/*
 * Sends the opposite of the session's current pinned state to the dialog's callback and closes the
 * dialog; with no callback, the click is ignored.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class TopClickListener implements View.OnClickListener {
    final LongClickDialog dialog;

    TopClickListener(LongClickDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if(this.dialog.callback != null) {
            this.dialog.callback.onTopChanged(! this.dialog.session.isTop());
            this.dialog.dismiss();
        }
    }
}
