package com.ralnozo.yth.customserver.unreadcount;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	final ChatUnreadMemberListActivity activity;
	
	FinishClickListener(ChatUnreadMemberListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Same result as the back key: the token, the unread count, and OK only after a full load.
		// It must be set before finish.
		Intent intent = new Intent();
		// 返回token
		intent.putExtra("token", this.activity.token);
		// 未读人数
		intent.putExtra("count", this.activity.unreadMembers.size());
		// 状态
        this.activity.setResult(this.activity.loaded ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
		this.activity.finish();
	}
}
