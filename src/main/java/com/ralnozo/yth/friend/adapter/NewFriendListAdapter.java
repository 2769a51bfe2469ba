/*
 * Adapter for the new-friend list that shows every user it is given, in order, and reuses an
 * AddFriendViewHolder through each row view's tag. Unlike FriendListAdapter it has no rank filter
 * and no alphabet index.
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
import com.ralnozo.yth.friend.holder.AddFriendViewHolder;

import java.util.List;

public class NewFriendListAdapter extends BaseAdapter {
	private List<UserInfo> items;
	private Context context;
	public ImageLoader photoLoader;

	public NewFriendListAdapter(Context pContext, List<UserInfo> userList) {
		context = pContext;
		// The caller's list is kept by reference, so the caller's later changes appear after
		// notifyDataSetChanged.
		items = userList;
		// One ImageLoader is created per adapter and exposed to the holders through this adapter.
		photoLoader = new ImageLoader(context);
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
			// On an empty list, convertView is returned as it came in, possibly null.
			if (items.size() > 0) {
				UserInfo currentContent = items.get(arg0);
				AddFriendViewHolder itemHolder;
				// A recycled row already carries the holder that was set as its tag when it was
				// inflated.
				if (arg1 != null) {
					view = arg1;
					itemHolder = (AddFriendViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(context).inflate(
							R.layout.friend_new_list_item, arg2, false);
					itemHolder = new AddFriendViewHolder(context, view, this);
					view.setTag(itemHolder);
				}
				itemHolder.bind(currentContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
