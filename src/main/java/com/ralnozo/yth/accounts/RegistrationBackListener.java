/*
 * Click listener that closes the Registration screen by calling finish on it.
 */
package com.ralnozo.yth.accounts;

import android.view.View;

class RegistrationBackListener implements android.view.View.OnClickListener{

	final Registration outer;
	
	RegistrationBackListener(Registration reg){
		super();
		outer = reg;
	}
	
	@Override
	public void onClick(View v) {
		outer.finish();
	}
}
