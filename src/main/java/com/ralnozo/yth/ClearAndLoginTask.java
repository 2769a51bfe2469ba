/*
 * Runs on the UI thread once AppFlagChecker sees the flag set: it wipes local data through
 * MainActivity.clearAllData, then opens Login.
 */
package com.ralnozo.yth;

import android.content.Intent;

import com.ralnozo.yth.accounts.Login;

class ClearAndLoginTask implements Runnable {

	final AppFlagChecker checker;

	ClearAndLoginTask(AppFlagChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		try {
			// 清除所有数据
			MainActivity.clearAllData(checker.activity);

			// 跳转到登录界面
			Intent intent = new Intent(checker.activity, Login.class);
			checker.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
