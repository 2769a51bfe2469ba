/*
 * Binds one reused chat row to a ChatMessage. The constructor finds the row's views once, copies
 * the image loader, friend id and group flag from the adapter, and sets the head listeners. bind
 * then stores the message, sets the time line, and either shows a centered notice or picks the
 * left or right side. It calls bindSelf or bindPeer for the head and status, then bindContent for
 * the type-specific bubble. Each listener gets this holder, and downloadVoice fetches or replays a
 * voice message and plays it through adapter.listDetail.
 */
package com.ralnozo.yth.customserver;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.util.EmojiUtils;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.util.TimeFormatter;
import com.ralnozo.yth.voice.VoiceFileLoader;

import java.util.List;

/**
 * 聊天界面的一行：对方的消息在左，自己的在右，系统提示居中。按消息类型显示文字、图片、语音、
 * 文件、视频、位置或链接，并装上这一行的点击、长按和下载回调。
 */
public class MessageViewHolder {
	Context context;
	ChatMessage message;
	CustomServiceAdapter adapter;
	/**
	 * friendId and isGroupChat are copied from adapter.listDetail once, at construction.
	 */
	int friendId;
	boolean isGroupChat;
	boolean isLoadingInfo = false;
	ImageLoader imageLoader;
	/**
	 * These callbacks are created once per holder and reused on every bind.
	 */
	ImageLoader.BitmapReadyCallback bitmapCallback = new ImageLoadCallback(this);
	ImageLoadListener downloadListener = new MessageCallback(this);
	private ImageLoadListener imageCallback = new ImageCallback(this);
	TextView nameView;
	ImageView selfHeadView;
	/** 语音或文件气泡；tag 是这一行的消息。 */
	TextView voiceView;
	/** 行菜单“重发”作用的视图；tag 是这一行的消息。 */
	View target;

	private TextView timeView;
	private TextView noticeView;
	private View leftLayout;
	private ImageView leftHeadView;
	private TextView leftTextView;
	private ImageView leftImageView;
	private View rightLayout;
	private TextView rightTextView;
	private ImageView rightImageView;
	private TextView statusView;
	private TextView unreadView;

	/**
	 * The head listeners are set here because the head views stay the same whichever message the
	 * row shows.
	 */
	public MessageViewHolder(Context context, View view, CustomServiceAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
		this.imageLoader = adapter.imageLoader;
		this.friendId = adapter.listDetail.friendId;
		this.isGroupChat = adapter.listDetail.isGroup;
		timeView = (TextView) view.findViewById(R.id.custom_service_detail_item_time);
		noticeView = (TextView) view.findViewById(R.id.custom_service_detail_item_notice);
		leftLayout = view.findViewById(R.id.custom_service_detail_item_left);
		leftHeadView = (ImageView) view.findViewById(R.id.custom_service_detail_item_left_head);
		nameView = (TextView) view.findViewById(R.id.custom_service_detail_item_left_name);
		leftTextView = (TextView) view.findViewById(R.id.custom_service_detail_item_left_text);
		leftImageView = (ImageView) view.findViewById(R.id.custom_service_detail_item_left_image);
		rightLayout = view.findViewById(R.id.custom_service_detail_item_right);
		selfHeadView = (ImageView) view.findViewById(R.id.custom_service_detail_item_right_head);
		rightTextView = (TextView) view.findViewById(R.id.custom_service_detail_item_right_text);
		rightImageView = (ImageView) view.findViewById(R.id.custom_service_detail_item_right_image);
		statusView = (TextView) view.findViewById(R.id.custom_service_detail_item_status);
		unreadView = (TextView) view.findViewById(R.id.custom_service_detail_item_unread);
		leftHeadView.setOnClickListener(new LoadInfoClickListener(this));
		leftHeadView.setOnLongClickListener(new LongClickAtListener(this));
		selfHeadView.setOnClickListener(new OpenSettingsClickListener(this));
	}

	/**
	 * @param prev 上一条消息；与它相差不到一分钟时不再显示时间
	 */
	public void bind(ChatMessage message, ChatMessage prev, int position) {
		this.message = message;
		// getUserName supplies the time text that is formatted and shown.
		String time = message.getUserName();
		// The time line shows for the first row, when either time is missing, or when the
		// timestamps differ by 60000 ms or more. For example, timestamps 1000 and 50000 differ by
		// 49000, so the time is hidden.
		boolean showTime = prev == null || time == null || prev.getUserName() == null
				|| Math.abs(message.getTimestamp() - prev.getTimestamp()) >= 60000L;
		// An empty time string hides the line even when showTime is true.
		timeView.setVisibility(showTime && !TextUtils.isEmpty(time) ? View.VISIBLE : View.GONE);
		timeView.setText(TimeFormatter.format(time));
		int type = message.getMessageType();
		// Types 6, 9, 10 and 11 render as a notice. The early return leaves voiceView and target
		// unchanged.
		if (type == 6 || type == 9 || type == 10 || type == 11) {
			bindNotice();
			return;
		}
		noticeView.setVisibility(View.GONE);
		boolean self = message.getSendSuccess();
		// getSendSuccess decides the side: true puts the row on the right, as one's own message.
		leftLayout.setVisibility(self ? View.GONE : View.VISIBLE);
		rightLayout.setVisibility(self ? View.VISIBLE : View.GONE);
		TextView textView = self ? rightTextView : leftTextView;
		ImageView imageView = self ? rightImageView : leftImageView;
		// voiceView and target both point at the text bubble of the visible side.
		voiceView = textView;
		target = textView;
		textView.setTag(message);
		// Long-pressing either the text or the image opens the message menu, with fresh listener
		// objects on each bind.
		textView.setOnLongClickListener(new HolderLongClickListener(this));
		imageView.setOnLongClickListener(new HolderLongClickListener(this));
		if (self) {
			bindSelf();
		} else {
			bindPeer();
		}
		// Content is bound last, after the side-specific head and status are set.
		bindContent(type, textView, imageView);
	}

	/** 系统提示。群里邀请了非同事时，点他们的名字可以发同事验证；单聊里点提示向对方发。 */
	private void bindNotice() {
		leftLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);
		noticeView.setVisibility(View.VISIBLE);
		List<UserInfo> receivers = message.getReceivers();
		// Each receiver's nickname is appended after a space and gets its own span. For example,
		// "X invited" (length 9) plus " Bob" gives start 9 and a span covering 10 to 13, which is
		// just "Bob".
		if (message.getMessageType() == 6 && receivers != null && receivers.size() > 0) {
			SpannableStringBuilder text = new SpannableStringBuilder(message.getMessageText());
			for (int i = 0; i < receivers.size(); i++) {
				int start = text.length();
				text.append(" ").append(receivers.get(i).getNickName());
				text.setSpan(new ConfirmSendSpan(this, receivers.get(i)), start + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			noticeView.setText(text);
			// LinkMovementMethod is what passes taps on the text to the clickable spans.
			noticeView.setMovementMethod(LinkMovementMethod.getInstance());
			// The notice view is reused, so its click listener is replaced here as well.
			noticeView.setOnClickListener(new NoOpClickListener(this));
		} else {
			noticeView.setText(message.getMessageText());
			// In a one-to-one chat a type 6 notice with no receivers makes the whole notice
			// clickable.
			if (message.getMessageType() == 6 && !isGroupChat) {
				noticeView.setOnClickListener(new ConfirmSendClickListener(this));
			} else {
				noticeView.setOnClickListener(new NoOpClickListener(this));
			}
		}
	}

	private void bindPeer() {
		String headUrl = "";
		// The name defaults to the group key and is replaced by the member's nickname when the
		// group knows that member. In that case headUrl also stays empty.
		String name = message.getGroupKey();
		if (isGroupChat && adapter.listDetail.group != null) {
			UserInfo sender = adapter.listDetail.group.findMemberById(message.getGroupKey());
			if (sender != null) {
				name = sender.getNickName();
				headUrl = sender.getHeadImg();
			}
		} else {
			// In a one-to-one chat the head comes from the session, so listDetail.session must not
			// be null here.
			headUrl = adapter.listDetail.session.getHeadImg();
		}
		nameView.setVisibility(isGroupChat ? View.VISIBLE : View.GONE);
		nameView.setText(name);
		// The media URL is loaded directly only when it is non-empty and ImageUtils.isCached
		// accepts it together with headUrl.
		if (!TextUtils.isEmpty(message.getMediaUrl()) && ImageUtils.isCached(headUrl, message.getMediaUrl())) {
			leftHeadView.setTag(message.getMediaUrl());
			imageLoader.loadImageWithFallback(leftHeadView, "", message.getMediaUrl(), bitmapCallback, true);
		} else {
			// The default head is set first so that a reused row does not keep the previous image
			// while the head loads.
			leftHeadView.setImageResource(R.drawable.touxiang);
			ImageUtils.loadHeadImage(leftHeadView, headUrl, downloadListener);
		}
	}

	private void bindSelf() {
		UserInfo me = AccountStore.getCurrent();
		// Here the profile's intro field plays the role of the cached image path.
		if (ImageUtils.isCached(me.getHeadImg(), me.getIntro())) {
			selfHeadView.setTag(me.getIntro());
			imageLoader.loadImageWithFallback(selfHeadView, "", me.getIntro(), bitmapCallback, true);
		} else {
			selfHeadView.setImageResource(R.drawable.touxiang);
			ImageUtils.loadHeadImage(selfHeadView, me.getHeadImg(), downloadListener);
		}
		// Status 1 shows the sending label and 2 the failed label; any other status hides the
		// line.
		if (message.getSendStatus() == 1) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText("发送中");
		} else if (message.getSendStatus() == 2) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText("发送失败");
		} else {
			statusView.setVisibility(View.GONE);
		}
		// The read state shows only for delivered messages (status 3) with a non-negative count.
		// In a one-to-one chat 0 shows the read label and any other count, such as 2, shows the
		// unread label.
		if (message.getSendStatus() == 3 && message.getUnreadCount() >= 0) {
			unreadView.setVisibility(View.VISIBLE);
			if (isGroupChat) {
				unreadView.setText(message.getUnreadLabel());
			} else {
				unreadView.setText(message.getUnreadCount() == 0 ? "已读" : "未读");
			}
			unreadView.setOnClickListener(new UnreadMembersClickListener(this, message));
		} else {
			unreadView.setVisibility(View.GONE);
		}
	}

	private void bindContent(int type, TextView textView, ImageView imageView) {
		// These defaults reset a reused row: image hidden, text shown and a new click listener.
		// Each case then overrides what it needs.
		imageView.setVisibility(View.GONE);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(new NoOpClickListener(this));
		switch (type) {
		case 2:
			textView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			// A local path is loaded directly. Otherwise a placeholder is shown and the image is
			// fetched by file name.
			if (!TextUtils.isEmpty(message.getLocalPath())) {
				imageView.setTag(message.getLocalPath());
				imageLoader.loadImageWithFallback(imageView, "", message.getLocalPath(), bitmapCallback, true);
			} else {
				imageView.setImageResource(R.drawable.chat_image_placeholder);
				ImageUtils.loadImage(imageView, message.getFileName(), downloadListener);
			}
			// One's own images open GalleryClickListener and received ones open
			// PhotoClickListener.
			imageView.setOnClickListener(message.getSendSuccess() ? new GalleryClickListener(this) : new PhotoClickListener(this));
			break;
		case 3:
		case 31:
			// getRecalled picks the prefix, and the duration is followed by two apostrophes. A
			// duration of 12 gives "[语音] 12''".
			textView.setText((message.getRecalled() ? "[播放中] " : "[语音] ") + message.getDuration() + "''");
			textView.setOnClickListener(new ResendClickListener(this));
			break;
		case 4:
			// subType 1, 2 and 3 map to downloading, failed and nothing, and any other value shows
			// the tap-to-download label. For example, "report", "pdf" and "1.2MB" with subType 0
			// show "[文件] report.pdf  1.2MB  点击下载"; an empty extension drops the dot.
			String state = message.getSubType() == 1 ? "下载中" : message.getSubType() == 2 ? "下载失败" : message.getSubType() == 3 ? "" : "点击下载";
			textView.setText("[文件] " + message.getFileBaseName() + (TextUtils.isEmpty(message.getFileExtension()) ? "" : "." + message.getFileExtension())
					+ "  " + message.getShareDesc() + "  " + state);
			textView.setOnClickListener(new FileClickListener(this));
			break;
		case 5:
			textView.setText("[视频]");
			imageView.setVisibility(View.VISIBLE);
			// The thumbnail comes from getExtraInfo when present. Otherwise FileSaver loads it
			// using the location name.
			if (!TextUtils.isEmpty(message.getExtraInfo())) {
				imageView.setTag(message.getExtraInfo());
				imageLoader.loadImageWithFallback(imageView, "", message.getExtraInfo(), bitmapCallback, true);
			} else {
				imageView.setImageResource(R.drawable.chat_image_placeholder);
				FileSaver.loadImage(imageView, message.getLocationName(), downloadListener);
			}
			imageView.setOnClickListener(new GalleryClickListener(this));
			textView.setOnClickListener(new GalleryClickListener(this));
			break;
		case 7:
			textView.setText("[位置] " + message.getExtraData() + "\n" + message.getRecordId());
			textView.setOnClickListener(new ShowLocationClickListener(this));
			// The cover URL wins over the poster URL. With neither, the image stays hidden even
			// though it still gets a click listener.
			if (!TextUtils.isEmpty(message.getCoverUrl())) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setTag(message.getCoverUrl());
				imageLoader.loadImageWithFallback(imageView, "", message.getCoverUrl(), bitmapCallback, true);
			} else if (!TextUtils.isEmpty(message.getPosterUrl())) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.chat_image_placeholder);
				ImageUtils.loadImage(imageView, message.getPosterUrl(), imageCallback);
			}
			imageView.setOnClickListener(new ShowLocationClickListener(this));
			break;
		case 8:
			textView.setText(message.getMessageText());
			textView.setOnClickListener(new OpenLinkClickListener(this));
			break;
		default:
			// Types 1, 12 and every other type not listed above go through emoji parsing.
			textView.setText(EmojiUtils.parseEmoji(context, message.getMessageText(), true));
			break;
		}
	}

	/** 下载语音（videoUrl 是服务器地址），下载成功后播放；自己发的语音本地文件还在就直接播放。 */
	void downloadVoice() {
		// When the file at the audio URL already exists, the listener is told and the voice plays
		// at once, without downloading.
		if (FileSaver.fileExists(message.getAudioUrl())) {
			downloadListener.onLoaded(message.getAudioUrl());
			adapter.listDetail.playVoice(message);
			return;
		}
		// subType is set to 1 before the download, so the bubble shows that state while loading.
		message.setSubType(1);
		new VoiceFileLoader().loadFile(message.getVideoUrl(), new MessageCallback(this) {
			@Override
			public void onLoaded(String url) {
				super.onLoaded(url);
				// Playback starts only if subType is 3 after super.onLoaded has run; any other
				// value means nothing is played.
				if (message.getSubType() == 3) {
					adapter.listDetail.playVoice(message);
				}
			}
		});
	}
}
