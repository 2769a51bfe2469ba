package com.ralnozo.yth.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.contacts.model.PhoneContact;
import com.ralnozo.yth.friend.view.FriendQuickAlphabeticBar;

import java.util.HashMap;
import java.util.List;

/**
 * Phone contacts sorted by sort key, with a letter header over the first row of each letter. The
 * first position of each letter is handed to the alphabet bar.
 */
public class LocalContactsAdapter extends BaseAdapter {
	private Context context;
	private List<PhoneContact> items;

	public LocalContactsAdapter(Context context, List<PhoneContact> contacts, FriendQuickAlphabeticBar alpha) {
		this.context = context;
		this.items = contacts;
		HashMap<String, Integer> alphaIndex = new HashMap<String, Integer>();
		for (int i = 0; i < items.size(); i++) {
			String letter = items.get(i).getLetter();
			if (!alphaIndex.containsKey(letter)) {
				alphaIndex.put(letter, i);
			}
		}
		alpha.setAlphaIndexer(alphaIndex);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
		}
		TextView alphaText = (TextView) view.findViewById(R.id.alpha);
		TextView nameText = (TextView) view.findViewById(R.id.name);
		TextView numberText = (TextView) view.findViewById(R.id.number);

		PhoneContact contact = items.get(position);
		nameText.setText(contact.getName());
		numberText.setText(contact.getPhone());
		String letter = contact.getLetter();
		if (position == 0 || !letter.equals(items.get(position - 1).getLetter())) {
			alphaText.setVisibility(View.VISIBLE);
			alphaText.setText(letter);
		} else {
			alphaText.setVisibility(View.GONE);
		}
		return view;
	}
}
