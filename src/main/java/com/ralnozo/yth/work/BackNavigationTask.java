/*
 * Goes back in WorkMainDetail's history when isCanGoBack() allows it, otherwise finishes the
 * activity; any exception is only logged.
 */
package com.ralnozo.yth.work;

class BackNavigationTask implements Runnable {
	final WorkMainDetail host;

	BackNavigationTask(WorkMainDetail host) {
		this.host = host;
	}

	public void run() {
		try {
			if (host.isCanGoBack())
				host.goBack();
			else
				host.finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
