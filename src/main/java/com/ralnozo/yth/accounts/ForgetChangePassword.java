/*
 * Second step of password recovery. It reads the phone extra and checks the two trimmed password
 * fields in order: new empty, confirm empty, then mismatch. Once they pass, it shows a loading
 * overlay and starts ForgetPasswordTask with the new password on a worker thread. The handler and
 * back listener are created along with the instance, each receiving this activity.
 */
package com.ralnozo.yth.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

public class ForgetChangePassword extends BaseActivity {

	final Handler      		 handler  = new ForgetChangePasswordHandler(this);
	final OnClickListener backListener = new ForgetChangePasswordBackListener(this);

	ImageView btnLeft;
	RelativeLayout loadingLayout;
	private EditText newPassword;
	private EditText confirmPassword;

	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_change_password_layout);

		btnLeft = (ImageView) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(backListener);

		loadingLayout = (RelativeLayout) this
				.findViewById(R.id.RelativeLayoutJiazai);
		// The overlay starts hidden and is shown only once a submission passes validation; it has
		// its own click listener.
		loadingLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setOnClickListener(new ForgetChangePasswordHideListener(
				this));

		newPassword = (EditText) findViewById(R.id.new_password);
		confirmPassword = (EditText) findViewById(R.id.confirm_password);

		Intent intent = this.getIntent();
		// phone is null when the extra is absent; nothing here checks it.
		phone = intent.getStringExtra("phone");
	}

	public void onbntZCxx(View view) {
		String newPsw = newPassword.getText().toString().trim();
		String confirmPsw = confirmPassword.getText().toString().trim();

		if (TextUtils.isEmpty(newPsw)) {
			showToastOnActivity("新密码不能为空");
		} else if (TextUtils.isEmpty(confirmPsw)) {
			showToastOnActivity("确认密码不能为空");
		} else if (!newPsw.equals(confirmPsw)) {
			showToastOnActivity("新密码和确认密码不一致");
		} else {
			// The overlay is shown before the worker starts, and this class does not hide it
			// again.
			loadingLayout.setVisibility(View.VISIBLE);
			new Thread(new ForgetPasswordTask(this, newPsw)).start();
		}
	}
}
