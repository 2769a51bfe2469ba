/*
 * Lists the chat sessions that can take a forward and, on a tap, sends the static forwardMessage
 * to the chosen one on a background thread. send picks the push code, text and extra field from
 * the message type and calls PushService for a person or a group. Its PushSession result is
 * checked back on the UI thread. On success a copy of the message, stamped with the result's
 * fields, is added to the target session and stored, and the screen closes with RESULT_OK.
 * forwardMessage must be set before launch; while it is null, taps do nothing.
 */
package com.ralnozo.yth.customserver.forward;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.ChatSession;
import com.ralnozo.yth.customserver.CustomServiceList;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.group.list.GroupInfo;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.PushSession;
import com.ralnozo.yth.storage.MessageStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发：列出会话，点一个就把 forwardMessage 发过去（与原消息同一推送码和内容），并加进那个会话。
 * extras：toUserID、isGroupChat（原聊天，转发到它时原界面刷新即可看到）。
 */
public class ForwardMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/** 要转发的消息，由消息菜单在启动前设置。 */
	public static ChatMessage forwardMessage;

	/**
	 * Runs parallel to the adapter's name list: position n of the list view is targets.get(n), so
	 * both lists must be filled together.
	 */
	private List<ChatSession> targets = new ArrayList<ChatSession>();
	/**
	 * Set while a send is in flight so that a second tap cannot start another; it is cleared on
	 * the UI thread when the result comes back, success or not.
	 */
	private boolean sending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forward_message_activity);
		((TextView) findViewById(R.id.tv_title)).setText("选择转发对象");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> names = new ArrayList<String>();
		List sessions = CallLogger.getSessions();
		for (int i = 0; i < sessions.size(); i++) {
			ChatSession session = (ChatSession) sessions.get(i);
			// Sessions of type 2 are left out of both lists, which keeps them aligned.
			if (session.getType() != 2) {
				targets.add(session);
				names.add(session.getNickName());
			}
		}
		ListView listView = (ListView) findViewById(R.id.forward_message_listview);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (sending || forwardMessage == null) {
			return;
		}
		// Set on the UI thread before the thread starts, so taps queued behind this one already
		// see it.
		sending = true;
		final ChatSession target = targets.get(position);
		// Read into a local so the thread keeps this message even if the static field changes in
		// the meantime.
		final ChatMessage message = forwardMessage;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final PushSession result = send(target, message);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Reset on failure too, so the user can pick a target again after the
						// failure toast.
						sending = false;
						if (result != null && result.isConnected()) {
							// The copy, not forwardMessage itself, goes into the target. It
							// carries the sender's account id as group key, and its token, user
							// name and timestamp come from the push result.
							ChatMessage copy = message.copy();
							copy.setSendSuccess(true);
							copy.setSendStatus(3);
							copy.setGroupKey(AccountStore.getCurrent().getId());
							copy.setToken(result.getUserName());
							copy.setUserName(result.getDeviceId());
							copy.setTimestamp(result.getLastTime());
							target.getMessages().add(copy);
							List<ChatMessage> saved = new ArrayList<ChatMessage>();
							saved.add(copy);
							CustomServiceList.save(new MessageStore(ForwardMessageActivity.this), target, saved);
							showToastOnActivity("转发成功");
							setResult(RESULT_OK);
							finish();
						} else {
							showToastOnActivity("转发失败");
						}
					}
				});
			}
		}).start();
	}

	/** 按消息类型取推送码、内容和附加内容，发给会话的人或群。 */
	private static PushSession send(ChatSession target, ChatMessage message) {
		// These defaults send the message text with an empty extra under 0100, and any type not
		// listed below keeps them. For example, type 7 sends the poster URL with extra
		// "lat,lon,extraData,recordId", and type 3 with duration 12 sends code 0101, the video URL
		// and "12".
		String code = "0100";
		String text = message.getMessageText();
		String extra = "";
		switch (message.getMessageType()) {
		case 2:
			code = "0103";
			text = message.getFileName();
			break;
		case 3:
		case 31:
			code = message.getMessageType() == 3 ? "0101" : "0108";
			text = message.getVideoUrl();
			extra = message.getDuration() + "";
			break;
		case 4:
			code = "0104";
			text = message.getShareUrl();
			extra = message.getShareDesc();
			break;
		case 5:
			code = "0102";
			text = message.getLocationName();
			break;
		case 7:
			code = "0106";
			text = message.getPosterUrl();
			extra = message.getLatitude() + "," + message.getLongitude() + "," + message.getExtraData() + "," + message.getRecordId();
			break;
		case 8:
			code = "0107";
			extra = message.getCardInfo();
			break;
		case 12:
			code = "0150";
			extra = message.getQuote();
			break;
		}
		try {
			String me = AccountStore.getCurrent().getId();
			if (target.isGroupChat()) {
				GroupInfo group = GroupStore.findGroupById(target.getUserId() + "");
				// A group missing from GroupStore yields null, which the caller treats as a failed
				// forward.
				if (group == null) {
					return null;
				}
				return PushService.sendMessage(code, me, target.getUserId() + "", text, extra, group.getMemberIds());
			}
			return PushService.sendMessage(code, me, target.getUserId() + "", text, extra);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
