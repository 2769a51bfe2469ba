/*
 * Opens the long-press menu for a search result, passing an ItemMenuCallback bound to that message
 * and its position. Returning true consumes the long press so no ordinary click follows. On
 * failure it returns false, which lets normal handling continue.
 */
package com.ralnozo.yth.personal.collection;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.customserver.ChatMessage;

class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CollectionSearchActivity activity;
    SearchItemLongClickListener(CollectionSearchActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        try{
            ChatMessage message = activity.results.get(position);
            LongClickDialog longClickDialog = new LongClickDialog(activity, new ItemMenuCallback(this, message, position), message);
            longClickDialog.show();
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
