/*
 * Feeds the history messages into a list view. Each row is inflated once and given a
 * MessageViewHolder, stored as the view's tag. On reuse the row is rebound with its message and
 * the message before it. One image loader and one media player are created here and shared by all
 * holders, so a single player serves every voice row, and its completion listener clears every
 * row's playing flag. The adapter reads the list it was given directly, so changes to that list
 * show after notifyDataSetChanged.
 */
package com.ralnozo.yth.group.assistant;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.photo.ImageLoader;

import java.util.List;

public class GroupAssistantAdapter extends BaseAdapter {

    private Context context;
    private List<GroupAssistantMessage> messages;
    public ImageLoader photoLoader;
    public MediaPlayer mediaPlayer = new MediaPlayer();

    public GroupAssistantAdapter(Context context, List<GroupAssistantMessage> messages) {
        this.context = context;
        this.messages = messages;
        this.photoLoader = new ImageLoader(context);
        this.mediaPlayer.release();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // An empty list returns convertView untouched.
            if (messages.size() > 0) {
                final GroupAssistantMessage message = messages.get(position);
                MessageViewHolder holder = null;
                if (convertView != null) {
                    holder = (MessageViewHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.group_assistant_list_item, parent,
                            false);
                    holder = new MessageViewHolder(context, convertView, this);
                    convertView.setTag(holder);
                }
                // The previous message lets the holder decide whether to show a time header, and
                // the first row has none.
                GroupAssistantMessage previous = position == 0 ? null : messages.get(position - 1);
                holder.bind(message, previous);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    // 重置语音播放状态
    public void resetPlayingState() {
        try {
            for (int i = 0; i < messages.size(); i++) {
                messages.get(i).setPlayed(false);
            }
            // Redrawing makes each visible row rebind, and bind stops the animation on any row
            // whose message is no longer marked played.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
