/*
 * Taps the close button in code, so a timeout goes through the same hang-up handler as a user tap.
 */
package com.ralnozo.yth.customserver.video;

class TimeoutClickRunnable implements Runnable {

	final SingleCallTimeoutTask outer;

	TimeoutClickRunnable(SingleCallTimeoutTask outer){
		this.outer=outer;
	}
	@Override
	public void run() {
		try {
			outer.activity.closeButton.performClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
