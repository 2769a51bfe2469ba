/*
 * Removes a departed member from the call and refreshes their entry. When only one user remains in
 * a large room, it sends a call status push on a new thread and resets the video screen.
 */
package com.ralnozo.yth.customserver.allchat;

class ParticipantLeftRunnable implements Runnable {
    final MultAllVideoChatActivity activity;
    private final String memberId;

    ParticipantLeftRunnable(MultAllVideoChatActivity activity, String memberId) {
        this.activity = activity;
        this.memberId = memberId;
    }

    @Override
    public void run() {
        try {
            this.activity.removeParticipant(this.memberId);
            this.activity.refreshParticipant(this.memberId);
            if (MultAllVideoChatActivity.users.size() == 1 && this.activity.largeRoom) {
                new Thread(new DelayedCallStatusRunnable(this)).start();
                this.activity.resetVideoUi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
