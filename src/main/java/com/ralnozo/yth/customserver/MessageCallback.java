/*
 * Download listener for a message row. Each callback records where the downloaded content now
 * lives on the message. Voice and file results also persist a sub type to MessageStore under the
 * message token: 3 when content is present, 2 otherwise. Image results retag the view and reload
 * it through the holder's bitmap callback, which paints only matching tags. The adapter is
 * refreshed so the row shows the new state.
 */
package com.ralnozo.yth.customserver;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.storage.MessageStore;
import com.ralnozo.yth.util.FileOpener;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

import java.io.File;

class MessageCallback implements ImageLoadListener {
	final MessageViewHolder outer;

	MessageCallback(MessageViewHolder messageViewHolder) {
		this.outer = messageViewHolder;
	}

	@Override
	public void onLoaded(String url) {
		try {
			// An empty URL saves sub type 2 but does not refresh the adapter, so the row is only
			// redrawn on the next refresh.
			if (TextUtils.isEmpty(url)) {
				outer.message.setSubType(2);
				new MessageStore(outer.context).saveSetting(outer.message.getToken(), 2, url);
			} else {
				// A non-empty URL becomes the audio path with sub type 3, which
				// ResendClickListener treats as playable.
				outer.message.setAudioUrl(url);
				outer.message.setSubType(3);
				outer.adapter.notifyDataSetChanged();
				new MessageStore(outer.context).saveSetting(outer.message.getToken(), 3, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onImageDownloaded(ImageView imageView, String url) {
		try {
			outer.message.setLocalPath(url);
			imageView.setTag(url);
			outer.imageLoader.loadImageWithFallback(imageView, "", url, outer.bitmapCallback, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFileDownloaded(String path) {
		try {
			// The download counts as done only if a path came back and that file exists. A
			// successful file is opened right away. A failed one is saved as sub type 2 along with
			// the possibly empty path.
			if (!TextUtils.isEmpty(path) && FileSaver.fileExists(path)) {
				outer.message.setShareTitle(path);
				outer.message.setSubType(3);
				outer.adapter.notifyDataSetChanged();
				new MessageStore(outer.context).saveSetting(outer.message.getToken(), 3, path);
				FileOpener.open(new File(path), outer.context);
			} else {
				outer.message.setSubType(2);
				outer.adapter.notifyDataSetChanged();
				new MessageStore(outer.context).saveSetting(outer.message.getToken(), 2, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPreviewDownloaded(String url, ImageView imageView) {
		try {
			// The preview is applied only when FileSaver confirms it is downloaded for the
			// message's location name. Otherwise the view keeps its current image.
			if (FileSaver.isDownloaded(outer.message.getLocationName(), url)) {
				outer.message.setExtraInfo(url);
				imageView.setTag(url);
				outer.imageLoader.loadImage(imageView, url, outer.bitmapCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHeadImageDownloaded(ImageView imageView, String url) {
		try {
			// The first branch needs all three: the message was sent successfully, the account
			// intro is empty, and ImageUtils reports it cached. Only then does the URL go to the
			// account's intro and the self avatar view. In every other case it becomes the
			// message's media URL and is loaded into the given view.
			if (outer.message.getSendSuccess() && TextUtils.isEmpty(AccountStore.getCurrent().getIntro()) && ImageUtils.isCached(AccountStore.getCurrent().getHeadImg(), AccountStore.getCurrent().getIntro())) {
				AccountStore.getCurrent().setIntro(url);
				outer.selfHeadView.setTag(url);
				outer.imageLoader.loadImageWithFallback(outer.selfHeadView, "", url, outer.bitmapCallback, true);
			} else {
				outer.message.setMediaUrl(url);
				imageView.setTag(url);
				outer.imageLoader.loadImageWithFallback(imageView, "", url, outer.bitmapCallback, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
