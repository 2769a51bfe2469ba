/*
 * Lays out the multi-party call's video grid: picks a square cell size from the screen width and
 * participant count, sizes the local view, then places each participant's remote view by its
 * index.
 */
package com.ralnozo.yth.customserver.audio;

import com.ralnozo.yth.accounts.model.UserInfo;

class VideoLayoutTask implements Runnable {

    final MultAudioChatActivity activity;

    VideoLayoutTask(MultAudioChatActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        try {
            int cellWidth;
            int cellHeight;
            // Up to four participants use a two-wide grid and more use three-wide; with
            // screenWidth 1080, 4 participants give 540x540 cells and 5 give 360x360.
            if (MultAudioChatActivity.participants.size() <= 4) {
                cellWidth = activity.screenWidth / 2;
                cellHeight = activity.screenWidth / 2;
            } else {
                cellWidth = activity.screenWidth / 3;
                cellHeight = activity.screenWidth / 3;
            }
            // A screen width too small for the integer division (under 2 or 3 pixels) gives 0, and
            // then the local view keeps its size.
            if (!(cellWidth == 0 || cellHeight == 0)) {
                activity.localVideoView.setLayoutBounds(cellWidth, cellHeight, 0, 0);
            }
            for (int i = 0; i < MultAudioChatActivity.participants.size(); i++) {
                UserInfo participant = MultAudioChatActivity.participants.get(i);
                // Each call gets the participant's index from indexOfParticipant, the total count,
                // and the remote view stored under that participant's id.
                activity.layoutVideoView(
                        activity.indexOfParticipant(participant.getId()),
                        MultAudioChatActivity.participants.size(),
                        activity.remoteViews.get(participant.getId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
