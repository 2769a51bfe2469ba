/*
 * Screen for replacing an initial password. It requires a loginName extra. Its submit handler
 * checks that both trimmed password fields are filled and equal, then starts ChangePasswordTask on
 * a background thread.
 */
package com.ralnozo.yth.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

public class ChangeInitPassword extends BaseActivity {

	private EditText newPassword;
	private EditText confirmPassword;

	String loginName ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_init_password_activity);
		Intent intent = this.getIntent();
		loginName = intent.getStringExtra("loginName");
		// A missing or empty loginName closes the screen without binding the password fields.
		if(TextUtils.isEmpty(loginName)){
			finish();
		}else{
			initViews();
		}
	}

	private void initViews() {
		ImageView btnLeft = (ImageView) findViewById(R.id.left_bnt);
		btnLeft.setOnClickListener(new ChangePasswordBackListener(this));

		newPassword = (EditText) findViewById(R.id.new_password);
		confirmPassword = (EditText) findViewById(R.id.confirm_password);
	}

	public void onbntZCxx(View view) {
		// Both inputs are trimmed, so surrounding spaces never count toward emptiness or the
		// match; for example " abc" and "abc " are accepted as equal.
		String new_psw = newPassword.getText().toString().trim();
		String confirm_psw = confirmPassword.getText().toString().trim();

		if(TextUtils.isEmpty(new_psw)){
			showToastOnActivity("新密码不能为空");
		}else if(TextUtils.isEmpty(confirm_psw)){
			showToastOnActivity("确认密码不能为空");
		}else if(!new_psw.equals(confirm_psw)){
			showToastOnActivity("新密码和确认密码不一致");
		}else{
			// Only the new password is handed to the task, and the work runs off the UI thread.
			try{
				new Thread(new ChangePasswordTask(this, new_psw)).start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
