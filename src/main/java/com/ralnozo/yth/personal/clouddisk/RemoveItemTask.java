/*
 * Runs on the UI thread after a confirmed delete. It removes the item by position from the search
 * results and by identity from the shared all list, then refreshes the search adapter.
 */
package com.ralnozo.yth.personal.clouddisk;

import com.ralnozo.yth.customserver.ChatMessage;

class RemoveItemTask implements Runnable {

	final DeleteItemTask parent;

	private final int position;
	private final ChatMessage item;

	RemoveItemTask(DeleteItemTask parent, int position, ChatMessage item) {
		this.parent = parent;
		this.position = position;
		this.item = item;
	}

	@Override
	public void run() {
		this.parent.parent.listener.activity.items.remove(position);
		CloudDiskSearchActivity.all.remove(item);
		this.parent.parent.listener.activity.refreshAdapter();
	}

}
