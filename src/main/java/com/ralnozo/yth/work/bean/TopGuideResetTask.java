/*
 * Timer task that, when run, clears topIdle on the gallery's WorkView and cancels itself so it
 * runs once.
 */
package com.ralnozo.yth.work.bean;

import java.util.TimerTask;

class TopGuideResetTask extends TimerTask{
	
	final WorkMainTopGuideGallery gallery;
	TopGuideResetTask(WorkMainTopGuideGallery gallery){
		super();
		this.gallery = gallery;
	}

	@Override
	public void run() {
		this.gallery.imageActivity.topIdle = false;
		this.cancel();
	}
}
