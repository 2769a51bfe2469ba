/*
 * Click listener that closes the ForgetPassword screen by calling finish on it.
 */
package com.ralnozo.yth.accounts;

import android.view.View;

class ForgetPasswordBackListener implements android.view.View.OnClickListener{
	final ForgetPassword outer;
	
	ForgetPasswordBackListener(ForgetPassword forget){
		super();
		outer = forget;
	}
	
	@Override
	public void onClick(View v) {
		outer.finish();
	}

}
