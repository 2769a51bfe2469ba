/*
 * When the search screen's MediaPlayer finishes, resets the search adapter's play states. An
 * exception, such as one from a missing adapter, is only logged.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.media.MediaPlayer;

class SearchPlayCompletionListener implements MediaPlayer.OnCompletionListener {

	final CloudDiskSearchActivity activity;

	SearchPlayCompletionListener(CloudDiskSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			this.activity.searchAdapter.resetPlayStates();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
