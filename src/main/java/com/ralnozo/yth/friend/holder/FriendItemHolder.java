/*
 * Holds the views of one friend-list row and fills them in bind, which shows a letter header only
 * when the row starts a new initial. The current account's own row is shown as the file transfer
 * helper with a fixed image. Other rows use the stored intro path when ImageUtils.isCached accepts
 * it. Otherwise they show a default image and download the head image, which avatarCallback then
 * loads through photoCallback.
 */
package com.ralnozo.yth.friend.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.friend.adapter.FriendListAdapter;

public class FriendItemHolder {

    ImageLoader imageLoader;

    private FriendListAdapter friendModel;
    private TextView alphaText;
    private TextView nameText;
    private ImageView headPhoto;
    private Context context;
    UserInfo friend;
    ImageLoader.BitmapReadyCallback photoCallback = new AvatarPhotoListener(this);
    /**
     * 用户头像异步下载
     */
    public ImageLoadListener avatarCallback = new FriendAvatarCallback(this);


    public FriendItemHolder(Context context, View view, FriendListAdapter model) {
        this.friendModel = model;
        this.context = context;
        imageLoader = model.photoLoader;
        this.initViews(view);
    }

    private void initViews(View view) {
        alphaText = (TextView) view.findViewById(R.id.alpha);
        nameText = (TextView) view.findViewById(R.id.name);
        headPhoto = (ImageView) view.findViewById(R.id.headphoto);
    }


    public void bind(UserInfo friend, String letter, String lastLetter) {
        try {
            this.friend = friend;

            nameText.setText(friend.getNickName());


            // The caller passes the previous row's letter. For two rows under "B", the second row
            // gets letter "B" and lastLetter "B", so its header is hidden.
            if (!letter.equals(lastLetter)) {
                alphaText.setVisibility(View.VISIBLE);
                alphaText.setText(letter);
            } else {
                alphaText.setVisibility(View.GONE);
            }
            // A match with the logged-in account's id picks out the user's own entry, which
            // replaces the nickname set above.
            if (TextUtils.equals(friend.getId(), AccountStore.getCurrent().getId())) {
                nameText.setText("文件传输助手");
                this.headPhoto.setImageResource(R.drawable.file_transfer_headphoto);
            } else {
                // The stored path is also checked with isCached, so an intro that isCached rejects
                // falls back to the default image and a new download.
                if (!TextUtils.isEmpty(friend.getIntro()) && ImageUtils.isCached(friend.getHeadImg(), friend.getIntro())) {
                    headPhoto.setTag(friend.getIntro());
                    imageLoader.loadImageWithFallback(headPhoto, "", friend.getIntro(), photoCallback);
                } else {
                    // A null tag makes photoCallback drop any bitmap still loading for this view's
                    // previous friend.
                    headPhoto.setTag(null);
                    headPhoto.setImageResource(R.drawable.touxiang);
                    if (!TextUtils.isEmpty(friend.getHeadImg())) {
                        ImageUtils.loadImage(headPhoto, friend.getHeadImg(), avatarCallback);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
