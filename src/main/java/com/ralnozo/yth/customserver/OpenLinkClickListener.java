/*
 * On click, treats the message text as a URI and opens it with an ACTION_VIEW intent. If no app
 * can handle it, the ActivityNotFoundException is caught and only printed.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenLinkClickListener implements View.OnClickListener {
    final MessageViewHolder holder;

    OpenLinkClickListener(MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            Uri uri = Uri.parse(holder.message.getMessageText());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            holder.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
