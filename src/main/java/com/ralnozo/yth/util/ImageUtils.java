/*
 * Downloads network images into a local cache and hands back the cached path through one of
 * several callbacks. Each load overload wraps FetchTask, which derives the cache file from the
 * URL's MD5 and fetches it off the main thread. The overloads differ only in which callback they
 * invoke in onPostExecute, which runs on the main thread. isCached lets callers skip a load when a
 * stored path still matches the URL.
 */
package com.ralnozo.yth.util;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.GalleryActivity;
import com.ralnozo.yth.group.ImageLoadCallback;

import java.io.File;

/**
 * 网络图片的本地缓存：IMAGE_DIR 下以 URL 的 MD5 命名，后缀 ".jpg1"。
 */
public class ImageUtils {

	public static String IMAGE_DIR = FileSaver.basePath + "image/";

	static {
		// Runs once when the class loads, so the cache folder exists before any download writes
		// into it.
		new File(IMAGE_DIR).mkdirs();
	}

	/** url 对应的本地缓存路径。 */
	public static String cachePathOf(String url) {
		if (TextUtils.isEmpty(url))
			return "";
		return IMAGE_DIR + FileSaver.md5(url) + ".jpg1";
	}

	/**
	 * localPath 是否是 url 当前的本地副本：路径就是 url 的缓存路径，且文件存在、非空。
	 * 头像换了 URL，旧的本地路径就不再算数。
	 */
	public static boolean isCached(String url, String localPath) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath))
			return false;
		// Compared as exact strings: a path stored for an older URL hashes differently and fails
		// here.
		if (!cachePathOf(url).equals(localPath))
			return false;
		File file = new File(localPath);
		return file.exists() && file.length() > 0;
	}

	/** 图片：下载（已缓存则直接）后调用 listener.onImageDownloaded(view, 本地路径)。失败时路径为 ""。 */
	public static void loadImage(final ImageView view, final String url, final ImageLoadListener listener) {
		new FetchTask(url) {
			@Override
			protected void onPostExecute(String path) {
				if (listener != null)
					listener.onImageDownloaded(view, path);
			}
		}.execute();
	}

	/** 头像：同 loadImage，回调 listener.onHeadImageDownloaded(view, 本地路径)。 */
	public static void loadHeadImage(final ImageView view, final String url, final ImageLoadListener listener) {
		new FetchTask(url) {
			@Override
			protected void onPostExecute(String path) {
				if (listener != null)
					listener.onHeadImageDownloaded(view, path);
			}
		}.execute();
	}

	/** 头像（群组等页面的回调）：成功后调用 callback.loadAvatar(url, view, 本地路径)。 */
	public static void loadHeadImage(final ImageView view, final String url, final ImageLoadCallback callback) {
		new FetchTask(url) {
			@Override
			protected void onPostExecute(String path) {
				if (callback != null && !TextUtils.isEmpty(path))
					callback.loadAvatar(url, view, path);
			}
		}.execute();
	}

	/** 大图（相册页）：下载后调用 callback.onImageLoaded(view, 本地路径)，下载前后报告进度 0 / 100。 */
	public static void loadImage(final ImageView view, final String url, final GalleryActivity.DownloadCallback callback) {
		new FetchTask(url) {
			@Override
			protected void onPreExecute() {
				if (callback != null)
					callback.onProgress(0);
			}

			@Override
			protected void onPostExecute(String path) {
				if (callback == null)
					return;
				// Progress jumps to 100 before the image callback even when the path is empty.
				callback.onProgress(100);
				callback.onImageLoaded(view, path);
			}
		}.execute();
	}

	private static class FetchTask extends AsyncTask<Void, Void, String> {
		private final String url;

		FetchTask(String url) {
			this.url = url;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs on a background thread; the returned path goes to the subclass's onPostExecute
			// on the main thread.
			return FileSaver.downloadTo(url, cachePathOf(url));
		}
	}
}
