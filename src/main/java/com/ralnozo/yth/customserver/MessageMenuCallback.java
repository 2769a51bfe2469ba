/*
 * Carries out the menu actions for one message's view holder. Forward, copy, delete, refresh and
 * video save run on the calling thread. Cancel, collect and save-to-WoPan each start a background
 * task that reaches the holder through this callback. The holder's message, friend id, context and
 * adapter are the state these actions read.
 */
package com.ralnozo.yth.customserver;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.customserver.forward.ForwardMessageActivity;
import com.ralnozo.yth.storage.MessageStore;

class MessageMenuCallback implements MessageActionListener {
    final HolderLongClickListener listener;

    MessageMenuCallback(HolderLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onForward() {
        try {
            // The message goes to ForwardMessageActivity through a static field, so it must be set
            // before the activity starts.
            ForwardMessageActivity.forwardMessage = listener.holder.message;
            Intent intent = new Intent(listener.holder.context, ForwardMessageActivity.class);
            intent.putExtra("toUserID", String.valueOf(listener.holder.friendId));
            intent.putExtra("isGroupChat", listener.holder.isGroupChat);
            ((Activity) listener.holder.context).startActivityForResult(intent, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCopy() {
        try {
            ClipboardManager manager = (ClipboardManager)
                    listener.holder.context.getSystemService("clipboard");
            // setText replaces the clipboard content with the plain message text.
            manager.setText(listener.holder.message.getMessageText());
            Toast.makeText(listener.holder.context, "复制成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onCancel() {
        Thread task = new Thread(new MenuCancelMessageTask(this));
        task.start();
    }

    @Override
    public synchronized void onDelete() {
        try {
            MessageStore store = new MessageStore(listener.holder.context);
            store.deleteMessage(listener.holder.message.getToken());
            listener.holder.adapter.removeItem(listener.holder.message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCollect() {
        Thread task = new Thread(new MenuCollectMessageTask(this));
        task.start();
    }

    @Override
    public void onSaveToWoPan() {
        Thread task = new Thread(new MenuSaveToWoPanTask(this));
        task.start();
    }

    @Override
    public void onRefreshItem() {
        listener.holder.adapter.listDetail.onFileAction(listener.holder.target);
    }

    @Override
    public void onSaveVideo() {
        try {
            // The file is named from the current time in milliseconds, for example 123456789.mp4.
            String path = FileSaver.saveFile(
                    listener.holder.message.getExtraInfo(),
                    String.valueOf(System.currentTimeMillis()) + ".mp4");

            // An empty or null path from FileSaver counts as a failed save.
            if (!TextUtils.isEmpty(path)) {
                // The scan lets media apps see the new file.
                Toast.makeText(listener.holder.context, "文件已保存至" + path, Toast.LENGTH_LONG).show();
                MediaScannerConnection.scanFile(listener.holder.context,
                        new String[]{path}, null, null);
            } else {
                Toast.makeText(listener.holder.context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
