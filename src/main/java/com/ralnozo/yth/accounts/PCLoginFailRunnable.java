/*
 * UI-thread step for a failed status report: shows a short toast, adds way=loginFail to
 * PCLoginActivity's launch intent, returns it with RESULT_OK and finishes.
 */
package com.ralnozo.yth.accounts;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

class PCLoginFailRunnable implements Runnable{

	final PCLoginStatusTask outer;
	PCLoginFailRunnable(PCLoginStatusTask task){
		super();
		outer = task;
	}
	
	@Override
	public void run() {
		Toast.makeText(outer.outer, "登录失败", Toast.LENGTH_SHORT).show();
		Intent intent = outer.outer.getIntent();
		intent.putExtra("way", "loginFail");
		outer.outer.setResult(Activity.RESULT_OK, intent);
		outer.outer.finish();
	}
	
}
