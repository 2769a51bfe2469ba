package com.ralnozo.yth.friend.holder;

import com.ralnozo.yth.R;

/**
 * Marks the friend selected, so bind shows it as added, and shows the same disabled grey "已添加"
 * state on the row if it still shows that friend.
 */
class ApplyFriendUiUpdater implements Runnable {
    final ApplyFriendTask task;

    ApplyFriendUiUpdater(ApplyFriendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.friend.setSelected(true);
            if (task.clickListener.holder.friend != task.friend)
                return;
            task.clickListener.holder.confirmButton.setText("已添加");
            task.clickListener.holder.confirmButton.setEnabled(false);
            task.clickListener.holder.confirmButton.setTextColor(task.clickListener.holder.context.getResources().getColor(R.color.detail_gray));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
