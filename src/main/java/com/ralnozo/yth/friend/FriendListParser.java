/*
 * Turns the server's contact list JSON into UserInfo entries for the contacts fragment, then makes
 * that list the app-wide one. The list is sorted, stored and saved in FriendCache, and shown in
 * the fragment. CallLogger is then refreshed and MainActivity's services reloaded. An empty string
 * leaves everything unchanged.
 */
package com.ralnozo.yth.friend;

import android.text.TextUtils;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.CallLogger;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendListParser implements Runnable {

	final FriendsListLoadTask host;

	FriendListParser(FriendsListLoadTask task, String content) {
		host = task;
		json = content;
	}

	private final String json;

	@Override
	public void run() {
		try {
			if (!TextUtils.isEmpty(json)) {
				JSONArray array = new JSONObject(json)
						.getJSONArray("options");
				// The old list is cleared before parsing. A missing field makes getString throw,
				// leaving the fragment's list partly filled while FriendCache keeps its previous
				// content.
				host.fragment.friendList.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = array.getJSONObject(i);
					UserInfo friendModel = new UserInfo();
					friendModel.setId(jsonObj.getString("FriendID"));
					friendModel.setHeadImg(jsonObj.getString("FHeadImg"));
					friendModel.setNickName(jsonObj.getString("FNickName"));
					friendModel.setRemark(jsonObj.getString("Remark"));
					friendModel.setLoginName(jsonObj.getString("Account"));
					// The sort letter is taken from the nickname, not from the remark.
					friendModel.setPinyin(host.fragment.getSortLetter(jsonObj
							.getString("FNickName")));
					friendModel.setSignature(jsonObj.getString("Signature"));
					friendModel.setRank(jsonObj.optInt("Display"));
					host.fragment.friendList.add(friendModel);
				}

				// Sorted before it goes to FriendCache, so the stored and saved list keeps this
				// order.
				Collections.sort(host.fragment.friendList,
						UserInfo.comparator);

				FriendCache.setFriends(host.fragment.friendList);
				FriendCache.saveFriends(host.fragment.context);
				FriendCache.syncEnabled = false;

				// The fragment then shows FriendCache's visible-friends list rather than the list
				// just parsed.
				host.fragment.friendList = FriendCache.getVisibleFriends();
				host.fragment.setAdapter(host.fragment.friendList);

				// Runs only after the cache is saved. The next line needs the fragment's context
				// to be a MainActivity.
				CallLogger.refresh(host.fragment.context);
				((MainActivity) host.fragment.context).reloadServices();
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

}
