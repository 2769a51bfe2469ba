/*
 * Upload size checks against a 20 MB limit; formatting is handed to FileSaver.
 */
package com.ralnozo.yth.util;

import java.io.File;

/**
 * 上传文件的大小检查。
 */
public class FileUtils {

	/** 上传文件的大小上限：20MB。 */
	public static final long MAX_SIZE = 20L * 1024 * 1024;

	public static long getFileSize(File file) {
		// Null or missing files read as 0, so they never count as too large.
		return file != null && file.exists() ? file.length() : 0;
	}

	public static boolean isTooLarge(long size) {
		return size > MAX_SIZE;
	}

	public static String formatSize(long size) {
		return FileSaver.formatSize(size);
	}
}
