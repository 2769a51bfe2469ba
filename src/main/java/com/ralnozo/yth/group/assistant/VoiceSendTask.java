/*
 * Worker-thread job that sends a recorded clip to every recipient, in the same way as
 * PhotoSendTask. It builds one message with the local file path and whole seconds, sends it to
 * each id and stores it. The activity then finishes on the UI thread, and the overlay is hidden
 * either way.
 */
package com.ralnozo.yth.group.assistant;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.PushSession;

class VoiceSendTask implements Runnable
{
	final RecordFinishListener listener;
	private final String filePath;
	private final float duration;

	VoiceSendTask(RecordFinishListener listener, String filePath, float duration)
	{
		this.listener = listener;
		this.filePath = filePath;
		this.duration = duration;
	}

	public void run()
	{
		try
		{
			GroupAssistantMessage request = listener.activity.buildSendRequest();
			request.setLocalVoiceUrl(filePath);
			// The duration is truncated, so 3.9 seconds is stored and sent as 3.
			request.setSeconds((int) duration);
			String[] userIds = listener.activity.userIds.split(",");
			for (int i = 0; i < userIds.length; i++)
			{
				sendVoiceTo(userIds[i], request);
			}
			GroupAssistantStore.addMessage(request);
			GroupAssistantStore.saveMessages(listener.activity);
			listener.activity.runOnUiThread(new FinishVoiceTask(this));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		listener.activity.hideLoadingOnUi();
	}

	private void sendVoiceTo(String userId, GroupAssistantMessage pendingMessage)
	{
		if (pendingMessage != null)
			try
			{
				PushSession session = new PushSession();
				// The file path is sent as the content, with the truncated seconds as the last
				// argument.
				session = PushService.sendMessage("0101", AccountStore.getCurrent()
						.getId(), userId, filePath,
						String.valueOf((int) duration));
				if (session.isConnected())
				{
					pendingMessage.setDate(session.getDeviceId());
					pendingMessage.setTimeStamp(session.getLastTime());
				}
				else
				{
					// Failures and exceptions retry recursively; since the count is read before
					// the increment, a retry still follows a read of 3.
					int retryCount = pendingMessage.getRetryCount(userId);
					pendingMessage.incrementRetryCount(userId);
					if (retryCount <= 3)
						sendVoiceTo(userId, pendingMessage);
				}
			} catch (Throwable e)
			{
				e.printStackTrace();
				int retryCount = pendingMessage.getRetryCount(userId);
				pendingMessage.incrementRetryCount(userId);
				if (retryCount <= 3)
					sendVoiceTo(userId, pendingMessage);
			}
	}
}
