/*
 * Opens the send screen addressed to the same recipients as the bound message. Its recipient
 * count, nicknames and comma-separated user IDs go as extras; the message content is not passed.
 */
package com.ralnozo.yth.group.assistant;

import android.content.Intent;
import android.view.View;

class ResendClickListener implements View.OnClickListener {
    final MessageViewHolder holder;
    private final GroupAssistantMessage message;

    ResendClickListener(MessageViewHolder holder, GroupAssistantMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(holder.context, GroupAssistantSendActivity.class);
            intent.putExtra("count", message.getCount());
            intent.putExtra("nicknames", message.getNicknames());
            intent.putExtra("userids", message.getUserIds());
            holder.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
