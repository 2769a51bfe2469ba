/*
 * Shows an incoming group video request over the lock screen, with the caller's avatar and
 * nickname, and rings and vibrates until the screen is paused or destroyed. onCreate reads the
 * group id, registers a push listener, builds the views, then starts ringing, takes a wake lock
 * and starts a background timeout thread, in that order. The static requestUser must be set by the
 * caller before launch, or nothing is shown. The wake lock and media player are shared by onPause
 * and onDestroy, and both may release them. The timeoutCount and isStopped fields are
 * package-visible state that onDestroy changes through markTimedOut.
 */
package com.ralnozo.yth.customserver.video;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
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

public class MultDealVideoRequestActivity extends BaseActivity {

	public static UserInfo requestUser; // 主动发出请求的用户

	private ImageView headPhotoView; // 头像
	private TextView nicknameView; // 昵称
	private ImageView agreeButton; // 同意按钮
	private ImageView refuseButton; // 取消按钮
	private ImageView voiceTypeView; // 语音按钮

	String groupId = "";

	private WakeLock wakeLock;

	private MediaPlayer ringPlayer;
	private Vibrator vibrator;

	private MessageListener pushListener = new MultVideoPushListener(this);

	private ImageLoadListener avatarCallback = new MultiRequestAvatarCallback(this);
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		// FLAG_SHOW_WHEN_LOCKED and FLAG_DISMISS_KEYGUARD let this screen appear above the
		// keyguard when a request arrives while the phone is locked.
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.mult_deal_video_request_layout);

		// Null if the launching intent has no "groupid" extra.
		groupId = getIntent().getStringExtra("groupid");

		PushService.addMessageListener(pushListener);
		imageLoader = new ImageLoader(this);
		ringPlayer = new MediaPlayer();
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		// initViews must run before showCallerInfo, which writes into headPhotoView and
		// nicknameView, and ringPlayer must exist before startRinging.
		initViews();
		showCallerInfo(); // 显示呼叫人信息
		startRinging(); // 开始振铃
		acquireWakeLock();
		startTimeoutWatch();
	}

	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and SCREEN_DIM keeps
		// it at least dimly lit.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP,
				MultDealVideoRequestActivity.class.getName());
		// Acquired with no timeout, so it is held until releaseWakeLock runs.
		wakeLock.acquire();
	}

	private void releaseWakeLock() {
		// Nulling the field makes a second call a no-op, since onPause and onDestroy can both
		// reach here.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	protected void onPause() {
		try {
			KeyguardManager manager = (KeyguardManager) getSystemService(Service.KEYGUARD_SERVICE);
			boolean lock= manager.inKeyguardRestrictedInputMode();
			
			// Ringing stops only if MainActivity reports the screen on and the keyguard is not
			// restricting input. A pause caused by the screen turning off or locking leaves the
			// ring and the wake lock running.
			if(MainActivity.screenOn&&!lock){
			stopRinging();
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
			// Sets the package-visible timeout fields before the listener is removed and the
			// ringing stops; any exception is printed and super.onDestroy still runs.
			markTimedOut();
			PushService.removeMessageListener(pushListener);
			stopRinging();
			releaseWakeLock();
			if (ringPlayer != null) {
				ringPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void startRinging() {
		try {
			// Clears any earlier vibration or playback so a second call does not stack them.
			stopRinging();
			// Vibrator pattern values alternate off and on times in ms: wait 1 s, vibrate 2 s,
			// wait 1 s, vibrate 2 s. Repeat index 0 restarts at the first entry, so it loops until
			// cancel().
			long[] pattern = { 1000, 2000, 1000, 2000 };
			vibrator.vibrate(pattern, 0); // 震动

			Uri toneuri = RingtoneManager.getActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE);
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int ringVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_RING);
			// When the ring stream volume is 0, only the vibration runs.
			if (ringVolume != 0) {
				// reset returns the player to the idle state so setDataSource is allowed on a
				// player that played before; prepare blocks until it is ready.
				ringPlayer.reset();
				ringPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				ringPlayer.setLooping(true);
				ringPlayer.setDataSource(this, toneuri);
				ringPlayer.prepare();
				ringPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopRinging() {
		try {
			if (vibrator != null) {
				vibrator.cancel();
			}
			if (ringPlayer != null && ringPlayer.isPlaying()) {
				ringPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showCallerInfo() {
		if (requestUser != null) {
			// The cached path is taken only when intro is non-empty and ImageUtils.isCached
			// accepts the head image URL with that intro as its key. Otherwise the default avatar
			// shows first and loadHeadImage fetches by URL with avatarCallback.
			if (!TextUtils.isEmpty(requestUser.getIntro())
					&& ImageUtils.isCached(
							requestUser.getHeadImg(),
							requestUser.getIntro())) {
				headPhotoView.setTag(requestUser.getIntro());
				imageLoader.loadImageWithFallback(headPhotoView, "",
						requestUser.getIntro(), photoCallback);
			} else {
				headPhotoView.setImageResource(R.drawable.touxiang);
				ImageUtils.loadHeadImage(headPhotoView, requestUser.getHeadImg(),
						avatarCallback);
			}
			nicknameView.setText(requestUser.getNickName());
		}
	}

	private void initViews() {
		headPhotoView = (ImageView) findViewById(R.id.deal_video_headphoto);
		nicknameView = (TextView) findViewById(R.id.deal_video_nickname);
		agreeButton = (ImageView) findViewById(R.id.deal_video_agree_linearLayout);
		agreeButton.setOnClickListener(new CloseRequestListener(this));
		refuseButton = (ImageView) findViewById(R.id.deal_video_refuse_linearLayout);
		refuseButton.setOnClickListener(new AcceptRequestListener(this));
		voiceTypeView = (ImageView) findViewById(R.id.deal_video_agree_voice_type);
		// No voice-only option here; the voice button is hidden.
		voiceTypeView.setVisibility(View.GONE);
	}

	/** 头像图片加载回调 */
	ImageLoader.BitmapReadyCallback photoCallback = new RequestImageMatchCallback(
			this);

	/** 拦截返回事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The cancel status is sent on its own thread so the UI thread is not blocked. The key is
		// still passed to super, so default back handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 告诉对方我不接你电话
			new Thread(new SendCancelStatusTask(this))
					.start();
			MultVidoeChatActivity.isFinish = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts at 1; markTimedOut raises it to 50 and sets isStopped.
	 */
	int timeoutCount = 1;
	boolean isStopped = false;

	private void startTimeoutWatch() {
		// Runs RequestTimeoutTask with this activity on a new thread each time it is called.
		new Thread(new RequestTimeoutTask(this)).start();
	}

	private void markTimedOut() {
		timeoutCount = 50;
		isStopped = true;
	}

}
