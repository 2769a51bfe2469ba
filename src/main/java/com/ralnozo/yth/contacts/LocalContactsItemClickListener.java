/*
 * Opens the dialer, prefilled with the local contact's number, when a list row is tapped.
 */
package com.ralnozo.yth.contacts;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.contacts.model.PhoneContact;

class LocalContactsItemClickListener implements AdapterView.OnItemClickListener {

	final LocalPhoneContactsList activity;
	
	LocalContactsItemClickListener(LocalPhoneContactsList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			PhoneContact contact = null;
			
			// The position refers to whichever list is shown. That is allContacts when the trimmed
			// search text is empty and filteredContacts otherwise, the same choice
			// ContactSearchWatcher makes for display.
			if(TextUtils.isEmpty(this.activity.searchEdit.getText().toString().trim())){
				contact = this.activity.allContacts.get(position);
			}else{
				contact = this.activity.filteredContacts.get(position);
			}
			
			//点击联系人直接弹出拨极号码操作界面
			if(contact != null){
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhone()));
				// NEW_TASK starts the dialer in its own task, and ACTION_DIAL only fills in the
				// number without placing the call.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        activity.startActivity(intent);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
