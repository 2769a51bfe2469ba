/*
 * Posted by MainActivity.refreshMessages so that messagePage.refreshNotice runs on the UI thread;
 * failures are only logged.
 */
package com.ralnozo.yth;

class MessageRefreshTask implements Runnable {

	final MainActivity activity;
	
	MessageRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.messagePage.refreshNotice();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
