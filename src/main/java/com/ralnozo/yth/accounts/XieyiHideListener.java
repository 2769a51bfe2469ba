/*
 * Click listener that hides registration_xieyi's loadingLayout as INVISIBLE, whichever view was
 * clicked.
 */
package com.ralnozo.yth.accounts;

import android.view.View;

class XieyiHideListener implements android.view.View.OnClickListener{

	final registration_xieyi outer;
	
	XieyiHideListener(registration_xieyi xieyi){
		super();
		outer = xieyi;
	}
	
	@Override
	public void onClick(View v) {
		outer.loadingLayout.setVisibility(View.INVISIBLE);
	}

}
