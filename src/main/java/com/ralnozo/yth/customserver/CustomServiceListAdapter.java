/*
 * Backs the chat list ListView with the session list it is given; CustomServiceList sorts that
 * list in place and may assign a new one to items. Rows are recycled: a row is inflated only when
 * convertView is null, and the CustomServiceViewHolder kept as its tag binds each session, with
 * one ImageLoader shared by all rows.
 */
package com.ralnozo.yth.customserver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.photo.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CustomServiceListAdapter extends BaseAdapter {
	List<ChatSession> items = new ArrayList<ChatSession>();
	Context context;
	private ImageLoader imageLoader;

	public CustomServiceListAdapter(Context context, List<ChatSession> items) {
		this.context = context;
		this.items = items;

		imageLoader = new ImageLoader(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any failure while binding is logged and the row view is returned unbound.
		try {
			if (items.size() > 0) {

				ChatSession item = items.get(position);

				CustomServiceViewHolder viewHolder;

				if (convertView != null) {
					viewHolder = (CustomServiceViewHolder) convertView.getTag();
				} else {
					LayoutInflater inflater = LayoutInflater.from(context);

					convertView = inflater.inflate(R.layout.custom_service_list_item, parent, false);

					viewHolder = new CustomServiceViewHolder(context, convertView, imageLoader);

					convertView.setTag(viewHolder);
				}

				viewHolder.bindItem(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
