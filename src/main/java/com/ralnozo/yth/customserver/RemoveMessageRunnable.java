package com.ralnozo.yth.customserver;

class RemoveMessageRunnable implements Runnable {
    final CancelMessageTask2 task;

    RemoveMessageRunnable(CancelMessageTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.menuCallback.onDelete();
    }
}
