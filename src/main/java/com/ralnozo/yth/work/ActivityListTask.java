/*
 * Fetches the activity list for the current account on a worker thread and turns each entry of the
 * response's "list" array into a WorkItem added to host.activityItems. It then posts
 * ActivityListUpdateTask to the UI thread to show the list. On an empty or "error" response, or a
 * JSON parse failure, it shows a toast and sets host.label10Enabled back to true.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.business.AppConfig;
import android.app.Activity;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.work.bean.WorkItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActivityListTask implements Runnable {
	final WorkView host;

	ActivityListTask(WorkView host) {
		this.host = host;
	}

	public void run() {
		// The appId value is the current account's id, so AccountStore.getCurrent() must return an
		// account before this runs.
		String url = (new StringBuilder("Activity/GetActivityList?appId=")).append(
				AccountStore.getCurrent().getId()).toString();
		String jsonString = ApiClient.fetchYxyzApi(url);
		if (!TextUtils.isEmpty(jsonString)) {
			if (!(jsonString.equals("") || jsonString == null || jsonString.equals("error"))) {
				try {
					JSONArray array = (new JSONObject(jsonString)).getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						WorkItem item = new WorkItem();
						JSONObject o = (JSONObject) array.get(i);
						// optString gives an empty string for a missing key, so an absent field
						// becomes "" instead of failing the parse.
						item.setName(o.optString("id"));
						item.setTitle(o.optString("theme"));
						item.setSubtitle(o.optString("contents"));
						item.setPublishTime(o.optString("addtime"));
						item.setAuthor(o.optString("etime"));
						item.setSummary(o.optString("address"));
						item.setCategory(o.optString("longitude"));
						item.setLocation(o.optString("latitude"));
						item.setDate(o.optString("addtime"));
						item.setLink(o.optString("usercount"));
						item.setTag(o.optString("sort"));
						// For example, toppic "img/a.png" gives portalHost + "/img/a.png"; a
						// missing toppic leaves only the host and slash.
						item.setImageUrl((new StringBuilder(AppConfig.portalHost + "/"))
								.append(o.optString("toppic")).toString());
						item.setRemark(o.optString("EntityState"));
						// Items are added without clearing the list first, and the adapter is
						// built only after the whole loop finishes.
						host.activityItems.add(item);
					}

					((Activity) host.context).runOnUiThread(new ActivityListUpdateTask(this));
					return;
				} catch (JSONException e) {
					((BaseActivity) host.context).showToastOnActivity("\u7f51\u7edc\u9519\u8bef");
					host.label10Enabled = true;
					return;
				}
			} else {
				((BaseActivity) host.context).showToastOnActivity("\u7f51\u7edc\u9519\u8bef\uff01");
				host.label10Enabled = true;
				return;
			}
		} else {
			((BaseActivity) host.context).showToastOnActivity("\u7f51\u7edc\u9519\u8bef");
			host.label10Enabled = true;
			return;
		}

	}
}
