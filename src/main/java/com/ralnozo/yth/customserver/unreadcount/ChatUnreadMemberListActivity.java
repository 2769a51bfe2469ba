package com.ralnozo.yth.customserver.unreadcount;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists who has and has not read a group message for the given token, and returns the unread count
 * to the caller.
 */
public class ChatUnreadMemberListActivity extends BaseActivity
{
	List<UserInfo> unreadMembers = new ArrayList<UserInfo>();
	TextView unreadTab;
	ListView unreadList;
    private MemberListAdapter unreadAdapter;

    List<UserInfo> readMembers = new ArrayList<UserInfo>();
	TextView readTab;
    ListView readList;
    private MemberListAdapter readAdapter;
	
	RelativeLayout loadingLayout;
	String token = "";
	/**
	 * Becomes true only after both lists parse. It decides between RESULT_OK and RESULT_CANCELED.
	 */
	boolean loaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_unread_member_list);
		
		// 获取参数
		Intent intent = getIntent();
		// Sent back unchanged with the result.
		this.token = intent.getStringExtra("token");
		
		// 初始化
		this.initViews();
		// 加载数据
		this.loadMembers();
	}
	
	private void loadMembers()
	{
		// The network fetch runs off the UI thread. Parsing and list updates are posted back to
		// it.
		new Thread(new MembersLoader(this)).start();
	}

	final void hideLoading(){
        runOnUiThread(new HideLoadingTask(this));
	}
	
	@Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
		// The result must be set before super handles back and finishes. The count is 0 if loading
		// failed.
		if (paramInt == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			// 返回token
			intent.putExtra("token", this.token);
			// 未读人数
			intent.putExtra("count", this.unreadMembers.size());
			// 状态
            setResult(this.loaded ? RESULT_OK : RESULT_CANCELED, intent);
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }
	
	private void initViews()
	{
		// 等待框
		this.loadingLayout = (RelativeLayout)findViewById(R.id.RelativeLayoutJiazai);
		// Shown from the start. MembersLoader hides it once the fetch ends, whether or not it
		// succeeded.
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.loadingLayout.setOnClickListener(new LoadingClickListener(this));  // 点击等待框可隐藏
		
		// 返回按钮
		ImageView btnLeft = (ImageView) findViewById(R.id.btn_left);
	    btnLeft.setOnClickListener(new FinishClickListener(this));

	    // 未读标签
	    this.unreadTab = (TextView)findViewById(R.id.chat_unread_textview);
	    this.unreadTab.setOnClickListener(new UnreadTabClickListener(this));
	    
	    this.readTab = (TextView)findViewById(R.id.chat_read_textview);
	    this.readTab.setOnClickListener(new ReadTabClickListener(this));
	    
	    // 列表
        this.unreadList = (ListView) findViewById(R.id.chat_unread_listView);
	    this.unreadList.setOnItemClickListener(new UnreadItemClickListener(this));
	    
	    this.readList = (ListView)findViewById(R.id.chat_read_listView);
	    this.readList.setOnItemClickListener(new ReadItemClickListener(this));
	}
	
	/**
	 * The first call creates the adapter over unreadMembers itself, so later appends only need
	 * notifyDataSetChanged. The title shows the count, e.g. 未读(3).
	 */
	final void refreshUnreadList(){
		try{
	        if(unreadAdapter == null){
                unreadAdapter = new MemberListAdapter(this, unreadMembers);
                unreadList.setAdapter(unreadAdapter);
            }else{
                unreadAdapter.notifyDataSetChanged();
            }	        
	        // 更新未读人员标题
	        this.unreadTab.setText("未读(" + this.unreadMembers.size() + ")");
		} catch (Exception e){
            e.printStackTrace();
        }
	}
	
	/**
	 * Same as refreshUnreadList, for readMembers and the 已读 tab.
	 */
	final void refreshReadList()
	{
		try
        {
            if(readAdapter == null){
                readAdapter = new MemberListAdapter(this, readMembers);
                readList.setAdapter(readAdapter);
            }else{
                readAdapter.notifyDataSetChanged();
            }
            // 更新已读人员标题
            this.readTab.setText("已读(" + this.readMembers.size() + ")");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
}
