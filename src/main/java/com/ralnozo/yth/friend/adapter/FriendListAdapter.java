/*
 * Adapter for the friend list that keeps only users of rank 0. It maps each pinyin key to the
 * first position that carries it and gives that map to the alphabetic side bar. Rows reuse a
 * FriendItemHolder kept in the view tag, and each bind gets both the row's pinyin and the previous
 * row's.
 */
package com.ralnozo.yth.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.friend.holder.FriendItemHolder;
import com.ralnozo.yth.friend.view.FriendQuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {
	private List<UserInfo> items = new ArrayList<UserInfo>();
	private Context context;
	private HashMap<String, Integer> alphaIndex;
	public ImageLoader photoLoader;

	public FriendListAdapter(Context pContext, List<UserInfo> userList,
			FriendQuickAlphabeticBar alpha) {
		context = pContext;
		try {
			for (int i = 0; i < userList.size(); i++) {
				// Users are kept in their given order; any rank other than 0 is dropped. A null
				// userList is only printed, leaving the adapter empty.
				if (userList.get(i).getRank() == 0)
					items.add(userList.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		alphaIndex = new HashMap<String, Integer>();
		photoLoader = new ImageLoader(context);
		// Duplicate keys keep their first position: for keys A, A, B the map holds A to 0 and B to
		// 2.
		for (int i = 0; i < items.size(); i++) {
			String currentStr = items.get(i).getPinyin();
			if (!alphaIndex.containsKey(currentStr))
				alphaIndex.put(currentStr, i);

		}
		alpha.setAlphaIndexer(alphaIndex);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View view = arg1;
		try {
			// With no items, convertView is returned unchanged, which may be null.
			if (items.size() > 0) {
				UserInfo currentContent = items.get(arg0);
				FriendItemHolder itemHolder;
				if (arg1 != null) {
					view = arg1;
					itemHolder = (FriendItemHolder) view.getTag();
				} else {
					view = LayoutInflater.from(context).inflate(
							R.layout.friend_list_item, arg2, false);
					itemHolder = new FriendItemHolder(context, view, this);
					view.setTag(itemHolder);
				}
				// Row 0 has no predecessor and passes a single space as the previous key.
				itemHolder.bind(currentContent, currentContent.getPinyin(),
						(arg0 - 1 >= 0 ? items.get(arg0 - 1).getPinyin() : " "));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

}
