/*
 * A WebChromeClient that hands a page's file-chooser requests to a FileChooserListener and
 * forwards page-load progress to an optional WebViewActivity.FileChooserCallback.
 * onShowFileChooser passes the WebView's callback, with an empty accept type, through
 * openFileChooser to the listener.
 */
package com.ralnozo.yth.work;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralnozo.yth.webView.WebViewActivity;

public class FileChooserChromeClient extends WebChromeClient {
	private FileChooserListener chooserListener;
	private WebViewActivity.FileChooserCallback progressListener;

	public FileChooserChromeClient(FileChooserListener listener) {
		this.chooserListener = listener;
	}

	public void openFileChooser(ValueCallback<Uri[]> cb, String aa) {
		chooserListener.openFileChooserCallBack1(cb, aa);
	}

	@Override
	public boolean onShowFileChooser(WebView webView,
									 ValueCallback<Uri[]> filePathCallback,
									 FileChooserParams fileChooserParams) {
		// Returning true tells the WebView the request is handled, so the listener must later call
		// filePathCallback.onReceiveValue, with null to cancel.
		openFileChooser(filePathCallback, "");
		return true;
	}


	public void setProgressListener(WebViewActivity.FileChooserCallback progressListener) {
		this.progressListener = progressListener;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The progress listener is optional; when none is set, only the superclass handler runs.
		if (progressListener != null) {
			progressListener.onProgressChanged(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	public interface FileChooserListener {
		void openFileChooserCallBack1(ValueCallback<Uri[]> mUploadMsg1, String acceptType);
	}
}
