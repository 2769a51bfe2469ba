/*
 * Loads the friend list once from FriendCache, shows it through GroupAssistantSelectAdapter with
 * the alphabet bar, and routes row clicks to toggleContact. toggleContact keeps selectedContacts,
 * each contact's favorite flag and the strip of head images in step. The confirm button is
 * disabled until at least one contact is picked, and its label then shows the count. A head image
 * is drawn from the cached local file when there is one; otherwise a default drawable shows while
 * a download runs, and its callback swaps in the file.
 */
package com.ralnozo.yth.group.assistant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.friend.view.FriendQuickAlphabeticBar;
import com.ralnozo.yth.group.ImageLoadCallback;
import com.ralnozo.yth.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks the recipients of a group-assistant message among the friends, as GroupSelectListActivity
 * does for a new group. The favorite flag of each entry is its selected mark; onDestroy clears it.
 */
public class GroupAssistantSelectListActivity extends BaseActivity {
	private TextView confirmButton;
	private EditText searchEdit;
	private LinearLayout headPhotoLayout;
	private ListView contactList;
	private FriendQuickAlphabeticBar quickBar;
	private GroupAssistantSelectAdapter adapter;
	private ImageLoader photoLoader;
	/**
	 * Maps contact id to its image in the head strip so removeHeadView can find it; two contacts
	 * with the same id would share one entry.
	 */
	private HashMap<Integer, ImageView> headViews = new HashMap<Integer, ImageView>();
	List<UserInfo> selectedContacts = new ArrayList<UserInfo>();
	List<UserInfo> displayList = new ArrayList<UserInfo>();
	List<UserInfo> allContacts;
	boolean pending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_select_list_activity);
		photoLoader = new ImageLoader(this);
		headPhotoLayout = (LinearLayout) findViewById(R.id.group_select_headphoto_linearLayout);
		searchEdit = (EditText) findViewById(R.id.forward_search_edittext);
		searchEdit.addTextChangedListener(new GroupAssistantSearchWatcher(this));
		findViewById(R.id.left_bnt).setOnClickListener(new FinishSelectClickListener(this));
		confirmButton = (TextView) findViewById(R.id.group_select_confirm_textview);
		confirmButton.setOnClickListener(new GroupAssistantSendClickListener(this));
		confirmButton.setEnabled(false);
		contactList = (ListView) findViewById(R.id.contact_list);
		contactList.setOnItemClickListener(new GroupAssistantItemClickListener(this));
		quickBar = (FriendQuickAlphabeticBar) findViewById(R.id.fast_scroller);
		allContacts = FriendCache.getVisibleFriendCopies();
		// Both fields start as the same list object, not a copy.
		displayList = allContacts;
		showContacts(displayList);
	}

	/**
	 * Adds or removes one recipient and recomputes the confirm button.
	 */
	public void toggleContact(UserInfo contact) {
		try {
			// The flag is read before it flips below, so this branch sees the old state; adding to
			// selectedContacts and then flipping keeps the flag true exactly while the contact is
			// in the list.
			if (!contact.isFavorite()) {
				selectedContacts.add(contact);
				addHeadView(contact);
				// Setting the text fires the search watcher, so the check avoids a needless call
				// when the box is already empty.
				if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
					searchEdit.setText("");
				}
			} else {
				// List.remove drops the first element equal to contact.
				selectedContacts.remove(contact);
				removeHeadView(contact);
			}
			contact.setFavorite(!contact.isFavorite());
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// For example, after two picks the label reads 确定(2); removing both disables the
			// button and greys it.
			if (selectedContacts.size() < 1) {
				confirmButton.setEnabled(false);
				confirmButton.setTextColor(getResources().getColor(R.color.detail_gray));
				confirmButton.setText("确定");
			} else {
				confirmButton.setEnabled(true);
				confirmButton.setTextColor(getResources().getColor(R.color.white));
				confirmButton.setText("确定(" + selectedContacts.size() + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call builds a new adapter, and the adapter's constructor rebuilds the bar's index from
	 * source, so the bar always matches the list shown.
	 */
	void showContacts(List<UserInfo> source) {
		try {
			adapter = new GroupAssistantSelectAdapter(this, source, quickBar);
			contactList.setAdapter(adapter);
			quickBar.setOverlayView((TextView) findViewById(R.id.fast_position));
			quickBar.setListView(contactList);
			// When this runs from onCreate the view has not been laid out yet, so getHeight
			// returns 0 at that point.
			quickBar.setHight(quickBar.getHeight());
			quickBar.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// If onCreate failed before allContacts was set, the null list throws here and is
			// caught.
			for (int i = 0; i < allContacts.size(); i++) {
				allContacts.get(i).setFavorite(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void addHeadView(UserInfo contact) {
		try {
			ImageView imageView = new ImageView(this);
			// Each head image is a 50 dp square with 10 dp margins on the left, top and bottom.
			int dpSize = AppConfig.dpToPx(this, 50.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpSize, dpSize);
			params.leftMargin = AppConfig.dpToPx(this, 10.0F);
			params.topMargin = AppConfig.dpToPx(this, 10.0F);
			params.bottomMargin = AppConfig.dpToPx(this, 10.0F);
			imageView.setLayoutParams(params);
			headPhotoLayout.addView(imageView);
			headViews.put(Integer.valueOf(contact.getId()), imageView);
			// intro holds the local file path once a download has finished. The tag is set to that
			// path first so photoCallback applies only a result that matches it.
			if (!TextUtils.isEmpty(contact.getIntro()) && ImageUtils.isCached(contact.getHeadImg(), contact.getIntro())) {
				imageView.setTag(contact.getIntro());
				photoLoader.loadImageWithFallback(imageView, "", contact.getIntro(), photoCallback);
			} else {
				imageView.setImageResource(R.drawable.touxiang);
				if (!TextUtils.isEmpty(contact.getHeadImg())) {
					// Only a contact with a head image URL starts a download; others keep the
					// default drawable.
					ImageUtils.loadHeadImage(imageView, contact.getHeadImg(), avatarCallback);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeHeadView(UserInfo contact) {
		try {
			// The map entry and the view are removed together so headViews keeps matching the
			// strip.
			headPhotoLayout.removeView(headViews.remove(Integer.valueOf(contact.getId())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ImageLoader.BitmapReadyCallback photoCallback = new SelectImageLoadCallback(this);
	private ImageLoadCallback avatarCallback = new ImageLoadCallback() {
		// Every selected contact whose head URL equals oldUrl gets the new path stored in intro,
		// and the load restarts on the view that started the download.
		@Override
		public void loadAvatar(String oldUrl, ImageView view, String newUrl) {
			for (int i = 0; i < selectedContacts.size(); i++) {
				UserInfo contact = selectedContacts.get(i);
				if (TextUtils.equals(contact.getHeadImg(), oldUrl) && ImageUtils.isCached(contact.getHeadImg(), newUrl)) {
					contact.setIntro(newUrl);
					view.setTag(newUrl);
					photoLoader.loadImageWithFallback(view, "", newUrl, photoCallback);
				}
			}
		}
	};
}
