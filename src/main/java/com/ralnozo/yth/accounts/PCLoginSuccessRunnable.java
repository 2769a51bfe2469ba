/*
 * UI-thread step for a successful status report: shows a short toast, adds way=loginSuccess to
 * PCLoginActivity's launch intent and returns it with RESULT_OK. The cancel and fail steps also
 * use RESULT_OK, so the caller must read way to tell outcomes apart.
 */
package com.ralnozo.yth.accounts;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

class PCLoginSuccessRunnable implements Runnable{

	final PCLoginStatusTask outer;
	PCLoginSuccessRunnable(PCLoginStatusTask task){
		super();
		outer = task;
	}
	
	@Override
	public void run() {
		Toast.makeText(outer.outer, "登录成功", Toast.LENGTH_SHORT).show();
		Intent intent = outer.outer.getIntent();
		intent.putExtra("way", "loginSuccess");
		outer.outer.setResult(Activity.RESULT_OK, intent);
		outer.outer.finish();
	}
	
}
