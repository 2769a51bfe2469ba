/*
 * Loads one user's profile on a background thread and opens the friend-information screen for it
 * on the UI thread. The activity's loading flag is cleared on every exit path: success, empty
 * response, missing options or exception.
 */
package com.ralnozo.yth.group;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

class FetchUserInfoTask implements Runnable
{
	private final String userId;

	final GroupInformationActivity activity;

	FetchUserInfoTask(GroupInformationActivity activity, String userId)
	{
		this.activity = activity;
		this.userId = userId;
	}
	
	@Override
	public void run()
	{
		try
		{
			String result = ApiClient.fetchApiAgain(String.format("Admin/GetInfo?userid=%s", userId));
			if(!TextUtils.isEmpty(result))
			{
				JSONObject json = new JSONObject(result);
				// A null or absent "options" means no profile, so nothing opens, but loading is
				// still reset below.
				if(!json.isNull("options"))
				{
					JSONObject options = json.getJSONObject("options");
					UserInfo user = new UserInfo();
					user.setGender(options.getInt("Gender"));
					user.setHeadImg(options.getString("HeadImg"));
					user.setId(options.getString("ID"));
					user.setLoginName(options.getString("Account"));
					user.setNickName(options.getString("NickName"));
					user.setRemark(options.getString("Remark"));
					// optInt yields 0 when "Display" is missing, while each other getter here
					// throws and lands in the catch.
					user.setRank(options.optInt("Display"));
					user.setSignature(options.getString("Signature"));
					activity.runOnUiThread(new OpenFriendInfoRunnable(this, user));	
				}
			}
			activity.loading = false;
		}
		catch(Exception e)
		{
			activity.loading = false;
			e.printStackTrace();
		}
	}	
}
