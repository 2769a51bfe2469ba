/*
 * Incoming voice call prompt that can show over the lock screen. It rings, vibrates, holds a wake
 * lock and shows the static peerUser's avatar and nickname; when peerUser is null, neither is
 * filled in. onDestroy always stops the ringing and the wake lock. onPause stops them only while
 * the screen is on and the keyguard does not restrict input. The back key sends "0352" and sets
 * SingleAudioChatActivity.endCall.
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
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

public class SingleDealAudioRequestActivity extends BaseActivity {

	private TextView nicknameText;
	private ImageView agreeButton;
	private ImageView refuseButton;
	private ImageView voiceTypeIcon;
	private ImageView headPhoto;
	/**
	 * Static, read by loadPeerInfo and onKeyDown. onKeyDown dereferences it without a null check.
	 */
	public static UserInfo peerUser;
	/**
	 * Set by acquireWakeLock. releaseWakeLock sets it back to null, so a second release is
	 * skipped.
	 */
	private PowerManager.WakeLock wakeLock;
	private MediaPlayer ringtonePlayer;
	private MessageListener pushListener = new DealRequestSignalListener(this);
	private ImageLoadListener avatarCallback = new DealImageCallback(this);
	ImageLoader imageLoader;
	ImageLoader.BitmapReadyCallback photoLoadCallback = new DealPhotoCallback(this);
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.deal_video_request_layout);
		// Registered after the layout is set and removed in onDestroy.
		PushService.addMessageListener(pushListener);
		imageLoader = new ImageLoader(this);
		ringtonePlayer = new MediaPlayer();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// bindViews must run before loadPeerInfo, which writes to headPhoto and nicknameText. The
		// player and vibrator are created before startRinging uses them.
		bindViews();
		loadPeerInfo();
		startRinging();
		acquireWakeLock();
	}

	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The dim-screen lock with ACQUIRE_CAUSES_WAKEUP turns the display on when acquired. The
		// lock is tagged with this class's name.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, SingleDealAudioRequestActivity.class.getName());
		wakeLock.acquire();
	}

	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	protected void onPause() {
		try {
			KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			// While the screen is off or the keyguard restricts input, a pause leaves the ringing
			// and the wake lock running.
			if (MainActivity.screenOn && !km.inKeyguardRestrictedInputMode()) {
				stopRinging();
				releaseWakeLock();
				if (ringtonePlayer != null)
					ringtonePlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			// Runs the same release steps again, because onPause may have skipped them.
			PushService.removeMessageListener(pushListener);
			stopRinging();
			releaseWakeLock();
			if (ringtonePlayer != null)
				ringtonePlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void startRinging() {
		try {
			// Stops any earlier ringing before starting a looping vibration and ringtone.
			stopRinging();
			long[] pattern = { 1000, 2000, 1000, 2000 }; // 停止 开启 停止 开启
			vibrator.vibrate(pattern, 0);
			Uri defaultRingtone = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
			AudioManager ringManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// A ring stream at volume zero skips the ringtone but keeps the vibration.
			if (ringManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				ringtonePlayer.reset();
				ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
				ringtonePlayer.setLooping(true);
				ringtonePlayer.setDataSource(this, defaultRingtone);
				ringtonePlayer.prepare();
				ringtonePlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopRinging() {
		try {
			if (vibrator != null)
				vibrator.cancel();
			if (ringtonePlayer != null && ringtonePlayer.isPlaying())
				ringtonePlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadPeerInfo() {
		if (peerUser != null) {
			// A cached intro image loads through imageLoader, with the view tagged so the callback
			// can match it. Otherwise a placeholder shows while the head image downloads.
			if (!TextUtils.isEmpty(peerUser.getIntro()) && ImageUtils.isCached(peerUser.getHeadImg(), peerUser.getIntro())) {
				headPhoto.setTag(peerUser.getIntro());
				imageLoader.loadImageWithFallback(headPhoto, "", peerUser.getIntro(), photoLoadCallback);
			} else {
				headPhoto.setImageResource(R.drawable.touxiang);
				ImageUtils.loadHeadImage(headPhoto, peerUser.getHeadImg(), avatarCallback);
			}
			nicknameText.setText(peerUser.getNickName());
		}
	}

	private void bindViews() {
		((TextView) this.findViewById(R.id.deal_video_text)).setText("邀请你进行语音交流");
		headPhoto = (ImageView) this.findViewById(R.id.deal_video_headphoto);
		nicknameText = (TextView) this.findViewById(R.id.deal_video_nickname);
		agreeButton = (ImageView) this.findViewById(R.id.deal_video_agree_linearLayout);
		agreeButton.setOnClickListener(new DealDeclineClickListener(this));
		refuseButton = (ImageView) this.findViewById(R.id.deal_video_refuse_linearLayout);
		refuseButton.setOnClickListener(new DealAcceptClickListener(this));
		voiceTypeIcon = (ImageView) this.findViewById(R.id.deal_video_agree_voice_type);
		// The voice type icon is hidden on this prompt.
		voiceTypeIcon.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and closes the prompt. Signal "0352" goes to the peer, and
			// endCall makes the call screen finish on its next resume. peerUser must be non-null
			// here.
			CallLogger.sendCallSignal(11, "0352", AccountStore.getCurrent().getId(), peerUser.getId(), this, true);
			SingleAudioChatActivity.endCall = true;
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}

}
