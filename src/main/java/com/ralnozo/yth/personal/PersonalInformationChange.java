/*
 * Single-field text editor screen: the caller supplies the starting text and the title as intent
 * extras, and the user edits the text in one EditText. Separate listener classes handle back and
 * save, and a text watcher is attached to the field. The soft keyboard is hidden when the screen
 * is destroyed.
 */
package com.ralnozo.yth.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

public class PersonalInformationChange extends BaseActivity {
	private ImageView backButton;
	TextView confirmView;
	private TextView titleView;
	EditText contentEdit;

	String content;
	private String title;
	
	private TextWatcher contentWatcher= new NicknameTextWatcher(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.personal_information_change);
		// Missing extras become empty strings, so setText, setSelection and setTitle in initViews
		// always get a non-null value.
		content =getIntent().getStringExtra("content");
		if(content==null){
			content="";
		}
		title =getIntent().getStringExtra("title");
		if(title==null){
			title="";
		}
		initViews();	
	}

	@Override
	protected void onDestroy() {
		// Errors while hiding the keyboard are caught, so super.onDestroy() is still reached.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 强制隐藏键盘 
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	private void initViews() {
		this.backButton = (ImageView) this.findViewById(R.id.left_bnt);
		this.backButton.setOnClickListener(new ChangeFinishClickListener(this));
		
		titleView =(TextView)this.findViewById(R.id.title_textview);
		titleView.setText(title);
		confirmView =(TextView)this.findViewById(R.id.personal_info_change_confirm_textview);	
		confirmView.setOnClickListener(new ChangeSaveClickListener(this));
		
		contentEdit =(EditText)this.findViewById(R.id.personal_info_change_edittext);	
		// The watcher is attached before setText, so it also sees the initial content;
		// setSelection then puts the cursor after the last character.
		contentEdit.addTextChangedListener(contentWatcher);
		contentEdit.setText(content);
		contentEdit.setSelection(content.length());
	}


}
