/*
 * Toggles tap-to-record mode on each tap of the start button: switching on relabels the button,
 * starts a segment and keeps the screen awake, and switching off ends recording through
 * stopRecording.
 */
package com.ralnozo.yth.video;

import android.view.View;

import com.ralnozo.yth.R;

class  ContinuousClickListener implements View.OnClickListener
{
    final MovieRecorderView_Continuous recorderView;
    ContinuousClickListener(MovieRecorderView_Continuous continuous)
    {
    	recorderView = continuous;
    }
	@Override
	public void onClick(View v) {
		// The flag flips first, so a segment completed while it is true chains the next one in
		// completeRecording.
		recorderView.isContinuous=!recorderView.isContinuous;
		if(recorderView.isContinuous){
			recorderView.startButton.setText(recorderView.getResources().getString(R.string.close_continuity_video));
			recorderView.startRecording();
			recorderView.setKeepScreenOn(true);
		}else{
			recorderView.stopRecording();
		}
	}
  }
