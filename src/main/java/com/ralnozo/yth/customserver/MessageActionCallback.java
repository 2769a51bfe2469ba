/*
 * Carries out the long-press menu actions for one message, reaching the chat screen through
 * owner.detail. The message and its list position are fixed when the menu opens. Copying,
 * deleting, forwarding, saving video and refreshing run on the calling thread. Cancel, collect and
 * saving to WoPan each start a new thread running their task.
 */
package com.ralnozo.yth.customserver;

import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnozo.yth.customserver.forward.ForwardMessageActivity;
import com.ralnozo.yth.util.FileSaver;

class MessageActionCallback implements MessageActionListener {

    final MessageLongClickListener owner;
    private final ChatMessage message;
    private final int position;

    MessageActionCallback(MessageLongClickListener owner, ChatMessage message, int position) {
        this.owner = owner;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onForward() {
        try {
            // The message is handed over through a static field on ForwardMessageActivity, so it
            // must be set before the activity starts.
            ForwardMessageActivity.forwardMessage = this.message;
            Intent intent = new Intent(owner.detail, ForwardMessageActivity.class);
            intent.putExtra("toUserID", owner.detail.friendId + "");
            intent.putExtra("isGroupChat", owner.detail.isGroup);
            // Request code 7 lets the chat screen tell this forward's result apart from other
            // activity results.
            owner.detail.startActivityForResult(intent, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCopy() {
        try {
            ((ClipboardManager) owner.detail.getSystemService("clipboard")).setText(this.message.getMessageText());
            owner.detail.showToastOnActivity("复制成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onCancel() {
        // synchronized only serialises the calls on this callback; the recall itself runs on the
        // new thread, outside the lock.
        new Thread(new CancelMessageTask(this, this.message)).start();
    }

    @Override
    public synchronized void onDelete() {
        try {
            owner.detail.messageStore.deleteMessage(this.message.getToken());
            // position is the index captured at long-press, so the list must not have shifted
            // since, or a different entry is removed. RefreshListTask also reaches this method
            // after a successful recall.
            owner.detail.messages.remove(this.position);
            owner.detail.notifyDataChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCollect() {
        new Thread(new CollectMessageTask(this, this.message)).start();
    }

    @Override
    public void onSaveToWoPan() {
        new Thread(new SaveToWoPanTask(this, this.message)).start();
    }

    @Override
    public void onRefreshItem() {
        owner.detail.refreshItem(this.position);
    }

    @Override
    public void onSaveVideo() {
        try {
            // The video is copied from extraInfo under a name made of the current time in
            // milliseconds plus ".mp4". An empty or null returned path counts as a failure.
            String path = FileSaver.saveFile(this.message.getExtraInfo(), System.currentTimeMillis() + ".mp4");
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(owner.detail, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(owner.detail, "文件已保存至" + path, Toast.LENGTH_LONG).show();
            // Scanning the new file lets the media store index it, so gallery apps can show it.
            MediaScannerConnection.scanFile(owner.detail, new String[]{path}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
