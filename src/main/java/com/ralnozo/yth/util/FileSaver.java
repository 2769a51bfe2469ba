/*
 * Keeps files under an IM folder on external storage: downloads URLs into a cache named by the
 * URL's MD5, copies files into a save folder, and measures, formats and clears folders. downloadTo
 * is the shared blocking step; download and loadImage run it on an AsyncTask and report to an
 * ImageLoadListener, while loadFile runs it on the caller's thread. isDownloaded compares against
 * cachePathOf.
 */
package com.ralnozo.yth.util;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;

/**
 * 本地文件：下载缓存、另存、目录大小与清理。
 */
public class FileSaver {

	/** 根目录，语音在 basePath+"voice/"，录像在 basePath+"video/"。 */
	public static String basePath = Environment.getExternalStorageDirectory().getPath() + "/IM/";
	/** 下载缓存目录（设置页“清除缓存”清的就是它）。 */
	public static String CACHE_DIR = basePath + "cache/";
	/** 另存的图片、视频。 */
	public static String SAVE_DIR = basePath + "save/";

	static {
		// Creates the cache folder once at class load; downloadTo also creates parent folders, so
		// a cleared folder is recreated.
		new File(CACHE_DIR).mkdirs();
	}

	public static boolean fileExists(String path) {
		if (TextUtils.isEmpty(path))
			return false;
		File file = new File(path);
		// A zero-length file counts as missing, so it is downloaded again.
		return file.exists() && file.length() > 0;
	}

	/** 缓存文件名：URL 的 MD5 加原扩展名。 */
	public static String cachePathOf(String url) {
		if (TextUtils.isEmpty(url))
			return "";
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0)
			name = name.substring(0, q);
		String ext = "";
		int slash = name.lastIndexOf('/');
		int dot = name.lastIndexOf('.');
		if (dot > slash && name.length() - dot <= 6)
			ext = name.substring(dot);
		// The hash covers the full URL including the query, so URLs differing only in the query
		// get separate files.
		return CACHE_DIR + md5(url) + ext;
	}

	/** localPath 是否就是 url 已下载好的本地文件。 */
	public static boolean isDownloaded(String url, String localPath) {
		return !TextUtils.isEmpty(url) && cachePathOf(url).equals(localPath) && fileExists(localPath);
	}

	/** 同步下载到 path，成功返回 path，失败返回 ""。已存在则直接返回。 */
	public static String downloadTo(String url, String path) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path))
			return "";
		if (fileExists(path))
			return path;
		File target = new File(path);
		// Data goes to a .tmp file that is renamed only when non-empty, so an interrupted download
		// leaves nothing at path; finally removes the temp file in every case.
		File temp = new File(path + ".tmp");
		HttpURLConnection conn = null;
		try {
			target.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "";
			copy(conn.getInputStream(), new FileOutputStream(temp));
			if (temp.length() > 0 && temp.renameTo(target))
				return path;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
			temp.delete();
		}
		return "";
	}

	/** 语音：返回已下载的本地文件（没有则先下载），失败返回 null。 */
	public static File loadFile(String url) {
		// A url that already names an existing local file is returned as is.
		if (fileExists(url))
			return new File(url);
		String path = downloadTo(url, cachePathOf(url));
		return TextUtils.isEmpty(path) ? null : new File(path);
	}

	/** 下载文件，完成后调用 listener.onFileDownloaded(本地路径或"")。 */
	public static void download(final String url, final ImageLoadListener listener) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return downloadTo(url, cachePathOf(url));
			}

			@Override
			protected void onPostExecute(String path) {
				// onPostExecute runs on the UI thread; a failed download passes "".
				if (listener != null)
					listener.onFileDownloaded(path);
			}
		}.execute();
	}

	/** 下载视频，完成后调用 listener.onPreviewDownloaded(本地路径或"", view)。 */
	public static void loadImage(final ImageView view, final String url, final ImageLoadListener listener) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return downloadTo(url, cachePathOf(url));
			}

			@Override
			protected void onPostExecute(String path) {
				if (listener != null)
					listener.onPreviewDownloaded(path, view);
			}
		}.execute();
	}

	/** 把 src 复制到 SAVE_DIR/name，返回新路径，失败返回 ""。 */
	public static String saveFile(String src, String name) {
		if (!fileExists(src))
			return "";
		String path = SAVE_DIR + name;
		return copyFile(src, path) ? path : "";
	}

	public static boolean copyFile(String src, String dest) {
		try {
			new File(dest).getParentFile().mkdirs();
			copy(new FileInputStream(src), new FileOutputStream(dest));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static long getFolderSize(File dir) {
		long size = 0;
		if (dir == null || !dir.exists())
			return 0;
		if (dir.isFile())
			return dir.length();
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				size += getFolderSize(f);
		return size;
	}

	/** 删除目录下的所有文件；deleteSelf 为 true 时连目录一起删。 */
	public static void deleteFolder(String path, boolean deleteSelf) {
		if (TextUtils.isEmpty(path))
			return;
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files) {
				// Subfolders are emptied and removed whatever deleteSelf is; false only keeps the
				// top folder.
				if (f.isDirectory())
					deleteFolder(f.getPath(), true);
				else
					f.delete();
			}
		if (deleteSelf)
			dir.delete();
	}

	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#0.00");
		// Units step by 1024: 1536 bytes gives "1.50KB", 1023 gives "1023B".
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return df.format(size / 1024.0) + "KB";
		if (size < 1024L * 1024 * 1024)
			return df.format(size / (1024.0 * 1024)) + "MB";
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// Without MD5 the decimal String hash code, possibly negative, becomes the name.
			return String.valueOf(s.hashCode());
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		try {
			byte[] buf = new byte[8192];
			int n;
			// Stops when read returns 0 or -1; both streams are closed here even on failure, so
			// callers pass freshly opened streams.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
