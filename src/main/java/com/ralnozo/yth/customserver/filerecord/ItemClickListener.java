/*
 * Opens the message behind a tapped grid cell, with the action chosen by message type. Images and
 * videos go to GalleryActivity, and files open from disk or start a download. Web items are viewed
 * through their link. The position indexes activity.items, the list the adapter shows. Any
 * exception, including an intent that no app handles, is caught and logged.
 */
package com.ralnozo.yth.customserver.filerecord;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.util.FileOpener;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.photo.GalleryActivity;

import java.io.File;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final FileRecordActivity activity;

    ItemClickListener(FileRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        try {
            ChatMessage temp = activity.items.get(position);
            switch (temp.getMessageType()) {
            case 2:
                // 显示图片
                if (!TextUtils.isEmpty(temp.getLocalPath())) {
                    // The message goes to the gallery through this static field, not the intent,
                    // and is set before the activity starts.
                    GalleryActivity.currentItem = temp;
                    Intent it2 = new Intent(activity, GalleryActivity.class);
                    it2.putExtra("position", "1");
                    it2.putExtra("isGroupChat", activity.isGroupChat);
                    it2.putExtra("friendid", activity.friendId);
                    activity.startActivity(it2);
                }
                break;
            case 4:
                // 打开文件
                if (!TextUtils.isEmpty(temp.getShareTitle())
                        && FileSaver.fileExists(temp.getShareTitle())) {
                    File file = new File(temp.getShareTitle());
                    FileOpener.open(file, activity);
                } else {
                    FileSaver.download(temp.getShareUrl(),
                            new FileRecordCallback(activity, temp));
                    // FileRecordCallback sets the sub type to 3 or 2 when the download reports
                    // back.
                    temp.setSubType(1);
                }
                break;
            case 8:
                Uri uri = Uri.parse(temp.getMessageText());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(it);
                break;
            // Unlike images, videos open the gallery without checking for a local path.
            case 5:
                // 显示视频
                GalleryActivity.currentItem = temp;
                Intent it2 = new Intent(activity, GalleryActivity.class);
                it2.putExtra("position", "1");
                it2.putExtra("isGroupChat", activity.isGroupChat);
                it2.putExtra("friendid", activity.friendId);
                activity.startActivity(it2);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
