/*
 * Searches the cloud disk items held in the static list all. SearchTextWatcher filters them into
 * items on each text change and calls createAdapter. Item clicks, long clicks and playback
 * completion are handled by separate listener classes that reach back into this activity.
 * fillPinYin runs once in onCreate so items have a pinyin plain text before any search.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.util.PinyinUtils;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.personal.collection.CollectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class CloudDiskSearchActivity extends BaseActivity {

	/**
	 * Static and shared across instances. RemoveItemTask removes deleted entries from it, and
	 * nothing here clears it.
	 */
	public static List<ChatMessage> all = new ArrayList<ChatMessage>();
	private ListView listView;

	/**
	 * Replaced with a new list on every search, so the adapter must be rebuilt through
	 * createAdapter rather than just notified.
	 */
	List<ChatMessage> items = new ArrayList<ChatMessage>();

	CollectionAdapter searchAdapter;
	private EditText editSearch;

	private ImageLoader photoLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_search_activity);
		photoLoader = new ImageLoader(CloudDiskSearchActivity.this);
		mediaPlayer.setOnCompletionListener(new SearchPlayCompletionListener(
				this));
		initViews();
		fillPinYin();
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}

	private boolean stateFlag1 = false, stateFlag2 = false, stateFlag3 = false,
			stateFlag4 = false, stateFlag5 = false;

	private void fillPinYin() {
		try {
			for (int i = 0; i < all.size(); i++) {
				ChatMessage current = all.get(i);
				// Only items with no plain text get one, computed from the group name, so repeated
				// calls do not recompute existing values.
				if (TextUtils.isEmpty(current.getPlainText())) {
					current.setPlainText(PinyinUtils.toPinyin(current
							.getGroupName()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		// 返回
		((ImageView) findViewById(R.id.left_bnt))
				.setOnClickListener(new SearchBackClickListener(this));
		listView = (ListView) findViewById(R.id.collection_serach_list);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		listView.setOnItemLongClickListener(new SearchItemLongClickListener(
				this));

		editSearch = (EditText) findViewById(R.id.collection_search_edittext);
		editSearch.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * Shared with SearchItemClickListener for audio playback, and released in onDestroy.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();

	/**
	 * Always builds a new adapter on the current items object, which SearchTextWatcher relies on
	 * after it replaces the list.
	 */
	final void createAdapter() {
		try {
			searchAdapter = new CollectionAdapter(this, items,
					photoLoader);
			listView.setAdapter(searchAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void refreshAdapter() {
		try {
			if (searchAdapter == null) {
				searchAdapter = new CollectionAdapter(this, items,
						photoLoader);
				listView.setAdapter(searchAdapter);
			} else {
				searchAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
