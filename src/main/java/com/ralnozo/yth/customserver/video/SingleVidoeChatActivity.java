/*
 * Runs a one-to-one WebRTC video call screen. onCreate registers a push listener and reads the
 * peer id and caller flag from the intent. The callee is sent to an answer screen, while the
 * caller gets a fresh call id. Both sides then set up audio routing, views and the local media
 * stream, and the caller also opens a peer connection, starts ringing and starts a timeout thread.
 * Peer connections live in a list that is created lazily, and onDestroy unregisters everything and
 * calls releaseResources, which disposes capturers, sources, tracks, peers and finally the
 * factory.
 */
package com.ralnozo.yth.customserver.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;

import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PushService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class SingleVidoeChatActivity extends BaseActivity {
	/**
	 * When set, onResume starts the connection monitor and the SignalingFetchTask thread again;
	 * onCreate clears it.
	 */
	public static boolean resumeCallPending = false;
	/**
	 * Static call id handed to every peer; onCreate sets it to a random UUID with the dashes
	 * removed only when this side places the call, so a callee keeps the value it already had.
	 */
	public static String callId = "";
	private AudioTrack localAudioTrack;
	private AudioSource microphoneSource;
	public VideoTrack localVideoTrack;
	public VideoRenderer localRenderer;
	public VideoTrack remoteVideoTrack;
	public VideoRenderer remoteRenderer;
	/**
	 * When set, the next onResume finishes the activity; onCreate clears it.
	 */
	public static boolean finishRequested = false;

	VideoSource localVideoSource;
	VideoSource remoteVideoSource;
	VideoCapturer localCapturer;
	VideoCapturer backCapturer;
	MediaStream localMediaStream;
	PeerConnectionFactory peerConnectionFactory;
	/**
	 * Created on first use by connectToNewPeer or findOrCreatePeer. While it is still null,
	 * allPeersReady hits an exception and returns false.
	 */
	private List<VideoPeerConnection> peers;

	public static boolean callEnded = false;
	boolean factoryReady = false;
	int maxDuration = 100;
	int callState = 0;
	boolean hasConnected = false;
	String toUserId = "";
	/**
	 * Taken from the intent's isSendVideo extra. It chooses between opening the answer screen and
	 * generating a call id, and decides whether ringing and the caller setup run.
	 */
	private boolean isCaller = false;
	/**
	 * Set by startConnectionMonitor and cleared by onDestroy, the back key, hangUp and finish.
	 */
	boolean isConnected = false;
	int heartbeatCount = 0;
	ImageView closeButton;
	TextView timeText;
	public ImageView toVoiceButton;
	private ImageView changeCameraButton;
	private HeadsetPlugReceiver headsetReceiver = new HeadsetPlugReceiver();
	private AudioManager audioManager;
	private VideoRenderer.Callbacks renderCallbacks = null;
	private MediaPlayer ringPlayer;
	private Vibrator vibrator;
	/**
	 * Passed to VideoRendererGui.setView along with the GL surface.
	 */
	Runnable renderRunnable = new NoopTask(this);
	String peerName = "";
	boolean isHangupPending = false;
	/**
	 * Added at the very start of onCreate and removed in onDestroy.
	 */
	private MessageListener pushListener = new PushSignalListener(this);
	/**
	 * finish sends a call record only when this is non-zero.
	 */
	int durationSeconds = 0;
	/**
	 * Guards hangUp so that only one CallDurationTask starts until finish clears the flag.
	 */
	boolean hangupSent = false;
	/**
	 * Duration text sent with the call record in finish.
	 */
	String durationText="00:00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Registered before super.onCreate, so push messages can arrive while setup is still
			// running.
			PushService.addMessageListener(pushListener);
			super.onCreate(savedInstanceState);
			Window window = getWindow();
			// Lets the call screen show over the lock screen and turn the display on.
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.single_video_layout);
			toUserId = getIntent().getStringExtra("toUserId");
			isCaller = getIntent().getBooleanExtra("isSendVideo", false);
			// These static flags outlive earlier calls, so each new call starts with them cleared.
			callEnded = false;
			finishRequested=false;
			resumeCallPending=false;
			// Without a peer id there is nothing to call, so the activity finishes and shows an
			// error toast.
			if (TextUtils.isEmpty(toUserId)) {
				finish();
				showToastOnActivity("用户错误");
			} else {
				// 接听方跳转到接听请求页，拨打方生成通话ID
				if (!isCaller) {
					// The callee waits for the answer screen's result in onActivityResult, under
					// request code 1.
					Intent intent = new Intent(this, SingleDealVideoRequestActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					startActivityForResult(intent, 1);
				} else {
					callId = UUID.randomUUID().toString().replace("-", "");
				}
				registerHeadsetReceiver();
				this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				// 插入耳机，就关闭扬声器
				// 如果没插入耳机，就打开扬声器
				if (this.audioManager.isWiredHeadsetOn()) {
					this.audioManager.setSpeakerphoneOn(false);
				} else {
					this.audioManager.setSpeakerphoneOn(true);
				}

				initViews();
				initPeerConnection();
				// Only the caller starts signalling, ringing and the timeout thread here; the
				// callee starts none of them in onCreate.
				if (isCaller) {
					startConnectionMonitor();
					connectToNewPeer();
					ringPlayer = new MediaPlayer();
					vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
					startRinging();
					new Thread(new CallTimeoutTask(this)).start();
					}
			}
		} catch (Throwable e) {
			finish();
			e.printStackTrace();
		}

	}

	 /**
	  * Reports whether every peer has its saved flag set. If not, it checks again after 1, 2 and
	  * then 3 seconds, four checks in all, so it can block its thread for about 6 seconds. An
	  * empty list counts as ready, and an interruption or any other exception gives false.
	  */
	 final Boolean allPeersReady() {
		Boolean allReady = true;
		try {
			//判断是否全部建立连接,未完成则延时后重新判断
			for (int i = 0; i < peers.size(); i++) {
				if (!peers.get(i).saved) {
					allReady = false;
					break;
				}
			}
			if (!allReady) {
				Thread.sleep(1000);
				allReady = true;
				for (int i = 0; i < peers.size(); i++) {
					if (!peers.get(i).saved) {
						allReady = false;
						break;
					}
				}
			}
			if (!allReady) {
				Thread.sleep(2000);
				allReady = true;
				for (int i = 0; i < peers.size(); i++) {
					if (!peers.get(i).saved) {
						allReady = false;
						break;
					}
				}
			}
			if (!allReady) {
				Thread.sleep(3000);
				allReady = true;
				for (int i = 0; i < peers.size(); i++) {
					if (!peers.get(i).saved) {
						allReady = false;
						break;
					}
				}
			}
		} catch (Exception e) {
			allReady = false;
		}
		return allReady;
	}


	/**
	 * Marks the call connected, resets heartbeatCount to zero and starts a SingleCallTimeoutTask
	 * thread; onCreate calls it for the caller and onResume calls it when a resume is pending.
	 */
	private void startConnectionMonitor() {
		isConnected = true;
		heartbeatCount = 0;
		new Thread(new SingleCallTimeoutTask(this)).start();
	}

	/**
	 * Whenever the screen leaves the foreground, ringing and vibration stop and the ring player is
	 * released.
	 */
	@Override
	protected void onPause() {
		try {
			// 关闭铃声和震动
			stopRinging();
			if (ringPlayer != null) {
				ringPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * Expects ringPlayer and vibrator to be set first, as onCreate does for the caller. Calling
	 * stopRinging first keeps a second call from stacking sound or vibration.
	 */
	private void startRinging() {
		try {
			stopRinging();
			// 震动参数
			long[] pattern = { 1000, 2000, 1000, 2000 };
			vibrator.vibrate(pattern, 0);
			// 获取默认的铃声
			Uri toneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
			// 获取铃声的音量
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// With the ring volume at zero the tone is skipped, but the vibration started above
			// keeps running.
			if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				// reset brings the player back to idle, so setDataSource is accepted even on a
				// player that was used before.
				ringPlayer.reset();
				ringPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				ringPlayer.setLooping(true);
				ringPlayer.setDataSource(this, toneUri);
				ringPlayer.prepare();
				ringPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The null checks let this run before the player or vibrator exist, as the first step of
	 * startRinging does.
	 */
	final void stopRinging() {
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

	/**
	 * The headset receiver is registered only on the path with a valid peer id; onDestroy
	 * tolerates it being unregistered.
	 */
	private void registerHeadsetReceiver() {
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(this.headsetReceiver, intentFilter);
	}

	private void initViews() {
		this.timeText = ((TextView) findViewById(R.id.time_text));
		this.toVoiceButton = ((ImageView) findViewById(R.id.single_video_to_voice));
		this.toVoiceButton.setOnClickListener(new VoiceToggleListener(this));
		// 关闭按钮
		this.closeButton = ((ImageView) findViewById(R.id.single_video_close));
		// The close button gets its handler from ButtonBindRunnable only 3 seconds after the views
		// are set up.
		new Handler().postDelayed(new ButtonBindRunnable(this), 3000);
		this.changeCameraButton = ((ImageView) findViewById(R.id.single_video_change_camare));
		this.changeCameraButton.setOnClickListener(new CameraSwitchListener(this));
	}

	/**
	 * Tries device names in the order front then back, camera index 0 then 1, and orientation 0,
	 * 90, 180, 270, starting with "Camera 0, Facing front, Orientation 0". It returns the first
	 * capturer VideoCapturer.create gives and throws after all 16 names fail.
	 */
	final VideoCapturer createFrontCapturer() {
		for (String str : new String[] { "front", "back" }) {
			for (int idx : new int[] { 0, 1 }) {
				for (int orientation : new int[] { 0, 90, 180, 270 }) {
					String cameraName = "Camera " + idx + ", Facing " + str + ", Orientation " + orientation;
					VideoCapturer videoCapturer = VideoCapturer.create(cameraName);
					if (videoCapturer != null) {
						return videoCapturer;
					}
				}
			}
		}
		throw new RuntimeException("Failed to open capturer");
	}

	/**
	 * Tries only back-facing names, 8 in all, in the same index and orientation order, and throws
	 * if none opens.
	 */
	final VideoCapturer createBackCapturer() {
		for (String str : new String[] { "back" }) {
			for (int idx : new int[] { 0, 1 }) {
				for (int orientation : new int[] { 0, 90, 180, 270 }) {
					String cameraName = "Camera " + idx + ", Facing " + str + ", Orientation " + orientation;
					VideoCapturer videoCapturer = VideoCapturer.create(cameraName);
					if (videoCapturer != null) {
						return videoCapturer;
					}
				}
			}
		}
		throw new RuntimeException("Failed to open capturer");
	}

	/**
	 * Builds the factory, front capturer, tracks, renderers and local stream only when the Android
	 * globals initialise; otherwise these fields stay null.
	 */
	private void initPeerConnection() throws Throwable {
		this.factoryReady = PeerConnectionFactory.initializeAndroidGlobals(getApplicationContext(), true, true, true);
		if (this.factoryReady) {
			peerConnectionFactory = new PeerConnectionFactory();
			localCapturer = createFrontCapturer();
			MediaConstraints videoConstraints = new MediaConstraints();
			localVideoSource = peerConnectionFactory.createVideoSource(localCapturer, videoConstraints);
			localVideoTrack = peerConnectionFactory.createVideoTrack("video_track_id", localVideoSource);
			MediaConstraints audioConstraints = new MediaConstraints();
			microphoneSource = peerConnectionFactory.createAudioSource(audioConstraints);
			localAudioTrack = peerConnectionFactory.createAudioTrack("audio_track_id", microphoneSource);
			GLSurfaceView mGLSurfaceView = ((GLSurfaceView) this.findViewById(R.id.mGLSurfaceView));
			VideoRendererGui.setView(mGLSurfaceView, this.renderRunnable);
			// Renderer positions are percentages of the GL surface: the remote view fills 0,0 to
			// 100,100, and the local preview takes a 30x20 box at x=70, the top-right corner.
			remoteRenderer = VideoRendererGui.createGui(0, 0, 100, 100, RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
			renderCallbacks = VideoRendererGui.create(70, 0, 30, 20, RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
			localRenderer = new VideoRenderer(renderCallbacks);
			localVideoTrack.addRenderer(localRenderer);
			localMediaStream = peerConnectionFactory.createLocalMediaStream("local_media_stream_id");
			localMediaStream.addTrack(localVideoTrack);
			localMediaStream.addTrack(localAudioTrack);
			callState = 0;
		}
	}

	/**
	 * A pending finish request ends the activity here. A pending resume starts the connection
	 * monitor and the signalling thread.
	 */
	protected void onResume() {
		if(finishRequested){
			finish();
		}
		if (resumeCallPending) {
			startConnectionMonitor();
			startTimer();
		}
		super.onResume();
	}

	/**
	 * Starts a SignalingFetchTask on a new thread.
	 */
	private void startTimer() {
		new Thread(new SignalingFetchTask(this)).start();
	}

	/**
	 * Only RESULT_OK is handled, and an OK without data finishes the call. For any other result
	 * code, super is not called.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data == null) {
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Creates a peer from the current account to toUserId under callId, adds it to the list and
	 * calls call() on it.
	 */
	public void connectToNewPeer() {
		VideoPeerConnection peer = new VideoPeerConnection(this, peerConnectionFactory, this.localMediaStream,
				String.valueOf(AccountStore.getCurrent().getId()), String.valueOf(toUserId), callId);
		if (this.peers == null) {
			this.peers = new ArrayList<VideoPeerConnection>();
		}
		this.peers.add(peer);
		peer.call();
	}

	/**
	 * Releases capturers and sources first, then the tracks and peers, and the factory last, since
	 * the other objects were made from it. Each field except the peer list is set to null, so a
	 * second call skips what is already gone.
	 */
	public void releaseResources() {
		try {
			if (this.localCapturer != null) {
				this.localCapturer.dispose();// disposal of media sources
				localCapturer = null;
			}
			if (this.localVideoSource != null) {
				this.localVideoSource.stop();
				localVideoSource = null;
			}
			if (this.backCapturer != null) {
				this.backCapturer.dispose();
				backCapturer = null;
			}
			if (this.remoteVideoSource != null) {
				this.remoteVideoSource.stop();
				this.remoteVideoSource = null;
			}
			if (this.localAudioTrack != null) {
				this.localAudioTrack.dispose();
				this.localAudioTrack = null;
			}
			if (this.microphoneSource != null) {
				this.microphoneSource.dispose();
				this.microphoneSource = null;
			}
			if (this.localVideoTrack != null) {
				this.localVideoTrack.dispose();
				this.localVideoTrack = null;
			}
			if (this.remoteVideoTrack != null) {
				this.remoteVideoTrack.dispose();
				this.remoteVideoTrack = null;
			}
			if (this.peers != null) {
				for (int i = 0; i < this.peers.size(); i++) {
					this.peers.get(i).close();
				}
			}
			if (this.peerConnectionFactory != null) {
				this.peerConnectionFactory.dispose();// disposal of context
				this.peerConnectionFactory = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds a peer whose two ids equal the given pair in either order, so (A, B) also finds a peer
	 * built as (B, A). If none matches, it creates one with isCaller set and adds it to the list.
	 */
	final VideoPeerConnection findOrCreatePeer(String userId, String friendUserId) {
		VideoPeerConnection peer = null;
		if (this.peers == null) {
			this.peers = new ArrayList<VideoPeerConnection>();
		}
		for (int i = 0; i < this.peers.size(); i++) {
			if ((this.peers.get(i).userId.equals(userId) || this.peers.get(i).friendUserId.equals(userId))
					&& (this.peers.get(i).userId.equals(friendUserId) || this.peers.get(i).friendUserId.equals(friendUserId))) {
				peer = this.peers.get(i);
				break;
			}
		}
		if (peer == null) {
			peer = new VideoPeerConnection(this, this.peerConnectionFactory, this.localMediaStream, userId, friendUserId, callId);
			peer.isCaller = true;
			if (this.peers == null) {
				this.peers = new ArrayList<VideoPeerConnection>();
			}
			this.peers.add(peer);
		}
		return peer;
	}

	protected void onDestroy() {
		isConnected = false;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		BaseActivity.removeActivity(SingleVidoeChatActivity.this);
		// unregisterReceiver throws IllegalArgumentException when the receiver was never
		// registered, for example after the early finish for an empty toUserId.
		try {
			unregisterReceiver(headsetReceiver);
		} catch (IllegalArgumentException e) {
			// 接收器未注册时忽略
		}
		PushService.removeMessageListener(pushListener);
		this.releaseResources();
	}

	/**
	 * The back key does not leave the screen directly. It marks the call disconnected, sends a
	 * 0313 signal through CallLogger and consumes the key; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isConnected = false;
			CallLogger.sendCallSignal(10, "0313",
					AccountStore.getCurrent().getId(), this.toUserId, this, true);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public void hangUp() {
		isConnected = false;
		if (!this.hangupSent) {
			this.hangupSent = true;
			new Thread(new CallDurationTask(this)).start();
		}
	}

	/**
	 * The update is posted to the UI thread, so this can be called from a worker thread.
	 */
	final void showDuration(int seconds) {
		this.runOnUiThread(new CallDurationUpdater(this, seconds));
	}

	/**
	 * Every finish path, including the early ones in onCreate, clears the connection and hang-up
	 * flags here. A 0105 call record with durationText is sent only if some seconds were counted.
	 */
	public void finish() {
		try {
			isConnected = false;
			hangupSent = false;
			if (durationSeconds != 0) {
				CallLogger.sendCallRecord(10, "0105", AccountStore.getCurrent().getId(), toUserId, false, durationText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	private class HeadsetPlugReceiver extends BroadcastReceiver {
		public HeadsetPlugReceiver() {
		}

		public void onReceive(Context context, Intent intent) {
			try {
				if (TextUtils.equals(intent.getAction(), Intent.ACTION_HEADSET_PLUG)) {
					// The state extra is 0 when unplugged, which turns the speaker on, and 1 when
					// plugged in, which turns it off. A missing extra defaults to -1 and leaves
					// routing unchanged.
					switch (intent.getIntExtra("state", -1)) {
						case 0:
							SingleVidoeChatActivity.this.audioManager
									.setSpeakerphoneOn(true);
							break;
						case 1:
							SingleVidoeChatActivity.this.audioManager
									.setSpeakerphoneOn(false);
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
