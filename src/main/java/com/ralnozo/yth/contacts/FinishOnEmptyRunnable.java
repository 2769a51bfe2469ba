/*
 * Closes the contacts screen on the UI thread when the fetch returns no entries.
 */
package com.ralnozo.yth.contacts;

class FinishOnEmptyRunnable implements Runnable{

	final ContactsFetchTask task;
	
	FinishOnEmptyRunnable(ContactsFetchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.finish();
	}
}
