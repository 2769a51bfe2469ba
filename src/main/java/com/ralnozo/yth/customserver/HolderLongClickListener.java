/*
 * Opens the message menu dialog for a long-pressed row, passing the holder's context and message
 * and a MessageMenuCallback built from this listener.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class HolderLongClickListener implements View.OnLongClickListener {
    final MessageViewHolder holder;

    HolderLongClickListener(MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            MessageMenuDialog dialog = new MessageMenuDialog(holder.context,
                    new MessageMenuCallback(this), holder.message);
            dialog.show();
            // Returning true consumes the long press. On an exception false is returned, so the
            // view handles the press itself.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
