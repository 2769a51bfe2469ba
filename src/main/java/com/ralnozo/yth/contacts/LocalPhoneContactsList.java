/*
 * Lists the device's phone contacts with pinyin search and an alphabetic quick-scroll bar.
 * onCreate binds views, then queries the phone-number table asynchronously. ContactQueryHandler
 * turns the cursor into PhoneContact objects, drops repeated numbers, sorts them with
 * PhoneContactComparator and shows them. ContactSearchWatcher and LocalContactsItemClickListener
 * share allContacts, filteredContacts and searchEdit through package access. showContacts replaces
 * the adapter each time the displayed list changes.
 */
package com.ralnozo.yth.contacts;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.contacts.adapter.LocalContactsAdapter;
import com.ralnozo.yth.contacts.model.PhoneContact;
import com.ralnozo.yth.friend.view.FriendQuickAlphabeticBar;
import com.ralnozo.yth.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalPhoneContactsList extends BaseActivity {

	EditText searchEdit;
	List<PhoneContact> allContacts;
	List<PhoneContact> filteredContacts;
	
	/**
	 * Keyed by phone number. It is filled while the list is built, so only the first contact seen
	 * for each number is kept.
	 */
	private Map<String, PhoneContact> contactMap = null;
	private AsyncQueryHandler queryHandler;
	private Comparator<PhoneContact> nameComparator = new PhoneContactComparator(this);
	
	private ListView listView = null;
	private LocalContactsAdapter adapter = null;
	private FriendQuickAlphabeticBar alphaBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.contact_list_view);
	    
	    initViews();
	    
		queryContacts();
	}
	
	private void initViews(){
		ImageView imgBack = (ImageView)this.findViewById(R.id.left_bnt);
		imgBack.setOnClickListener(new LocalContactsBackListener(this));
		
		alphaBar = (FriendQuickAlphabeticBar)findViewById(R.id.fast_scroller); 
		
		// Created in initViews, so it exists before queryContacts calls startQuery.
		queryHandler = new ContactQueryHandler(LocalPhoneContactsList.this.getContentResolver());
	    
		listView = (ListView)this.findViewById(R.id.contact_list);
		listView.setOnItemClickListener(new LocalContactsItemClickListener(this));
		
		searchEdit = (EditText)this.findViewById(R.id.contact_list_search_content);
		searchEdit.addTextChangedListener(new ContactSearchWatcher(this));
	}
	
	private void queryContacts(){
		Uri uri = Phone.CONTENT_URI; 
		
		// Column order matters, because onQueryComplete reads name, number and contact id by the
		// indexes 1, 2 and 4.
		String[] projection = new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID };
	
	    // Token 0 and a null cookie are passed. The provider orders rows by sort key with
	    // localized collation, and the list is sorted again in memory with nameComparator.
	    queryHandler.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}
	
	@SuppressLint("HandlerLeak")
	private class ContactQueryHandler extends AsyncQueryHandler {

		public ContactQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (cursor != null && cursor.getCount() > 0) {
				contactMap = new HashMap<String, PhoneContact>();
				allContacts = new ArrayList<PhoneContact>();
				cursor.moveToFirst();
				
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					
					String name = cursor.getString(1);
					String phoneNumber = cursor.getString(2);
					int contactID = cursor.getInt(4);
					
					// Repeated numbers are skipped, so when two rows share a number only the first
					// in query order stays.
					if (contactMap.containsKey(phoneNumber)) {
						continue;
					}
					
					PhoneContact info = new PhoneContact();
					info.setName(name);
					info.setPhone(phoneNumber);
					// The pinyin spelling and initials are computed once per contact here rather
					// than on each search keystroke.
					info.setFullPinyin(PinyinUtils.toPinyin(name));
					info.setInitials(PinyinUtils.toInitials(name));
					info.setContactId(contactID);
					allContacts.add(info);
					
					contactMap.put(phoneNumber, info);
				}
				
				// The list is sorted and shown only when at least one contact was read. With an
				// empty or null cursor the list view keeps its previous state.
				if(allContacts.size() > 0){
					Collections.sort(allContacts, nameComparator);
					showContacts(allContacts);
				}
			}
			super.onQueryComplete(token, cookie, cursor);
			// Closes the cursor after the base callback returns, whether or not it held rows.
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * Builds a new adapter for the given list. It then re-attaches the alphabet bar to its overlay
	 * text, the list view and its own current height, and makes the bar visible.
	 */
	final void showContacts(List<PhoneContact> contacts){
		adapter = new LocalContactsAdapter(this, contacts, alphaBar);
		listView.setAdapter(adapter);
		
		alphaBar.setOverlayView((TextView) findViewById(R.id.fast_position));
		alphaBar.setListView(this.listView);
		alphaBar.setHight(alphaBar.getHeight());
		alphaBar.setVisibility(View.VISIBLE);
	}
}
