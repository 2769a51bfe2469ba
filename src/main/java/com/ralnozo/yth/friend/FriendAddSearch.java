/*
 * Search screen for finding people to add. The text field gets a SearchTextWatcher and a
 * SearchEditorActionListener, and the confirm row gets a SearchButtonListener, each built with
 * this activity.
 */
package com.ralnozo.yth.friend;

import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

public class FriendAddSearch extends BaseActivity {

	/**
	 * 搜索框
	 */
	EditText searchEditText;

	private ImageView backButton;

	/**
	 * Built during construction, before onCreate, holding only this activity. They are attached to
	 * the text field in initViews once the layout exists.
	 */
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(
			this);

	/**
	 * searchEditText, confirmLayout and searchText are package-visible, unlike backButton, so
	 * other classes of this package that hold this activity can reach them.
	 */
	LinearLayout confirmLayout;

	TextView searchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.friend_add_search);

		initViews();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.left_bnt);
		backButton.setOnClickListener(new SearchBackClickListener(this));
		searchEditText = (EditText) findViewById(R.id.friend_add_search_edittext);
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setOnEditorActionListener(editorActionListener);

		confirmLayout = (LinearLayout) findViewById(R.id.friend_add_search_confirm_linearlayout);
		confirmLayout.setOnClickListener(new SearchButtonListener(this));

		searchText = (TextView) findViewById(R.id.friend_add_search_text);
	}
}
