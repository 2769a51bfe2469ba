/*
 * Opens a chat session when a row of the session list is tapped. The tapped position is mapped to
 * an index into the list's sessions and that session's unread count is reset. Then either the
 * group assistant screen or the detail chat screen is started through the list's context. Sessions
 * are saved through CallLogger before the detail screen opens, and any failure is printed and the
 * tap is dropped.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.group.assistant.GroupAssistantListActivity;
import com.ralnozo.yth.push.PushService;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CustomServiceList list;

    ItemClickListener(CustomServiceList list) {
        this.list = list;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // When the list shows a header, row 0 is the header and is ignored; other rows shift
            // down by one, so position 3 reads sessions index 2.
            if (this.list.hasHeader) {
                if (position == 0) {
                    return;
                }

                --position;
            }

            PushService.clearNotifications();
            ChatSession session = (ChatSession) this.list.sessions.get(position);
            session.setUnreadCount(0);
            // Type 2 sessions open the group assistant list with no extras; every other type saves
            // the sessions after the unread reset and opens the detail screen with the user id,
            // nick name and group flag.
            if (session.getType() == 2) {
                Intent assistantIntent = new Intent(this.list.context, GroupAssistantListActivity.class);
                this.list.context.startActivity(assistantIntent);
            } else {
                CallLogger.saveSessions(this.list.sessions);

                Intent detailIntent = new Intent(this.list.context, CustomServiceListDetail.class);
                detailIntent.putExtra("userid", ((ChatSession) this.list.sessions.get(position)).getUserId());
                detailIntent.putExtra("toNickName", ((ChatSession) this.list.sessions.get(position)).getNickName());
                detailIntent.putExtra("isGroupChat", ((ChatSession) this.list.sessions.get(position)).isGroupChat());

                this.list.context.startActivity(detailIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
