/*
 * Holds the views of one picker row and fills them from a contact in bind. The avatar comes in two
 * steps. If intro holds a path that isCached accepts for the head image URL, that path is drawn at
 * once; otherwise the default image shows and a download starts, and its callback stores the
 * result in intro for later binds. The loader and the activity are taken from the adapter, and
 * both image callbacks read this holder's contact and loader.
 */
package com.ralnozo.yth.group.assistant;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

/**
 * view holder 显示选择好友的对象信息
 */
public class GroupAssistantViewHolder {

	private Context context;
	private GroupAssistantSelectAdapter adapter;

    private TextView alphaView;
    private ImageView avatarView;
    private TextView nameView;
    private CheckBox selectBox;

    /**
     * Replaced on each bind and read by the avatar callback when a download ends, so it always
     * names the contact the row shows at that moment.
     */
    UserInfo contact;

    ImageLoader photoLoader;
    public ImageLoadListener avatarCallback = new GroupAssistantAvatarCallback(this);
    ImageLoader.BitmapReadyCallback bitmapCallback = new GroupAssistantBitmapCallback(this);

    GroupAssistantSelectListActivity activity;

    public GroupAssistantViewHolder(Context context, View view, GroupAssistantSelectAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        photoLoader = adapter.photoLoader;
        activity = adapter.activity;
        initViews(view);
    }

    private void initViews(View view) {
        alphaView = (TextView) view.findViewById(R.id.alpha);
        nameView = (TextView) view.findViewById(R.id.name);
        avatarView = (ImageView) view.findViewById(R.id.headphoto);
        selectBox = (CheckBox) view.findViewById(R.id.select);
    }

    /**
     * 绑定视图
     */
    public void bind(UserInfo sc, String letter, String preLetter) {

        try {

            contact = sc;

            // 用户显示字段
            nameView.setText(sc.getNickName());
            // Rows whose letters are A, A, B show the letter on the first and third rows and hide
            // it on the second.
            if (!letter.equals(preLetter)) {
                alphaView.setVisibility(android.view.View.VISIBLE);
                alphaView.setText(letter);
            } else {
                alphaView.setVisibility(View.GONE);
            }
            // 判断头像
            if (!TextUtils.isEmpty(sc.getIntro())
                    && ImageUtils.isCached(sc.getHeadImg(), sc.getIntro())) {
                // 如果上次获取成功
                avatarView.setTag(sc.getIntro());
                // The tag was set to this same path so the bitmap callback accepts the result; a
                // later rebind changes the tag, and a bitmap still loading for the old path is
                // then dropped.
                photoLoader.loadImageWithFallback(avatarView, "", sc.getIntro(), bitmapCallback);
            } else {
                // 首先设置为默认头像
                avatarView.setTag(null);
                // The default image shows first so a recycled row does not keep the previous
                // contact's avatar while the download runs; the null tag also makes late bitmaps
                // be dropped.
                avatarView.setImageResource(R.drawable.touxiang);
                if (!TextUtils.isEmpty(sc.getHeadImg())) {
                    // 下载头像
					ImageUtils.loadHeadImage(avatarView, sc.getHeadImg(),
							avatarCallback);
                }
            }

            // The checkbox background reflects isFavorite, while its checked state is left as it
            // was.
            if (sc.isFavorite()) {
                selectBox.setBackgroundResource(R.drawable.group_select);
            } else {
                selectBox.setBackgroundResource(R.drawable.group_unselect);
            }
            // A new listener on every bind makes a recycled checkbox act on the contact it now
            // shows.
            selectBox.setOnCheckedChangeListener(new GroupAssistantCheckListener(this, sc));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
