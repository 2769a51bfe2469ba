/*
 * Lazily created singleton with helpers for external and internal storage paths and for taking a
 * file name from a path.
 */
package com.ralnozo.yth.business;

import android.app.Activity;
import android.os.Environment;

public class StorageUtil {
	private static StorageUtil instance;
	public static int state = 0;
	private StorageUtil(){
		
	}
	
	public static StorageUtil getInstance(){
		if(instance == null)
			instance = new StorageUtil();
			
		return instance;
	}
	
	// 判断外部存储是否可用
	public boolean isExternalStorageMounted(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	// 获取外部存储路径
	public String getExternalStoragePath(){
		// Returns "" when external storage is not mounted, so a path built on it starts at "/".
		return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getPath() : "";
	}
	
	// 获取内部存储路径
	public String getFilesPath(Activity activity){
		return activity.getFilesDir().toString();
	}
	
	// 获取文件名称
	public String getFileName(String filePath){
		// Keeps the text after the last '/', e.g. "a/b/c.txt" gives "c.txt"; a path with no '/'
		// comes back whole, since lastIndexOf gives -1.
		return filePath != null ?  filePath.substring(filePath.lastIndexOf("/") + 1) : "";
	}
}
