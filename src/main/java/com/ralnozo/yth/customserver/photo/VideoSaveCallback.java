package com.ralnozo.yth.customserver.photo;

import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnozo.yth.util.FileSaver;

/**
 * Saves the item's video under a millisecond-timestamp .mp4 name, whatever the item's type.
 */
class VideoSaveCallback implements LongClickDialog.SaveCallback
{
	final PhotoLongClickListener listener;

	VideoSaveCallback(PhotoLongClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onSave()
	{
		try
        {
			String path = FileSaver.saveFile(this.listener.detail.item.getExtraInfo(), System.currentTimeMillis() + ".mp4");
			// An empty returned path counts as failure. Only a real path is handed to the media
			// scanner.
			if(!TextUtils.isEmpty(path))
			{
				Toast.makeText(this.listener.detail.context, "文件已保存至" + path, Toast.LENGTH_LONG).show();
				MediaScannerConnection.scanFile(this.listener.detail.context, new String[]{path}, null, null);
			}
			else
			{
				Toast.makeText(this.listener.detail.context, "保存失败", Toast.LENGTH_SHORT).show();
			}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
}
