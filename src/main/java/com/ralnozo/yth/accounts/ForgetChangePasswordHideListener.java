/*
 * Click listener that sets ForgetChangePassword's loadingLayout to INVISIBLE, keeping its layout
 * space, whichever view was clicked.
 */
package com.ralnozo.yth.accounts;

import android.view.View;

class ForgetChangePasswordHideListener implements android.view.View.OnClickListener{

	final ForgetChangePassword outer;
	
	ForgetChangePasswordHideListener(ForgetChangePassword changePass){
		super();
		outer = changePass;
	}
	@Override
	public void onClick(View v) {
		outer.loadingLayout.setVisibility(View.INVISIBLE);
	}
}
