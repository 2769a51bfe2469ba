/*
 * Turns a Uri from the gallery or a file picker into a local path: a file: Uri gives its own path,
 * and any other Uri is looked up in the DATA column through the content resolver.
 */
package com.ralnozo.yth.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 把相册、文件选择器返回的 Uri 转成本地文件路径。
 */
public class UriUtils {

	public static String getPath(Context context, Uri uri) {
		if (uri == null)
			return null;
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = null;
		try {
			// A null or empty cursor, a missing DATA column and any failed query all end in null;
			// the finally block closes the cursor on every path.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst())
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
}
