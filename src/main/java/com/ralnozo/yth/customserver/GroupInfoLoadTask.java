package com.ralnozo.yth.customserver;

import com.ralnozo.yth.group.GroupStore;

/**
 * Resolves the group for a group chat. The title is set only when the group is found; otherwise
 * the group state is set to false.
 */
class GroupInfoLoadTask implements Runnable {

    final ServiceCallbackAdapter holder;

    GroupInfoLoadTask(ServiceCallbackAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            if (holder.detail.isGroup) {
                holder.detail.groupInfo = GroupStore.findGroupById(holder.detail.peerId + "");
                if (holder.detail.groupInfo == null) {
                    holder.detail.setGroupState(false);
                    return;
                }
                holder.detail.groupName = holder.detail.groupInfo.getGroupName();
                // This writes to a view, so Android requires this task to run on the UI thread.
                holder.detail.titleView.setText(holder.detail.groupInfo.getGroupName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
