/*
 * Click listener that hides Registration's loadingLayout with GONE, so unlike INVISIBLE it also
 * gives up its layout space.
 */
package com.ralnozo.yth.accounts;

import android.view.View;

class RegistrationHideTipListener implements android.view.View.OnClickListener{

	final Registration outer;
	
	RegistrationHideTipListener(Registration reg){
		super();
		outer = reg;
	}
	
	@Override
	public void onClick(View v) {
		outer.loadingLayout.setVisibility(View.GONE);
	}

}
