/*
 * Runs on the UI thread after a fetch. It shows activity.contacts in a fresh adapter, sizes the
 * watermark to the list and hides the loading overlay.
 */
package com.ralnozo.yth.contacts;

import android.view.View;

import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.contacts.adapter.CompanyContactsAdapter;

class ContactsUpdateRunnable implements Runnable{
	
	final CompanyContactsList activity;

	ContactsUpdateRunnable(CompanyContactsList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.adapter = new CompanyContactsAdapter(activity, activity.contacts, false);
			activity.listView.setAdapter(activity.adapter);
			
			// Same height sum as the search screen: one pixel, plus 50 dp per row with user id
			// zero and 61 dp per other row.
			int padding = 1;
			int userHeight = AppConfig.dpToPx(activity, 50);
			int companyHeight = AppConfig.dpToPx(activity, 61);
			for(int i = 0; i < activity.contacts.size(); i++){
				if(activity.contacts.get(i).getUserId() == 0){
					padding += userHeight;
				}else{
					padding += companyHeight;
				}
			}
			activity.watermark.setHeight1(padding);
			
			activity.loadingLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			activity.loadingLayout.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}
}
