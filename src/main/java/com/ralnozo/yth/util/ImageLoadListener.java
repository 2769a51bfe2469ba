package com.ralnozo.yth.util;

import android.widget.ImageView;

/**
 * 下载回调：ImageUtils / FileSaver 在本地文件就绪后调用其中一个槽位，参数是本地路径。
 */
public interface ImageLoadListener {

	/** 语音文件就绪（VoiceFileLoader / FileLoadTask，FileSaver.loadFile）。 */
	void onLoaded(String path);

	/** 普通文件下载完成（FileSaver.download）。 */
	void onFileDownloaded(String path);

	/** 头像就绪（ImageUtils.loadHeadImage）。 */
	void onHeadImageDownloaded(ImageView imageView, String path);

	/** 图片就绪（ImageUtils.loadImage）。 */
	void onImageDownloaded(ImageView imageView, String path);

	/** 视频下载完成，用作预览（FileSaver.downloadVideo）。 */
	void onPreviewDownloaded(String path, ImageView imageView);
}
