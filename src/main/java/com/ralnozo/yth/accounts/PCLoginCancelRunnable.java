/*
 * UI-thread step after a successful cancel report: shows a short toast, adds way=loginCancel to
 * PCLoginActivity's own launch intent, returns that intent with RESULT_OK and finishes the
 * activity.
 */
package com.ralnozo.yth.accounts;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

class PCLoginCancelRunnable implements Runnable{

	final PCLoginCancelTask outer;
	PCLoginCancelRunnable(PCLoginCancelTask task){
		super();
		outer = task;
	}
	
	@Override
	public void run() {
		Toast.makeText(outer.outer, "取消登录", Toast.LENGTH_SHORT).show();
		// Reusing getIntent means the caller receives the original extras plus the way entry.
		Intent intent = outer.outer.getIntent();
		intent.putExtra("way", "loginCancel");
		outer.outer.setResult(Activity.RESULT_OK, intent);
		outer.outer.finish();
	}
	
}
