/*
 * Searches the company directory by keyword and shows the results in one list. SearchTextWatcher
 * receives the typed text, and searchPage starts a ContactSearchTask on a new thread for a given
 * page while the loading overlay shows. Results are held in the shared results list. showResults
 * then builds or refreshes the adapter, resizes the watermark and hides the overlay through
 * refreshList. pageIndex, pageSize, loading and keyword are package-visible for these helpers and
 * for the LoadMoreScrollListener attached to the scroll view.
 */
package com.ralnozo.yth.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.bll.watermark.SmartScrollView;
import com.ralnozo.yth.bll.watermark.WaterMarkLinearLayout;
import com.ralnozo.yth.contacts.adapter.CompanyContactsAdapter;
import com.ralnozo.yth.contacts.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class CompanyContactsSearchList extends BaseActivity {

	RelativeLayout loadingLayout = null;
	private EditText searchEdit = null;
	private ListView listView = null;
	private SmartScrollView scrollView;
	private CompanyContactsAdapter adapter = null;
	List<ContactInfo> results = new ArrayList<ContactInfo>();
	
	/**
	 * Page numbers start at 1, and showResults treats page 1 as a fresh result set.
	 */
	int pageIndex = 1;
	int pageSize = 100;
	boolean loading = false;
	String keyword = "";
	private WaterMarkLinearLayout watermark;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_contact_list_view);
		
		initViews();
	}

	private void initViews(){
		watermark = (WaterMarkLinearLayout)this.findViewById(R.id.WaterMarkLinearLayout_1);
		
		loadingLayout = (RelativeLayout)this.findViewById(R.id.RelativeLayoutJiazai);
		// Hidden at first, because nothing is searched until text is entered.
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.setOnClickListener(new HideSearchViewClickListener(this));
		
		ImageView imgBack = (ImageView)this.findViewById(R.id.left_bnt);
		imgBack.setOnClickListener(new FinishSearchClickListener(this));
		
		scrollView = (SmartScrollView)this.findViewById(R.id.scrollview_1);
		listView = (ListView)this.findViewById(R.id.contact_list);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		
		// Edge events from the scroll view go to LoadMoreScrollListener, which receives this
		// activity.
		scrollView.setScanScrollChangedListener(new LoadMoreScrollListener(this));
		
		searchEdit = (EditText)this.findViewById(R.id.contact_list_search_content);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	/**
	 * On page 1 a new adapter replaces any earlier one. On later pages the existing adapter is
	 * only notified, or created if absent, so results must already hold every page shown. Both
	 * branches resize the watermark and post the overlay hide.
	 */
	final void showResults(){
		try {
			if(pageIndex == 1){
				adapter = new CompanyContactsAdapter(this, results, true);
				listView.setAdapter(adapter);
				
				updateListHeight();
				
				refreshList();
			}else{
				if(adapter == null){
					adapter = new CompanyContactsAdapter(this, results, true);
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				
				updateListHeight();
				
				refreshList();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sums one pixel, plus 50 dp for each row with user id zero and 61 dp for every other row. If
	 * dpToPx gives 100 and 122 pixels, two such rows and three others total 1 + 200 + 366 = 567
	 * pixels.
	 */
	private void updateListHeight(){
		int padding = 1;
		int userHeight = AppConfig.dpToPx(this, 50);
		int companyHeight = AppConfig.dpToPx(this, 61);
		for(int i = 0; i < results.size(); i++){
			if(results.get(i).getUserId() == 0){
				padding += userHeight;
			}else{
				padding += companyHeight;
			}
		}
		
		watermark.setHeight1(padding);
	}

	final void refreshList(){
		runOnUiThread(new HideSearchViewTask(this));
	}
	
	/**
	 * Blank or whitespace-only text starts no request. Otherwise the overlay is shown before the
	 * background task starts, so it covers the wait.
	 */
	final void searchPage(int page){
		String key = searchEdit.getText().toString().trim();
		if(!TextUtils.isEmpty(key)){
			loadingLayout.setVisibility(View.VISIBLE);
			
			ContactSearchTask task = new ContactSearchTask(this, key, page);
			new Thread(task).start();
		}
	}
}
