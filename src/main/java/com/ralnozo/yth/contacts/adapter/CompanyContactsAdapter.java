package com.ralnozo.yth.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.contacts.model.ContactInfo;

import java.util.List;

/**
 * One directory level: department rows (userId 0, with their member count) and person rows. In
 * search results a person row names the company and department; in the tree, the position.
 */
public class CompanyContactsAdapter extends BaseAdapter {
	private Context context;
	private List<ContactInfo> items;
	private boolean search;

	public CompanyContactsAdapter(Context context, List<ContactInfo> contacts, boolean search) {
		this.context = context;
		this.items = contacts;
		this.search = search;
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getUserId() == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactInfo contact = items.get(position);
		View view = convertView;
		if (contact.getUserId() == 0) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.company_contact_depart_item, parent, false);
			}
			((TextView) view.findViewById(R.id.name)).setText(contact.getNickName());
			((TextView) view.findViewById(R.id.count)).setText("(" + contact.getDepartCount() + ")");
		} else {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.company_contact_person_item, parent, false);
			}
			((TextView) view.findViewById(R.id.name)).setText(contact.getNickName());
			TextView infoText = (TextView) view.findViewById(R.id.info);
			if (search) {
				infoText.setText(contact.getCompany() + " " + contact.getDepartName());
			} else {
				infoText.setText(contact.getPosition());
			}
		}
		return view;
	}
}
