/*
 * Per-row view holder for search results: binds an entry's name and avatar to the row's TextView
 * and ImageView. A cached photo loads through the adapter's ImageLoader with the tag-checking
 * callback. Otherwise the default image is shown, and when there is an account key,
 * ImageUtils.loadImage starts with FriendAvatarLoadListener, which reloads the row once the file
 * is cached.
 */
package com.ralnozo.yth.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

public class SearchItemHolder {
	@SuppressWarnings("unused")
	private SearchResultAdapter adapter;
	private Context context;

	private ImageView avatarView;
	private TextView nameView;
	SearchEntry item;
	public ImageLoadListener imageListener = new FriendAvatarLoadListener(this);
	ImageLoader photoLoader;
	ImageLoader.BitmapReadyCallback photoCallback = new AvatarBitmapCallback(
			this);

	public SearchItemHolder(Context paramContext, View paramView,
			SearchResultAdapter paramSearchResultAdapter) {
		this.adapter = paramSearchResultAdapter;
		this.context = paramContext;
		// Taken from the adapter at construction, so every holder an adapter creates shares that
		// adapter's ImageLoader.
		this.photoLoader = paramSearchResultAdapter.photoLoader;

		bindViews(paramView);
	}

	private void bindViews(View paramView) {
		this.nameView = (TextView) paramView.findViewById(R.id.name);
		this.avatarView = (ImageView) paramView.findViewById(R.id.headphoto);
	}

	public void bind(SearchEntry paramSearchEntry) {
		try {
			this.item = paramSearchEntry;
			this.nameView.setText(paramSearchEntry.getName());
			if ((!(TextUtils.isEmpty(paramSearchEntry.getHeadPhoto())))
					&& (ImageUtils.isCached(paramSearchEntry.getAccountKey(),
							paramSearchEntry.getHeadPhoto()))) {
				this.avatarView.setTag(paramSearchEntry.getHeadPhoto());
				this.photoLoader.loadImageWithFallback(this.avatarView, "",
						paramSearchEntry.getHeadPhoto(), this.photoCallback);
			} else {
				// Clearing the tag makes a late bitmap for the row's previous entry fail
				// AvatarBitmapCallback's tag check, so it cannot replace the default image.
				this.avatarView.setTag(null);
				this.avatarView.setImageResource(R.drawable.touxiang);
				if (TextUtils.isEmpty(paramSearchEntry.getAccountKey())) {
					return;
				}
				ImageUtils.loadImage(this.avatarView,
						paramSearchEntry.getAccountKey(), this.imageListener);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
