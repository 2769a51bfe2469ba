/*
 * Opens a LongClickDialog for the long-pressed collection row, wiring its delete, copy and forward
 * actions to that row's message and position.
 */
package com.ralnozo.yth.personal.collection;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.customserver.ChatMessage;

class CollectionItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CollectionActivity activity;

    CollectionItemLongClickListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final ChatMessage item = activity.messages.get(position);

            LongClickDialog dialog = new LongClickDialog(activity, new LongClickActionListener(this, item, position), item);

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }

        // Returning true consumes the long press, so the list does not also deliver a normal
        // click; false is returned only after an exception.
        return true;
    }
}
