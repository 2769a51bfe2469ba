/*
 * Runnable that removes one user from the multi-party call and lays the views out again, then
 * exits the call when only one participant remains and a stop was requested.
 */
package com.ralnozo.yth.customserver.audio;

class UserLeaveTask implements Runnable {

    final MultAudioChatActivity activity;
    private final String userId;

    UserLeaveTask(MultAudioChatActivity owner, String userId) {
        this.activity = owner;
        this.userId = userId;
    }

    @Override
    public void run() {
        activity.removeParticipant(userId);
        activity.updateLayout();
        // With 3 participants and one leaving, size is 2 and the call continues; the exit needs
        // both size 1 and stopRequested.
        if (MultAudioChatActivity.participants.size() == 1 && activity.stopRequested) {
            activity.exitCall();
        }
    }
}
