/*
 * Shows the long-click action dialog for a session row. When a header is present, the header row
 * is consumed without a dialog. Otherwise the row is mapped to a session, and a
 * SessionActionCallback built around it is passed to a new LongClickDialog.
 */
package com.ralnozo.yth.customserver;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CustomServiceList list;

    ItemLongClickListener(CustomServiceList list) {
        this.list = list;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Returning true consumes the long press so no ordinary item click follows; false is
            // returned only when an exception is caught.
            if(position == 0 && this.list.hasHeader) {
                return true;
            }

            int index = position;
            if(this.list.hasHeader) {
                --index;
            }

            ChatSession session = (ChatSession)this.list.sessions.get(index);
            // the callback receives the raw list position and adjusts for the header itself
            SessionActionCallback callback = new SessionActionCallback(this, position, session);
            LongClickDialog dialog = new LongClickDialog(this.list.context, callback, session);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
