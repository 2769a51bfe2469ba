/*
 * Removes the checked contacts from the group on the server. If the server reports success and the
 * activity holds a group, it then removes them locally, pushes notices to the remaining and the
 * removed members, stores a system message naming the removed users and closes the screen through
 * RemoveResultRunnable.
 */
package com.ralnozo.yth.group;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.push.PushService;

import java.util.Iterator;

import org.json.JSONObject;

class RemoveMembersTask implements Runnable
{
	final ConfirmDeleteClickListener clickListener;

	RemoveMembersTask(ConfirmDeleteClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	@Override
	public void run()
	{
		// The activity's dirty flag stops a second removal from starting while one runs; it is
		// reset after removeMembers returns, which catches its own exceptions.
		if(!clickListener.activity.dirty)
		{
			clickListener.activity.dirty = true;
			removeMembers();
			clickListener.activity.dirty = false;
		}
	}

	private void removeMembers()
	{
		try
		{
			// delete member api
			String userIds = "";
			for (int i=0;i<clickListener.activity.checkedContacts.size();i++)
				userIds += "," + clickListener.activity.checkedContacts.get(i).getId();
			// Drops only the leading comma: checked ids a and b give ",a,b" and then "a,b"; with
			// none checked the string stays empty.
			userIds = userIds.replaceFirst(",", "");
			String result = ApiClient.fetchApiAgain(String.format("Chat/RemoveGroupMemberInfo?gid=%s&memberIds=%s&uid=%s",
					clickListener.activity.groupId, userIds, AccountStore.getCurrent().getId()));
			if(!TextUtils.isEmpty(result))
			{
				JSONObject json = new JSONObject(result);
				boolean flag = json.getBoolean("flag");
				String msg = json.getString("msg");
				
				if(!TextUtils.isEmpty(msg))
					clickListener.activity.showToastOnActivity(msg);
	    		if(flag && clickListener.activity.group != null)
	    		{
	    			// remove group members
	    			for (Iterator<UserInfo> it = clickListener.activity.allContacts.iterator(); it.hasNext();)
	    			{
	    				UserInfo user = it.next();
	    				for (int i=0;i<clickListener.activity.checkedContacts.size();i++)
	    					if (user.getId().equals(clickListener.activity.checkedContacts.get(i).getId()))
	    						it.remove();
	    			}
	    			clickListener.activity.group.setMembers(clickListener.activity.allContacts);
					GroupStore.setSelectedMembers(clickListener.activity.allContacts);
					
					// push
					PushService.sendMessage("0210", AccountStore.getCurrent().getId(), clickListener.activity.group.getGroupId(), "", "",
							clickListener.activity.group.getMemberIds());
					// The "0212" packet goes to the removed users, addressed by the same
					// comma-separated id list that was sent to the server.
					PushService.sendMessage("0212", AccountStore.getCurrent().getId(), clickListener.activity.group.getGroupId(), "", "",
							userIds);

					// message add
					String nickName = "";
					for (int i=0;i<clickListener.activity.checkedContacts.size();i++)
						nickName += "、" + clickListener.activity.checkedContacts.get(i).getNickName();
					// Joined like the ids: names x and y give "、x、y", the first separator is
					// removed, and a fixed prefix and suffix wrap the result.
					nickName = "您将".concat(nickName.replaceFirst("、", ""))
							.concat("移出了工作组");
					ChatMessage cmessage = clickListener.activity.buildNewMember();
					cmessage.setMessageText(nickName);
		    		cmessage.setMessageType(6);
					clickListener.activity.saveGroupMember(cmessage, clickListener.activity.group, true);
	    			clickListener.activity.runOnUiThread(new RemoveResultRunnable(this));
	    		}
			}				
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
