/*
 * Click listener that hides ForgetPassword's loadingLayout as INVISIBLE, whichever view was
 * clicked.
 */
package com.ralnozo.yth.accounts;

import android.view.View;

class ForgetPasswordHideListener implements android.view.View.OnClickListener{

	final ForgetPassword outer;
	
	ForgetPasswordHideListener(ForgetPassword forget){
		super();
		outer = forget;
	}
	
	@Override
	public void onClick(View v) {
		outer.loadingLayout.setVisibility(View.INVISIBLE);
	}

}
