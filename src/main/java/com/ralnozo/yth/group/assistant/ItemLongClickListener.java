/*
 * On a long press, opens the delete dialog for that row. The pressed position is bound into a
 * DeleteItemCallback, so confirming deletes that entry.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupAssistantListActivity listener;

    ItemLongClickListener(GroupAssistantListActivity listener) {
        this.listener = listener;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> arg0, final View arg1, final int position, final long arg3) {
        try {
            LongClickDialog dialog = new LongClickDialog(listener, new DeleteItemCallback(this, position));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false reports the long press as not consumed by this listener.
        return false;
    }
}
