/*
 * UI-thread step of a successful rename. It stores the new name on the static current group, shows
 * it in the name view and sets the information screen's result to RESULT_OK.
 */
package com.ralnozo.yth.group;

import android.app.Activity;

class GroupNameUpdateRunnable implements Runnable {
    final GroupNameEditTask owner;
    private final String nickname;

    GroupNameUpdateRunnable(GroupNameEditTask groupNameEditTask, String nickname) {
        owner = groupNameEditTask;
        this.nickname = nickname;
    }

    @Override
    public void run() {
        GroupInformationActivity.currentGroup.setGroupAvatar(nickname);
        owner.owner.groupNameText.setText(nickname);
        owner.owner.setResult(Activity.RESULT_OK);
    }
}
