package com.ralnozo.yth.work;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ralnozo.yth.util.UriUtils;

import java.io.File;

/**
 * Builds the intents behind a web page's file input (take a photo, or pick a file) and turns
 * their result into a local file path for the page's upload callback.
 */
public class FileChooserHelper {

	/**
	 * Folder the camera writes its photos to; callers create it before use.
	 */
	public static String getCaptureDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/YTH_IM/capture/";
	}

	/**
	 * Camera intent whose photo goes to a new file in the capture folder.
	 */
	public static Intent createCaptureIntent() {
		File file = new File(getCaptureDir(), System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * Intent that lets the user pick any openable file.
	 */
	public static Intent createChooserIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		return intent;
	}

	/**
	 * The local path chosen: the camera's output file when sent was a capture intent, else the
	 * path of the returned content; "" when there is none.
	 */
	public static String getSourcePath(Activity activity, Intent sent, Intent result) {
		if (sent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(sent.getAction())) {
			Uri output = sent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			return output == null ? "" : output.getPath();
		}
		if (result == null || result.getData() == null) {
			return "";
		}
		Uri uri = result.getData();
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return UriUtils.getPath(activity, uri);
	}
}
