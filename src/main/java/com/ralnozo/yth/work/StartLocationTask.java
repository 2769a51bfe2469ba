/*
 * Calls host.startGetLocation() on whatever thread runs this task.
 */
package com.ralnozo.yth.work;

class StartLocationTask implements Runnable {
	final WorkMainDetail host;

	StartLocationTask(WorkMainDetail host) {
		this.host = host;
	}

	public void run() {
		host.startGetLocation();
	}
}
