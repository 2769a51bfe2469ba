/*
 * Holds the views of one row in the new-friend list and fills them from a UserInfo in bind. The
 * avatar comes from friend.getIntro() when it is set, loaded through the adapter's ImageLoader
 * into photoCallback. Otherwise a default image shows while ImageUtils downloads getHeadImg(), and
 * avatarCallback then stores the path and loads it. The add button starts ApplyFriendTask, and the
 * friend's selected flag decides whether the button shows as added.
 */
package com.ralnozo.yth.friend.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.friend.adapter.NewFriendListAdapter;

public class AddFriendViewHolder {

    ImageLoader imageLoader;

    private NewFriendListAdapter friendModel;
    private TextView nameText;
    private ImageView headPhoto;
    Context context;
    TextView confirmButton;
    UserInfo friend;
    /**
     * Used by both bind and avatarCallback; it sets a bitmap only when the view's tag equals the
     * loaded path.
     */
    ImageLoader.BitmapReadyCallback photoCallback = new AddFriendPhotoListener(this);
    /**
     * 用户头像异步下载
     */
    public ImageLoadListener avatarCallback = new AddFriendAvatarCallback(this);


    public AddFriendViewHolder(Context context, View view, NewFriendListAdapter model) {
        this.friendModel = model;
        this.context = context;
        // The loader is taken from the adapter, so all holders made from the same adapter share
        // it.
        imageLoader = model.photoLoader;
        this.initViews(view);
    }


    private void initViews(View view) {
        confirmButton = (TextView) view.findViewById(R.id.confirm_textview);
        confirmButton.setOnClickListener(new AddFriendClickListener(this));
        nameText = (TextView) view.findViewById(R.id.name);
        headPhoto = (ImageView) view.findViewById(R.id.headphoto);
    }

    public void bind(UserInfo friend) {
        try {
            this.friend = friend;
            nameText.setText(friend.getNickName());

            if (!TextUtils.isEmpty(friend.getIntro())) {
                // The tag records which path this view now waits for, and photoCallback compares
                // each result against it.
                headPhoto.setTag(friend.getIntro());
                imageLoader.loadImageWithFallback(headPhoto, "", friend.getIntro(), photoCallback);
            } else {
                // A null tag matches no path, so any bitmap still loading for the previous friend
                // is ignored.
                headPhoto.setTag(null);
                headPhoto.setImageResource(R.drawable.touxiang);
                if (!TextUtils.isEmpty(friend.getHeadImg())) {
                    ImageUtils.loadImage(headPhoto, friend.getHeadImg(), avatarCallback);
                }
            }
            // An already selected friend gets the same disabled grey "added" state that
            // ApplyFriendUiUpdater sets after a successful request.
            if (friend.isSelected()) {
                confirmButton.setText("已添加");
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(context.getResources().getColor(R.color.detail_gray));
            } else {
                confirmButton.setText("添加");
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(context.getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
