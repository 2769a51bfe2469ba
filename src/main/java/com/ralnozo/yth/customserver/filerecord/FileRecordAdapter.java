/*
 * Fills grid cells from the filtered chat messages. It inflates a cell only when the grid offers
 * no recycled view, and a per-cell FileRecordViewHolder does all the drawing. One ImageLoader is
 * created for each adapter and shared by every holder it makes.
 */
package com.ralnozo.yth.customserver.filerecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.photo.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件记录表格的内容Adapter
 */
public class FileRecordAdapter extends BaseAdapter {

    private List<ChatMessage> items = new ArrayList<ChatMessage>();
    private Context context;
    private ImageLoader imageLoader;

    public FileRecordAdapter(Context context, List<ChatMessage> list) {
        this.context = context;
        // Keeps the caller's list rather than a copy, so changes to that list appear after
        // notifyDataSetChanged.
        items = list;
        imageLoader = new ImageLoader(context);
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ChatMessage temp = items.get(position);
            FileRecordViewHolder viewHolder;
            if (convertView != null) {
                // A recycled cell already carries its holder in its tag, which was set when the
                // cell was first inflated below.
                viewHolder = (FileRecordViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.file_record_gridview_item, parent, false);
                viewHolder = new FileRecordViewHolder(context, convertView,
                        imageLoader);
                convertView.setTag(viewHolder);
            }
            // Bind runs for new and recycled cells alike, because the holder resets every child's
            // visibility before it draws.
            viewHolder.bind(temp, convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
