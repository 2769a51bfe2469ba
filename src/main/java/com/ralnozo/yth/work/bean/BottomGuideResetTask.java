/*
 * Timer task that, when run, clears bottomIdle on the gallery's WorkView and cancels itself so it
 * runs once.
 */
package com.ralnozo.yth.work.bean;

import java.util.TimerTask;

class BottomGuideResetTask extends TimerTask {
	
	final WorkMainBottomGuideGallery gallery;
	BottomGuideResetTask(WorkMainBottomGuideGallery gallery){
		super();
		this.gallery = gallery;
	}

	@Override
	public void run() {
		this.gallery.imageActivity.bottomIdle = false;
		this.cancel();
	}
}
