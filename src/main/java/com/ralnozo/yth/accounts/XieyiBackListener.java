/*
 * Click listener that closes the registration_xieyi screen by calling finish on it.
 */
package com.ralnozo.yth.accounts;

import android.view.View;

class XieyiBackListener implements android.view.View.OnClickListener{

	final registration_xieyi outer;
	
	XieyiBackListener(registration_xieyi xieyi){
		super();
		outer = xieyi;
	}
	
	@Override
	public void onClick(View v) {
		outer.finish();
	}
	
}
