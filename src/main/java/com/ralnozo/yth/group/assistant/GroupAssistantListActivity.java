/*
 * Keeps the history list in step with GroupAssistantStore: every onResume reloads the messages,
 * builds a fresh GroupAssistantAdapter and scrolls to the last entry. The adapter holds a
 * MediaPlayer, which is released whenever the adapter is replaced and in onDestroy.
 */
package com.ralnozo.yth.group.assistant;

import android.os.Bundle;
import android.widget.ListView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

import java.util.List;

/**
 * 群发助手: the history of broadcast messages, oldest first. "New" picks recipients; a long press
 * deletes an entry.
 */
public class GroupAssistantListActivity extends BaseActivity {
	List<GroupAssistantMessage> messages;
	private ListView listView;
	private GroupAssistantAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_assistant_list_activity);
		findViewById(R.id.group_assistant_list_back).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.group_assistant_list_new).setOnClickListener(new OpenSelectClickListener(this));
		listView = (ListView) findViewById(R.id.group_assistant_list_listview);
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A send made meanwhile has added to the store.
		refreshList();
	}

	/**
	 * The old adapter's player is released before the adapter is dropped, so only the current
	 * adapter holds one. With 5 messages the selection goes to row 4.
	 */
	final void refreshList() {
		messages = GroupAssistantStore.getMessages();
		if (adapter != null) {
			adapter.mediaPlayer.release();
		}
		adapter = new GroupAssistantAdapter(this, messages);
		listView.setAdapter(adapter);
		// An empty list skips setSelection, since size - 1 would be -1.
		if (messages.size() > 0) {
			listView.setSelection(messages.size() - 1);
		}
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.mediaPlayer.release();
		}
		super.onDestroy();
	}
}
