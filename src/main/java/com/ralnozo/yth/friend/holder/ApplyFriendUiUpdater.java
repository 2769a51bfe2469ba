package com.ralnozo.yth.friend.holder;

import com.ralnozo.yth.R;

/**
 * Shows the same disabled grey "已添加" state that bind uses. The friend's selected flag is not
 * changed here.
 */
class ApplyFriendUiUpdater implements Runnable {
    final ApplyFriendTask task;

    ApplyFriendUiUpdater(ApplyFriendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.clickListener.holder.confirmButton.setText("已添加");
            task.clickListener.holder.confirmButton.setEnabled(false);
            task.clickListener.holder.confirmButton.setTextColor(task.clickListener.holder.context.getResources().getColor(R.color.detail_gray));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
