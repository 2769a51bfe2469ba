package com.ralnozo.yth.group;

import android.os.Bundle;
import android.widget.ListView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.group.adapter.GroupContactAdapter;
import com.ralnozo.yth.group.list.GroupInfo;

import java.util.List;

/**
 * 工作组列表: shows the cached groups at once, then asks the server for the current list and
 * redraws when it arrives. A tap opens the group's chat.
 */
public class GroupMainActivity extends BaseActivity {

	/**
	 * Told when the group list has been downloaded: true when the cache was replaced.
	 */
	public interface GroupChangeListener {
		void onGroupChanged(boolean changed);
	}

	/** The open group list, redrawn after every GroupStore reload (GroupMemberListLoader). */
	static GroupMainListener openList;

	List<GroupInfo> groups;
	private ListView listView;
	private GroupContactAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_main_activity);
		findViewById(R.id.group_main_back).setOnClickListener(new CloseClickListener(this));
		listView = (ListView) findViewById(R.id.group_main_listview);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		groups = GroupStore.getGroups();
		refreshList();
		openList = new GroupMainListener(this);
		GroupStore.setGroupChangeListener(openList);
	}

	@Override
	protected void onDestroy() {
		if (openList != null && openList.owner == this)
			openList = null;
		super.onDestroy();
	}

	final void refreshList() {
		adapter = new GroupContactAdapter(this, groups);
		listView.setAdapter(adapter);
	}
}
