/*
 * Leaves the current group on a background thread, choosing the branch by whether the group's
 * owner name equals the current account id. The owner branch deletes the group, shows the server's
 * "options" text as a toast and, when flag is true, pushes a "0211" packet to the member ids
 * before finishing through DisbandFinishTask. The other branch calls the leave endpoint and, on
 * success, pushes "0210" and a "5002" text notice before finishing through QuitFinishTask.
 */
package com.ralnozo.yth.group;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.push.PushService;

import org.json.JSONObject;

class DisbandOrQuitTask implements Runnable
{
	final DisbandOrQuitClickListener clickListener;

	DisbandOrQuitTask(DisbandOrQuitClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void run()
	{
		try
		{  
			if(GroupInformationActivity.currentGroup.getOwnerName().equals(AccountStore.getCurrent().getId()))
	    	{
	    		// owner disbands the group
		    	String result = ApiClient.fetchApiAgain(String.format("Chat/DeleGroupInfo?gid=%s", GroupInformationActivity.currentGroup.getGroupId()));
				// An empty or null response ends the task silently and the screen stays open.
				if(!TextUtils.isEmpty(result))
				{
					JSONObject json = new JSONObject(result);
					boolean flag = json.getBoolean("flag");
					String msg = json.getString("options");
					clickListener.activity.showToastOnActivity(msg);	
					
					if(flag)
					{
						//push
						PushService.sendMessage("0211", AccountStore.getCurrent().getId(), GroupInformationActivity.currentGroup.getGroupId(), "", "", GroupInformationActivity.currentGroup.getMemberIds());
						clickListener.activity.runOnUiThread(new DisbandFinishTask(this));		    			
					}
				}	
	    	}
			else
			{
				String result = ApiClient.fetchApiAgain(String.format("Chat/OutGroupByUserid?gid=%s&uid=%s",
						GroupInformationActivity.currentGroup.getGroupId(), AccountStore.getCurrent().getId()));
				if(!TextUtils.isEmpty(result))
				{
					JSONObject json = new JSONObject(result);
					boolean flag = json.getBoolean("flag");
					if(flag)
					{
						//push
						PushService.sendMessage("0210", AccountStore.getCurrent().getId(), GroupInformationActivity.currentGroup.getGroupId(), "", "", GroupInformationActivity.currentGroup.getMemberIds());
						// The current nickname plus a fixed suffix forms the notice text that
						// members receive with the "5002" packet.
						String remark = AccountStore.getCurrent().getNickName() + "退出了工作组";
						PushService.sendMessage("5002", AccountStore.getCurrent().getId(), GroupInformationActivity.currentGroup.getGroupId(), remark, "", GroupInformationActivity.currentGroup.getMemberIds());
						clickListener.activity.runOnUiThread(new QuitFinishTask(this));
					}
				}	    		 
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
}
