/*
 * Saves the activity's video when the long-press dialog's save action is chosen.
 * FileSaver.saveFile receives videoUrl and a name of the current milliseconds plus .mp4; a
 * non-empty returned path gets a toast showing it and a MediaScannerConnection scan so media apps
 * can index the file, while an empty or null result gets a failure toast. Exceptions are printed.
 */
package com.ralnozo.yth.video;

import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.customserver.photo.LongClickDialog;

class SaveClickCallback implements LongClickDialog.SaveCallback {
    final LongClickListener longClickListener;

    SaveClickCallback(LongClickListener listener) {
        this.longClickListener = listener;
    }

    public void onSave() {
        try {
            String path = FileSaver.saveFile(longClickListener.activity.videoUrl, System.currentTimeMillis() + ".mp4");
            if (!TextUtils.isEmpty(path)) {
                Toast.makeText(longClickListener.activity, "文件已保存至" + path, Toast.LENGTH_LONG).show();
                MediaScannerConnection.scanFile(longClickListener.activity, new String[]{path}, null, null);
                return;
            }
            Toast.makeText(longClickListener.activity, "保存失败", Toast.LENGTH_SHORT).show();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
}
