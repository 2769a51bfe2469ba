package com.ralnozo.yth;

/**
 * Posted by LoginTokenChecker: logs this device out on the UI thread and opens Login.
 */
class KickOutTask implements Runnable {

	final MainActivity activity;

	KickOutTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MainActivity.kickOut(activity);
	}
}
