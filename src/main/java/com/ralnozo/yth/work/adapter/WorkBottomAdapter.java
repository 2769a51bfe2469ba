/*
 * Binds a list of WorkItem records to rows that show an image, a title and a publish time, caching
 * each row's child views in a ViewHolder kept as the row's tag. Images load through
 * ImageUtils.loadImage with loadCallback, which tags the view with the URL and passes it to
 * photoLoader. photoCallback then sets the bitmap only if the view's tag still matches that URL.
 */
package com.ralnozo.yth.work.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.work.bean.WorkItem;

import java.util.List;

public class WorkBottomAdapter extends BaseAdapter {

    private Context context = null; // 上下文环境
    private List<WorkItem> items;

    /**
     * Passed to ImageUtils.loadImage for every row. Its two image callbacks go through
     * photoLoader and photoCallback.
     */
    public ImageLoadListener loadCallback = new BottomAdapterCallback(this);

    public WorkBottomAdapter(Context context, List<WorkItem> items) {
        this.context = context;
        // The caller's list is kept by reference, so getCount, getItem and getView see its
        // contents at each call.
        this.items = items;
        photoLoader = new ImageLoader(this.context);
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
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a newly inflated row looks up its child views; a recycled row takes the holder from
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.item_activity_view_work_bottom_listview, parent, false);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.item_activity_view_work_bottom_listview_iv);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.item_activity_view_work_bottom_listview_tv_1);
            holder.subtitleView = (TextView) convertView
                    .findViewById(R.id.item_activity_view_work_bottom_listview_tv_2);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.item_activity_view_work_bottom_listview_tv_3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WorkItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // The publish time follows a fixed label prefix.
        holder.timeView.setText("发布时间：" + item.getPublishTime());

        // A null or empty URL starts no load. The view's image and tag are cleared instead, so a
        // recycled row shows nothing left by the earlier row.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            ImageUtils.loadImage(holder.imageView, item.getImageUrl(), loadCallback);
        } else {
            holder.imageView.setTag(null);
            holder.imageView.setImageDrawable(null);
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView timeView;
    }

    /**
     * Built in the constructor. BottomAdapterCallback uses it for every row whose image URL is
     * non-empty.
     */
    public ImageLoader photoLoader;

    ImageLoader.BitmapReadyCallback photoCallback = new BottomImageCallback(this);

}
