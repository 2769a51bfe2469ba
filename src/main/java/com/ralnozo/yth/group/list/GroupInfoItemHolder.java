/*
 * Fills one cell from a member, or, when given null, shows an add or delete action image instead.
 * For a member, the name is shown and the avatar comes from the path in intro if one is set;
 * otherwise the default image shows and the head image URL is downloaded, and the callback saves
 * the path in intro.
 */
package com.ralnozo.yth.group.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.group.adapter.GroupInfoAdapter;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

public class GroupInfoItemHolder {

	private Context context;

    private ImageView avatarView;
    private TextView nameView;

    /**
     * Read by the avatar callback when a head image download ends.
     */
    UserInfo contact;

    ImageLoader photoLoader;
    public ImageLoadListener avatarCallback = new GroupInfoAvatarCallback(this);
    ImageLoader.BitmapReadyCallback bitmapCallback = new GroupInfoBitmapCallback(this);

    public GroupInfoItemHolder(Context context, View view, GroupInfoAdapter adapter) {
        this.context = context;
        photoLoader = adapter.photoLoader;
        initViews(view);
    }

    private void initViews(View view) {
        avatarView = (ImageView) view.findViewById(R.id.group_information_item_image);
        nameView = (TextView) view.findViewById(R.id.group_information_item_text);
    }

    public void bind(UserInfo sc, boolean deleteMode, boolean active) {
        try {
            // A null member marks an action cell, which shows the delete image only when
            // deleteMode and active are both true; deleteMode true with active false still shows
            // the add image.
            if (sc == null) {
                if (deleteMode && active) {
                    nameView.setText("");
                    avatarView.setImageResource(R.drawable.group_delete_friend);
                } else {
                    nameView.setText("");
                    avatarView.setImageResource(R.drawable.group_add_friend);
                }
            } else {
                contact = sc;
                // 用户显示字段
                nameView.setText(sc.getNickName());
                // 判断头像
                if (!TextUtils.isEmpty(sc.getIntro())) {
                    // 如果上次获取成功
                    avatarView.setTag(sc.getIntro());
                    // Unlike the list holders, any non-empty intro is used as the cached path,
                    // without an isCached check.
                    photoLoader.loadImageWithFallback(avatarView, "", sc.getIntro(), bitmapCallback);
                } else {
                    // 首先设置为默认头像
                    avatarView.setTag(null);
                    // The default image and the cleared tag stop a recycled cell from showing, or
                    // later receiving, the previous member's avatar.
                    avatarView.setImageResource(R.drawable.touxiang);
                    if (!TextUtils.isEmpty(sc.getHeadImg())) {
                        // 下载头像
						ImageUtils.loadHeadImage(avatarView, sc.getHeadImg(),
								avatarCallback);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
