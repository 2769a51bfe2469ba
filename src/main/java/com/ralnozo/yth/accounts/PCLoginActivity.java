/*
 * Confirmation screen for a desktop login. It takes a token extra and offers three actions:
 * return, confirm the login through PCLoginStatusTask, or cancel through PCLoginCancelTask. Both
 * tasks run on new threads.
 */
package com.ralnozo.yth.accounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnozo.yth.R;

public class PCLoginActivity extends Activity implements View.OnClickListener {
    private Button loginButton;
    private TextView returnView, cancelView;
    /**
     * Starts as "", but onCreate overwrites it with getStringExtra, which yields null when the
     * extra is absent.
     */
    String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitty_pc_login);
        initViews();
        Intent intent = this.getIntent();
        token = intent.getStringExtra("token");
    }

    private void initViews() {
        loginButton = (Button) this.findViewById(R.id.activity_pc_login_login);
        returnView = (TextView) this.findViewById(R.id.activity_pc_login_return);
        cancelView = (TextView) this.findViewById(R.id.activity_pc_login_cancel_login);

        loginButton.setOnClickListener(this);
        returnView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_pc_login_return:
                finish();
                break;
            case R.id.activity_pc_login_login:
                // Each tap starts a new thread; nothing here blocks repeated taps.
                new Thread(new PCLoginStatusTask(this)).start();
                break;
            case R.id.activity_pc_login_cancel_login:
                new Thread(new PCLoginCancelTask(this)).start();
                break;
            default:
                break;
        }
    }
}
