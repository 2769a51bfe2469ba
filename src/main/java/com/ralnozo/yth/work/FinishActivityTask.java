/*
 * Finishes WorkMainDetail when run, logging any exception instead of letting it reach the caller.
 */
package com.ralnozo.yth.work;

class FinishActivityTask implements Runnable {
	final WorkMainDetail host;

	FinishActivityTask(WorkMainDetail host) {
		this.host = host;
	}

	public void run() {
		try {
			host.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
