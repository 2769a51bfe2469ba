/*
 * Runs on the UI thread after a group is created. It opens CustomServiceListDetail as a group chat
 * for the new group, then finishes the selection activity with RESULT_OK.
 */
package com.ralnozo.yth.group;

import android.app.Activity;
import android.content.Intent;

import com.ralnozo.yth.customserver.CustomServiceListDetail;
import com.ralnozo.yth.group.list.GroupInfo;

class OpenGroupChatRunnable implements Runnable {

    final GroupInviteTask task;
    private final GroupInfo groupInfo;

    OpenGroupChatRunnable(GroupInviteTask task, GroupInfo groupInfo) {
        this.task = task;
        this.groupInfo = groupInfo;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent(task.owner.activity,
                    CustomServiceListDetail.class);
            intent.putExtra("isGroupChat", true);
            // Integer.valueOf throws for a non-numeric group id. The catch then skips the chat
            // screen, but the lines after the try still set the result and finish.
            intent.putExtra("userid", Integer.valueOf(groupInfo.getGroupId()));
            intent.putExtra("toNickName", groupInfo.getGroupAvatar());
            task.owner.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        task.owner.activity.setResult(Activity.RESULT_OK);
        task.owner.activity.finish();
    }
}
