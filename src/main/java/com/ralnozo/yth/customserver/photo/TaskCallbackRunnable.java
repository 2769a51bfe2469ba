/*
 * Runs on the loader's handler thread and hands a LoadBitmapThread's frame to its callback, keyed
 * by the thread's path.
 */
package com.ralnozo.yth.customserver.photo;

class TaskCallbackRunnable
        implements Runnable {
    final ImageLoader.LoadBitmapThread task;

    TaskCallbackRunnable(ImageLoader.LoadBitmapThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onBitmapReady(task.imageView, task.bitmap, task.path);
    }
}
