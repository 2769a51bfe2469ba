/*
 * Link span for Registration's agreement sentence: it draws the linked text orange and underlined
 * and, when tapped, starts the registration_xieyi activity from the registration screen.
 */
package com.ralnozo.yth.accounts;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralnozo.yth.R;

class AgreementClickableSpan extends ClickableSpan {

	final Registration outer;
	
	AgreementClickableSpan(Registration reg){
		super();
		outer = reg;
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		// super applies the default link styling first, so the color and underline set below
		// override it.
		super.updateDrawState(ds);
		ds.setColor(outer.getResources()
				.getColor(R.color.orange));
		ds.setUnderlineText(true);
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent();
		intent.setClass(outer, registration_xieyi.class);
		outer.startActivity(intent);
	}

}
