/*
 * Opens GalleryActivity for a tapped image row. It hands over the holder's current message through
 * a static field on GalleryActivity rather than through the intent. Rows without a local image
 * path ignore the tap.
 */
package com.ralnozo.yth.group.assistant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final MessageViewHolder holder;

    ImageClickListener(MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            if (!TextUtils.isEmpty(holder.message.getLocalImageUrl())) {
                GalleryActivity.currentMessage = holder.message;// 传递图片
                Intent showimage = new Intent(holder.context, GalleryActivity.class);
                showimage.putExtra("position", "1");
                holder.context.startActivity(showimage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
