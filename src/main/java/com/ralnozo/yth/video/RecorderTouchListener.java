/*
 * Hold-to-record for MovieRecorderView: press starts recording, and release discards a take with
 * fewer than two counted seconds or completes it otherwise. Returning false leaves the touch to
 * other handlers.
 */
package com.ralnozo.yth.video;

import android.view.MotionEvent;
import android.view.View;

class  RecorderTouchListener implements View.OnTouchListener
{
    final MovieRecorderView recorder;
    RecorderTouchListener(MovieRecorderView view)
    {
    	recorder = view;
    }
	@Override
    public boolean onTouch(View v, MotionEvent event)
    {
    	
      switch (event.getAction())
      {
      case MotionEvent.ACTION_DOWN:
          recorder.startRecording();
          break;
      case MotionEvent.ACTION_UP:
    	  if (recorder.timeCount < 2) {
    		  recorder.discardRecording();
		}else{
			recorder.completeRecording();
		}
          break;  
      default:
          break;
      }
      return false;
    }
  }
