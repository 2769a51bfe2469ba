/*
 * Adapts the group list to rows, binding each through a GroupContactHolder that is created once
 * per inflated row and kept in its tag. The adapter's photoLoader is handed to every holder, so
 * one loader serves the whole list.
 */
package com.ralnozo.yth.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.group.list.GroupContactHolder;
import com.ralnozo.yth.group.list.GroupInfo;

import java.util.List;

/**
 * 群列表适配器: one row per group, name and avatar.
 */
public class GroupContactAdapter extends BaseAdapter {
    private Context context;
    private List<GroupInfo> groups;
    public ImageLoader photoLoader;

    public GroupContactAdapter(Context context, List<GroupInfo> groups) {
        this.context = context;
        this.groups = groups;
        photoLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupContactHolder holder;
        // A recycled row already carries its holder in the tag, so only new rows are inflated.
        if (convertView != null) {
            holder = (GroupContactHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_main_list_item, parent, false);
            holder = new GroupContactHolder(context, convertView, this);
            convertView.setTag(holder);
        }
        holder.bind(groups.get(position));
        return convertView;
    }
}
