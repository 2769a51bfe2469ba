/*
 * Downloads every group the current account belongs to, together with each group's member list,
 * and replaces GroupStore's cached list with the parsed result. After the replacement it saves the
 * list through the application context, clears GroupStore.enabled and notifies the given listener
 * with true. When the server's flag is false, only that listener hears false. An empty response or
 * any parse error notifies nobody.
 */
package com.ralnozo.yth.group;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.IMApplication;
import com.ralnozo.yth.group.list.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupMemberListLoader implements Runnable
{
	/**
	 * May be null; each notification checks for that first.
	 */
	private final GroupMainActivity.GroupChangeListener listener;

	GroupMemberListLoader(GroupMainActivity.GroupChangeListener listener)
	{
		this.listener = listener;
	}
	
	@SuppressWarnings("boxing")
	@Override
	public void run()
	{
		try
		{
			//get group list
			String s2 = ApiClient.fetchApiAgain(String.format("Chat/GetGroupMemberListByItem?userid=%s", AccountStore.getCurrent().getId()));	
        	if(!TextUtils.isEmpty(s2))
        	{
        		JSONObject json2 = new JSONObject(s2);
        		// getBoolean throws if "flag" is absent, which lands in the catch without any
        		// callback.
        		if(json2.getBoolean("flag")==true)
        		{			
            		JSONArray array = json2.getJSONArray("options");
            		// Filled completely before it is published, so this loader never exposes a
            		// half-built GroupStore.groupList.
            		List<GroupInfo> groups = new ArrayList<GroupInfo>();
            		
            		//get group list
            		for(int i=0;i<array.length();i++)
            		{
            			//basic info
            			JSONObject json = array.getJSONObject(i);
            			JSONObject group = json.getJSONObject("_groupinfo");
            			GroupInfo groupItem = new GroupInfo();
            			groupItem.setOwnerName(group.getString("T_User_id"));
            			groupItem.setGroupName(group.getString("login"));
            			groupItem.setGroupId(group.getString("id"));
            			groupItem.setMaxMembers(group.getInt("maxPeople"));
            			groupItem.setGroupAvatar(group.getString("nickname"));
            			groupItem.setAvatarUrl(group.getString("remark"));
            			groupItem.setGroupDesc(group.getString("headimg"));
            			groupItem.setOwnerId(group.getString("signature"));
            			// A missing or JSON-null "gtype" or "gState" leaves the GroupInfo default
            			// in place instead of throwing.
            			if (group.has("gtype") && !group.isNull("gtype"))
            			{
            				groupItem.setMemberCount(group.getInt("gtype"));
            			}
            			if (group.has("gState") && !group.isNull("gState"))
            			{
            				groupItem.setSelected(group.getBoolean("gState"));
            			}

            			//user list
                		List<UserInfo> users = new ArrayList<UserInfo>();
                		// Reads element i again; this is the same object as json above.
                		JSONArray userArray = array.getJSONObject(i).getJSONArray("loguserList");
                		for(int j=0;j<userArray.length();j++)
                		{
                			JSONObject user = userArray.getJSONObject(j);
                			UserInfo item = new UserInfo();
                			item.setGender(user.getInt("Gender"));
                			item.setHeadImg(user.getString("HeadImg"));
                			item.setId(user.getString("ID"));
                			item.setLoginName(user.getString("Account"));
                			item.setToken(user.getString("Token"));
                			item.setNickName(user.getString("NickName"));
                			item.setRemark(user.getString("Remark"));
                			// Display defaults to 0; each other member field is required, and one
                			// missing key aborts the whole reload.
                			item.setRank(user.optInt("Display"));
                			item.setSignature(user.getString("Signature"));
                			users.add(item);
                		}
                		groupItem.setMembers(users);
                		groups.add(groupItem);
            		}
            		
            		//save group list
            		GroupStore.groupList = groups;
            		// Saved after the static list is replaced, so the persisted copy matches what
            		// listeners will read.
            		GroupStore.saveGroups(IMApplication.getInstance().getApplicationContext());
            		GroupStore.enabled = false;
            		if(listener!=null) listener.onGroupChanged(true);
            		// The open group list follows reloads that others started too.
            		GroupMainListener open = GroupMainActivity.openList;
            		// Skips openList when it is the same object as listener, so one screen is not
            		// told twice.
            		if(open!=null && open!=listener) open.onGroupChanged(true);
        		}
        		else
        		{
        			if(listener!=null) listener.onGroupChanged(false);
        		}
        	}    		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}		
}
