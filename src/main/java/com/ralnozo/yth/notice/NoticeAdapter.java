/*
 * Binds NoticeItem objects to notice_list_item rows, one row per item in list order. A row passed
 * back by the ListView is reused, and every field is set on each bind, so a reused row never keeps
 * the previous notice's text or dot.
 */
package com.ralnozo.yth.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnozo.yth.R;

import java.util.List;

/**
 * Notice rows: title and date, with a dot while the notice is unread.
 */
public class NoticeAdapter extends BaseAdapter {
	private Context context;
	private List<NoticeItem> items;

	public NoticeAdapter(Context context, List<NoticeItem> notices) {
		this.context = context;
		this.items = notices;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it shifts when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.notice_list_item, parent, false);
		}
		NoticeItem notice = items.get(position);
		((TextView) view.findViewById(R.id.notice_title)).setText(notice.getTitle());
		((TextView) view.findViewById(R.id.notice_date)).setText(notice.getDate());
		// Both states are set because a reused row may still show the dot from an unread notice.
		view.findViewById(R.id.notice_unread).setVisibility(notice.isRead() ? View.GONE : View.VISIBLE);
		return view;
	}
}
