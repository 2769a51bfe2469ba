/*
 * UploadHelper callback that writes the returned url and timestamp into the message it was given,
 * as its date and time stamp.
 */
package com.ralnozo.yth.group.assistant;

import com.ralnozo.yth.util.UploadHelper;

class SendResultCallback implements UploadHelper.ProgressListener
{
	final GroupAssistantSendActivity activity;
	private final GroupAssistantMessage request;

	SendResultCallback(GroupAssistantSendActivity request, GroupAssistantMessage pendingMessage)
	{
		this.activity = request;
		this.request = pendingMessage;
	}

	@Override
	public void onResult(String url, long timestamp)
	{
		request.setDate(url);
		request.setTimeStamp(timestamp);
	}
}
