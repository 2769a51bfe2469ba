/*
 * Worker-thread job that sends a prepared photo to every recipient and records it. It builds one
 * message, sends it to each id, adds and saves it in GroupAssistantStore, then finishes the
 * activity on the UI thread. The overlay is hidden whether or not this succeeds.
 */
package com.ralnozo.yth.group.assistant;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.PushSession;

class PhotoSendTask implements Runnable
{
	final GroupAssistantSendActivity activity;
	private final String imagePath;
	/**
	 * Holds the third constructor argument, which saveBitmapToFile passes as the picked file path.
	 */
	private final String userIds;

	PhotoSendTask(GroupAssistantSendActivity sendActivity, String imagePath, String userIds)
	{
		activity = sendActivity;
		this.imagePath = imagePath;
		this.userIds = userIds;
	}

	public void run()
	{
		try
		{
			GroupAssistantMessage request = activity.buildSendRequest();
			request.setLocalImageUrl(imagePath);
			request.setLocalImageOriginalUrl(userIds);
			// This local shadows the field: the loop uses the activity's recipient ids, while
			// sendPhotoTo still reads the field.
			String[] userIds = activity.userIds.split(",");
			for (int i = 0; i < userIds.length; i++)
			{
				sendPhotoTo(userIds[i], request);
			}
			GroupAssistantStore.addMessage(request);
			GroupAssistantStore.saveMessages(activity);
			activity.runOnUiThread(new FinishPhotoTask(this));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		activity.hideLoadingOnUi();
	}

	private void sendPhotoTo(String userId, GroupAssistantMessage pendingMessage)
	{
		if (pendingMessage != null)
			try
			{
				PushSession session = new PushSession();
				// The payload is the compressed file path and the field userIds joined by a comma.
				session = PushService.sendMessage("0103", AccountStore
						.getCurrent().getId(), userId, imagePath
						+ "," + userIds, "");
				if (session.isConnected())
				{
					pendingMessage.setDate(session.getDeviceId());
					pendingMessage.setTimeStamp(session.getLastTime());
				}
				else
				{
					// The count is read before it is incremented, so a retry still follows a read
					// of 3; exceptions take the same path.
					int retryCount = pendingMessage.getRetryCount(userId);
					pendingMessage.incrementRetryCount(userId);
					if (retryCount <= 3)
						sendPhotoTo(userId, pendingMessage);
				}
			} catch (Throwable e)
			{
				e.printStackTrace();
				int retryCount = pendingMessage.getRetryCount(userId);
				pendingMessage.incrementRetryCount(userId);
				if (retryCount <= 3)
					sendPhotoTo(userId, pendingMessage);
			}
	}
}
