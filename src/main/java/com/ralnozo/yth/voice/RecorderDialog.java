/*
 * Popup shown during press-and-hold recording with an icon, a volume image and a text line. show
 * builds a fresh dialog and finds its views each time, and the hint and volume methods change
 * those views only while the dialog is showing. dismiss drops the dialog, so later calls do
 * nothing until the next show.
 */
package com.ralnozo.yth.voice;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;

public class RecorderDialog {

    private Context context;
    private ImageView icon;
    private ImageView voiceLevelView;
    private TextView label;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    public RecorderDialog(Context context){
        this.context = context;
    }

    public void show(){
        // A new builder and layout each time, so the view fields always point at the dialog now
        // showing.
        dialogBuilder = new AlertDialog.Builder(context, R.style.AudioDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recorder, null);
        icon = (ImageView) view.findViewById(R.id.id_recorder_dialog_icon);
        voiceLevelView = (ImageView) view.findViewById(R.id.id_recorder_dialog_voice);
        label = (TextView) view.findViewById(R.id.id_recorder_dialog_label);
        dialogBuilder.setView(view);
        dialogBuilder.create();
        dialog = dialogBuilder.show();
        // Keeps a tap outside the popup from closing it during recording.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showRecordingHint(){
        // This guard also keeps the view fields from being used before the first show.
        if(dialog != null && dialog.isShowing()){
            icon.setVisibility(View.VISIBLE);
            voiceLevelView.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);

            icon.setImageResource(R.drawable.recorder);
            label.setText("手指上滑，取消发送");
        }
    }

    public void showCancelHint(){
        if(dialog != null && dialog.isShowing()){
            icon.setVisibility(View.VISIBLE);
            voiceLevelView.setVisibility(View.GONE);
            label.setVisibility(View.VISIBLE);

            icon.setImageResource(R.drawable.cancel);
            label.setText("松开手指，取消发送");
        }
    }

    public void showShortHint(){
        if(dialog != null && dialog.isShowing()){
            icon.setVisibility(View.VISIBLE);
            voiceLevelView.setVisibility(View.GONE);
            label.setVisibility(View.VISIBLE);

            icon.setImageResource(R.drawable.voice_to_short);
            label.setText("录音时间过短");
        }
    }

    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            // Nulled so each later hint or volume call returns at once until the next show.
            dialog = null;
        }
    }

    public void setVolumeLevel(int level){
        if(dialog != null && dialog.isShowing()){
            // The drawable is looked up by name, so level 3 loads "v3"; getVolumeLevel gives 1..7,
            // so drawables v1 to v7 are expected. A name that does not exist gives id 0.
            int resId = context.getResources().getIdentifier("v" + level, "drawable", context.getPackageName());
            voiceLevelView.setImageResource(resId);
        }
    }
}
