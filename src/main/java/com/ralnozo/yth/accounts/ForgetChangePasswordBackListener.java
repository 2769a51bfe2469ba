/*
 * Click listener that closes the ForgetChangePassword screen by calling finish on it.
 */
package com.ralnozo.yth.accounts;

import android.view.View;

class ForgetChangePasswordBackListener implements android.view.View.OnClickListener{

	final ForgetChangePassword outer;
	
	ForgetChangePasswordBackListener(ForgetChangePassword changePass){
		super();
		outer = changePass;
	}
	
	@Override
	public void onClick(View v) {
		outer.finish();
	}

}
