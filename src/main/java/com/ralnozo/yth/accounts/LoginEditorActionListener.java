/*
 * Editor-action listener for Login that reports the action handled only when it arrives with an
 * Enter key event. A null event, as with plain IME actions, returns false so default handling
 * runs; the int argument is not used.
 */
package com.ralnozo.yth.accounts;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements android.widget.TextView.OnEditorActionListener{

	final Login outer;
	
	LoginEditorActionListener(Login login){
		super();
		outer = login;
	}
	
	@Override
	public boolean onEditorAction(TextView tv, int keyCode, KeyEvent event) {
		return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
	}

}
