/*
 * Decides by message type whether the dialog's item is ready to forward. If it is not, a toast is
 * shown and the dialog is dismissed. Otherwise the listener's onForward is called and the dialog
 * is dismissed.
 */
package com.ralnozo.yth.personal.collection;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class ForwardClickListener implements View.OnClickListener {
    final LongClickDialog dialog;
    ForwardClickListener(LongClickDialog owner) {
        dialog = owner;
    }
    @Override
    public void onClick(View v) {
        try{
            // Media messages can only be forwarded once their content is available
            boolean allowedForward = true;
            // Each checked type needs one non-empty field: 3 and 31 the audio URL, 2 the local
            // path, 5 the extra info, 4 the share title, 7 the cover URL; any other type is
            // allowed as is. For example, type 2 with an empty local path is blocked.
            if((dialog.item.getMessageType() == 3)
                    ||(dialog.item.getMessageType() == 31)
                    ){
                allowedForward = !TextUtils.isEmpty(dialog.item.getAudioUrl());
            }else if((dialog.item.getMessageType() == 2)){
                allowedForward = !TextUtils.isEmpty(dialog.item.getLocalPath());
            }else if((dialog.item.getMessageType() == 5)){
                allowedForward = !TextUtils.isEmpty(dialog.item.getExtraInfo());
            }else if((dialog.item.getMessageType() == 4)){
                allowedForward = !TextUtils.isEmpty(dialog.item.getShareTitle());
            }else if((dialog.item.getMessageType() == 7)){
                allowedForward = !TextUtils.isEmpty(dialog.item.getCoverUrl());
            }
            if(!allowedForward){
                Toast.makeText(dialog.context, "请将图片/视频/文件下载后，再转发。", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }else{
                // With no listener set, an allowed forward does nothing and the dialog stays open.
                if(dialog.listener != null){
                    dialog.listener.onForward();
                    dialog.dismiss();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
