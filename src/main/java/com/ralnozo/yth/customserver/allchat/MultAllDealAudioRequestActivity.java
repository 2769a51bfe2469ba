/*
 * Shows an incoming multi-person voice chat invitation over the lock screen. onCreate wakes the
 * display, fills in the caller's avatar and nickname from the static currentUser, starts ringing
 * and vibrating, takes a wake lock and starts an AudioTimeoutWaiter thread. pushListener is
 * registered with PushService for the life of the screen and removed in onDestroy. The two
 * buttons, the back key and the timeout path all lead to the screen closing. onDestroy then stops
 * the ring, releases the wake lock and the player, and sets ringCount and finished through
 * markExpired.
 */
package com.ralnozo.yth.customserver.allchat;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

/**
 * 处理多人语音聊天请求Activity(响铃)
 */
public class MultAllDealAudioRequestActivity extends BaseActivity {
    private ImageView headView;
    private TextView nicknameView;
    private ImageView agreeButton;
    private ImageView refuseButton;
    private ImageView voiceTypeView;
    private Vibrator vibrator;// 震动
    private MediaPlayer ringPlayer;// 播放器
    /**
     * Must be set by the launching code before this screen starts; when it is null, no avatar or
     * nickname is shown.
     */
    public static UserInfo currentUser;
    private PowerManager.WakeLock wakeLock;
    ImageLoader avatarLoader;
    int ringCount = 1;
	/**
	 * The same instance is passed to add in onCreate and to remove in onDestroy, so it must not be
	 * replaced.
	 */
	private MessageListener pushListener = new CallAcceptSignalListener(this);
	private ImageLoadListener avatarListener = new AvatarLoadListener(
			this);
	ImageLoader.BitmapReadyCallback avatarCallback = new AvatarBitmapCallback(
			this);
	/**
	 * Set true by markExpired in onDestroy and by AudioTimeoutFinishTask.
	 */
	boolean finished = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 锁屏时显示
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.mult_deal_video_request_layout);
		PushService.addMessageListener(pushListener);
		avatarLoader = new ImageLoader(this);
		ringPlayer = new MediaPlayer();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);		// 震动
		// initViews must run before bindCaller, which writes to headView and nicknameView, and
		// ringPlayer and vibrator must exist before startRingtone uses them.
		initViews();
		bindCaller();
		startRingtone();
		acquireWakeLock();
		startTimeoutTimer();
	}
	/**
	 * 这个方法是设置屏幕唤醒
	 */
	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time; the lock has no timeout, so
		// it stays held until releaseWakeLock.
		this.wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.SCREEN_DIM_WAKE_LOCK,
				MultAllDealAudioRequestActivity.class.getName());
		this.wakeLock.acquire();
	}
	private void releaseWakeLock() {
		// Nulling the field makes a second call, as when onPause and then onDestroy both run, do
		// nothing.
		if (this.wakeLock != null) {
			this.wakeLock.release();
			this.wakeLock = null;
		}
	}
	@Override
	protected void onPause() {
		try {
			KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			boolean locked = km.inKeyguardRestrictedInputMode();		// 锁屏或者黑屏为true
			// Ringing continues through a pause caused by the screen turning off or locking;
			// resources are freed here only when the user leaves a lit, unlocked screen.
			if (MainActivity.screenOn && !locked) {
				stopRingtone();
				releaseWakeLock();
				if (ringPlayer != null) {
					ringPlayer.release();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}
	@Override
	protected void onDestroy() {
		try {
			// All teardown sits in one try, so an exception still lets super.onDestroy run.
			PushService.removeMessageListener(pushListener);
			stopRingtone();
			releaseWakeLock();
			markExpired();
			if (ringPlayer != null) {
				ringPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}
	// 铃声播放
	private void startRingtone() {
		try {
			// Stops any earlier vibration and playback first, so a second call does not overlap
			// them.
			stopRingtone();
			long[] pattern = {1000, 2000, 1000, 2000};
			// Android reads the pattern as wait, vibrate, pause, vibrate: a 1 s wait, 2 s on, 1 s
			// off, 2 s on. Repeat index 0 restarts it until stopRingtone cancels.
			vibrator.vibrate(pattern, 0);
			Uri defaultRingUri = RingtoneManager.getActualDefaultRingtoneUri(MultAllDealAudioRequestActivity.this,
					RingtoneManager.TYPE_RINGTONE);
			AudioManager audioManager = (AudioManager) MultAllDealAudioRequestActivity.this.getSystemService(AUDIO_SERVICE);
			// A silent ring stream skips the player but keeps the vibration already started.
			if (audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0)
				return;
			// reset returns a reused player to the idle state, and the stream type must be set
			// before prepare to take effect.
			ringPlayer.reset();
			ringPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			ringPlayer.setLooping(true);
			ringPlayer.setDataSource(this, defaultRingUri);
			ringPlayer.prepare();
			ringPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void stopRingtone() {
		try {
			if (vibrator != null) {
				vibrator.cancel();
			}

			// The isPlaying check avoids calling stop on a player that was never started, as
			// happens when the ring volume is zero.
			if (this.ringPlayer != null && this.ringPlayer.isPlaying()) {
				this.ringPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void bindCaller() {
		// 有可用的完整头像地址时直接加载，否则先显示默认头像再请求地址
		if (currentUser != null) {
			if (!TextUtils.isEmpty(currentUser.getIntro())
					&& ImageUtils.isCached(currentUser.getHeadImg(),
					currentUser.getIntro())) {
				// The tag records which URL this view is waiting for.
				headView.setTag(currentUser.getIntro());
				avatarLoader.loadImageWithFallback(headView, "",
						currentUser.getIntro(), avatarCallback);
			} else {
				headView.setImageResource(R.drawable.touxiang);
				ImageUtils.loadHeadImage(headView, currentUser.getHeadImg(), avatarListener);
			}
			nicknameView.setText(currentUser.getNickName());
		}
	}
	private void initViews() {
		TextView prompt = (TextView) this.findViewById(R.id.deal_video_text);
		// The layout is shared with the video request screen, so the prompt text is set here.
		prompt.setText("邀请你进行多人语音聊天");
		this.headView = (ImageView) this.findViewById(R.id.deal_video_headphoto);
		this.nicknameView = (TextView) this.findViewById(R.id.deal_video_nickname);
		this.agreeButton = (ImageView) this.findViewById(R.id.deal_video_agree_linearLayout);
		this.agreeButton.setOnClickListener(new CallDeclineClickListener(
				this));
		this.refuseButton = (ImageView) this.findViewById(R.id.deal_video_refuse_linearLayout);
		this.refuseButton
				.setOnClickListener(new CallEndClickListener(this));
		this.voiceTypeView = (ImageView) this
				.findViewById(R.id.deal_video_agree_voice_type);
		// The voice-type icon of the shared layout is hidden on this screen.
		voiceTypeView.setVisibility(View.GONE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// SendAudioBackKeySignalTask runs on its own thread, off the main thread;
			// super.onKeyDown still handles the back press afterward.
			new Thread(new SendAudioBackKeySignalTask(this)).start();
			MultAllAudioChatActivity.finishRequested = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 拨打语音聊天后无人应答时主动关闭
	 */
	private void startTimeoutTimer() {
		// The waiter runs on its own thread; AudioTimeoutFinishTask is the task that finishes the
		// activity held by such a waiter.
		new Thread(new AudioTimeoutWaiter(
				this)).start();
	}
	private void markExpired() {
		// Called from onDestroy so code still holding this activity can see that it is gone.
		ringCount = 50;
		this.finished = true;
	}
}
