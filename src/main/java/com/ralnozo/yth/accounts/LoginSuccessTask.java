/*
 * Finishes a successful login on the UI thread: stores company data for the Login activity, makes
 * the given user the current account and saves it, then opens MainActivity and finishes Login so
 * Back doesn't return to it.
 */
package com.ralnozo.yth.accounts;

import android.content.Intent;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.accounts.model.UserInfo;

class LoginSuccessTask implements Runnable {
    final LoginTask loginTask;
    private final UserInfo userInfo;

    LoginSuccessTask(LoginTask task, UserInfo account) {
        loginTask = task;
        userInfo = account;
    }

    public void run() {
        Login.setLoginCompanyData(loginTask.activity);
        AccountStore.setCurrent(userInfo);
        AccountStore.save(loginTask.activity);
        Intent intent = new Intent(loginTask.activity, MainActivity.class);
        loginTask.activity.startActivity(intent);
        loginTask.activity.finish();
    }
}
