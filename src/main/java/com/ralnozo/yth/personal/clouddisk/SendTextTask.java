package com.ralnozo.yth.personal.clouddisk;

import android.net.Uri;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.ImageUploader;

import org.json.JSONObject;

/**
 * Adds a picked file to the cloud disk on a worker thread: uploads it (Home/UploadFile,
 * file address in "options"), stores it as a "0104" file item with its size text
 * (Chat/InsertToWoPan, as the chat's save-to-disk does), then reloads the list.
 */
class SendTextTask implements Runnable {
	final CloudDiskActivity activity;
	private final String path;
	private final String size;

	SendTextTask(CloudDiskActivity activity, String path, String size) {
		this.activity = activity;
		this.path = path;
		this.size = size;
	}

	@Override
	public void run() {
		try {
			String response = ImageUploader.upload("Home/UploadFile", path);
			if (TextUtils.isEmpty(response)) {
				activity.showToastOnActivity("上传失败");
			} else {
				String url = new JSONObject(response).getString("options");
				String userId = AccountStore.getCurrent().getId();
				StringBuilder sb = new StringBuilder("Chat/InsertToWoPan?uid=");
				sb.append(userId);
				sb.append("&fromid=");
				sb.append(userId);
				sb.append("&type=0104&strText=");
				sb.append(Uri.encode(url));
				sb.append("&length=");
				sb.append(Uri.encode(size));
				String result = ApiClient.fetchApiAgain(sb.toString());
				if (!TextUtils.isEmpty(result)) {
					String msg = new JSONObject(result).optString("msg");
					if (!TextUtils.isEmpty(msg)) {
						activity.showToastOnActivity(msg);
					}
				}
				new LoadCollectionTask(activity).run();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.refreshList();
	}
}
