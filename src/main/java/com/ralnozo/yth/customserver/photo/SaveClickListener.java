package com.ralnozo.yth.customserver.photo;

import android.view.View;

class SaveClickListener implements View.OnClickListener
{
    final LongClickDialog dialog;

    SaveClickListener(LongClickDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // The callback runs before dismiss. With no callback the click is ignored and the dialog
        // stays open.
        if (this.dialog.callback != null)
        {
            // 通知回调函数
            this.dialog.callback.onSave();
            // 关闭对话框
            this.dialog.dismiss();
        }
    }
}
