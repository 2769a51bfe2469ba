package com.ralnozo.yth.customserver.unreadcount;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

class MembersLoader implements Runnable
{
	final ChatUnreadMemberListActivity activity;
	
	MembersLoader(ChatUnreadMemberListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// 获取未读/已读用户
		String json = ApiClient.fetchApiAgain("Chat/GetGroupLyReadUserInfo?token=" + this.activity.token + "&userid=" + AccountStore.getCurrent().getId());
		// Parsing is posted only for a non-empty token. The request itself is sent either way.
		if(!TextUtils.isEmpty(this.activity.token))
		{
			// Posted before hideLoading, so the UI thread parses first and hides the overlay
			// after.
			this.activity.runOnUiThread(new MembersParser(this, json));
		}
        // 隐藏等待框
		this.activity.hideLoading();
	}
}
