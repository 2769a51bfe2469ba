/*
 * Click listener that closes the ChangeInitPassword screen it was given by calling finish on it.
 */
package com.ralnozo.yth.accounts;

import android.view.View;

class ChangePasswordBackListener implements android.view.View.OnClickListener{
	
	final ChangeInitPassword outer;
	
	ChangePasswordBackListener(ChangeInitPassword changePassword){
		super();
		outer = changePassword;
	}
	
	@Override
	public void onClick(View v) {
		outer.finish();
	}
	
}
