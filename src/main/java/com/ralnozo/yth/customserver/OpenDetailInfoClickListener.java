/*
 * Opens the info screen for the current chat: group information for group chats, or the chat
 * detail info screen for one-to-one chats. Both branches use request code 4 and add isHasData only
 * when the message list is non-empty.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.group.GroupInformationActivity;
import com.ralnozo.yth.group.GroupStore;

class OpenDetailInfoClickListener implements View.OnClickListener {
    final CustomServiceListDetail detail;

    OpenDetailInfoClickListener(CustomServiceListDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        try {
            if (this.detail.isGroup) {
                // The group is looked up by friend id only when not yet set; if it is still null,
                // no screen opens.
                if (this.detail.group == null) {
                    this.detail.group = GroupStore.findGroupById(this.detail.friendId + "");
                }
                if (this.detail.group != null) {
                    // The group is handed over through a static field, so it must be set before
                    // the activity starts.
                    GroupInformationActivity.currentGroup = this.detail.group;
                    GroupStore.findGroupById(this.detail.group.getGroupId());
                    Intent intent = new Intent(this.detail, GroupInformationActivity.class);
                    if (this.detail.messages != null && this.detail.messages.size() > 0) {
                        intent.putExtra("isHasData", true);
                    }
                    this.detail.startActivityForResult(intent, 4);
                }
            } else {
                Intent intent = new Intent(this.detail, CustomServiceListDetailInfo.class);
                intent.putExtra("friendid", this.detail.friendId + "");
                intent.putExtra("isGroupChat", this.detail.isGroup);
                if (this.detail.messages != null && this.detail.messages.size() > 0) {
                    intent.putExtra("isHasData", true);
                }
                this.detail.startActivityForResult(intent, 4);
            }

            // Runs after either branch, even when no group was found, and passes a null event to
            // the detail's touch handler.
            this.detail.onTouch(this.detail.listView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
