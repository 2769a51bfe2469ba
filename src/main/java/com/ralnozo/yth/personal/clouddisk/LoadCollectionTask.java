package com.ralnozo.yth.personal.clouddisk;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.customserver.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the user's cloud disk list (api Chat/WoPanByItem?uid=, items under "collectionList", the
 * same fields as the collection list plus "dName") on a worker thread and shows it on the UI
 * thread. Also run again after an upload or a delete.
 */
class LoadCollectionTask implements Runnable {
	final CloudDiskActivity activity;

	LoadCollectionTask(CloudDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String json = ApiClient.fetchApiAgain("Chat/WoPanByItem?uid=" + AccountStore.getCurrent().getId());
			if (!TextUtils.isEmpty(json)) {
				final List<ChatMessage> list = new ArrayList<ChatMessage>();
				JSONArray array = new JSONObject(json).getJSONArray("collectionList");
				for (int i = 0; i < array.length(); i++) {
					activity.parseMessage(array.getJSONObject(i), list);
				}
				activity.runOnUiThread(new ListUpdateTask(list));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.refreshList();
	}

	/**
	 * Puts the loaded items in place on the UI thread; an empty list shows the first-visit guide.
	 */
	class ListUpdateTask implements Runnable {
		private final List<ChatMessage> list;

		ListUpdateTask(List<ChatMessage> list) {
			this.list = list;
		}

		@Override
		public void run() {
			activity.items.clear();
			activity.items.addAll(list);
			activity.refreshAdapter();
			activity.showFirstEnterGuide();
		}
	}
}
