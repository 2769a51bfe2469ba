/*
 * For a group chat, looks up the group by the chat's friendId and puts its name into the screen's
 * groupName field and title view. When no group is found, it calls setGroupState(false) and stops.
 * Point-to-point chats are left unchanged, and errors are printed.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.group.GroupStore;

class GroupInfoLoadTask implements Runnable {

    final ServiceCallbackAdapter holder;

    GroupInfoLoadTask(ServiceCallbackAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            if (holder.detail.isGroup) {
                holder.detail.group = GroupStore.findGroupById(holder.detail.friendId + "");
                if (holder.detail.group == null) {
                    holder.detail.setGroupState(false);
                    return;
                }
                holder.detail.groupName = holder.detail.group.getGroupName();
                holder.detail.titleView.setText(holder.detail.group.getGroupName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
