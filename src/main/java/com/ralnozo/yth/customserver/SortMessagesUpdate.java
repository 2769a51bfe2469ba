package com.ralnozo.yth.customserver;

/**
 * Posted to the UI thread once the offline messages are sorted, to show the new order.
 */
class SortMessagesUpdate implements Runnable {
	final LoadOfflineMessagesTask task;

	SortMessagesUpdate(LoadOfflineMessagesTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.list.refreshList(false);
	}
}
