/*
 * Plays a video URL in a TextureView and loops it. play creates a MediaPlayer and, without
 * autoPlay, calls prepareAndPlay, which resets the player, attaches listeners and the current
 * Surface, and prepares asynchronously; PlayerPreparedListener then starts playback and
 * ReplayCompletionListener prepares again at the end. The Surface exists only after
 * onSurfaceTextureAvailable, which also calls prepareAndPlay with the stored URL, so the
 * preparation run once both player and surface exist is the one that renders. stopPlayback
 * releases and nulls the player, after which prepareAndPlay returns early.
 */
package com.ralnozo.yth.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnozo.yth.R;

public class VideoSuperPlayer extends RelativeLayout implements TextureView.SurfaceTextureListener{
	/**
	 * URL of the current video, kept for surface creation and replay.
	 */
	String videoUrl;
	private Context context;
	private TextureView textureView;
	MediaPlayer mediaPlayer;
	VideoPlayCallback callback;
	/**
	 * Null until onSurfaceTextureAvailable; prepareAndPlay passes whatever it holds.
	 */
	private Surface surface=null;
	
	public TextureView getSuperVideoView(){
		return this.textureView;
	}
	public interface VideoPlayCallback {
		void onPlayError();
		void onPlayCompleted();
	}
	
	public void setVideoPlayCallback(VideoPlayCallback callback) {
		this.callback = callback;
	}

	public VideoSuperPlayer(Context context) {
		super(context);
		initView(context);
	}

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VideoSuperPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView(Context context) {
		this.context = context;
		View.inflate(context, R.layout.super_video_view, this);
		textureView = (TextureView)findViewById(R.id.video_view);
		textureView.setScaleX((float)1.00001);
		textureView.setSurfaceTextureListener(this);
		setOnTouchListener(new PlayerTouchBlocker(this));
	}

	public void stopPlayback() {
		try{
			 // release() also stops; a paused or still-preparing player is freed as well
			 if (mediaPlayer != null) {
			     mediaPlayer.release();
				 mediaPlayer = null;
		   }
		 }catch(Exception e){
			 mediaPlayer=null;
			 e.printStackTrace();
		 }
	}
	
	/**
	 * An empty URL is still stored and the view shown, but no player is created. pointInTime is in
	 * milliseconds and is sought only when positive.
	 */
	public void play(String videoUrl, int pointInTime, boolean autoPlay) {
		this.videoUrl=videoUrl;
		textureView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(videoUrl)) {
			Log.e("TAG", "videoUrl should not be null");
			return;
		}
		mediaPlayer=new MediaPlayer();
		if (autoPlay) {
			startPlayer();
		} else {
			prepareAndPlay(videoUrl);
		}
		seekToPosition(pointInTime);
	}

	/**
	 * Does nothing without a player or a URL. reset lets the same MediaPlayer be reused for every
	 * replay, and listeners, surface and source are set again afterwards.
	 */
	void prepareAndPlay(String videoUrl){
		try{
			if (mediaPlayer == null) {
				return;
			}
			if (TextUtils.isEmpty(videoUrl)) {
				return;
			}
			mediaPlayer.reset();
			mediaPlayer.setOnCompletionListener(completionListener);
			// replaces the listener above: prepares the video again once it has finished
			mediaPlayer.setOnCompletionListener(new ReplayCompletionListener(this));
  			// 准备就绪的消息
   			mediaPlayer.setOnPreparedListener(preparedListener);
   			// return true 表示自己处理了异常，不让Android系统处理异常
   			// 设置了OnErrorListener就必须要处理回调函数，否则会出发OnCompletionListener的回调函数
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setSurface(surface);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(videoUrl);
			// Returns at once; PlayerPreparedListener starts playback on success and
			// PlayerErrorListener reports failure.
			mediaPlayer.prepareAsync();
			}catch(Throwable t){
				t.printStackTrace();
			}
	}
	
	
	private void seekToPosition(int seekToPosition) {
		if (seekToPosition > 0) {
			mediaPlayer.seekTo(seekToPosition);
		}
		requestLayout();
		invalidate();
	}
	
	private void startPlayer() {
			mediaPlayer.start();
			requestLayout();
			invalidate();
	}
	/**
	 * Created once per view and reused by each prepareAndPlay call.
	 */
	private MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);
	private MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);
	private MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface2,
			int width, int height) {
		// Wraps the texture in a Surface and prepares again, now that output exists.
		surface=new Surface(surface2);
		prepareAndPlay(videoUrl);
	}
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int arg1,
			int arg2) {
	}
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}
	
}
