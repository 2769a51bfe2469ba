/*
 * Posted by MainActivity.reloadServices; it runs servicePage.refreshList(false) on the UI thread,
 * the same as a non-background refresh.
 */
package com.ralnozo.yth;

class ServiceReloadTask implements Runnable {

	final MainActivity activity;

	ServiceReloadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.servicePage.refreshList(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
