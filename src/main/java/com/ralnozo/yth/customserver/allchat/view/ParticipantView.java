/*
 * Inflates a participant chip and offers setters for the circle text, the name, the circle colour
 * and the two off markers. It keeps no state of its own, so each setter only updates a view, and
 * callers reapply values whenever a member's state changes.
 */
package com.ralnozo.yth.customserver.allchat.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;

/**
 * 多人视频顶部的成员圆标：圆里是名字末两个字，下面是昵称，关了麦克风/摄像头时显示对应标记。
 */
public class ParticipantView extends LinearLayout {
	private final TextView circleText;
	private final TextView nameText;
	private final ImageView audioOffImage;
	private final ImageView videoOffImage;

	public ParticipantView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.participant_view, this, true);
		circleText = (TextView) findViewById(R.id.participant_circle);
		nameText = (TextView) findViewById(R.id.participant_name);
		audioOffImage = (ImageView) findViewById(R.id.participant_audio_off);
		videoOffImage = (ImageView) findViewById(R.id.participant_video_off);
	}

	public void setCText(String text) {
		// This sets the name below the circle, not the text inside it.
		nameText.setText(text);
	}

	public void setCircleViewText(String text) {
		circleText.setText(text);
	}

	public void setCircleViewColor(int color) {
		// Each call builds a new oval drawable filled with the given ARGB colour, so any colour
		// can be used without a drawable resource.
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(color);
		circleText.setBackgroundDrawable(circle);
	}

	public void setAudioType(boolean audioOn) {
		// Each marker shows when its flag is false and is gone when it is true.
		audioOffImage.setVisibility(audioOn ? View.GONE : View.VISIBLE);
	}

	public void setVideoType(boolean videoOn) {
		videoOffImage.setVisibility(videoOn ? View.GONE : View.VISIBLE);
	}
}
