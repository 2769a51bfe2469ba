/*
 * List adapter that shows chat messages, one MessageViewHolder per recycled row, and also holds
 * the media player it shares with the activity. Each row is bound together with the previous
 * message, which is null for the first row. Helpers clear per-item flags, remove items, stop or
 * release playback, and trigger a refresh of the activity. The list is kept by reference, so
 * removals and flag changes act on the same list object the caller passed in.
 */
package com.ralnozo.yth.customserver;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.photo.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CustomServiceAdapter extends BaseAdapter {

    private List<ChatMessage> items = new ArrayList<>();

    Context context;
    public ImageLoader imageLoader;
    /**
     * This player is created here, but the constructor releases it and replaces it with the
     * activity's player.
     */
    public MediaPlayer player = new MediaPlayer();
    /**
     * Time of the last accepted repeat click, in milliseconds, starting at construction time; see
     * onRepeatClick.
     */
    public long lastClickTime = System.currentTimeMillis();
    public CustomServiceListDetail listDetail;

    public CustomServiceAdapter(Context context, List<ChatMessage> items, CustomServiceListDetail listDetail)
    {
        this.context = context;
        this.items = items;
        this.listDetail = listDetail;
        this.imageLoader = listDetail.photoLoader;
        // Release the placeholder before taking listDetail.mediaPlayer, so the adapter and the
        // activity share one player and its completion listener.
        this.player.release();
        this.player = listDetail.mediaPlayer;
        this.player.setOnCompletionListener(new PlaybackCompletionListener(this, listDetail));
    }

    public int getCount()
    {
        return this.items.size();
    }

    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position)
    {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (items.size() > 0) {
            ChatMessage msg = items.get(position);
            MessageViewHolder holder;

            // Reuses the holder stored in the recycled view's tag, while new rows are inflated and
            // tagged once.
            if (convertView != null) {
                holder = (MessageViewHolder)convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.custom_service_list_detail_item, parent, false);
                holder = new MessageViewHolder(context, convertView, this);
                convertView.setTag(holder);
            }

            ChatMessage prev = (position != 0) ? items.get(position - 1) : null;
            holder.bind(msg, prev, position);
        }
        return convertView;
    }

    /**
     * Sets each message's recalled flag to false and redraws; PlaybackCompletionListener calls it
     * when playback ends.
     */
    public void markAllUnchecked()
    {
        try
        {
            for (int i = 0; i < items.size(); i++)
            {
                items.get(i).setRecalled(false);
            }
            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the player is null, not playing, or throws, as MediaPlayer does after
     * release.
     */
    public boolean isPlaying()
    {
        boolean playing = false;
        try
        {
            boolean isPlayer = (this.player != null) && (this.player.isPlaying());
            if(isPlayer)
            {
                playing = this.player.isPlaying();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return playing;
    }

    /**
     * Calls stop only while playing; a null or idle player is left alone.
     */
    public void stopPlayback()
    {
        try
        {
            if ((this.player != null) && (this.player.isPlaying()))
                this.player.stop();
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases without checks; after this the shared player can't be used, and errors
     * such as stopping an idle player are only printed.
     */
    public void releasePlayer()
    {
        try
        {
            this.player.stop();
            this.player.release();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * List.remove drops the first element equal to message, then the rows are redrawn.
     */
    public void removeItem(ChatMessage message)
    {
        try
        {
            this.items.remove(message);
            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the activity only when called within 1000 ms of lastClickTime, and then moves
     * lastClickTime to now. For example, with lastClickTime 5000, a call at 5800 refreshes and
     * sets it to 5800, while a later call at 7000 changes nothing.
     */
    public void onRepeatClick()
    {
        try
        {
            long now = System.currentTimeMillis();
            if (now - this.lastClickTime <= 1000L)
            {
                this.lastClickTime = now;
                this.listDetail.refresh();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
