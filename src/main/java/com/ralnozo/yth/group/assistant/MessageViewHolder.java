/*
 * Caches a history row's views and fills them from one message. A row shows a time header, the
 * recipient count and nicknames, then exactly one of image, voice clip or text, plus a button that
 * reopens the send screen for the same recipients. Image loads and voice playback go through the
 * loader and media player owned by the adapter, so all rows share them. Playback state lives on
 * each message's played flag: playVoice clears every flag through the adapter and marks its own
 * message, and bind restarts the animation on any row whose message is still marked.
 */
package com.ralnozo.yth.group.assistant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.customserver.photo.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageViewHolder {
    /**
     * Read by the image and resend listeners to start activities.
     */
    Context context;
    /**
     * The message last bound. Listeners created once per holder read it at click time, so after
     * reuse they act on the new message.
     */
    GroupAssistantMessage message;
    private TextView timeRemindView;
    private TextView peopleCountView;
    private TextView nicknamesView;
    private TextView contentView;
    private TextView sendView;
    private RelativeLayout voiceLayout;
    private ImageView voiceAnimView;
    private TextView voiceTimeView;
    private ImageView rightImageView;
    /**
     * Frame animation for the playing voice icon, loaded once per holder in bindViews.
     */
    private AnimationDrawable voiceAnimation = null;
    private ImageLoader photoLoader;
    private View.OnClickListener imageClickListener = new ImageClickListener(this);
    private View.OnClickListener voiceClickListener = new VoiceClickListener(this);
    private MediaPlayer mediaPlayer;
    private GroupAssistantAdapter adapter;
    private ImageLoader.BitmapReadyCallback imageLoadCallback = new ImageLoadCallback(this);


    public MessageViewHolder(Context context, View view, GroupAssistantAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        this.photoLoader = adapter.photoLoader;
        this.mediaPlayer = adapter.mediaPlayer;
        bindViews(view);
    }

    private void bindViews(View view) {
        timeRemindView = (TextView) view.findViewById(R.id.group_assistant_list_item_time_remind);
        peopleCountView = (TextView) view.findViewById(R.id.group_assistant_list_item_people_count);
        nicknamesView = (TextView) view.findViewById(R.id.group_assistant_list_item_nicknames);
        contentView = (TextView) view.findViewById(R.id.group_assistant_list_item_content);
        sendView = (TextView) view.findViewById(R.id.group_assistant_list_item_send);
        voiceAnimation = ((AnimationDrawable) context.getResources().getDrawable(R.anim.right_voice_gif));
        rightImageView = (ImageView) view.findViewById(R.id.custom_service_item_right_image);
        rightImageView.setOnClickListener(imageClickListener);
        voiceLayout = (RelativeLayout) view.findViewById(R.id.custom_service_item_right_voice_relativeLayout);
        voiceAnimView = (ImageView) view.findViewById(R.id.custom_service_item_right_voice_anim);
        voiceTimeView = (TextView) view.findViewById(R.id.custom_service_item_right_voice_time);
        voiceLayout.setOnClickListener(voiceClickListener);
    }

    private void stopVoiceAnimation() {
        try {
            if (voiceAnimation != null) {
                voiceAnimation.stop();
                voiceAnimView.setBackgroundResource(R.drawable.right_voice3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startVoiceAnimation() {
        try {
            voiceAnimView.setBackgroundDrawable(voiceAnimation);
            voiceAnimation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bind(GroupAssistantMessage message, GroupAssistantMessage previousMessage) {
        if (message != null) {
            try {
                this.message = message;
                // Stopping first keeps a recycled row from animating a previous message.
                stopVoiceAnimation();
                // 播放状态处理
                if (message.isPlayed()) {
                    startVoiceAnimation();
                }
                // 时间
                timeRemindView.setVisibility(View.GONE);
                // The first row has no previous message and never shows a time header.
                if (previousMessage != null) {
                    String timeRemind = formatTime(message.getDate(), previousMessage.getDate());
                    if (TextUtils.isEmpty(timeRemind)) {
                        timeRemindView.setVisibility(View.GONE);
                    } else {
                        timeRemindView.setVisibility(View.VISIBLE);
                        timeRemindView.setText(timeRemind);
                    }
                }
                peopleCountView.setText(message.getCount() + "位收件人");
                nicknamesView.setText(message.getNicknames());
                contentView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                // All three content views were hidden just above, so exactly one is shown: the
                // image if a local image path exists, otherwise the voice clip if a local voice
                // path exists, otherwise the text.
                if (!TextUtils.isEmpty(message.getLocalImageUrl())) { // 图片消息
                    rightImageView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(message.getLocalImageUrl())) {
                        // The tag records which path this view expects, so ImageLoadCallback can
                        // ignore a bitmap that arrives after the row is rebound.
                        rightImageView.setTag(message.getLocalImageUrl());
                        photoLoader.loadImageWithFallback(rightImageView, "", message.getLocalImageUrl(), imageLoadCallback);
                    }
                } else if (!TextUtils.isEmpty(message.getLocalVoiceUrl())) { // 语音
                    voiceLayout.setVisibility(View.VISIBLE);
                    // The duration is shown as seconds followed by two apostrophes; for example, 5
                    // becomes 5''.
                    voiceTimeView.setText(message.getSeconds() + "''");
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(message.getContent());
                }
                // 再次发送给相同收件人
                sendView.setOnClickListener(new ResendClickListener(this, message));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles playback for this row's clip; a second tap on a playing row only stops it.
     */
    final void playVoice() {
        try {
            // Any clip playing from the shared player, in this row or another, is stopped first.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            stopVoiceAnimation();
            if (message.isPlayed()) {
                message.setPlayed(false);
            } else {
                // Clearing every flag and redrawing stops other rows' animations before this row's
                // starts.
                adapter.resetPlayingState();
                // A missing path or file leaves nothing playing and every flag cleared.
                if (!TextUtils.isEmpty(message.getLocalVoiceUrl())
                        && FileSaver.fileExists(message.getLocalVoiceUrl())) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(message.getLocalVoiceUrl());
                    // prepare runs synchronously on the calling thread, which is the UI thread
                    // when reached from a click.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    message.setPlayed(true);
                    startVoiceAnimation();
                    // The redraw rebinds the rows, and because this message is marked played, its
                    // row restarts the animation in bind.
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(String time, String previousTime) {
        String formatTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time);
            Date previousDate = sdf.parse(previousTime);
            if (date.getTime() - previousDate.getTime() > 600 * 1000) {
                // 是否今天
                Date now = new Date();
                // Before today the full stored string is shown; today only HH:mm.
                if (!android.text.format.DateUtils.isToday(date.getTime())) {
                    formatTime = time;
                } else {
                    formatTime = new SimpleDateFormat("HH:mm").format(date);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatTime;
    }

}
