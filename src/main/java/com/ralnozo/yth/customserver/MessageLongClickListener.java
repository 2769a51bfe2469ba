/*
 * Opens the message action menu when a chat row is long-pressed, pairing the row's message and
 * position with a new MessageActionCallback. Types 6, 9, 10 and 11 get no menu, yet the press
 * still counts as handled. Only an exception, such as a position outside the list, returns false.
 */
package com.ralnozo.yth.customserver;

import android.view.View;
import android.widget.AdapterView;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {

    final CustomServiceListDetail detail;

    MessageLongClickListener(CustomServiceListDetail detail) {
        this.detail = detail;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean result = true;
        try {
            final ChatMessage message = detail.messages.get(position);
            if (!(message.getMessageType() == 6 || message.getMessageType() == 9 || message.getMessageType() == 10 || message.getMessageType() == 11)) {
                new MessageMenuDialog(detail, new MessageActionCallback(this, message, position), message).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
