/*
 * Draws one grid cell for a chat message. Before drawing, bind hides every child and clears the
 * background, then shows only what the message type uses. Type 2 shows a picture, 4 shows an icon
 * and the file name on gray, 8 shows an icon and the card text on red, and 5 shows a frame picture
 * with a video icon. Pictures that exist locally load through bitmapCallback, which draws only if
 * the view's tag still names that picture. Missing pictures are fetched through imageCallback,
 * which records the new path on the message and loads it.
 */
package com.ralnozo.yth.customserver.filerecord;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.photo.ImageLoader;

/**
 * 文件记录具体项的显示
 */
public class FileRecordViewHolder {
    private Context context;
    private ImageView imageView, typeIcon;
    private TextView nameText;
    /**
     * Replaced on every bind. The callbacks read this field when they fire, so they update
     * whichever message this holder was bound to last.
     */
    ChatMessage item;
    ImageLoader imageLoader;
    /**
     * 缩略图下载回调，主要包含从服务器下载的文件缩略图
     */
    public ImageLoadListener imageCallback = new ItemFileCallback(this);
    /**
     * 显示回调，主要包含本地显示
     */
    ImageLoader.BitmapReadyCallback bitmapCallback = new ImageLoadedListener(
            this);

    /**
     * One holder is created for each inflated cell and is reused for every message that cell later
     * shows.
     */
    public FileRecordViewHolder(Context context, View convertView,
            ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        bindViews(convertView);
    }

    private void bindViews(View convertView) {
        imageView = (ImageView) convertView.findViewById(R.id.image_view);
        typeIcon = (ImageView) convertView.findViewById(R.id.image_type);
        nameText = (TextView) convertView
                .findViewById(R.id.file_record_item_text);
    }

    /**
     * A null item leaves the cell as it was last drawn.
     */
    public void bind(ChatMessage item, View convertView) {
        if (item != null) {
            try {
                this.item = item;
                // Everything starts hidden and unpainted because the view may be recycled from another type.
                imageView.setVisibility(View.GONE);
                typeIcon.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
                convertView.setBackgroundResource(0);
                // Any other type keeps all children hidden with no background, which leaves a
                // blank cell.
                switch (item.getMessageType()) {
                case 2: {
                    // 显示图片
                    imageView.setVisibility(View.VISIBLE);
                    // A thumbnail cached under the message's token is tried first, then a cached
                    // local copy. Otherwise a placeholder shows while the picture is fetched.
                    if (!TextUtils.isEmpty(item.getThumbnailRef())
                            && ImageUtils.isCached(item.getYtToken(),
                                    item.getThumbnailRef())) {
                        // The tag must be set before loading, because ImageLoadedListener draws
                        // the bitmap only when the path it receives equals this tag.
                        imageView.setTag(item.getThumbnailRef());
                        imageLoader.loadImageWithFallback(imageView, "",
                                item.getThumbnailRef(), bitmapCallback);
                    } else if (!TextUtils.isEmpty(item.getLocalPath())
                            && ImageUtils.isCached(item.getFileName(),
                                    item.getLocalPath())) {
                        imageView.setTag(item.getLocalPath());
                        imageLoader.loadImageWithFallback(imageView, "",
                                item.getLocalPath(), bitmapCallback);
                    } else {

                        // A null tag matches no path. Example: this cell last loaded "a.jpg"; a
                        // late "a.jpg" result is now compared with null and ignored, so the
                        // placeholder stays.
                        imageView.setTag(null);
                        imageView.setImageResource(R.drawable.im_default_image);

                        // ItemFileCallback saves the fetched path as the local path and loads it,
                        // so a later bind can take the local-path branch.
                        ImageUtils.loadImage(imageView, item.getFileName(),
                                imageCallback);
                    }
                }
                    break;
                case 4: {
                    convertView
                            .setBackgroundColor(context.getResources().getColor(
                                    R.color.gray));
                    nameText.setVisibility(View.VISIBLE);
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setBackgroundResource(R.drawable.file_record_file_type);
                    nameText.setText(item.getFileBaseName());

                }
                    break;
                case 8: {
                    convertView
                            .setBackgroundColor(context.getResources().getColor(
                                    R.color.red_title));
                    nameText.setVisibility(View.VISIBLE);
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setBackgroundResource(R.drawable.file_record_web_type);
                    nameText.setText(item.getCardInfo());
                }
                    break;
                case 5: {
                    // 显示视频
                    imageView.setVisibility(View.VISIBLE);
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setBackgroundResource(R.drawable.file_record_video_type);
                    // 显示帧图片
                    if (!TextUtils.isEmpty(item.getExtraInfo())
                            && FileSaver.fileExists(item.getExtraInfo())) {
                        imageView.setTag(item.getExtraInfo());
                        imageLoader.loadImage(imageView, item.getExtraInfo(),
                                bitmapCallback);
                    } else {
                        imageView.setTag(null);
                        imageView.setImageResource(R.drawable.im_default_image);
                        FileSaver.loadImage(imageView, item.getLocationName(),
                                imageCallback);
                    }
                }
                    break;
                default:
                    break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
