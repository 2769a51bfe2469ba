/*
 * UI-thread step for MenuCollectMessageTask that shows the given text as a short toast in the
 * holder's context; null or empty text shows nothing.
 */
package com.ralnozo.yth.customserver;

import android.text.TextUtils;
import android.widget.Toast;

class ShowCollectResultRunnable implements Runnable {
    private final String text;
    final MenuCollectMessageTask task;

    ShowCollectResultRunnable(MenuCollectMessageTask task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(task.menuCallback.listener.holder.context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
