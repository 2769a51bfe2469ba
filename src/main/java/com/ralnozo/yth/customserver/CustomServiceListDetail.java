/*
 * Runs one private or group chat. onCreate reads the extras, attaches to the shared ChatSession in
 * CallLogger (creating one if absent), and builds the input bar, face panel and message list over
 * that session's own message list. Outgoing messages are built by createMessage, appended at once
 * with send status 1, and handed to a send task on a new thread; resend restarts the task for an
 * earlier message. While resumed the screen is CustomServiceList.currentChat; onPause clears that,
 * saves the draft and writes the session to MessageStore without messages still sending.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.business.IMApplication;
import com.ralnozo.yth.customserver.draft.DraftStore;
import com.ralnozo.yth.customserver.audio.MultAudioSelectMemberActivity;
import com.ralnozo.yth.customserver.face.CirclePageIndicator;
import com.ralnozo.yth.customserver.face.FaceGridAdapter;
import com.ralnozo.yth.customserver.face.FacePagerAdapter;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.customserver.unreadcount.MemberItem;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.group.list.GroupInfo;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.selectphoto.activity.AlbumActivity;
import com.ralnozo.yth.selectphoto.util.ImageSaver;
import com.ralnozo.yth.selectphoto.util.SelectedPhotos;
import com.ralnozo.yth.storage.MessageStore;
import com.ralnozo.yth.util.FileUtils;
import com.ralnozo.yth.video.MovieRecorderView;
import com.ralnozo.yth.voice.AudioRecorderButton;
import com.ralnozo.yth.voice.AudioRecorderButton_Continuous;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 单聊和群聊界面。extras：userid（对方或群的 id，int）、toNickName、isGroupChat、isFromNotify。
 * 消息列表就是会话（CallLogger 缓存里的 ChatSession）的消息列表，所以聊天列表页收到的新消息
 * 直接出现在这里，CustomServiceList.currentChat 的回调只负责刷新。
 */
public class CustomServiceListDetail extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
	/** 资料页的“退出”按钮要求这个界面也关掉。 */
	static boolean exitRequested = false;
	/** 群资料页返回时要求重新读取群资料。 */
	public static boolean needRefresh = false;
	/** 连续说话时，收到的语音自动播放。 */
	static boolean autoPlayVoice = false;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private static final int REQUEST_PHOTO = 2;
	private static final int REQUEST_FILE = 3;
	private static final int REQUEST_INFO = 4;
	private static final int REQUEST_LOCATION = 6;

	int friendId;
	int myUserId;
	boolean isGroup;
	boolean isFromNotify;
	GroupInfo group;
	String groupName;
	String title;
	ChatSession session;
	List<ChatMessage> messages;
	List<MemberItem> memberItems = new ArrayList<MemberItem>();
	List<String> faceNames = new ArrayList<String>();
	int facePage = 0;
	/**
	 * Set while the audio-call friend check runs; a second tap meanwhile starts no new check.
	 */
	boolean busy = false;
	Handler handler = new Handler();
	int countdownTicks = 0;
	boolean countdownRunning = false;
	Runnable typingIndicatorRunnable = new CountdownTask(this);
	MessageStore messageStore;
	ImageLoader photoLoader;
	/**
	 * One player for the whole screen: reset before each new source in playVoice.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Installed as CustomServiceList.currentChat in onResume and removed in onPause.
	 */
	private CustomServiceList.CustomServiceCallback callback = new ServiceCallbackAdapter(this);

	TextView titleView;
	ListView listView;
	EditText inputEdit;
	CustomServiceAdapter adapter;
	private InputMethodManager inputMethodManager;
	private ImageView voiceButton;
	private View bottomBar;
	private View editLayout;
	private View faceLayout;
	private View selectLayout;
	private View sendButton;
	private View selectButton;
	private TextView groupStateView;
	private AudioRecorderButton recorderButton;
	private AudioRecorderButton_Continuous continuousButton;
	private MovieRecorderView movieRecorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_service_list_detail);
		// -1 when the extra is missing.
		friendId = getIntent().getIntExtra("userid", -1);
		isGroup = getIntent().getBooleanExtra("isGroupChat", false);
		isFromNotify = getIntent().getBooleanExtra("isFromNotify", false);
		title = getIntent().getStringExtra("toNickName");
		// The account id must be numeric, or Integer.valueOf throws and the screen fails to open.
		myUserId = Integer.valueOf(AccountStore.getCurrent().getId()).intValue();
		messageStore = new MessageStore(this);
		photoLoader = new ImageLoader(this);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Must run before initViews, since the adapter is built over the session's message list.
		openSession();
		initViews();
		initFacePanel();
		if (isGroup) {
			reloadChatInfo();
		} else if (myUserId == friendId) {
			title = getResources().getString(R.string.file_transfer);
		}
		titleView.setText(title);
		inputEdit.setText(DraftStore.getDraft(friendId + "", isGroup));
		// setVoiceMode hides the edit row, so the following switchInputMode takes its text branch:
		// the screen opens in text mode with both recorder buttons hidden.
		setVoiceMode(false);
		switchInputMode();
	}

	/** 找到（或新建）这个聊天的会话，清零未读。 */
	private void openSession() {
		// The search and insertion work on CallLogger's live list, so a session created here
		// appears on the chat list page too.
		List sessions = CallLogger.getSessions();
		for (int i = 0; i < sessions.size(); i++) {
			if (((ChatSession) sessions.get(i)).matches(friendId, isGroup)) {
				session = (ChatSession) sessions.get(i);
				break;
			}
		}
		if (session == null) {
			session = new ChatSession(isGroup);
			session.setUserId(friendId);
			session.setNickName(title);
			sessions.add(0, session);
		}
		if (TextUtils.isEmpty(title)) {
			title = session.getNickName();
		}
		// Opening the chat clears the unread count.
		session.setUnreadCount(0);
		messages = session.getMessages();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.btn_left).setOnClickListener(this);
		View info = findViewById(R.id.custom_service_detail_info);
		info.setOnClickListener(new OpenDetailInfoClickListener(this));
		View addFriend = findViewById(R.id.custom_service_detail_add_friend);
		addFriend.setOnClickListener(new AddFriendClickListener(this));
		// Hidden for groups, for chats with oneself and for people already in FriendCache.
		addFriend.setVisibility(isGroup || myUserId == friendId || FriendCache.containsFriend(friendId + "") ? View.GONE : View.VISIBLE);
		listView = (ListView) findViewById(R.id.custom_service_detail_listView);
		adapter = new CustomServiceAdapter(this, messages, this);
		listView.setAdapter(adapter);
		listView.setOnTouchListener(this);
		listView.setOnItemLongClickListener(new MessageLongClickListener(this));
		// Selecting past the last index scrolls to the newest message.
		listView.setSelection(messages.size());
		groupStateView = (TextView) findViewById(R.id.custom_service_detail_group_state);
		bottomBar = findViewById(R.id.custom_service_detail_bottom);
		editLayout = findViewById(R.id.custom_service_detail_bottom_edit_relativeLayout);
		inputEdit = (EditText) findViewById(R.id.custom_service_detail_bottom_edit);
		inputEdit.setOnTouchListener(this);
		findViewById(R.id.custom_service_detail_bottom_face).setOnClickListener(this);
		voiceButton = (ImageView) findViewById(R.id.custom_service_detail_bottom_voice);
		voiceButton.setOnClickListener(new InputModeClickListener(this));
		recorderButton = (AudioRecorderButton) findViewById(R.id.id_recorder_button);
		recorderButton.setAudioFinishRecorderListener(new VoiceRecordListener(this));
		continuousButton = (AudioRecorderButton_Continuous) findViewById(R.id.id_recorder_button_continuous);
		continuousButton.setAudioFinishRecorderListener(new ContinuousVoiceRecordListener(this));
		selectButton = findViewById(R.id.custom_service_detail_bottom_select);
		selectButton.setOnClickListener(new MoreClickListener(this));
		sendButton = findViewById(R.id.custom_service_detail_bottom_send);
		sendButton.setOnClickListener(this);
		faceLayout = findViewById(R.id.face_ll);
		selectLayout = findViewById(R.id.custom_service_detail_bottom_select_linearLayout);
		findViewById(R.id.custom_service_detail_bottom_photo_image).setOnClickListener(this);
		findViewById(R.id.custom_service_detail_bottom_file).setOnClickListener(this);
		findViewById(R.id.custom_service_detail_bottom_video).setOnClickListener(this);
		findViewById(R.id.custom_service_detail_bottom_location).setOnClickListener(new SendLocationClickListener(this));
		findViewById(R.id.custom_service_detail_bottom_continuous).setOnClickListener(new ToggleInputClickListener(this));
		findViewById(R.id.custom_service_detail_bottom_video_call).setOnClickListener(new ChatButtonClickListener(this));
		View audioCall = findViewById(R.id.custom_service_detail_bottom_audio_call);
		audioCall.setOnClickListener(this);
		movieRecorder = (MovieRecorderView) findViewById(R.id.custom_service_detail_movie_recorder);
		movieRecorder.setRecordListener(new VideoRecordListener(this));
	}

	/** 三页表情，点击按 facePage * faceSpacing + 位置 取 faceNames。 */
	private void initFacePanel() {
		// Face order follows the key iteration order of the face map.
		faceNames.addAll(IMApplication.getInstance().getFaceMap().keySet());
		ViewPager facePager = (ViewPager) findViewById(R.id.face_pager);
		List<View> pages = new ArrayList<View>();
		// Three grid pages of 7 columns each.
		for (int i = 0; i < 3; i++) {
			GridView grid = new GridView(this);
			grid.setNumColumns(7);
			grid.setSelector(new ColorDrawable(0));
			grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			grid.setAdapter(new FaceGridAdapter(this, i));
			grid.setOnTouchListener(new MoveTouchListener(this));
			grid.setOnItemClickListener(new EmojiItemClickListener(this));
			pages.add(grid);
		}
		FacePagerAdapter pagerAdapter = new FacePagerAdapter(pages);
		facePager.setAdapter(pagerAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(facePager);
		indicator.setOnPageChangeListener(new EmojiPageChangeListener(this));
		pagerAdapter.refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Installed first so pushes reach this screen; if exitRequested makes it finish, onPause
		// clears it again.
		CustomServiceList.currentChat = callback;
		PushService.clearNotifications();
		if (exitRequested) {
			exitRequested = false;
			finish();
			return;
		}
		// 群聊回到前台时总按 GroupStore 重新读取群资料（可能已退出、解散、被移出或改名）
		if (needRefresh || isGroup) {
			needRefresh = false;
			reloadChatInfo();
		}
		if (isGroup) {
			// Read reports go out on a new thread each time the screen comes to the front.
			new Thread(new BatchReadReportTask(this, null)).start();
		} else {
			new Thread(new P2PReadReportTask(this)).start();
		}
		notifyDataChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared only if the hook still points at this screen, so a callback another screen
		// installed is left alone.
		if (CustomServiceList.currentChat == callback) {
			CustomServiceList.currentChat = null;
		}
		String draft = inputEdit.getText().toString();
		// Input that is empty or only whitespace removes the draft instead of saving it.
		if (TextUtils.isEmpty(draft.trim())) {
			DraftStore.removeDraft(friendId + "", isGroup);
		} else {
			DraftStore.saveDraft(friendId + "", draft, isGroup);
		}
		DraftStore.saveDrafts(this);
		session.setUnreadCount(0);
		// A session is dropped only when it has no messages and the screen is really closing, not
		// merely paused.
		if (messages.isEmpty() && isFinishing()) {
			// 关掉时没有消息的会话不留在聊天列表里（资料页开着时留着，恢复的记录要进这个会话）
			CallLogger.getSessions().remove(session);
		} else {
			// Puts the session back at the top if it is no longer in the shared list.
			if (!CallLogger.getSessions().contains(session)) {
				CallLogger.getSessions().add(0, session);
			}
			saveSession();
		}
		stopVoice();
	}

	/** 把会话存进本地库，还在发送中的消息（还没有服务器 token）除外。 */
	private void saveSession() {
		List<ChatMessage> sent = new ArrayList<ChatMessage>();
		for (int i = 0; i < messages.size(); i++) {
			// Status 1 marks a message still sending, whose token is only the temporary one from
			// createMessage.
			if (messages.get(i).getSendStatus() != 1) {
				sent.add(messages.get(i));
			}
		}
		CustomServiceList.save(messageStore, session, sent);
	}

	@Override
	protected void onDestroy() {
		// Stops the pending countdown runnable so it does not run after the screen is gone.
		handler.removeCallbacks(typingIndicatorRunnable);
		adapter.releasePlayer();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Opened from a notification with no MainActivity alive: start it so the user is not left
		// without the main screen.
		if (isFromNotify && !BaseActivity.isExistActivity(MainActivity.class)) {
			startActivity(new Intent(this, MainActivity.class));
		}
		super.finish();
	}

	/** 一条自己发出的新消息：发送中，临时 token，时间为现在。 */
	ChatMessage createMessage() {
		ChatMessage message = new ChatMessage();
		message.setSendSuccess(true);
		message.setSendStatus(1);
		message.setGroupKey(myUserId + "");
		message.setToUserId(friendId + "");
		// 未读人数：单聊 1，群聊为其他成员数；发给自己的不显示
		if (friendId != myUserId) {
			// Example: in a 5-member group the count is 4; with no group loaded it is -1; messages
			// to oneself get no count.
			message.setUnreadCount(isGroup ? (group != null ? group.getMemberCount() - 1 : -1) : 1);
		}
		// A temporary 32-character hex token from a random UUID with the dashes removed.
		message.setToken(UUID.randomUUID().toString().replaceAll("-", ""));
		message.setTimestamp(System.currentTimeMillis());
		// Formatted the same way as ServerDate, so the list comparator can sort sessions whose
		// last message is local.
		message.setUserName(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return message;
	}

	static void updateList(CustomServiceListDetail detail, boolean keepPosition) {
		// keepPosition true only redraws; false also scrolls to the newest message.
		detail.reloadMessages(keepPosition);
	}

	void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	/** 刷新并滚到最后一条。 */
	void refresh() {
		notifyDataChanged();
		listView.setSelection(messages.size());
	}

	void reloadMessages(boolean keepPosition) {
		if (keepPosition) {
			notifyDataChanged();
		} else {
			refresh();
		}
	}

	/** 重发 position 处发送失败的消息。 */
	void refreshItem(int position) {
		// Positions outside the list are ignored.
		if (position >= 0 && position < messages.size()) {
			resend(messages.get(position));
		}
	}

	/** 行菜单的重发：target 的 tag 是这一行的消息。 */
	void onFileAction(View target) {
		if (target != null && target.getTag() instanceof ChatMessage) {
			resend((ChatMessage) target.getTag());
		}
	}

	private void resend(ChatMessage message) {
		// Back to status 1 before the task starts, so the row shows sending again and saveSession
		// leaves it out.
		message.setSendStatus(1);
		notifyDataChanged();
		// Each case rebuilds the send task from fields stored on the message when it was first
		// sent.
		switch (message.getMessageType()) {
		case 1:
			new Thread(new SendTextTask(this, message)).start();
			break;
		case 2:
			new Thread(new SendCoordinatesTask(this, message.getLocalPath(), message.getLocalPath(), message)).start();
			break;
		case 3:
			new Thread(new VoiceUploadTask(new VoiceRecordListener(this), message.getAudioUrl(), message.getDuration(), message)).start();
			break;
		case 4:
			new Thread(new SendChatMessageTask(this, message.getShareTitle(), message.getShareDesc(), message)).start();
			break;
		case 5:
			new Thread(new SendVideoTask(new VideoRecordListener(this), message.getExtraInfo(), message)).start();
			break;
		case 7:
			new Thread(new SendLocationMessageTask(this, message.getLatitude(), message.getLongitude(), message.getExtraData(), message, "")).start();
			break;
		}
	}

	/** 发送输入框里的文字。 */
	private void sendText() {
		String text = inputEdit.getText().toString();
		// Whitespace-only input is not sent; otherwise the text goes out untrimmed.
		if (TextUtils.isEmpty(text.trim())) {
			return;
		}
		ChatMessage message = createMessage();
		message.setMessageType(1);
		message.setMessageText(text);
		messages.add(message);
		inputEdit.setText("");
		// Removing the draft now stops onPause from saving text that has already been sent.
		DraftStore.removeDraft(friendId + "", isGroup);
		refresh();
		new Thread(new SendTextTask(this, message)).start();
	}

	private void sendFile(int type, String path, boolean original) {
		ChatMessage message = createMessage();
		message.setMessageType(type);
		messages.add(message);
		// For images a compressed copy is made first; if that fails the message is taken back out
		// before any refresh, so it never shows.
		if (type == 2) {
			message.setLocalPath(path);
			// 发“压缩图,原图”：没选原图时原图为空，只发压缩图
			String small;
			try {
				small = ImageSaver.save(SelectedPhotos.loadBitmap(path), UUID.randomUUID().toString());
			} catch (Exception e) {
				e.printStackTrace();
				messages.remove(message);
				showToastOnActivity("获取文件失败");
				return;
			}
			// The original path is sent only when the user chose the original; otherwise an empty
			// string.
			new Thread(new SendCoordinatesTask(this, small, original ? path : "", message)).start();
		} else {
			long size = FileUtils.getFileSize(new File(path));
			// Oversized files are removed from the list again and are never sent.
			if (FileUtils.isTooLarge(size)) {
				messages.remove(message);
				showToastOnActivity("文件超过大小限制");
				return;
			}
			message.setFilePath(path);
			message.setShareTitle(path);
			message.setShareDesc(FileUtils.formatSize(size));
			message.setSubType(3);
			new Thread(new SendChatMessageTask(this, path, message.getShareDesc(), message)).start();
		}
		// Reached only when a send task has started.
		refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers change nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			switch (requestCode) {
			case REQUEST_PHOTO:
				// 选图页把选中的图片留在 SelectedPhotos 里，“原图”的选择在 isSendOriginal
				for (int i = 0; i < SelectedPhotos.selected.size(); i++) {
					// The one original-image choice from the album screen applies to every
					// selected photo.
					sendFile(2, SelectedPhotos.selected.get(i).getPath(), data != null && data.getBooleanExtra("isSendOriginal", false));
				}
				// Cleared so the next pick starts from an empty selection.
				SelectedPhotos.clear();
				break;
			case REQUEST_FILE:
				String path = pathOf(data.getData());
				if (TextUtils.isEmpty(path)) {
					showToastOnActivity("获取文件失败");
				} else {
					sendFile(4, path, false);
				}
				break;
			case REQUEST_INFO:
				// 群资料页长按成员返回 "@昵称 "
				if (data != null && data.getStringExtra("nickname") != null) {
					appendInputText(data.getStringExtra("nickname"));
				}
				// Records may have been restored into this session while the info page was open,
				// so the list is sorted again.
				Collections.sort(messages, new MessageTimeComparator(this));
				notifyDataChanged();
				break;
			case REQUEST_LOCATION:
				ChatMessage message = createMessage();
				message.setMessageType(7);
				// Missing coordinates default to 0.
				message.setLatitude(data.getDoubleExtra("lat", 0));
				message.setLongitude(data.getDoubleExtra("lon", 0));
				message.setExtraData(data.getStringExtra("name"));
				message.setRecordId(data.getStringExtra("address"));
				messages.add(message);
				refresh();
				new Thread(new SendLocationMessageTask(this, message.getLatitude(), message.getLongitude(),
						message.getExtraData(), message, "")).start();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			SelectedPhotos.clear();
			showToastOnActivity("发送失败");
		}
	}

	private String pathOf(Uri uri) {
		if (uri == null) {
			return "";
		}
		// File URIs and URIs without an authority already carry the path.
		if ("file".equals(uri.getScheme()) || TextUtils.isEmpty(uri.getAuthority())) {
			return uri.getPath();
		}
		String path = "";
		// Content URIs are resolved through the _data column; no row leaves the path empty, which
		// the caller reports as a failure.
		Cursor cursor = getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.custom_service_detail_bottom_send:
			sendText();
			break;
		case R.id.custom_service_detail_bottom_face:
			hideKeyboard();
			selectLayout.setVisibility(View.GONE);
			// Toggles the face panel and always closes the more panel.
			faceLayout.setVisibility(faceLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.custom_service_detail_bottom_photo_image:
			startActivityForResult(new Intent(this, AlbumActivity.class), REQUEST_PHOTO);
			break;
		case R.id.custom_service_detail_bottom_file:
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_FILE);
			break;
		case R.id.custom_service_detail_bottom_video:
			selectLayout.setVisibility(View.GONE);
			movieRecorder.applyVisibility(movieRecorder.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE, false);
			break;
		case R.id.custom_service_detail_bottom_audio_call:
			if (isGroup) {
				// Group calls go to member selection; private calls run a friend check first,
				// guarded by busy.
				startActivity(new Intent(this, MultAudioSelectMemberActivity.class).putExtra("groupid", group.getGroupId()).putExtra("isAddFriend", false));
			} else if (!busy) {
				busy = true;
				new Thread(new FriendCheckForAddTask(new ChatButtonClickListener(this))).start();
			}
			break;
		}
	}

	/** 在文字和按住说话之间切换。 */
	void switchInputMode() {
		// A visible edit row means text mode, so switch to voice; otherwise restore text mode.
		if (editLayout.getVisibility() == View.VISIBLE) {
			setVoiceMode(false);
		} else {
			// Leaving voice mode also turns off auto-play of incoming voice messages.
			autoPlayVoice = false;
			voiceButton.setImageResource(R.drawable.custom_service_detail_bottom_voice);
			hideVoiceButtons();
			editLayout.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	/** 显示录音按钮；continuous 为 true 时是连续说话，这时收到的语音自动播放。 */
	void setVoiceMode(boolean continuous) {
		autoPlayVoice = continuous;
		voiceButton.setImageResource(R.drawable.custom_service_detail_bottom_keyboard);
		hideKeyboard();
		faceLayout.setVisibility(View.GONE);
		selectLayout.setVisibility(View.GONE);
		editLayout.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		// Only one of the two recorder buttons is visible at a time.
		recorderButton.setVisibility(continuous ? View.GONE : View.VISIBLE);
		continuousButton.setVisibility(continuous ? View.VISIBLE : View.GONE);
	}

	private void hideVoiceButtons() {
		recorderButton.setVisibility(View.GONE);
		continuousButton.setVisibility(View.GONE);
	}

	/** 更多（图片、文件、位置、视频、通话）面板的开关。 */
	void showMoreMenu() {
		hideKeyboard();
		faceLayout.setVisibility(View.GONE);
		selectLayout.setVisibility(selectLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	void appendInputText(String text) {
		// Switches to text mode first so the inserted text can be seen.
		if (editLayout.getVisibility() != View.VISIBLE) {
			switchInputMode();
		}
		// Inserts at the cursor rather than appending.
		inputEdit.getText().insert(inputEdit.getSelectionStart(), text);
	}

	void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	/** 群聊时，自己不在群里（群已解散或被移出）就不能再发消息。 */
	void setGroupState(boolean inGroup) {
		bottomBar.setVisibility(inGroup ? View.VISIBLE : View.GONE);
		groupStateView.setVisibility(inGroup ? View.GONE : View.VISIBLE);
		if (!inGroup) {
			faceLayout.setVisibility(View.GONE);
			selectLayout.setVisibility(View.GONE);
		}
	}

	void updateGroupInfo(boolean inGroup) {
		setGroupState(inGroup);
		// When not in the group the title is left as it was.
		if (inGroup && group != null) {
			// 群的显示名在 groupAvatar（groupName 是群号）
			groupName = group.getGroupName();
			title = group.getGroupAvatar();
			titleView.setText(title);
		}
	}

	/**
	 * 聊天资料有变化：群聊重新读取群资料（群名、是否还在群里）；单聊是对方读完了消息（1192），
	 * 自己发出的都标为已读。推送线程也会调用，所以在界面线程上做。
	 */
	void reloadChatInfo() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isGroup) {
					group = GroupStore.findGroupById(friendId + "");
					// A group missing from GroupStore counts as no longer joined and hides the
					// input bar.
					updateGroupInfo(group != null);
				} else {
					// Own messages still showing an unread count are set to 0.
					for (int i = 0; i < messages.size(); i++) {
						if (messages.get(i).getSendSuccess() && messages.get(i).getUnreadCount() > 0) {
							messages.get(i).setUnreadCount(0);
						}
					}
				}
				notifyDataChanged();
			}
		});
	}

	void playVoice(View voiceView) {
		playVoice((ChatMessage) voiceView.getTag());
	}

	/** 播放一条语音：已下载的本地文件 audioUrl，否则（自动播放刚收到的语音时）服务器地址 videoUrl。 */
	void playVoice(ChatMessage message) {
		try {
			// Stopping first keeps at most one voice playing and returns the player to idle for
			// setDataSource.
			stopVoice();
			if (message == null) {
				return;
			}
			// Prefers the downloaded file and falls back to the server URL.
			String source = TextUtils.isEmpty(message.getAudioUrl()) ? message.getVideoUrl() : message.getAudioUrl();
			if (TextUtils.isEmpty(source)) {
				return;
			}
			mediaPlayer.setDataSource(source);
			mediaPlayer.prepare();
			mediaPlayer.start();
			message.setRecalled(true);
			notifyDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the player is reset so the next voice can still play.
			resetPlayback();
		}
	}

	void stopVoice() {
		adapter.stopPlayback();
		resetPlayback();
		adapter.markAllUnchecked();
	}

	/** 播放停止或结束后让播放器回到空闲状态，下一条可以重新设置。 */
	void resetPlayback() {
		try {
			mediaPlayer.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onVoiceRecordStarted() {
		stopVoice();
	}

	public void onVoiceRecordCancelled() {
		notifyDataChanged();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == listView) {
			hideKeyboard();
			faceLayout.setVisibility(View.GONE);
			selectLayout.setVisibility(View.GONE);
		} else if (v == inputEdit && event != null && event.getAction() == MotionEvent.ACTION_UP) {
			inputMethodManager.showSoftInput(inputEdit, 0);
			faceLayout.setVisibility(View.GONE);
			selectLayout.setVisibility(View.GONE);
		}
		// Returning false lets the list scroll and the edit box handle the touch as usual.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open face or more panel and is consumed; only with both closed does
		// it act normally.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (faceLayout.getVisibility() == View.VISIBLE || selectLayout.getVisibility() == View.VISIBLE)) {
			faceLayout.setVisibility(View.GONE);
			selectLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
