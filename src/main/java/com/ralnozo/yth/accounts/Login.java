/*
 * Entry login screen. onCreate sets up crash reporting and the photo config, records the screen
 * width, prefills the saved company and login name, then restores the saved account. A logged-in
 * user goes straight to MainActivity and this screen finishes; otherwise an update check runs.
 * doLogin validates the inputs and runs LoginTask on a worker thread, and a RESULT_OK from any
 * launched screen clears the password field.
 */
package com.ralnozo.yth.accounts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.business.CrashHandler;
import com.ralnozo.yth.business.UpdateChecker;
import com.ralnozo.yth.state.GlobalCounter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Login extends BaseActivity {
    private EditText loginNameEdit;    //登陆名或手机号
    private EditText passwordEdit;    //密码
    private EditText companyEdit;    //公司帐号
    private Button loginButton;    //登录按钮
    private TextView forgetPasswordView;    //忘记密码
    private TextView loginTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login);
        try {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
            com.ralnozo.yth.selectphoto.util.PhotoConfig.init(getApplicationContext());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is read before initViews and stored in the static GlobalCounter.count, for
            // example 1080 on a display 1080 pixels wide.
            GlobalCounter.count = dm.widthPixels;
            initViews();
            AccountStore.restore(this);
            // getLoginCompanyData runs before MainActivity starts, and finish removes Login so
            // that back does not return to it.
            if (AccountStore.isLoggedIn()) {
                getLoginCompanyData(this);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                UpdateChecker checker = new UpdateChecker(this);
                checker.checkForUpdate();
            }

        } catch (Exception e) {
            // Failures are reported under a key of "login_" plus the current time in
            // yyyy-MM-dd_HH:mm:ss form, then printed; the activity stays open with whatever views
            // were bound by then.
            long time = System.currentTimeMillis();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
            String time_str = f.format(new Date(time));
            CrashHandler.report("login_" + time_str, e.getMessage());
            e.printStackTrace();
        }

    }

    private void initViews() {
        loginNameEdit = (EditText) findViewById(R.id.login_name_edittext);
        passwordEdit = (EditText) findViewById(R.id.login_password_edittext);
        companyEdit = (EditText) findViewById(R.id.company_name_edittext);

        loginTextView = (TextView) findViewById(R.id.login_textview);
        loginTextView.setOnClickListener(new OpenRegistrationListener(this));

        // Mode 0 is private mode. Missing keys fall back to empty strings, so a first launch shows
        // blank fields.
        SharedPreferences loginNameACache = getSharedPreferences("LoginName", 0);
        companyEdit.setText(loginNameACache.getString("companyname", ""));
        loginNameEdit.setText(loginNameACache.getString("name", ""));
        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(new LoginButtonListener(this));
        this.bindEditorActions();
        forgetPasswordView = (TextView) findViewById(R.id.forget_password_textview);
        forgetPasswordView.setOnClickListener(new OpenForgetPasswordListener(this));
    }

    final void doLogin() {
        final String loginName = loginNameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        // The company value is a fixed literal rather than companyEdit's text, so the first check
        // does not depend on user input.
        final String companyName = "examplecorp";
        // Checks run in order and stop at the first failure; inputs are trimmed, so entries made
        // only of spaces count as empty.
        if (TextUtils.isEmpty(companyName)) {
            showToastOnActivity("公司帐号不能为空");
        } else if (TextUtils.isEmpty(loginName)) {
            showToastOnActivity("手机号不正确");
        } else if (TextUtils.isEmpty(password)) {
            showToastOnActivity("密码不能为空");
        } else {
            new Thread(new LoginTask(this, loginName, password)).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the password for any request code that returns RESULT_OK.
        if (resultCode == RESULT_OK) {
            try {
                passwordEdit.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindEditorActions() {
        loginNameEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
        companyEdit.setOnEditorActionListener(new LoginKeyEnterListener(this));
    }

}
