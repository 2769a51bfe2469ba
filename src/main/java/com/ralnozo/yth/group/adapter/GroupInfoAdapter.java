/*
 * Feeds the group information grid with one cell per member followed by action tiles, each bound
 * through a GroupInfoItemHolder kept in the cell's tag. The photoLoader is passed to each holder
 * with the adapter.
 */
package com.ralnozo.yth.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.group.list.GroupInfoItemHolder;

import java.util.List;

/**
 * The member grid of the group information screen: one cell per member, then the add tile, and
 * for the creator the delete tile (the cells MemberItemClickListener expects).
 */
public class GroupInfoAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfo> members;
    private boolean isCreator;
    public ImageLoader photoLoader;

    public GroupInfoAdapter(Context context, List<UserInfo> members, boolean isCreator) {
        this.context = context;
        this.members = members;
        this.isCreator = isCreator;
        photoLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // With 3 members, a creator gets 5 cells, positions 3 and 4 being the add and delete
        // tiles; anyone else gets 4.
        return members.size() + (isCreator ? 2 : 1);
    }

    @Override
    public Object getItem(int position) {
        // Tile positions return null, which bind receives as the user.
        return position < members.size() ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupInfoItemHolder holder;
        if (convertView != null) {
            holder = (GroupInfoItemHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_information_item, parent, false);
            holder = new GroupInfoItemHolder(context, convertView, this);
            convertView.setTag(holder);
        }
        // The second argument is true only at members.size() + 1, the delete tile, which exists
        // only when isCreator adds the second tile.
        holder.bind((UserInfo) getItem(position), position == members.size() + 1, isCreator);
        return convertView;
    }
}
