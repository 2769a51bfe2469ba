/*
 * Wraps a WebRTC SurfaceViewRenderer in an inflated layout with a name label and two off markers,
 * so callers set the name and the mic and camera state on one view. initRenderer must be given the
 * shared EGL context before the inner renderer can draw, and callers attach video to the renderer
 * returned by getSurfaceViewRenderer.
 */
package com.ralnozo.yth.customserver.allchat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * 多人视频里一个成员的小窗：视频渲染层 + 昵称，关了麦克风/摄像头时显示对应标记。
 */
public class MYSurfaceViewRenderer extends RelativeLayout {
	private final SurfaceViewRenderer surfaceViewRenderer;
	private final TextView nameText;
	private final ImageView audioOffImage;
	private final TextView videoOffText;
	/**
	 * Starts true; only setType changes it, and getType reads it back.
	 */
	private boolean videoOn = true;

	public MYSurfaceViewRenderer(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.my_surface_view_renderer, this, true);
		surfaceViewRenderer = (SurfaceViewRenderer) findViewById(R.id.my_surface_renderer);
		nameText = (TextView) findViewById(R.id.my_surface_name);
		audioOffImage = (ImageView) findViewById(R.id.my_surface_audio_off);
		videoOffText = (TextView) findViewById(R.id.my_surface_video_off);
	}

	public void initRenderer(EglBase.Context eglContext) {
		surfaceViewRenderer.init(eglContext, null);
		// Aspect fill crops the video to cover the whole tile instead of leaving bars.
		surfaceViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
	}

	/** 放进横排的 LinearLayout 时的宽高 */
	public void setViewSize(int width, int height) {
		// Replaces the layout params outright with LinearLayout ones, so the width and height take
		// effect only under a LinearLayout parent.
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	public SurfaceViewRenderer getSurfaceViewRenderer() {
		return surfaceViewRenderer;
	}

	public void setText(String text) {
		nameText.setText(text);
	}

	/** 摄像头是否开着 */
	public void setType(boolean videoOn) {
		this.videoOn = videoOn;
		// Only the label's visibility changes; the renderer itself is left as it is.
		videoOffText.setVisibility(videoOn ? View.GONE : View.VISIBLE);
	}

	public boolean getType() {
		return videoOn;
	}

	/** 麦克风是否开着 */
	public void setAudioType(boolean audioOn) {
		// Unlike the camera state, the mic state is not stored, so there is no getter for it.
		audioOffImage.setVisibility(audioOn ? View.GONE : View.VISIBLE);
	}
}
