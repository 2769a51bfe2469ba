/*
 * Shows one level of the company directory, chosen by the treeID extra. onCreate binds views and
 * listeners, then starts a ContactsFetchTask on a new thread. That task fills contacts and calls
 * showContacts, which posts a ContactsUpdateRunnable to the UI thread. The runnable builds the
 * adapter, resizes the watermark and hides the loading overlay. The package-private fields are
 * shared with these helper classes.
 */
package com.ralnozo.yth.contacts;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.bll.watermark.WaterMarkLinearLayout;
import com.ralnozo.yth.contacts.adapter.CompanyContactsAdapter;
import com.ralnozo.yth.contacts.model.ContactInfo;

import java.util.List;

public class CompanyContactsList extends BaseActivity {
	
	RelativeLayout loadingLayout = null;
	private EditText searchEdit = null;
	ListView listView = null;
	CompanyContactsAdapter adapter = null;
	List<ContactInfo> contacts = null;
	String treeId = null;
	WaterMarkLinearLayout watermark;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.company_contact_list_view);
	    
	    // Read before fetchContacts, because the fetch task builds its request URL from treeId.
	    treeId = this.getIntent().getStringExtra("treeID");
	    
	    initViews();
	    
	    fetchContacts();
	    
	    // The search box is made non-focusable, so a tap reaches its click listener and opens the
	    // search screen instead of editing text here.
	    searchEdit.setFocusable(false);
	}
	
	private void initViews(){
		watermark = (WaterMarkLinearLayout)this.findViewById(R.id.WaterMarkLinearLayout_1);
		
		loadingLayout = (RelativeLayout)this.findViewById(R.id.RelativeLayoutJiazai);
		loadingLayout.setOnClickListener(new LoadingDismissListener(this));
		
		ImageView imgBack = (ImageView)this.findViewById(R.id.left_bnt);
		imgBack.setOnClickListener(new CompanyContactsBackListener(this));
		
		listView = (ListView)this.findViewById(R.id.contact_list);
		listView.setOnItemClickListener(new CompanyContactsItemClickListener(this));
		
		searchEdit = (EditText)this.findViewById(R.id.contact_list_search_content);
		searchEdit.setOnClickListener(new CompanyContactsSearchClickListener(this));
	}
	
	/**
	 * Can be called from the fetch thread, because the UI work is posted with runOnUiThread.
	 */
	final void showContacts(){
		runOnUiThread(new ContactsUpdateRunnable(this));
	}
	
	private void fetchContacts(){
		ContactsFetchTask task = new ContactsFetchTask(this);
		new Thread(task).start();
	}
}
