/*
 * A screen for writing a post made of text and a grid of picked photos. The photo list is the
 * static SelectedPhotos.selected, shared with the album and gallery screens that the grid cells
 * open, and it is cleared when this activity is destroyed. Text edits and onResume both call
 * updateConfirmButton, which enables publishing only when there is trimmed text or at least one
 * photo. On resume the adapter starts a background refresh whose handler redraws the grid on the
 * UI thread, and the grid height is resized to the photo count.
 */
package com.ralnozo.yth.friendzone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.selectphoto.util.SelectedPhotos;

public class FriendZonePublishActivity extends BaseActivity {

	/**
	 * Built once with the activity, so one listener instance and its publishing flag serve every
	 * click on the confirm button.
	 */
	private View.OnClickListener confirmListener = new PublishClickListener(this);
	EditText contentEdit;
	private TextView confirmButton;
	PhotoGridAdapter adapter;
	private GridView gridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_zone_publish_activity);
		
		initViews();
	}
	
	@Override
	protected void onResume() {
		try {
			updateConfirmButton();
			if (adapter != null) {
				// Starts the background refresh so the grid reflects any change made to
				// SelectedPhotos.selected while this screen was away.
				adapter.refresh();
				
				// One grid row per three photos, up to three rows
				int i = 3;
				if (SelectedPhotos.selected.size() < 3) {
					i = 1;
				} else if (SelectedPhotos.selected.size() < 6) {
					i = 2;
				}
				// Example: 4 photos fall into the size < 6 branch, so i = 2 and the grid is set to
				// the pixel size of 200dp. Six or more photos give 300dp.
				gridView.getLayoutParams().height = AppConfig.dpToPx(this, i * 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// SelectedPhotos is static and outlives this activity, so its state is cleared on the way
		// out.
		SelectedPhotos.clear();
		super.onDestroy();
	}

	/**
	 * Called by ContentWatcher after every edit and by onResume. The button is gray and disabled
	 * when there is nothing to post, and white and enabled otherwise. An exception is printed and
	 * leaves the button as it was.
	 */
	final void updateConfirmButton() {
		try {
			if (!hasContent()) {
				confirmButton.setEnabled(false);
				confirmButton.setTextColor(getResources()
						.getColor(R.color.detail_gray));
			} else {
				confirmButton.setEnabled(true);
				confirmButton.setTextColor(getResources().getColor(
						R.color.white));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean hasContent() {
		try {
			// Example: text of three spaces trims to empty, so with no photos this is false, while
			// one photo alone makes it true. Any exception also gives false.
			if (!TextUtils.isEmpty(contentEdit.getText().toString().trim()) || SelectedPhotos.selected.size() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void initViews() {
		ImageView closeButton = (ImageView) findViewById(R.id.left_bnt);
		closeButton.setOnClickListener(new CloseClickListener(this));

		contentEdit = (EditText) findViewById(R.id.friend_zone_publish_content);
		contentEdit.addTextChangedListener(new ContentWatcher(this));

		confirmButton = (TextView) findViewById(R.id.friend_zone_publish_confirm_textview);
		confirmButton.setOnClickListener(confirmListener);
		
		gridView = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector, so tapping a cell shows no highlight.
		gridView.setSelector(new ColorDrawable(0));

		// refresh runs before setAdapter, but its redraws go through the UI thread's message queue
		// and so are handled only after initViews returns.
		adapter = new PhotoGridAdapter(this);
		adapter.refresh();
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
	}
	
	/**
	 * Shows one cell per selected photo plus an add-photo cell at index size(). It keeps no list
	 * of its own, because every call reads SelectedPhotos.selected directly, so a redraw is enough
	 * to show a change.
	 */
	@SuppressLint("HandlerLeak")
	public class PhotoGridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private int selectedIndex = -1;
		
		public PhotoGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
 
		public void refresh() {
			startLoadingThread();
		}
		
		// The extra cell is the "add photo" button, hidden once nine photos are picked
		@Override
		public int getCount() {
			return (SelectedPhotos.selected.size() != 9 ? SelectedPhotos.selected.size() + 1 : 9);
		}
 
		@Override
		public Object getItem(int arg0) {
			return null;
		}
 
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell at index size() is the add-photo button. Lower positions map one to one
			// onto the selected list.
			if (position == SelectedPhotos.selected.size()) {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.want_say_pick_photo));
				if (position == 9) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				holder.imageView.setImageBitmap(SelectedPhotos.selected.get(position).getBitmap());
			}
 
			return convertView;
		}
		
		/**
		 * Created along with the adapter on the UI thread, so it is bound to that thread's looper
		 * and RefreshRunnable can post redraws to it from a worker thread.
		 */
		Handler handler = new RefreshHandler(this);
		
		/**
		 * Each call starts a new thread running RefreshRunnable, and nothing here waits for it or
		 * stops it.
		 */
		public void startLoadingThread() {
			Runnable r = new RefreshRunnable(this);
			new Thread(r).start();
		}
		
		public class ViewHolder {
			public ImageView imageView;
		}
	}
}
