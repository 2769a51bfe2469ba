/*
 * Describes one image by path and date. Equality and hashing use the path alone, so items built
 * separately match in list lookups, and the bitmap is decoded lazily through
 * SelectedPhotos.loadBitmap and then kept.
 */
package com.ralnozo.yth.selectphoto.data;

import android.graphics.Bitmap;

import com.ralnozo.yth.selectphoto.util.SelectedPhotos;

/**
 * 相册中的一张图片。date 是加入相册的时间（秒），比较器按它从新到旧排序。
 */
public class PhotoItem {
    public String path;
    public String date;
    /**
     * Holds the screen-width decode; it stays null while decoding fails, so each later call tries
     * again.
     */
    private Bitmap bitmap;

    public PhotoItem(String path, String date) {
        this.path = path;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    /**
     * 第一次调用时按路径解码，之后返回同一张位图；解码失败返回 null。
     */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            try {
                bitmap = SelectedPhotos.loadBitmap(path);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 同一路径即同一张图片，重新打开相册后已选的图片仍显示为已选。
     */
    @Override
    public boolean equals(Object o) {
        // Only the path is compared; date and the cached bitmap are ignored.
        return o instanceof PhotoItem && path != null && path.equals(((PhotoItem) o).path);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal paths give equal hashes.
        return path == null ? 0 : path.hashCode();
    }
}
