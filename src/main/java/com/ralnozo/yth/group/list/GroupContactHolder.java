/*
 * Holds the views of one group row and fills them from a GroupInfo. The name view shows
 * getGroupAvatar, getCreateTime holds the local path of an avatar that has already been
 * downloaded, and getGroupDesc holds the URL to download it from. When no path is stored, the
 * default image shows and a download starts, and its callback writes the path into createTime.
 */
package com.ralnozo.yth.group.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.group.adapter.GroupContactAdapter;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

/**
 * 群列表数据显示Holder
 */
public class GroupContactHolder {

	private Context context;

    private ImageView avatarView;
    private TextView nameView;

    GroupInfo info;

	private GroupContactAdapter adapter;

    ImageLoader photoLoader;
    public ImageLoadListener avatarCallback = new GroupContactAvatarCallback(this);
    ImageLoader.BitmapReadyCallback bitmapCallback = new GroupContactBitmapCallback(this);

    public GroupContactHolder(Context context, View view, GroupContactAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        photoLoader = adapter.photoLoader;
        initViews(view);
    }

    private void initViews(View view) {
        nameView = (TextView) view.findViewById(R.id.name);
        avatarView = (ImageView) view.findViewById(R.id.headphoto);
    }

    /**
     * The callback reads info when the download ends, and stores the path only if it belongs to
     * the group the row shows then.
     */
    public void bind(GroupInfo sc) {
        try {
            info = sc;
            // 用户显示字段
            nameView.setText(sc.getGroupAvatar());
            // 判断头像
            if (!TextUtils.isEmpty(sc.getCreateTime())) {
                // The tag matches the path passed to the loader so the bitmap callback accepts the
                // result; unlike the contact rows, a stored path is used here without an isCached
                // check.
                avatarView.setTag(sc.getCreateTime());
                photoLoader.loadImageWithFallback(avatarView, "",
                        sc.getCreateTime(), bitmapCallback);
            } else {
                // 首先设置为默认头像
                avatarView.setTag(null);
                // Showing the default first keeps a recycled row from showing the previous group's
                // avatar during the download, and the null tag makes late bitmaps for that group
                // be dropped.
                avatarView.setImageResource(R.drawable.touxiang);
                if (!TextUtils.isEmpty(sc.getGroupDesc())) {
                    // 下载头像
                    ImageUtils.loadHeadImage(avatarView, sc.getGroupDesc(),
                            avatarCallback);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
