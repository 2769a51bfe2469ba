/*
 * Drives a short timed state on the detail screen by reposting itself once per second through the
 * screen's handler.
 */
package com.ralnozo.yth.customserver;

class CountdownTask implements Runnable {
    final CustomServiceListDetail detail;

    CountdownTask(CustomServiceListDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        try {
            this.detail.countdownTicks = this.detail.countdownTicks + 1;
            // Counts of 1 to 3 keep it running. With a count starting at 0, the fourth run sees 4,
            // clears the flag and restores the title.
            if (this.detail.countdownTicks <= 3) {
                this.detail.countdownRunning = true;

                this.detail.handler.postDelayed(this, 1000L);
            } else {
                this.detail.countdownRunning = false;
                this.detail.titleView.setText(this.detail.title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
