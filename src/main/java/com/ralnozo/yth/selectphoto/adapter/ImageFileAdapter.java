/*
 * Feeds the album-folder grid from the shared static AlbumActivity.albums list. Because getCount,
 * getItem and getView read that list at call time, the adapter keeps no copy of its own. Each cell
 * loads its cover asynchronously through ImageLoader and stores the requested path as the
 * ImageView tag, so TagBitmapCallback can drop bitmaps that arrive after a cell was recycled. A
 * click fills the static ShowAllPhoto.photos list with the folder's photos before starting
 * ShowAllPhoto for result, so the list is ready when the next screen opens.
 */
package com.ralnozo.yth.selectphoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.selectphoto.activity.AlbumActivity;
import com.ralnozo.yth.selectphoto.activity.ShowAllPhoto;
import com.ralnozo.yth.selectphoto.data.PhotoAlbum;

/**
 * 相册文件夹网格（AlbumActivity.albums）：封面是文件夹的第一张图，下面是名称和张数。
 * 点一个文件夹，把它的图片放进 ShowAllPhoto.photos 并以请求 10 打开 ShowAllPhoto。
 */
public class ImageFileAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    /**
     * One callback instance serves every cell; it needs no per-cell state because it checks each
     * ImageView's own tag.
     */
    private ImageLoader.BitmapReadyCallback bitmapCallback = new TagBitmapCallback();

    public ImageFileAdapter(Context context) {
        this.context = context;
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return AlbumActivity.albums.size();
    }

    @Override
    public Object getItem(int position) {
        return AlbumActivity.albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list passes one; only a fresh cell is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_image_file_item, parent, false);
        }
        PhotoAlbum album = AlbumActivity.albums.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.image_view);
        ((TextView) convertView.findViewById(R.id.name)).setText(album.name);
        ((TextView) convertView.findViewById(R.id.file_count)).setText(String.valueOf(album.photos.size()));
        if (album.photos.size() > 0) {
            String path = album.photos.get(0).getPath();
            // The tag must be set before the load starts: the callback compares it with the
            // requested path, so a cell already rebound to another folder ignores this result.
            cover.setTag(path);
            imageLoader.loadImageWithFallback(cover, path, "", bitmapCallback);
        } else {
            // An empty folder clears both tag and image, otherwise a recycled cell would keep the
            // previous folder's cover and still match that folder's late bitmap.
            cover.setTag(null);
            cover.setImageDrawable(null);
        }
        // A new listener per bind captures the current position, so a recycled view never opens
        // the folder it showed before.
        convertView.setOnClickListener(new FolderClickListener(position));
        return convertView;
    }

    private class FolderClickListener implements View.OnClickListener {
        private final int position;

        FolderClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The album is looked up again at click time, by position, in the same static list.
            PhotoAlbum album = AlbumActivity.albums.get(position);
            ShowAllPhoto.photos.clear();
            ShowAllPhoto.photos.addAll(album.photos);
            Intent intent = new Intent(context, ShowAllPhoto.class);
            intent.putExtra("folderName", album.name);
            // contentPosition is this folder's index in AlbumActivity.albums; ShowAllGridListener
            // passes it on to GalleryActivity.
            intent.putExtra("contentPosition", position);
            ((Activity) context).startActivityForResult(intent, 10);
        }
    }
}
