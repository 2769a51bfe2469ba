/*
 * Progress callback that writes the upload result into the held ChatMessage: the path goes into
 * its user-name field and the duration into its timestamp.
 */
package com.ralnozo.yth.group;

import com.ralnozo.yth.util.UploadHelper;
import com.ralnozo.yth.customserver.ChatMessage;

class GroupSendCallback implements UploadHelper.ProgressListener
{
	private final ChatMessage message;

	final GroupDeleteListActivity activity;

	GroupSendCallback(GroupDeleteListActivity activity, ChatMessage message)
	{
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onResult(String path, long duration)
	{
		message.setUserName(path);
		message.setTimestamp(duration);
	}
	
}
