/*
 * Adds one to heartbeatCount each second while isConnected holds. Once the count passes 30 it
 * clears isConnected, which ends the loop, and clicks the close button on the UI thread to hang
 * up.
 */
package com.ralnozo.yth.customserver.video;

import android.os.SystemClock;

class SingleCallTimeoutTask implements Runnable {

	final SingleVidoeChatActivity activity;

	SingleCallTimeoutTask(SingleVidoeChatActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		try {
			while (activity.isConnected) {
				SystemClock.sleep(1000);
				activity.heartbeatCount++;

				if (activity.heartbeatCount>30) {
					activity.isConnected=false;

					activity.runOnUiThread(new TimeoutClickRunnable(this));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
