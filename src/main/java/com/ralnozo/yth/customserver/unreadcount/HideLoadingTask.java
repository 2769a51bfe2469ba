package com.ralnozo.yth.customserver.unreadcount;

import android.view.View;

class HideLoadingTask implements Runnable
{
	final ChatUnreadMemberListActivity activity;
	
	HideLoadingTask(ChatUnreadMemberListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		try
        {
            // Can run more than once, from the loader and from tapping the overlay. GONE simply
            // stays GONE.
            this.activity.loadingLayout.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
}
