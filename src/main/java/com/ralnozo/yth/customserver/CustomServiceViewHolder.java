/*
 * Fills one row of the chat-session list from a ChatSession. The row shows an unread badge, a
 * name, an avatar, a preview of the last message with its time, a draft marker and a background
 * for pinned sessions. The avatar is loaded asynchronously. The view's tag records which path the
 * row is waiting for, so SessionImageLoadCallback and ViewCallback only paint results meant for
 * the item the row shows now. The holder keeps the current item in a field, so those callbacks can
 * store a downloaded avatar path back on the session.
 */
package com.ralnozo.yth.customserver;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.draft.DraftStore;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.storage.MessageStore;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.util.TimeFormatter;

import java.util.List;

public class CustomServiceViewHolder {
	ImageLoader imageLoader;
	/**
	 * Gets head-image download events. After a download it saves the local path on item and
	 * reloads the avatar from disk.
	 */
	public ImageLoadListener callback = new ViewCallback(this);
	/**
	 * The session bound last. Callbacks read this field, so it changes on every bindItem with a
	 * non-null item.
	 */
	ChatSession item;
	/**
	 * Paints a decoded bitmap only if its tag still equals the avatar view's tag.
	 */
	ImageLoader.BitmapReadyCallback imageLoadCallback = new SessionImageLoadCallback(this);
	private MessageStore unreadCounter;
	private View root;
	private Context context;
	private TextView hintView;
	private TextView nameView;
	private TextView timeView;
	private TextView contentView;
	private ImageView headPhoto;

	public CustomServiceViewHolder(Context context, View convertView, ImageLoader imageLoader) {
		this.context = context;
		this.root = convertView;
		bindViews(convertView);
		this.imageLoader = imageLoader;
		this.unreadCounter = new MessageStore(context);
	}

	private void bindViews(View convertView) {
		this.hintView = convertView.findViewById(R.id.custom_service_item_hint);
		this.nameView = convertView.findViewById(R.id.custom_service_item_name);
		this.timeView = convertView.findViewById(R.id.custom_service_item_time);
		this.contentView = convertView.findViewById(R.id.custom_service_item_content);
		this.headPhoto = convertView.findViewById(R.id.custom_service_item_headphoto);
	}

	/**
	 * A null item leaves every view as it was, so a recycled row keeps showing its previous
	 * session.
	 */
	public void bindItem(ChatSession item) {
		if (item != null) {
			this.item = item;
			int unreadCount = item.getUnreadCount();
			// from 20 on the session count is replaced by the stored count
			if (unreadCount >= 20) {
				unreadCount = this.unreadCounter.countMessages(item.getUserId()+"", item.isGroupChat());
			}
			// Example: a session count of 25 is swapped for the stored count. If that count is 130
			// the badge reads "99+"; if it is 7 the badge reads "7". A count of 0 or less hides
			// the badge.
			if (unreadCount > 99) {
				this.hintView.setVisibility(View.VISIBLE);
				this.hintView.setText("99+");
			} else if (unreadCount > 0) {
				this.hintView.setVisibility(View.VISIBLE);
				this.hintView.setText(unreadCount+"");
			} else {
				this.hintView.setVisibility(View.GONE);
			}

			this.nameView.setText(item.getNickName());

			// A one-to-one session with the current account's own id gets the notepad avatar and
			// the file-transfer title. This replaces the nickname set just above.
			if (AccountStore.getCurrent().getId().equals(item.getUserId() + "") && !item.isGroupChat()) {
				this.headPhoto.setImageResource(R.drawable.notepad_headimage);
				this.nameView.setText(context.getResources().getString(R.string.file_transfer));
			} else if (item.getType() == 2) {
				this.headPhoto.setImageResource(R.drawable.group_assistant_headimage);
			} else if (!TextUtils.isEmpty(item.getLocalHeadImg()) && ImageUtils.isCached(item.getHeadImg(), item.getLocalHeadImg())) {
				this.headPhoto.setTag(item.getLocalHeadImg());
				this.imageLoader.loadImageWithFallback(this.headPhoto, "", item.getLocalHeadImg(), this.imageLoadCallback);
			} else {
				// Clearing the tag makes any late bitmap from an earlier bind fail the tag check.
				// The default avatar shows until ViewCallback retags the view with the downloaded
				// path.
				this.headPhoto.setTag(null);
				this.headPhoto.setImageResource(R.drawable.touxiang);
				ImageUtils.loadHeadImage(this.headPhoto, item.getHeadImg(), this.callback);
			}

			List<ChatMessage> items = item.getMessages();
			if (items != null && items.size() > 0) {
				ChatMessage lastItem = items.get(items.size() - 1);
				// Only the last message is used. Types 2, 3, 31, 7, 8, 4 and 5 show a fixed
				// bracketed label, and the other listed types show the message text. An unlisted
				// type leaves whatever text the view already had.
				switch (lastItem.getMessageType()) {
					case 1:
					case 12:
					case 100:
					case 101:
					case 102:
					case 103:
						this.contentView.setText(lastItem.getMessageText());
						break;
					case 2:
						this.contentView.setText("[图片]");
						break;
					case 3:
					case 31:
						this.contentView.setText("[语音]");
						break;
					case 6:
					case 9:
					case 10:
					case 11:
						this.contentView.setText(lastItem.getMessageText());
						break;
					case 7:
						this.contentView.setText("[位置]");
						break;
					case 8:
						this.contentView.setText("[链接]");
						break;
					case 4:
						this.contentView.setText("[文件]");
						break;
					case 5:
						this.contentView.setText("[视频]");
						break;
				}
				// The time line is built from getUserName() passed through TimeFormatter.
				this.timeView.setText(TimeFormatter.format(lastItem.getUserName()));
			} else {
				this.contentView.setText("");
				this.timeView.setText("");
			}
			// The draft is checked after the preview is set, so a non-empty draft replaces the
			// last-message preview.
			String draft = DraftStore.getDraft(item.getUserId() + "", item.isGroupChat());
			if (!TextUtils.isEmpty(draft)) {
				SpannableStringBuilder text = new SpannableStringBuilder("[草稿]" + draft);
				ForegroundColorSpan span = new ForegroundColorSpan(this.context.getResources().getColor(R.color.red));
				// Colors the 4-character "[草稿]" prefix.
				text.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				this.contentView.setText(text);
			}

			// Both branches set a colour, so a recycled row never keeps a pinned background from
			// an earlier item.
			if (item.isTop()) {
				this.root.setBackgroundColor(this.context.getResources().getColor(R.color.top_gray));
			} else {
				this.root.setBackgroundColor(this.context.getResources().getColor(R.color.white));
			}
		}
	}
}
