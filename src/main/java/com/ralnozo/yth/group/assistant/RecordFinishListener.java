/*
 * Receives finished recordings from the recorder button. A file whose size is above zero shows the
 * loading overlay and starts VoiceSendTask on a new thread with the path and duration in seconds;
 * any other file is ignored.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;

import com.ralnozo.yth.util.FileUtils;
import com.ralnozo.yth.voice.AudioRecorderButton;

import java.io.File;

class RecordFinishListener implements AudioRecorderButton.AudioFinishListener
{
	final GroupAssistantSendActivity activity;

	RecordFinishListener(GroupAssistantSendActivity sendActivity)
	{
		activity = sendActivity;
	}

	@Override
	public void onFinish(float seconds, String path)
	{
		File file = new File(path);
		long fileSize = FileUtils.getFileSize(file);
		if (fileSize > 0L)
		{
			activity.loadingLayout.setVisibility(View.VISIBLE);
			new Thread(new VoiceSendTask(this, path, seconds)).start();
		}
	}

	@Override
	public void onStart()
	{
		// nothing
	}
}
