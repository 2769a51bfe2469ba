/*
 * Refreshes the call log and then MainActivity's service list after a group change; the context
 * must be a MainActivity.
 */
package com.ralnozo.yth.friend;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.customserver.CallLogger;

class RefreshMainTask implements Runnable {
    final GroupChangeAdapter listener;

    RefreshMainTask(GroupChangeAdapter ga) {
        listener=ga;
    }

    @Override
    public void run() {
        CallLogger.refresh(listener.fragment.context);
        ((MainActivity) listener.fragment.context).refreshServiceList(true);
    }
}
