package com.ralnozo.yth.customserver.photo;

import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnozo.yth.util.FileSaver;

/**
 * Save action for the long-press dialog. It picks the file by the item's type and reports the
 * result with a toast.
 */
class SaveImageCallback implements LongClickDialog.SaveCallback
{
    final MediaLongClickListener listener;

    SaveImageCallback(MediaLongClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onSave()
    {
        try
        {
            // Only type 2 (image) and type 5 (video) set these. Any other type reaches saveFile
            // with both still empty.
            String path = "";
            String filename = "";
            // 图片
            if(this.listener.page.item.getMessageType() == 2)
            {
                // A non-empty local copy is preferred over the remote image path.
                path = !TextUtils.isEmpty(this.listener.page.item.getLocalPath()) ? this.listener.page.item.getLocalPath() : this.listener.page.item.getThumbnailRef();
                filename = System.currentTimeMillis() + ".jpg";
            }
            // 视频
            else if(this.listener.page.item.getMessageType() == 5)
            {
                path = this.listener.page.item.getExtraInfo();
                filename = System.currentTimeMillis() + ".mp4";
            }
            // An empty result means the save did not succeed.
            path = FileSaver.saveFile(path, filename);
            if(!TextUtils.isEmpty(path))
            {
                Toast.makeText(this.listener.page.context, "文件已保存至" + path, Toast.LENGTH_LONG).show();
                // The media scan makes the saved file visible to gallery apps.
                MediaScannerConnection.scanFile(this.listener.page.context, new String[]{path}, null, null);
            }
            else
            {
                Toast.makeText(this.listener.page.context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
