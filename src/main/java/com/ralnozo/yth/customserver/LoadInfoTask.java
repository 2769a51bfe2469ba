/*
 * Fetches profile data on a background thread and opens the profile screen. For a group chat the
 * message's group key is the id; otherwise the holder's friend id is used. The JSON "options"
 * object becomes a UserInfo. That UserInfo is sent to OpenPersonalInfoTask on the UI thread.
 */
package com.ralnozo.yth.customserver;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.BaseActivity;

import org.json.JSONObject;

class LoadInfoTask implements Runnable {
	final LoadInfoClickListener outer;

	LoadInfoTask(LoadInfoClickListener loadInfoClickListener) {
		this.outer = loadInfoClickListener;
	}

	@Override
	public void run() {
		try {
			String url = "Admin/GetInfo?userid=" + (outer.outer.isGroupChat ? outer.outer.message.getGroupKey() : outer.outer.friendId+"");
			String response = ApiClient.fetchApiAgain(url);
			if (!TextUtils.isEmpty(response)) {
				JSONObject result = new JSONObject(response);
				// A missing or null "options" value means nothing opens, and the flag is still
				// cleared below.
				if (!result.isNull("options")) {
					JSONObject item = result.getJSONObject("options");
					UserInfo model = new UserInfo();
					// Gender, HeadImg, ID, Account, NickName, Remark and Signature are required:
					// if one is missing, the request is abandoned through the catch. Display is
					// optional and becomes 0 when absent.
					model.setGender(item.getInt("Gender"));
					model.setHeadImg(item.getString("HeadImg"));
					model.setId(item.getString("ID"));
					model.setLoginName(item.getString("Account"));
					model.setNickName(item.getString("NickName"));
					model.setRemark(item.getString("Remark"));
					model.setRank(item.optInt("Display"));
					model.setSignature(item.getString("Signature"));
					((BaseActivity) outer.outer.context).runOnUiThread(new OpenPersonalInfoTask(this, model));
				}
			}
			// Cleared on this path and in the catch, so a failed request does not block later
			// taps.
			outer.outer.isLoadingInfo = false;
		} catch (Exception e) {
			outer.outer.isLoadingInfo = false;
			e.printStackTrace();
		}
	}
}
