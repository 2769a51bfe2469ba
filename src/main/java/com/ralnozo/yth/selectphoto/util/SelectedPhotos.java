/*
 * Holds the process-wide selection list and a loaded counter, and decodes images at reduced size
 * by power-of-two sampling so that large photos fit the screen width or a thumbnail; clear resets
 * both fields together.
 */
package com.ralnozo.yth.selectphoto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.ralnozo.yth.selectphoto.data.PhotoItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图页选中的图片（全局一份，发朋友圈时读取），以及按尺寸解码图片。
 */
public class SelectedPhotos {

	/**
	 * Static and shared by every screen for the life of the process; it is emptied only through
	 * clear or by callers that modify it directly.
	 */
	public static List<PhotoItem> selected = new ArrayList<PhotoItem>();
	/** 发布页已解码完成的张数。 */
	public static int loadedCount = 0;

	public static void clear() {
		selected.clear();
		loadedCount = 0;
	}

	/** 按屏幕宽度缩小解码；文件不存在或解码失败返回 null。 */
	public static Bitmap loadBitmap(String path) {
		if (path == null || !new File(path).exists())
			return null;
		return decode(path, PhotoConfig.screenWidth);
	}

	/** 缩略图（边长约 200 像素）；文件不存在时抛出 FileNotFoundException。 */
	public static Bitmap loadThumbnail(String path) throws FileNotFoundException {
		if (path == null || !new File(path).exists())
			throw new FileNotFoundException(path);
		return decode(path, 200);
	}

	public static Bitmap loadVideoFrame(String path) {
		// Asks the platform for a MINI_KIND video frame; unlike the image loaders it does not
		// check that the file exists first.
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	private static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// The bounds-only pass reads width and height without allocating pixels.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample doubles while the halved long side still reaches maxSide: a 4000x3000 photo
		// with maxSide 720 tests 2000, 1000 and then 500, so sample ends at 4 and the decode is
		// 1000x750.
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= maxSide)
			sample *= 2;
		// A fresh Options object drops inJustDecodeBounds so the second pass returns real pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
