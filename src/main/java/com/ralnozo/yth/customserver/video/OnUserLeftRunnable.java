/*
 * Handles a participant who has left: drops their stored state and refreshes their view. When one
 * participant remains on a low-bandwidth call, it sends the call status on a new thread and resets
 * the UI.
 */
package com.ralnozo.yth.customserver.video;

class OnUserLeftRunnable implements Runnable {
	final MultVidoeChatActivity activity;
	private final String userId;

	OnUserLeftRunnable(MultVidoeChatActivity activity, String userId){
		this.activity = activity;
		this.userId = userId;
	}

	public void run() {
		try {
			activity.removeParticipantState(userId);
			activity.refreshParticipantView(userId);
			if(MultVidoeChatActivity.participants.size()==1 && activity.isLowBandwidth){
				new Thread(new SendCallStatusOnLeaveRunnable(this)).start();
				activity.resetUi();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
