/*
 * Adapts a contact list to the picker's list view, with one GroupAssistantViewHolder kept in the
 * tag of each row view. The constructor maps each getPinyin value to the position where it first
 * appears and hands the map to the alphabetic bar. getView gives each holder the row's value and
 * the previous row's value, so a section letter shows only where a new value begins.
 */
package com.ralnozo.yth.group.assistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.friend.view.FriendQuickAlphabeticBar;

import java.util.HashMap;
import java.util.List;

public class GroupAssistantSelectAdapter extends BaseAdapter {

    public GroupAssistantSelectListActivity activity;

    private List<UserInfo> contacts;
    private HashMap<String, Integer> alphaIndex;

    /**
     * One loader shared by all rows; each holder copies this reference in its constructor.
     */
    public ImageLoader photoLoader;

    public GroupAssistantSelectAdapter(GroupAssistantSelectListActivity myActivity, List<UserInfo> contactList, FriendQuickAlphabeticBar bar) {
        activity = myActivity;
        contacts = contactList;
        alphaIndex = new HashMap<String, Integer>();
        photoLoader = new ImageLoader(activity);
        // For contacts whose values are A, A, B the map becomes {A=0, B=2}; containsKey keeps the
        // first position when a value repeats.
        for (int i=0; i<contacts.size(); i++) {
            UserInfo contact = contacts.get(i);
            String index = contact.getPinyin();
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
            // With an empty list nothing is bound, and convertView is returned as it was passed
            // in.
            if (contacts.size() > 0) {
                UserInfo contact = contacts.get(position);
                GroupAssistantViewHolder holder;
                // A recycled view already carries its holder in its tag, put there below when the
                // view was first inflated.
                if (convertView != null) {
                    holder = (GroupAssistantViewHolder) convertView.getTag();
                } else {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    convertView = inflater.inflate(R.layout.group_select_list_item, parent, false);
                    holder = new GroupAssistantViewHolder(activity, convertView, this);
                    convertView.setTag(holder);
                }
                String alpha = contact.getPinyin();
                // Row 0 is compared with a single space, so its letter shows unless getPinyin
                // itself returns a space.
                String prevAlpha = " ";
                if (position-1 >= 0) prevAlpha = contacts.get(position-1).getPinyin();
                holder.bind(contact, alpha, prevAlpha);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

}
