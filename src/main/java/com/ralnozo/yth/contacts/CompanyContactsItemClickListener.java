/*
 * When a list row is tapped, opens either the next level of the company directory or a person's
 * detail screen, depending on the row's user id.
 */
package com.ralnozo.yth.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.contacts.model.ContactInfo;

class CompanyContactsItemClickListener implements AdapterView.OnItemClickListener {

	final CompanyContactsList activity;
	
	CompanyContactsItemClickListener(CompanyContactsList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			ContactInfo contact = this.activity.contacts.get(position);
			
			// A user id of zero marks a directory node, and its id goes as treeID to a new
			// CompanyContactsList. Any other row is handed over through the static selectedContact
			// field, which must be set before the detail activity starts.
			if(contact.getUserId() == 0){
				Intent intent = new Intent(this.activity, CompanyContactsList.class);
				intent.putExtra("treeID", contact.getId());
				this.activity.startActivity(intent);
			}else{
				CompanyContactsPersonalActivity.selectedContact = contact;
				Intent intent = new Intent(this.activity, CompanyContactsPersonalActivity.class);
            	this.activity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
