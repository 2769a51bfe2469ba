/*
 * First step of password recovery. The user enters a phone number, requests an SMS code through a
 * button that counts down for 60 seconds, and submits the code via VerifyCodeRequestTask on a
 * worker thread. The phone field is prefilled from the SIM line number when it can be read.
 * openChangePassword launches ForgetChangePassword for the second step with request code 1, and a
 * RESULT_OK coming back closes this screen as well. The submitting flag blocks repeated
 * submissions while one is pending.
 */
package com.ralnozo.yth.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

public class ForgetPassword extends BaseActivity {

	/**
	 * Counts down the wait before another code can be requested, writing whole seconds left into
	 * codeText on each tick and handing completion to onCountdownFinished.
	 */
	class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			onCountdownFinished();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates: 59400 ms left shows 59.
			codeText.setText(millisUntilFinished / 1000 + "秒");
		}
	}

    final Handler handler = new ForgetPasswordHandler(this);
	final OnClickListener backListener = new ForgetPasswordBackListener(this);

	SmsCountDownTimer countDownTimer;
	TextView codeText;

	EditText codeEdit;

	boolean codeRequested = false;
	ImageView backButton;
	EditText phoneEdit;
	boolean submitting = false;

	String smsType = "1";
	RelativeLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_layout);

		backButton = (ImageView) findViewById(R.id.btn_left);
		backButton.setOnClickListener(backListener);

		loadingLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutJiazai);
		loadingLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setOnClickListener(new ForgetPasswordHideListener(this));

		this.initViews();

		String phoneNumber = "";
		try {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = tm.getLine1Number(); // 手机号码，有的可得，有的不可得
			// Keeps the last 11 characters, so a 14-character value with a 3-character country
			// prefix becomes its 11-digit local number. A null number, or one shorter than 11,
			// throws here. The catch then leaves either null (turned into "" below) or the short
			// raw value.
			phoneNumber = phoneNumber.substring(phoneNumber.length() - 11,
					phoneNumber.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(phoneNumber)){
			phoneNumber = "";
		}
		phoneEdit = (EditText)findViewById(R.id.phone);
		phoneEdit.setText(phoneNumber);
		phoneEdit.setSelection(phoneNumber.length());
	}

	/**
	 * Disables the code button and greys its background while the timer runs.
	 */
	final void startCountdown() {
		try {
			codeText.setEnabled(false);
			this.countDownTimer.start();
			codeText.setBackgroundResource(com.ralnozo.yth.R.drawable.register_identifying_code_gray_bg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void onCountdownFinished() {
		runOnUiThread(new ResetCodeButtonTask(this));
	}

	private void initViews() {
		countDownTimer = new SmsCountDownTimer(60000, 1000);
		codeEdit = (EditText) findViewById(R.id.identifying_code_edittext);
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeText = (TextView) findViewById(R.id.identifying_code_text);
		codeText.setOnClickListener(new SendCodeClickListener(this));
	}

	public void onbntZCxx(View view) {
		if (phoneEdit.getText().toString().equals("")) {
			showToastOnActivity("手机号不能为空");
			return;
		}
		// submitting is set before the code check, so a second tap during a pending request
		// returns early. Here it is cleared only when the code is empty or the thread fails to
		// start.
		if (this.submitting) {
			return;
		}
		this.submitting = true;
		if (codeEdit.getText().toString().equals("")) {
			showToastOnActivity("验证码为空");
			this.submitting = false;
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			try {
				new Thread(new VerifyCodeRequestTask(this)).start();
			} catch (Exception e) {
				e.printStackTrace();
				this.submitting = false;
				loadingLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void openChangePassword(String phone) {
		try{
			Intent intent = new Intent();
			intent.setClass(ForgetPassword.this, ForgetChangePassword.class);
			intent.putExtra("phone", phone);
			startActivityForResult(intent, 1);
		}catch(Exception e){
			e.getMessage();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts: a RESULT_OK from the change-password screen finishes this
		// screen too.
		if(resultCode == RESULT_OK){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick calls from writing to codeText after the activity is
		// gone.
		countDownTimer.cancel();
		super.onDestroy();
	}

}
