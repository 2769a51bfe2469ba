/*
 * Restores the code button on the UI thread: enables it and puts back its initial label.
 */
package com.ralnozo.yth.accounts;

class RegistrationResetCodeRunnable implements Runnable{

	final Registration outer;
	
	RegistrationResetCodeRunnable(Registration reg){
		super();
		outer = reg;
	}
	
	@Override
	public void run() {
		outer.codeButton.setEnabled(true);
		outer.codeButton.setText("获取验证码");
	}

}
