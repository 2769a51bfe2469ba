/*
 * Runs on the UI thread after ActivityListTask has filled host.activityItems: it wraps that list
 * in a new WorkBottomAdapter, sets it on activityList and scrolls back to the top.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.work.adapter.WorkBottomAdapter;

class ActivityListUpdateTask implements Runnable {
	final ActivityListTask parent;

	ActivityListUpdateTask(ActivityListTask parent) {
		this.parent = parent;
	}

	public void run() {
		WorkBottomAdapter adapter = new WorkBottomAdapter(parent.host.context, parent.host.activityItems);
		parent.host.activityList.setAdapter(adapter);
		parent.host.scrollView.smoothScrollTo(0, 0);
	}
}
