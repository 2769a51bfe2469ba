package com.ralnozo.yth.customserver;

import org.json.JSONArray;
import org.json.JSONObject;

class SaveMessagesTask implements Runnable {
	final LoadOfflineMessagesTask outer;

	private final JSONArray list;

	SaveMessagesTask(LoadOfflineMessagesTask loadOfflineMessagesTask, JSONArray list) {
		this.outer = loadOfflineMessagesTask;
		this.list = list;
	}

	@Override
	public void run() {
		try {
			for (int i = 0; i < list.length(); i++) {
				try {
					JSONObject item = list.getJSONObject(i);
					outer.list.addMessage(item, true, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// One refresh after all adds. A bad item is skipped; the rest of the loop and the
			// refresh still run.
			outer.list.notifyChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
