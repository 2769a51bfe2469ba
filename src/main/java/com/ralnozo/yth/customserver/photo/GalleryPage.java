/*
 * One pager page for a chat message: it inflates a layout with an image area holding a PhotoView
 * and a video area holding a player, and bind wires listeners and loads content by message type.
 * Images come from the thumbnail reference, the local path or a download by file name; videos show
 * a frame taken from the local video file or a fetched preview. Each load sets the photo view's
 * tag to its key first, because TagMatchCallback only draws a bitmap whose key matches that tag.
 * The activity toggles the two areas through showVideoLayout, playVideo and showImageLayout.
 */
package com.ralnozo.yth.customserver.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.selectphoto.zoom.PhotoView;
import com.ralnozo.yth.video.VideoSuperPlayer;

public class GalleryPage {
    Context context;
    public View view;
    ChatMessage item;
    private RelativeLayout imageLayout;
    private RelativeLayout videoLayout;
    private ImageView playIcon;
    PhotoView photoView;
    private VideoSuperPlayer videoPlayer;
    private View longClickView;
    ImageLoader imageLoader;
    /**
     * Guards downloadOriginal against starting a second download; DownloadProgressListener clears
     * it when a result arrives.
     */
    boolean downloading = false;
    TextView downloadText;
    private ImageLoadListener loadCallback = new ImageSourceListener(this);
    private GalleryActivity.DownloadCallback downloadCallback = new DownloadProgressListener(this);
    /**
     * Shared by every load on this page; it draws a bitmap only when its key equals the photo
     * view's tag.
     */
    ImageLoader.BitmapReadyCallback imageCallback = new TagMatchCallback(this);

    public GalleryPage(Context context, ChatMessage item, ImageLoader imageLoader) {
        this.context = context;
        this.item = item;
        this.imageLoader = imageLoader;

        // Inflated with no parent; the pager adapter adds and removes this view.
        this.view = LayoutInflater.from(context).inflate(R.layout.gallery_image_view, null);
        this.imageLayout = (RelativeLayout) this.view.findViewById(R.id.image_relativelayout);
        this.videoLayout = (RelativeLayout) this.view.findViewById(R.id.video_play_relativelayout);
        this.playIcon = (ImageView) this.view.findViewById(R.id.gallery_video_play_image);
        this.downloadText = (TextView) this.view.findViewById(R.id.download_original_textview);
        this.photoView = (PhotoView) this.view.findViewById(R.id.gallery_photoview);
        this.videoPlayer = (VideoSuperPlayer) this.view.findViewById(R.id.video_play);
        this.longClickView = this.view.findViewById(R.id.video_play_longclick_view);
    }

    /**
     * Drops both cache entries this page may have filled, recycling their bitmaps; the adapter
     * calls it after removing the view.
     */
    public void clearCache() {
        try {
            if (!TextUtils.isEmpty(item.getThumbnailRef())) {
                String key = item.getThumbnailRef();
                imageLoader.removeCache(key);
            }
            if (!TextUtils.isEmpty(item.getLocalPath())) {
                String key = item.getLocalPath();
                imageLoader.removeCache(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void bind() {
        initListeners();
        // Set before the type switch so that bindVideo, running later, can replace it with its own
        // click listener; image pages keep the finish-on-tap behavior.
        photoView.setOnClickListener(new FinishClickListener(this));
        // Types other than 2 and 5 load no content; only the listeners are set.
        switch (item.getMessageType()) {
            case 2:
                bindImage();
                break;
            case 5:
                bindVideo();
                break;
        }
        photoView.setOnLongClickListener(new MediaLongClickListener(this));
    }

    private void initListeners() {
        try {
            videoPlayer.setVideoPlayCallback(new VideoPlayerListener(this));
            longClickView.setOnLongClickListener(new PhotoLongClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showVideoLayout() {
        try {
            if (item.getMessageType() == 5) {
                imageLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playVideo() {
        try {
            if (item.getMessageType() == 5) {
                showVideoLayout();
                // Plays from the extra info path, the same file the preview frame is extracted
                // from.
                videoPlayer.play(item.getExtraInfo(), 0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showImageLayout() {
        try {
            imageLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            // Stopping here means every return to image mode, including Back and page changes,
            // also ends playback.
            videoPlayer.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isVideoShowing() {
        try {
            if (videoLayout.getVisibility() == View.VISIBLE) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void bindVideo() {
        photoView.setTouchable(false);

        // A video file already on disk yields its own frame through loadImage; otherwise FileSaver
        // fetches a preview by location name and ImageSourceListener loads it once stored.
        if (!TextUtils.isEmpty(item.getExtraInfo()) && FileSaver.fileExists(item.getExtraInfo())) {
            photoView.setTag(item.getExtraInfo());
            imageLoader.loadImage(photoView, item.getExtraInfo(), imageCallback);
        } else {
            FileSaver.loadImage(photoView, item.getLocationName(), loadCallback);
        }

        playIcon.setVisibility(View.VISIBLE);
        downloadText.setVisibility(View.GONE);
        photoView.setOnClickListener(new ControlClickListener(this));
    }

    private void bindImage() {
        // Example: a message with a yt token but no thumbnail reference shows the download text,
        // and so does one whose thumbnail reference was neither sent successfully nor cached.
        if ((!TextUtils.isEmpty(item.getYtToken())
                && TextUtils.isEmpty(item.getThumbnailRef()))
                || (!TextUtils.isEmpty(item.getThumbnailRef()) && !item.getSendSuccess() && !ImageUtils.isCached(item.getYtToken(), item.getThumbnailRef()))) {
            downloadText.setVisibility(View.VISIBLE);
        } else {
            downloadText.setVisibility(View.GONE);
        }

        downloadText.setOnClickListener(new PlayClickListener(this));

        // Load order: the thumbnail reference with the local path as fallback when it is usable,
        // else the cached local path alone, else a black placeholder while ImageUtils fetches by
        // file name.
        if (!TextUtils.isEmpty(item.getThumbnailRef())
                && (item.getSendSuccess() || ImageUtils.isCached(item.getYtToken(), item.getThumbnailRef()))) {
            try {
                this.photoView.setTag(item.getThumbnailRef());
                imageLoader.loadImageWithFallback(this.photoView, item.getThumbnailRef(), item.getLocalPath(), this.imageCallback);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else if (!TextUtils.isEmpty(item.getLocalPath()) && ImageUtils.isCached(item.getFileName(), item.getLocalPath())) {
            this.photoView.setTag(item.getLocalPath());
            imageLoader.loadImageWithFallback(this.photoView, "", item.getLocalPath(), this.imageCallback);
        } else {
            photoView.setImageResource(R.color.black);
            ImageUtils.loadImage(this.photoView, item.getFileName(), this.loadCallback);
        }

    }

    /**
     * Downloads the original by yt token; progress and the resulting path arrive through
     * DownloadProgressListener.
     */
    final void downloadOriginal() {
        if (!downloading) {
            downloading = true;
            ImageUtils.loadImage(photoView, item.getYtToken(), downloadCallback);
        }
    }

}
