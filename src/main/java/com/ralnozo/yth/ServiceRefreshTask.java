/*
 * Posted by MainActivity.refreshServiceList to run servicePage.refreshList on the UI thread with
 * the background flag given there; failures are only logged.
 */
package com.ralnozo.yth;

class ServiceRefreshTask implements Runnable {

	final MainActivity activity;
	private final boolean background;

	ServiceRefreshTask(MainActivity activity, boolean background) {
		this.activity = activity;
		this.background = background;
	}

	@Override
	public void run() {
		try {
			activity.servicePage.refreshList(background);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
