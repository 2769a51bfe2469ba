/*
 * Carries out the long-click dialog's choices for one collection item. Delete runs
 * ActivityDeleteCollectionTask on a new thread with the item and its list position. Copy puts the
 * message text on the clipboard and shows a toast, and forward opens the forward screen.
 */
package com.ralnozo.yth.personal.collection;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.forward.ForwardMessageActivity;

class LongClickActionListener implements LongClickDialog.LongClickListener {
    final CollectionItemLongClickListener owner;

    private final ChatMessage item;

    private final int position;

    LongClickActionListener(CollectionItemLongClickListener owner, ChatMessage item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onDelete() {
        new Thread(new ActivityDeleteCollectionTask(this, item, position)).start();
    }

    @Override
    public void onCopy() {
        try {
            ClipboardManager cm = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The dialog shows copy only for text types, so the message text is what gets copied.
            cm.setText(item.getMessageText());

            Toast.makeText(owner.activity, "复制成功", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onForward() {
        try {
            // The forward screen's static field is set before the activity starts, so the message
            // is in place when it opens.
            ForwardMessageActivity.forwardMessage = item;

            Intent intent = new Intent(owner.activity, ForwardMessageActivity.class);
            owner.activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
