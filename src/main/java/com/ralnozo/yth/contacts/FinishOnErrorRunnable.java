/*
 * Closes the contacts screen on the UI thread after the fetch throws.
 */
package com.ralnozo.yth.contacts;

class FinishOnErrorRunnable implements Runnable{
	
	final ContactsFetchTask task;

	FinishOnErrorRunnable(ContactsFetchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.finish();
	}
}
