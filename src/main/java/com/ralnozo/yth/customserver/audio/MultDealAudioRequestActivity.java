/*
 * Shows an incoming invitation to a multi-person voice chat, waking the device and appearing over
 * the lock screen. onCreate registers a push listener, fills in the caller from the static
 * requestMember, then starts ringing and vibrating, takes a wake lock and starts a timeout thread.
 * onPause stops ringing and frees the lock only when the screen is on and unlocked; onDestroy
 * always does, and also unregisters the listener and calls markDismissed.
 */
package com.ralnozo.yth.customserver.audio;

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
 * 多人语音呼叫处理页面
 */
public class MultDealAudioRequestActivity extends BaseActivity{

	String groupId = "";// 呼叫时传入的groupID

	/**
	 * showRequester leaves the avatar and nickname unset when this is null.
	 */
	public static UserInfo requestMember;
	private ImageView avatarImage;// 请求者的头像
	private TextView nicknameText;// 请求者的昵称
	private ImageView refuseButton;// 拒绝按钮
	private ImageView agreeButton;// 接受按钮
	private ImageView voiceTypeIcon;// 接受按钮的图标
	ImageLoader imageLoader;
	private MediaPlayer ringPlayer;
	private Vibrator vibrator;
	private PowerManager.WakeLock wakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		// Lets the window show over and dismiss the keyguard, turn the display on and keep it on
		// while the invitation shows.
		win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.mult_deal_video_request_layout);

		groupId = getIntent().getStringExtra("groupid");
		PushService.addMessageListener(pushListener);
		imageLoader = new ImageLoader(this);
		ringPlayer = new MediaPlayer();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		initViews();
		showRequester();

		startRingtone();
		acquireWakeLock();
		startTimeoutTimer();
	}

	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Dim screen lock that also wakes the device; it has no timeout and is held until
		// releaseWakeLock.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, MultDealAudioRequestActivity.class.getName());
		wakeLock.acquire();
	}

	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			// Nulling the field turns a second call, from onPause and then onDestroy, into a
			// no-op.
			wakeLock = null;
		}
	}

	@Override
	protected void onPause() {
		try {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			boolean inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
			// Ringing continues when the pause comes from the screen going off or the keyguard
			// showing, so a locked phone keeps ringing.
			if (MainActivity.screenOn && !inKeyguardRestrictedInputMode) {
				stopRinging();
				releaseWakeLock();
				if (ringPlayer != null)
					ringPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			PushService.removeMessageListener(pushListener);
			stopRinging();
			releaseWakeLock();
			markDismissed();
			if (ringPlayer != null)
				ringPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private MessageListener pushListener = new RequestMessageListener(this);

	/**
	 * ringState starts at 1 and isStopped at false; markDismissed sets them to 50 and true, and
	 * nothing else in this class reads them.
	 */
	int ringState = 1;
	boolean isStopped = false;

	private void startRingtone() {
		try {
			// Stops any earlier ring first so a repeated call does not stack vibration or
			// playback.
			stopRinging();
			long[] pattern = new long[]{1000, 2000, 1000, 2000};
			// Entries alternate off and on times in milliseconds: wait 1 s, vibrate 2 s, wait 1 s,
			// vibrate 2 s; repeat index 0 loops this until cancel.
			vibrator.vibrate(pattern, 0);

			Uri notifyUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Plays looping on the ring stream only when ring volume is above zero; reset is
			// needed because the same player is reused.
			if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				ringPlayer.reset();
				ringPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				ringPlayer.setLooping(true);
				ringPlayer.setDataSource(this, notifyUri);
				ringPlayer.prepare();
				ringPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopRinging() {
		try {
			if (vibrator != null)
				vibrator.cancel();
			if (ringPlayer != null && ringPlayer.isPlaying())
				ringPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showRequester() {
		if (requestMember != null) {
			// Uses the cached thumbnail path kept in intro when present, otherwise shows the
			// default picture and fetches the remote head image.
			if (!TextUtils.isEmpty(requestMember.getIntro()) && ImageUtils.isCached(requestMember.getHeadImg(), requestMember.getIntro())) {
				avatarImage.setTag(requestMember.getIntro());
				imageLoader.loadImageWithFallback(avatarImage, "", requestMember.getIntro(), avatarCallback);
			} else {
				avatarImage.setImageResource(R.drawable.touxiang);
				ImageUtils.loadHeadImage(avatarImage, requestMember.getHeadImg(), avatarListener);
			}
			nicknameText.setText(requestMember.getNickName());
		}
	}

	/** 头像加载监听器 */
	private ImageLoadListener avatarListener = new AvatarCallback(this);

	ImageLoader.BitmapReadyCallback avatarCallback = new PhotoLoadCallback(this);

	private void initViews() {
		TextView textView = (TextView) findViewById(R.id.deal_video_text);
		// Replaces the layout's prompt with the voice chat invitation text; the voice type icon is
		// hidden below.
		textView.setText("邀请你进行多人语音聊天");
		avatarImage = (ImageView) findViewById(R.id.deal_video_headphoto);
		nicknameText = (TextView) findViewById(R.id.deal_video_nickname);
		agreeButton = (ImageView) findViewById(R.id.deal_video_agree_linearLayout);
		agreeButton.setOnClickListener(new DismissClickListener(this));
		refuseButton = (ImageView) findViewById(R.id.deal_video_refuse_linearLayout);
		refuseButton.setOnClickListener(new AcceptClickListener(this));
		voiceTypeIcon = (ImageView) findViewById(R.id.deal_video_agree_voice_type);
		voiceTypeIcon.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts SendRequestStatusRunnable on a new thread and sets
		// MultAudioChatActivity.finishRequested before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new Thread(new SendRequestStatusRunnable(this)).start();
			MultAudioChatActivity.finishRequested = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startTimeoutTimer() {
		new Thread(new RingingTimeoutRunnable(this)).start();
	}

	private void markDismissed() {
		ringState = 50;
		isStopped = true;
	}
}
