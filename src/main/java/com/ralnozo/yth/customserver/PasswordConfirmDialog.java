/*
 * Dialog that asks for the user's password before an action. onCreate wires the left button to
 * PasswordConfirmClickListener, the right button to CancelClickListener and the clear icon to
 * ClearClickListener. Verification results can arrive on another thread, so dismissLater and
 * showToast post their work to this dialog's handler instead of touching the UI directly.
 */
package com.ralnozo.yth.customserver;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnozo.yth.R;

public class PasswordConfirmDialog extends Dialog{
	Context context;
	PasswordConfirmCallback callback;
	EditText passwordInput;
	private ImageView clearButton;
	/**
	 * Created along with the dialog, so it is bound to the looper of the constructing thread, and
	 * work posted from other threads runs there.
	 */
	public Handler handler = new Handler();
	public PasswordConfirmDialog(Context context,PasswordConfirmCallback callback) {
		super(context, R.style.LoginCompanyDialog);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_message_confirm_password_dialog);
		// The left button confirms and the right button cancels; swapping these layout ids would
		// swap the behaviour.
		Button ok = (Button) this.findViewById(R.id.dialog_left_btn);
		ok.setOnClickListener(new PasswordConfirmClickListener(this));
		Button cancel = (Button) this.findViewById(R.id.dialog_right_btn);
		cancel.setOnClickListener(new CancelClickListener(this));
		passwordInput = (EditText) findViewById(R.id.dialog_content);
		clearButton = (ImageView) this.findViewById(R.id.dialog_clear);
		clearButton.setOnClickListener(new ClearClickListener(this));
	}
	final void dismissLater() {
		try {
			Runnable updateRunnable = new DismissRunnable(this);
			handler.post(updateRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	final void showToast(String message) {
		try {
			Runnable updateRunnable = new ToastRunnable(this,message);
			handler.post(updateRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * onConfirm is called after the password is accepted and onCancel after it is rejected, not
	 * when the cancel button is pressed.
	 */
	public interface PasswordConfirmCallback{
		public void onConfirm();
		public void onCancel();
	}
}
