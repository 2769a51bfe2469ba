/*
 * Fetches the user's contact list on a worker thread and rebuilds FriendNewActivity.friendList
 * from the "options" array. It then posts LoadFriendsUiRunnable to show the list and calls
 * DoChangeUserIsReadFlag with Isflag=0, ignoring that reply.
 */
package com.ralnozo.yth.friend;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadFriendsRunnable implements Runnable {

	final FriendNewActivity host;

	LoadFriendsRunnable(FriendNewActivity task) {
		host = task;
	}

	@Override
	public void run() {
		try {
			String result = ApiClient
					.fetchApiAgain("Admin/GetFriendsList?userid="
							+ AccountStore.getCurrent().getId());

			if (!TextUtils.isEmpty(result)) {
				JSONArray array = new JSONObject(result)
						.getJSONArray("options");
				// A new list replaces the old one rather than clearing it, so showFriends builds a
				// fresh adapter for it.
				host.friendList = new ArrayList<UserInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = array.getJSONObject(i);
					UserInfo model = new UserInfo();
					model.setId(jsonObj.getString("FriendID"));
					model.setLoginName(jsonObj.getString("Account"));
					model.setHeadImg(jsonObj.getString("FHeadImg"));
					model.setNickName(jsonObj.getString("FNickName"));
					model.setSignature(jsonObj.getString("Signature"));
					model.setRemark(jsonObj.getString("Remark"));
					// optInt gives 0 when "Display" is missing. Each getString above throws on a
					// missing key, which skips both the UI update and the read-flag call.
					model.setRank(jsonObj.optInt("Display"));
					host.friendList.add(model);
				}

				host.runOnUiThread(new LoadFriendsUiRunnable(this));

				// Called only after a non-empty reply has been parsed.
				ApiClient
						.fetchApiAgain("Admin/DoChangeUserIsReadFlag?uid="
								+ AccountStore.getCurrent().getId()
								+ "&Isflag=0");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
