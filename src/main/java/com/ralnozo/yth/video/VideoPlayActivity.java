/*
 * Plays one video, taken from the intent's videoUrl extra, in a VideoSuperPlayer, and offers to
 * save it on a long press over an overlay view. Any setup failure closes the activity. The player
 * is released both on Back and in onDestroy; stopPlayback nulls its MediaPlayer, so the second
 * call does nothing.
 */
package com.ralnozo.yth.video;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

public class VideoPlayActivity extends BaseActivity {
	private VideoSuperPlayer player;
	String videoUrl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play_activity);
		try{
		player=(VideoSuperPlayer) findViewById(R.id.video_play);
		player.setVideoPlayCallback(new PlayerCallbackAdapter(this));
		findViewById(R.id.video_play_longclick_view).setOnLongClickListener(new LongClickListener(this));
		videoUrl=getIntent().getStringExtra("videoUrl");
		// autoPlay false takes the prepare path, so playback begins once preparation finishes and
		// the texture surface exists.
		player.play(videoUrl, 0, false);
		}catch(Exception me){
			me.printStackTrace();
			this.finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try{
				player.stopPlayback();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			break;
		}
		// Back is not consumed here; the superclass still handles the key.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		try{
			player.stopPlayback();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		super.onDestroy();
	}
	
	
}
