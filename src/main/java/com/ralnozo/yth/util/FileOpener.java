package com.ralnozo.yth.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * 用系统中能处理该类型的应用打开本地文件。
 */
public class FileOpener {

	public static void open(File file, Context context) {
		try {
			String name = file.getName();
			// "report.PDF" gives "pdf"; a name without a dot gives "", which maps to no type.
			String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			if (type == null)
				type = "*/*";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), type);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
