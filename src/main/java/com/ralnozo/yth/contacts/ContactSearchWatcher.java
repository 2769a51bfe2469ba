/*
 * Filters the local phone contacts as the search text changes. It shows every contact when the
 * trimmed key is empty, and otherwise only those whose matches method accepts the key.
 */
package com.ralnozo.yth.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnozo.yth.contacts.model.PhoneContact;

import java.util.ArrayList;

class ContactSearchWatcher implements TextWatcher {

	final LocalPhoneContactsList activity;
	
	ContactSearchWatcher(LocalPhoneContactsList activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void afterTextChanged(Editable edit) {
		try {
			String key = edit.toString().trim();
			if(!TextUtils.isEmpty(key)){
				// A fresh filtered list is built on each change and then displayed. The item click
				// listener reads this same list whenever the box is non-blank, so positions line
				// up with what is shown.
				this.activity.filteredContacts = new ArrayList<PhoneContact>();
				for(int i = 0; i < this.activity.allContacts.size(); i++){
					if(this.activity.allContacts.get(i).matches(key)){
						this.activity.filteredContacts.add(this.activity.allContacts.get(i));
					}
				}
				this.activity.showContacts(this.activity.filteredContacts);
				
			}else{
				this.activity.showContacts(this.activity.allContacts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
