/*
 * Receives the path of a finished recording. If the file has content, it adds a type 5 message
 * carrying that path to the chat, refreshes and scrolls the list, then starts a SendVideoTask
 * thread to push it.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.util.FileUtils;
import com.ralnozo.yth.video.MovieRecorderView.RecordListener;

import java.io.File;

class VideoRecordListener implements RecordListener {
    final CustomServiceListDetail detail;

    VideoRecordListener(CustomServiceListDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onVideoRecorded(String path) {
        try {
            File file = new File(path);
            long videoLength = FileUtils.getFileSize(file);
            // A size of zero adds no message and sends nothing.
            if (videoLength > 0L) {
                ChatMessage message = detail.createMessage();
                message.setMessageType(5);
                message.setExtraInfo(path);
                detail.messages.add(message);
                detail.notifyDataChanged();
                // Selecting the list size, one past the last index, moves the view to the newest
                // message.
                detail.listView.setSelection(detail.messages.size());
                Thread pushThread = new Thread(new SendVideoTask(this, path, message));
                pushThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
