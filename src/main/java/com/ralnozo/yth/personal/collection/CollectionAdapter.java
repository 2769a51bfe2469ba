/*
 * Feeds the list of collected chat messages to a list view, reusing each row's view and its
 * CollectionViewHolder through the view tag and letting the holder fill the row. Every holder
 * takes this adapter's player and image loader. Voice playback state lives on the ChatMessage
 * items themselves: resetPlayStates clears the recalled flag on all of them and redraws, and the
 * player's completion listener calls it when a clip ends.
 */
package com.ralnozo.yth.personal.collection;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.photo.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    /**
     * Replaced by the list passed to the constructor, so the adapter reads the caller's list and
     * not this initial one.
     */
    List<ChatMessage> items = new ArrayList<ChatMessage>();

    Context context;

    /**
     * One player shared by every row holder; its completion listener resets the play flags of all
     * items.
     */
    public MediaPlayer player = new MediaPlayer();

    public ImageLoader imageLoader;

    public CollectionAdapter(Context context, List<ChatMessage> items, ImageLoader imageLoader) {
        this.context = context;

        this.items = items;

        this.imageLoader = imageLoader;

        //播放完成后，停止语音动画
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionViewHolder holder = null;

        if (items.size() > 0) {
            ChatMessage item = items.get(position);

            if (convertView != null) {
                // A recycled row already carries its holder in the tag set below, so only new rows
                // are inflated.
                holder = (CollectionViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.collection_list_item, parent, false);

                holder = new CollectionViewHolder(context, convertView, this);

                convertView.setTag(holder);
            }

            holder.bind(item);
        }

        return convertView;
    }

    /**
     * 重置所有语音的播放状态并刷新列表
     */
    public void resetPlayStates() {
        try {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setRecalled(false);
            }

            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //停止语音播放
    public void stopPlayback() {
        try {
            if (player != null && player.isPlaying()) {
                player.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
