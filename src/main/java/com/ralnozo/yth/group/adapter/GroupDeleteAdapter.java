/*
 * Backs the delete-member list with rows from contactList. Each row is bound through a
 * GroupDeleteItemHolder kept in the row's tag and is given its own pinyin key and the previous
 * row's key, so the holder can decide whether to show a header. The pinyin-to-row map is built
 * only in the constructor and handed to the alphabet bar once.
 */
package com.ralnozo.yth.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.friend.view.FriendQuickAlphabeticBar;
import com.ralnozo.yth.group.GroupDeleteListActivity;
import com.ralnozo.yth.group.list.GroupDeleteItemHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Lists contacts under pinyin headers and gives the alphabet bar the row of each key's first
 * contact.
 */
public class GroupDeleteAdapter extends BaseAdapter {
    public GroupDeleteListActivity activity;
    private List<UserInfo> contacts;
    private HashMap<String, Integer> alphaIndex = new HashMap<String, Integer>();
    public ImageLoader photoLoader;

    public GroupDeleteAdapter(GroupDeleteListActivity myActivity, List<UserInfo> contactList, FriendQuickAlphabeticBar bar) {
        activity = myActivity;
        contacts = contactList;
        photoLoader = new ImageLoader(activity);
        // Only the first row of each key is kept, so contacts are expected in key order: with keys
        // A, A, B the map becomes A→0, B→2.
        for (int i = 0; i < contacts.size(); i++) {
            String index = contacts.get(i).getPinyin();
            if (!alphaIndex.containsKey(index)) {
                alphaIndex.put(index, i);
            }
        }
        bar.setAlphaIndexer(alphaIndex);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            UserInfo contact = contacts.get(position);
            GroupDeleteItemHolder holder;
            if (convertView != null) {
                holder = (GroupDeleteItemHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.group_select_list_item, parent, false);
                holder = new GroupDeleteItemHolder(activity, convertView, this);
                convertView.setTag(holder);
            }
            // Row 0 compares with a space, so it shows its header.
            String prevAlpha = position > 0 ? contacts.get(position - 1).getPinyin() : " ";
            holder.bind(contact, contact.getPinyin(), prevAlpha);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }
}
