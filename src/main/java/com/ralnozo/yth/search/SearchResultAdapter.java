/*
 * List adapter over a caller-owned SearchEntry list. It inflates search_list_item rows, keeps a
 * SearchItemHolder in each row view's tag, and rebinds that holder to the entry at the requested
 * position. Each adapter owns one ImageLoader, which every holder it creates uses.
 */
package com.ralnozo.yth.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.photo.ImageLoader;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private Context context;
	private List<SearchEntry> items;
	public ImageLoader photoLoader;

	public SearchResultAdapter(Context paramContext, List<SearchEntry> paramList) {
		this.context = paramContext;
		// The list is kept by reference. SearchTextWatcher gives the activity new lists and builds
		// new adapters rather than changing this one.
		this.items = paramList;
		this.photoLoader = new ImageLoader(paramContext);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		try {
			if (this.items.size() > 0) {
				SearchEntry localSearchEntry = this.items
						.get(paramInt);
				SearchItemHolder localSearchItemHolder = null;
				// A recycled view is expected to carry the SearchItemHolder that was stored in its
				// tag when it was inflated below.
				if (paramView != null) {
					localSearchItemHolder = (SearchItemHolder) paramView.getTag();
				} else {
					paramView = LayoutInflater.from(this.context).inflate(
							R.layout.search_list_item, paramViewGroup, false);
					localSearchItemHolder = new SearchItemHolder(this.context, paramView,
							this);
					paramView.setTag(localSearchItemHolder);
				}
				localSearchItemHolder.bind(localSearchEntry);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paramView;
	}
}
