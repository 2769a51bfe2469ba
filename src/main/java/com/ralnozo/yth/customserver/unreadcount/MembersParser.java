package com.ralnozo.yth.customserver.unreadcount;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ralnozo.yth.accounts.model.UserInfo;

/**
 * Fills both member lists on the UI thread. Entries are appended, not replaced.
 */
class MembersParser implements Runnable
{
	final MembersLoader loader;
	private final String json;
	
	MembersParser(MembersLoader loader, String json)
	{
		this.loader = loader;
		this.json = json;
	}
	
	@Override
	public void run()
	{
		// 解析json数据
        try
        {
        	// A response that is not a JSON object throws here and leaves loaded false.
        	JSONObject jsonObj = new JSONObject(this.json);
            // 未读人员信息
            JSONArray jsonArray = jsonObj.getJSONArray("notReadList");
            for(int i = 0; i < jsonArray.length(); i++)
            {
            	// getString throws if a key is missing, which ends parsing at that entry.
            	JSONObject jsonRecvMemberItem = jsonArray.getJSONObject(i);
                // 封装接收成员
                UserInfo recvMember = new UserInfo();

                // 设置用户id
                recvMember.setId(jsonRecvMemberItem.getString("UserID"));

                // 头像
                recvMember.setHeadImg(jsonRecvMemberItem.getString("FHeadImg"));

                // 设置用户昵称
                recvMember.setNickName(jsonRecvMemberItem.getString("FNickName"));

                // 设置用户备注
                recvMember.setRemark(jsonRecvMemberItem.getString("Remark"));
                // 设置登录名
                recvMember.setLoginName(jsonRecvMemberItem.getString("Account"));
                // 设置用户签名
                recvMember.setSignature(jsonRecvMemberItem.getString("Signature"));
                // Display is optional and becomes 0 when missing.
                recvMember.setRank(jsonRecvMemberItem.optInt("Display"));

                this.loader.activity.unreadMembers.add(recvMember);
            }
            // The unread list is shown before the read list parses, so a later failure leaves it
            // visible with loaded false.
            this.loader.activity.refreshUnreadList();

            // 已读人员信息
            jsonArray = jsonObj.getJSONArray("AlreadyReadList");
            for(int i = 0; i < jsonArray.length(); i++)
            {
            	JSONObject jsonRecvMemberItem = jsonArray.getJSONObject(i);
                // 封装接收成员
                UserInfo recvMember = new UserInfo();

                // 设置用户id
                recvMember.setId(jsonRecvMemberItem.getString("UserID"));

                // 头像
                recvMember.setHeadImg(jsonRecvMemberItem.getString("FHeadImg"));

                // 设置用户昵称
                recvMember.setNickName(jsonRecvMemberItem.getString("FNickName"));

                // 设置用户备注
                recvMember.setRemark(jsonRecvMemberItem.getString("Remark"));
                // 设置登录名
                recvMember.setLoginName(jsonRecvMemberItem.getString("Account"));
                // 设置用户签名
                recvMember.setSignature(jsonRecvMemberItem.getString("Signature"));
                recvMember.setRank(jsonRecvMemberItem.optInt("Display"));

                this.loader.activity.readMembers.add(recvMember);
            }
            this.loader.activity.refreshReadList();
            // Set only when both arrays parse fully.
            this.loader.activity.loaded = true;
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
}
