package com.ralnozo.yth.customserver.unreadcount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the same list object the activity appends to, so new entries show after
 * notifyDataSetChanged.
 */
public class MemberListAdapter extends BaseAdapter{
    private List<UserInfo> members = new ArrayList<UserInfo>();
    private Context context;
    public ImageLoader imageLoader;

    public MemberListAdapter(Context context, List<UserInfo> members){
        this.context = context;
        this.imageLoader = new ImageLoader(context);
        this.members = members;
    }

    @Override
    public int getCount(){
        return members.size();
    }

    @Override
    public Object getItem(int i){
        return members.get(i);
    }

    @Override
    public long getItemId(int i){
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup){
        try{
            // With an empty list the convertView is returned as given, unbound.
            if (this.members.size() > 0){
                // 当前人
                final UserInfo member = members.get(i);
                MemberViewHolder holder;
                // 视图持有者
                if (view != null)
                {
                    // Recycled rows carry the holder stored in their tag when they were inflated.
                    holder = (MemberViewHolder)view.getTag();
                }
                else
                {
                    view = LayoutInflater.from(this.context).inflate(R.layout.chat_unread_list_item, viewGroup, false);
                    // Every holder shares this adapter's ImageLoader.
                    holder = new MemberViewHolder(this.context, view, this.imageLoader);
                    view.setTag(holder);
                }
                // 填充数据
                holder.bind(member);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }
}
