/*
 * Opens the company contact search screen when the search box on the directory list is tapped. If
 * starting it throws, the exception is printed and the tap has no other effect.
 */
package com.ralnozo.yth.contacts;

import android.content.Intent;
import android.view.View;

class CompanyContactsSearchClickListener implements View.OnClickListener {
	
	final CompanyContactsList activity;
	
	CompanyContactsSearchClickListener(CompanyContactsList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			Intent intent = new Intent(this.activity, CompanyContactsSearchList.class);
			this.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
