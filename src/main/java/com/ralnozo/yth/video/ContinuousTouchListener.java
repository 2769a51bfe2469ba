/*
 * Drives hold-to-record on the start button: press starts a segment, dragging outside the bounds
 * arms cancellation and relabels the button, and release discards or completes the segment.
 * Returning false leaves the touch to other handlers.
 */
package com.ralnozo.yth.video;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ralnozo.yth.R;

class  ContinuousTouchListener implements View.OnTouchListener
{
    final MovieRecorderView_Continuous recorderView;

    ContinuousTouchListener(MovieRecorderView_Continuous continuous)
    {
    	recorderView = continuous;
    }
	@Override
    public boolean onTouch(View v, MotionEvent e)
    {
    	    int x = (int) e.getX();
            int y = (int) e.getY();
         
            switch(e.getAction()){
            case MotionEvent.ACTION_DOWN:
            	recorderView.startRecording();
            	break;
            case MotionEvent.ACTION_UP:
            	if(recorderView.isCancelling){
            		recorderView.discardRecording();
            		break;
            	}
            	// The timer's first tick runs at once, so a count below 2 means release came
            	// before about one second.
            	if (recorderView.timeCount < 2) {
        			recorderView.discardRecording();
            		// After a segment was already completed by the time limit, stopRecorder has
            		// reset the count to 0, so release lands here; recordHandled then suppresses
            		// the toast.
            		if(!recorderView.recordHandled)
        				Toast.makeText(recorderView.context, recorderView.context.getResources().getString(R.string.time_too_short), Toast.LENGTH_SHORT).show();
        		}else{
        			recorderView.completeRecording();
        		}
            	break;
			case MotionEvent.ACTION_MOVE:
				if(recorderView.isOutOfBounds(x,y)){
					recorderView.isCancelling=true;
					recorderView.startButton.setText(recorderView.getResources().getString(R.string.str_move_want_cancel));
				}else{
					recorderView.isCancelling=false;
					recorderView.startButton.setText(recorderView.getResources().getString(R.string.press_on_shot));
				}
				break;
        }
      return false;
    }
  }
