/*
 * Publishes the post on a worker thread. It saves each selected bitmap to a file, uploads the
 * files, then sends the text, the upload reply and the current user's id to the server. The
 * finally block clears the listener's publishing flag whether the run succeeds or throws, so the
 * button works again afterwards.
 */
package com.ralnozo.yth.friendzone;

import android.net.Uri;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.ImageUploader;
import com.ralnozo.yth.selectphoto.util.ImageSaver;
import com.ralnozo.yth.selectphoto.util.SelectedPhotos;

import java.util.ArrayList;
import java.util.List;

class PublishRunnable implements Runnable {

	final PublishClickListener listener;
	
	PublishRunnable(PublishClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		try {
			RingInfo info = new RingInfo();
			List<UploadedPhoto> photos = new ArrayList<UploadedPhoto>();
			for (int i = 0; i < SelectedPhotos.selected.size(); i++) {
				// Each file is named with the current time in milliseconds, and the saved path is
				// stored through setRemoteUrl.
				String filePath = ImageSaver.save(SelectedPhotos.selected.get(i).getBitmap(), System.currentTimeMillis() + "");
				UploadedPhoto p = new UploadedPhoto();
				p.setRemoteUrl(filePath);
				photos.add(p);
			}
			if (photos.size() > 0) {
				// The upload returns a comma-separated list, one entry per photo
				String urls = ImageUploader.uploadPhotos(photos);
				if (!TextUtils.isEmpty(urls)) {
					info.setTitle(urls);
					// Entry i of the reply is stored on photo i through setLocalPath.
					String[] urlArray = urls.split(",");
					for (int i = 0; i < urlArray.length; i++) {
						photos.get(i).setLocalPath(urlArray[i]);
					}
				}
			}
			info.setPhotos(photos);
			info.setText(listener.activity.contentEdit.getText().toString().trim());
			info.setUid(AccountStore.getCurrent().getId());
			if (photos.size() > 0) {
				info.setType("0103");
			} else {
				info.setType("0100");
			}
			// Only the text is URL-encoded. title holds the upload reply as it came back, or an
			// empty string when there were no photos or the reply was empty.
			String api = "Comment/InsertRingInfo?uid=" + info.getUid() + "&type=" + info.getType() + "&strText=" + Uri.encode(info.getText()) + "&title=" + info.getTitle() + "&add=" + info.getAdd();
			String res = ApiClient.fetchApiAgain(api);
			System.out.println(res);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			listener.publishing = false;
		}
	}
}
