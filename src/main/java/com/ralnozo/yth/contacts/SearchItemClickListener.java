/*
 * Opens the tapped search result. A department result opens the company contacts list at that
 * department's tree id. A person result is stored as the shared selected contact before the
 * profile screen opens.
 */
package com.ralnozo.yth.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.contacts.model.ContactInfo;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
   final CompanyContactsSearchList searchList;

   SearchItemClickListener( CompanyContactsSearchList searchList) {
      this.searchList = searchList;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {
         // The position indexes results directly, so the adapter must show the list in the same
         // order.
         ContactInfo contact = this.searchList.results.get(position);
         Intent intent;
         // a user id of 0 marks a department node rather than a person
         if(contact.getUserId() == 0) {
            intent = new Intent(this.searchList, CompanyContactsList.class);
            // For a department node, the result's id serves as the tree id.
            intent.putExtra("treeID", contact.getId());
            this.searchList.startActivity(intent);
         } else {
            // The profile screen and its listeners read the contact from this static field, so it
            // must be set before startActivity.
            CompanyContactsPersonalActivity.selectedContact = contact;
            intent = new Intent(this.searchList, CompanyContactsPersonalActivity.class);
            this.searchList.startActivity(intent);
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
