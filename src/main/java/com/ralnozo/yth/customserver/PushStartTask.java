/*
 * Runnable that calls PushService.start with the value captured at construction, on whichever
 * thread runs it.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.push.PushService;

class PushStartTask implements Runnable {
    final CustomServiceList list;
    private final String value;

    PushStartTask(CustomServiceList list, String value) {
        this.list = list;
        this.value = value;
    }

    public void run() {
        PushService.start(this.value);
    }
}
