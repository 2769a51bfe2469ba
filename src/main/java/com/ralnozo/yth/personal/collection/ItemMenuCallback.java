/*
 * Carries out the long-press menu choices for one search result. Delete starts a
 * DeleteCollectionTask on a new thread. Copy puts the message text on the clipboard and confirms
 * with a toast. Forward hands the message to ForwardMessageActivity through its static field and
 * starts it. The position is kept so the later removal targets the row that was pressed.
 */
package com.ralnozo.yth.personal.collection;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.forward.ForwardMessageActivity;

class ItemMenuCallback implements LongClickDialog.LongClickListener {
    final SearchItemLongClickListener listener;
    private final ChatMessage message;
    private final int position;
    ItemMenuCallback(SearchItemLongClickListener listener, ChatMessage message,
                     int position) {
        this.listener = listener;
        this.message = message;
        this.position = position;
    }
    @Override
    public void onDelete() {
        new Thread(new DeleteCollectionTask(this, message, position)).start();
    }

    @Override
    public void onCopy() {
        try{
            ClipboardManager cmb = (ClipboardManager) listener.activity.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            cmb.setText(message.getMessageText());
            Toast.makeText(listener.activity, "复制成功", Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onForward() {
        try{
            // The static field must be set before startActivity, since the intent carries no
            // extras and the forward screen gets the message only through this field.
            ForwardMessageActivity.forwardMessage = message;
            Intent intent2 = new Intent(listener.activity, ForwardMessageActivity.class);
            listener.activity.startActivity(intent2);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
