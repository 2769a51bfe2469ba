/*
 * Handles taps on a file message. If the file is already on the device it opens it. Otherwise it
 * starts a download through the holder's download listener and marks the message as downloading.
 * The message's share title is used as the local file path. The sub type is saved to MessageStore
 * under the message token, so the state survives the list being rebuilt.
 */
package com.ralnozo.yth.customserver;

import android.text.TextUtils;
import android.view.View;

import com.ralnozo.yth.storage.MessageStore;
import com.ralnozo.yth.util.FileOpener;
import com.ralnozo.yth.util.FileSaver;

import java.io.File;

class FileClickListener implements View.OnClickListener {
	final MessageViewHolder outer;

	FileClickListener(MessageViewHolder messageViewHolder) {
		this.outer = messageViewHolder;
	}

	@Override
	public void onClick(View v) {
		try {
			// This branch runs only when the share title is non-empty and FileSaver finds a file
			// at that path.
			if (!TextUtils.isEmpty(outer.message.getShareTitle()) && (TextUtils.isEmpty(outer.message.getShareTitle()) || FileSaver.fileExists(outer.message.getShareTitle()))) {
				if (outer.message.getSubType() != 3) {
					// Sub type 3 is recorded with the path before the file is opened, unless it is
					// already stored as 3.
					new MessageStore(outer.context).saveSetting(outer.message.getToken(), 3, outer.message.getShareTitle());
				}
				FileOpener.open(new File(outer.message.getShareTitle()), outer.context);
			} else {
				// The download result comes back through the holder's download listener. The row
				// is redrawn at once with sub type 1 and the state is saved, before the download
				// ends.
				FileSaver.download(outer.message.getShareUrl(), outer.downloadListener);
				outer.message.setSubType(1);
				outer.adapter.notifyDataSetChanged();
				new MessageStore(outer.context).saveSetting(outer.message.getToken(), 1, outer.message.getShareTitle());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
