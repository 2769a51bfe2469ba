/*
 * Holds the views of one collection row and fills them from a ChatMessage in bind. bind hides
 * every content block, sets the title, date and head photo, then shows the one block that matches
 * the message type. Images, voice clips, previews and files that are not yet local are fetched
 * through helper loaders. Their callbacks write the resulting path back onto currentItem and
 * redraw. Each image view is tagged with the path it expects, and ImageBitmapCallback draws a
 * bitmap only if it matches that tag, so a reused row ignores results meant for its previous item.
 */
package com.ralnozo.yth.personal.collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.EmojiUtils;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.business.AutoLinkTextView;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.voice.VoiceFileLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CollectionViewHolder {
    private Context context;

    private AutoLinkTextView contentText;

    private ImageView headPhoto;

    private ImageView picture;

    private TextView userName;

    private TextView timeText;

    private ImageView downloadType;

    private RelativeLayout voiceLayout;

    private ImageView voiceAnim;

    private TextView voiceTime;

    private RelativeLayout fileLayout;

    private TextView fileFormat;

    private TextView fileName;

    private TextView fileSize;

    private RelativeLayout videoLayout;

    private ImageView playButton;

    private RelativeLayout locationLayout;

    private ImageView locationImage;

    private TextView locationName;

    private TextView locationAddress;

    private RelativeLayout webShareLayout;

    private ImageView webShareImage;

    private TextView webShareName;

    private Animation rightRotateAnim;//正向旋转

    private AnimationDrawable voiceDrawable = null;//语音播放动画

    private MediaPlayer player;

    public ImageLoader imageLoader;

    /**
     * Used only for the location image; its download handler stores the result as the item's cover
     * URL.
     */
    public ImageLoadListener headPhotoCallback = new HeadPhotoCallback(this);

    /**
     * Shared handler for head photo, picture, voice, video preview and file downloads.
     */
    public ImageLoadListener contentCallback = new ContentCallback(this);

    /**
     * Draws a loaded bitmap only if it matches the target view's tag.
     */
    public ImageLoader.BitmapReadyCallback imageCallback = new ImageBitmapCallback(this);

    /**
     * The item most recently passed to bind; the download callbacks write their results onto it.
     */
    public ChatMessage currentItem;

    public CollectionAdapter adapter;

    public CollectionViewHolder(Context context, View convertView, CollectionAdapter adapter) {
        this.adapter = adapter;

        this.player = adapter.player;

        this.context = context;

        this.imageLoader = adapter.imageLoader;

        bindViews(convertView);
    }

    private void bindViews(View convertView) {
        rightRotateAnim = AnimationUtils.loadAnimation(context, R.anim.right_rotate);

        voiceDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.left_voice_gif);

        contentText = (AutoLinkTextView) convertView.findViewById(R.id.collection_list_content);

        headPhoto = (ImageView) convertView.findViewById(R.id.collection_list_user_info_headphoto);

        picture = (ImageView) convertView.findViewById(R.id.collection_list_image);

        userName = (TextView) convertView.findViewById(R.id.collection_list_user_info_name);

        timeText = (TextView) convertView.findViewById(R.id.collection_list_time);

        downloadType = (ImageView) convertView.findViewById(R.id.collection_list_download_type);

        voiceLayout = (RelativeLayout) convertView.findViewById(R.id.collection_list_voice_relativeLayout);

        voiceAnim = (ImageView) convertView.findViewById(R.id.collection_list_voice_anim);

        voiceTime = (TextView) convertView.findViewById(R.id.collection_list_voice_time);

        fileLayout = (RelativeLayout) convertView.findViewById(R.id.collection_list_file_relativeLayout);

        fileFormat = (TextView) convertView.findViewById(R.id.collection_list_file_format);

        fileName = (TextView) convertView.findViewById(R.id.collection_list_file_name);

        fileSize = (TextView) convertView.findViewById(R.id.collection_list_file_size);

        videoLayout = (RelativeLayout) convertView.findViewById(R.id.collection_list_video_relativelayout);

        playButton = (ImageView) convertView.findViewById(R.id.left_play_btn);

        locationLayout = (RelativeLayout) convertView.findViewById(R.id.collection_list_location_relativelayout);

        locationImage = (ImageView) convertView.findViewById(R.id.collection_list_location_image);

        locationName = (TextView) convertView.findViewById(R.id.collection_list_location_name);

        locationAddress = (TextView) convertView.findViewById(R.id.collection_list_location_address);

        webShareLayout = (RelativeLayout) convertView.findViewById(R.id.collection_list_web_share_relativeLayout);

        webShareImage = (ImageView) convertView.findViewById(R.id.collection_list_web_share_image);

        webShareName = (TextView) convertView.findViewById(R.id.collection_list_web_share_name);
    }

    //停止語音動畫
    private void stopVoiceAnimation() {
        try {
            if (voiceDrawable != null) {
                voiceDrawable.stop();

                // After stopping, the icon is set back to its still image.
                voiceAnim.setBackgroundResource(R.drawable.left_voice3);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //開始語音動畫
    private void startVoiceAnimation() {
        try {
            // The animation is attached as the background before start, replacing the still image
            // set by stopVoiceAnimation.
            voiceAnim.setBackgroundDrawable(voiceDrawable);

            voiceDrawable.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void bind(ChatMessage item) {
        if (item != null) {
            try {
                currentItem = item;

                // Rows are reused, so every content block is hidden first and only the block for
                // this type is shown again below.
                hideAllContent();

                //标题
                userName.setText(item.getGroupName());

                //时间
                timeText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getTimestamp())));

                //头像
                if (!TextUtils.isEmpty(item.getMediaUrl()) && ImageUtils.isCached(item.getThumbUrl(), item.getMediaUrl())) {
                    // The cached head photo path is both the tag and the load source, so only this
                    // result is drawn here.
                    headPhoto.setTag(item.getMediaUrl());

                    imageLoader.loadImageWithFallback(headPhoto, "", item.getMediaUrl(), imageCallback);
                } else {
                    // Clearing the tag stops any earlier load from landing here. The default face
                    // shows until loadHeadImage reports a file; ContentCallback then stores it as
                    // the media URL and loads it.
                    headPhoto.setTag(null);
                    headPhoto.setImageResource(R.drawable.touxiang);

                    ImageUtils.loadHeadImage(headPhoto, item.getThumbUrl(), contentCallback);
                }

                //内容
                switch (item.getMessageType()) {
                    // Types 1 and 100 to 103 are plain text with emoji; the long-click dialog
                    // offers copy for exactly these types.
                    case 1:
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(EmojiUtils.parseEmoji(context, item.getMessageText(), true));
                        break;

                    case 12: //工作通知信息
                        contentText.setVisibility(View.VISIBLE);

                        contentText.setLinkedText(item.getMessageText(), context, item.getQuote());
                        break;

                    case 2:
                        picture.setVisibility(View.VISIBLE);

                        // Same pattern as the head photo: a cached localPath loads directly.
                        // Otherwise the default image shows while the file is fetched, and
                        // onImageDownloaded saves it as localPath.
                        if (!TextUtils.isEmpty(item.getLocalPath()) && ImageUtils.isCached(item.getFileName(), item.getLocalPath())) {
                            picture.setTag(item.getLocalPath());

                            imageLoader.loadImageWithFallback(picture, "", item.getLocalPath(), imageCallback);
                        } else {
                            picture.setTag(null);
                            picture.setImageResource(R.drawable.im_default_image);

                            ImageUtils.loadImage(picture, item.getFileName(), contentCallback);
                        }

                        break;

                    case 3:
                    case 31:
                        voiceLayout.setVisibility(View.VISIBLE);

                        // A duration of 12 shows as 12''.
                        voiceTime.setText(item.getDuration() + "''");

                        // With no audio path yet, the clip is fetched from the video URL field and
                        // marked sub type 1. onLoaded later stores the path and sets sub type 3,
                        // or sets 2 if the path came back empty.
                        if (TextUtils.isEmpty(item.getAudioUrl())) {
                            (new VoiceFileLoader()).loadFile(item.getVideoUrl(), contentCallback);

                            item.setSubType(1);
                        } else if (item.getRecalled()) {
                            // A flagged row animates its voice icon. Every other row is set back
                            // to the still icon, which also clears any animation left over from a
                            // reused row.
                            playVoice(item);
                        } else {
                            stopVoicePlayback();
                        }

                        break;

                    case 5:
                        videoLayout.setVisibility(View.VISIBLE);

                        // extraInfo holds the local preview path once it has been fetched.
                        // Otherwise the preview is requested with locationName, and
                        // onPreviewDownloaded stores the result in extraInfo.
                        if (!TextUtils.isEmpty(item.getExtraInfo()) && FileSaver.fileExists(item.getExtraInfo())) {
                            playButton.setTag(item.getExtraInfo());

                            imageLoader.loadImage(playButton, item.getExtraInfo(), imageCallback);
                        } else {
                            FileSaver.loadImage(playButton, item.getLocationName(), contentCallback);
                        }

                        break;

                    case 7:
                        locationLayout.setVisibility(View.VISIBLE);

                        // Without a cover URL, the image comes from the poster URL through
                        // headPhotoCallback, which saves the downloaded path as the cover URL.
                        if (TextUtils.isEmpty(item.getCoverUrl())) {
                            ImageUtils.loadImage(locationImage, item.getPosterUrl(), headPhotoCallback);
                        } else {
                            locationImage.setTag(item.getCoverUrl());

                            imageLoader.loadImageWithFallback(locationImage, "", item.getCoverUrl(), imageCallback);
                        }

                        // Name and address are cleared as well as hidden when empty, so a reused
                        // row does not keep the previous item's text.
                        if (!TextUtils.isEmpty(item.getExtraData())) {
                            locationName.setVisibility(View.VISIBLE);

                            locationName.setText(item.getExtraData());
                        } else {
                            locationName.setVisibility(View.GONE);

                            locationName.setText("");
                        }

                        if (!TextUtils.isEmpty(item.getRecordId())) {
                            locationAddress.setVisibility(View.VISIBLE);

                            locationAddress.setText(item.getRecordId());
                        } else {
                            locationAddress.setVisibility(View.GONE);

                            locationAddress.setText("");
                        }

                        break;

                    case 8:
                        webShareLayout.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(item.getCardInfo())) {
                            webShareName.setText(item.getCardInfo());
                        } else {
                            webShareName.setText("");
                        }

                        break;

                    case 4:
                        fileLayout.setVisibility(View.VISIBLE);

                        if (TextUtils.isEmpty(item.getFileExtension())) {
                            fileFormat.setText("?");
                        } else {
                            // Only the first letter of the extension is shown, upper-cased: pdf
                            // shows as P, and an empty extension shows ?.
                            fileFormat.setText(item.getFileExtension().substring(0, 1).toUpperCase());
                        }

                        fileName.setText(item.getFileBaseName());

                        fileSize.setText(item.getShareDesc());

                        // shareTitle stays empty until the file is downloaded; onFileDownloaded
                        // then stores the local path there and sets sub type 3.
                        if (TextUtils.isEmpty(item.getShareTitle())) {
                            FileSaver.download(item.getShareUrl(), contentCallback);

                            item.setSubType(1);
                        }

                        break;
                }

                //下载动画
                downloadType.clearAnimation();
                // The download indicator is stopped and hidden on every bind, whatever the type.
                downloadType.setVisibility(View.GONE);
            } catch (Throwable ex) {
                // Throwable is caught, not just Exception, so any failure while binding is printed
                // and leaves the row partly filled.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only the icon animation is stopped here; the player itself is not touched.
     */
    private void stopVoicePlayback() {
        try {
            stopVoiceAnimation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //播放语音
    private void playVoice(ChatMessage item) {
        try {
            // Stopping first resets the icon before the animation is attached and started again.
            stopVoicePlayback();

            startVoiceAnimation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void hideAllContent() {
        contentText.setVisibility(View.GONE);

        picture.setVisibility(View.GONE);

        voiceLayout.setVisibility(View.GONE);

        fileLayout.setVisibility(View.GONE);

        videoLayout.setVisibility(View.GONE);

        locationLayout.setVisibility(View.GONE);

        webShareLayout.setVisibility(View.GONE);
    }
}
