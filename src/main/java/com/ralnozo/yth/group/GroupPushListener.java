/*
 * Watches incoming push text for packets about the group shown in the activity, and closes that
 * screen when one arrives. The leading delimiter is stripped and the rest is split on it. Each
 * segment is matched by its "1211" or "1212" prefix, and the group id taken from it is compared
 * with activity.groupId.
 */
package com.ralnozo.yth.group;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

class GroupPushListener implements MessageListener
{
	final GroupInformationActivity activity;

	GroupPushListener(GroupInformationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onMessage(String message)
	{
		try
		{
			//parse params from message
			String ex = message.replaceFirst("ぼ∨", "");
			String[] array = ex.split("ぼ∨");
			String senderId = null, groupId = null;
			
			for(int i=0;i<array.length;i++)
			{
				if(array[i].startsWith("1211"))
	    		{
					groupId = PacketUtils.trimmedSubstringByBytes(array[i], 24, 20);
	    			if(TextUtils.equals(activity.groupId, groupId))
					{
	    				activity.runOnUiThread(new CloseGroupInfoTask(this));
					}
	    		}
				else if(array[i].startsWith("1212"))
	    		{
					// remove a member
	    			senderId = PacketUtils.trimmedSubstringByBytes(array[i], 4, 20);
	    			// "1212" segments sent by the current account itself are ignored, so this
	    			// device's own packets do not close its screen.
	    			if(!TextUtils.equals(senderId, AccountStore.getCurrent().getId()))
	    			{
	    				groupId = PacketUtils.trimmedSubstringByBytes(array[i], 24, 20);
	        			if(TextUtils.equals(activity.groupId, groupId))
	    				{
	        				activity.runOnUiThread(new CloseGroupInfoOnKickTask(this));
	    				}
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
