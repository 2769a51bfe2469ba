/*
 * Runs a one-to-one WebRTC voice call screen. onCreate reads "toUserId" and "isSendVideo". When
 * isSendVideo is false, it opens SingleDealAudioRequestActivity for a result. When it is true, it
 * creates a fresh callId, starts a local PeerSession and the watchdog, rings, and reports state on
 * a worker thread. The static flags endCall, chatStarted and reconnectPending carry state between
 * screens; for example, the request screen sets endCall so that onResume here finishes.
 * onCallDismissed starts CallTimerRunnable, which fills elapsedSeconds and elapsedText. finish
 * stops both loops and logs a call record.
 */
package com.ralnozo.yth.customserver.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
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
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.customserver.audio.view.RelativeLayoutView;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PushService;

import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;

public class SingleAudioChatActivity extends BaseActivity {
    /**
     * Static, so it outlives this instance. When onResume sees it set to true, the screen
     * finishes. onCreate resets it to false.
     */
    public static boolean endCall = false;
    private AudioManager audioManager;
    ImageView closeButton;
    /**
     * Static flag that onCreate resets to false for each new call screen.
     */
    public static boolean chatStarted = false;
    /**
     * When true on resume, the watchdog restarts and pending signals load on a worker thread.
     * onCreate resets it to false.
     */
    public static boolean reconnectPending = false;
    /**
     * Static call id passed into every PeerSession. The outgoing path replaces it with a new
     * 32-character value; the incoming path leaves it unchanged.
     */
    public static String callId = "";
    TextView timeText;
    ImageView inviteButton;
    /**
     * Created lazily and holds one PeerSession per user pair. disposeSessions closes each entry.
     */
    private List<PeerSession> participants;
    private Vibrator vibrator;
    int maxCallSeconds = 100;
    String peerUserId = "";
    /**
     * Comes from the "isSendVideo" extra. It chooses between the outgoing path (local session,
     * ringing, watchdog) and the incoming path (request screen).
     */
    private boolean sendVideo = false;
    /**
     * Updated by registerHeadsetReceiver and HeadsetPlugReceiver. When true, configureAudioRoute
     * always turns the speakerphone off.
     */
    private boolean headsetPlugged = false;
    private ImageView headPhoto;
    /**
     * Result of initializeAndroidGlobals. When it is false, peerConnectionFactory and
     * localMediaStream stay null, and sessions receive nulls.
     */
    boolean webrtcReady = false;
    RelativeLayoutView surfaceView;
    private PeerConnectionFactory peerConnectionFactory;
    private MediaStream localMediaStream;
    private AudioTrack localAudioTrack;
    ImageLoader imageLoader;
    private HeadsetPlugReceiver headsetReceiver = new HeadsetPlugReceiver();
    private MediaPlayer ringtonePlayer;
    /**
     * Registered before super.onCreate and removed in onDestroy.
     */
    private MessageListener pushListener = new SignalMessageListener(this);
    private ImageLoadListener avatarCallback = new ActivityImageCallback(this);
    
    
    ImageLoader.BitmapReadyCallback photoLoadCallback = new BackgroundImageCallback(this);
    
    
    
    
    /**
     * Keeps the speakerphone route in step with the wired headset while the screen is registered.
     */
    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG)) {//判断是否是耳机状态改变
                    // When the extra is missing, the default of -1 falls through to the default
                    // branch and nothing changes.
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0://判断状态:0.表示拔出;1.表示插入
                            headsetPlugged = false;
                            audioManager.setSpeakerphoneOn(true);
                            break;
                        case 1:
                            headsetPlugged = true;
                            audioManager.setSpeakerphoneOn(false);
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

    /**
     * Starts this device's side of the call, from the current account id to peerUserId under
     * callId. The list is created if needed, and startCall is invoked once the session is added.
     */
    private void addLocalSession() {
        PeerSession newSession = new PeerSession(this, peerConnectionFactory, localMediaStream, String.valueOf(AccountStore.getCurrent().getId()), String.valueOf(peerUserId), callId);
        if (participants == null)
            participants = new ArrayList<PeerSession>();
        participants.add(newSession);
        newSession.startCall();
    }
    
    /**
     * Called from the timer thread. The value is formatted and shown through runOnUiThread, so the
     * TextView is touched only on the UI thread.
     */
    void updateTimeDisplay(final int timeS) {
        runOnUiThread(new TimeDisplayRunnable(this, timeS));
    }
    
    /**
     * Looks for a session whose userId and fromUserId hold both ids in either order. For example,
     * a session with userId A and fromUserId B matches the lookup (B, A). If none matches, it
     * appends a new session from id to peerId with answering set to true.
     */
    final PeerSession findOrCreateSession(String id, final String peerId) {
        PeerSession matchedSession = null;
        if (participants == null)
            participants = new ArrayList<PeerSession>();
        for (int i = 0; i < participants.size(); i++) {
            // Each candidate is kept only if it matches and breaks the loop, so after a full pass
            // with no match, matchedSession is null.
            matchedSession = participants.get(i);
            if ((participants.get(i).userId.equals(id) || participants.get(i).fromUserId.equals(id)) && (participants.get(i).userId.equals(peerId) || participants.get(i).fromUserId.equals(peerId)))
                break;
            else
                matchedSession = null;
        }
        if (matchedSession == null) {
            matchedSession = new PeerSession(this, peerConnectionFactory, localMediaStream, id, peerId, callId);
            matchedSession.answering = true;
            if (participants == null)
                participants = new ArrayList<PeerSession>();
            participants.add(matchedSession);
        }
        return matchedSession;
    }
// 方法覆写（super.onCreate）
@Override
protected void onCreate(Bundle savedInstanceState) {
    // Everything runs inside a catch of Throwable, so any failure during setup finishes the
    // screen.
    try {
        PushService.addMessageListener(pushListener);
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // These flags let the call screen show over the lock screen and turn the display on.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.single_audio_layout);
        imageLoader = new ImageLoader(this);
        peerUserId = getIntent().getStringExtra("toUserId");
        sendVideo = getIntent().getBooleanExtra("isSendVideo", false);
        
        // The statics survive earlier call screens, so they are cleared before this call uses
        // them.
        chatStarted = false;
        endCall = false;
        reconnectPending = false;
        
        
        // An empty or missing peer id returns here, before the receiver, views or WebRTC are set
        // up.
        if (TextUtils.isEmpty(peerUserId)) {
            finish();
            showToastOnActivity("用户错误");
            return;
        }
        
        
            // Incoming path: the request prompt opens with request code 1, and onActivityResult
            // handles its outcome.
            if (sendVideo==false){
                Intent intent = new Intent(this, SingleDealAudioRequestActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivityForResult(intent, 1);
            }
            else{
                // A random UUID loses its four dashes, so the 36-character form becomes 32 hex
                // characters.
                callId = UUID.randomUUID().toString().replace("-", "");
            }

        registerHeadsetReceiver();
        bindViews();
        // initWebRtc must come before addLocalSession, because the session is built from
        // peerConnectionFactory and localMediaStream.
        initWebRtc();
        loadPeerAvatar();
        if (sendVideo == true) {

            addLocalSession();
            
            startWatchdog();

            // startRingtone needs the player and the vibrator, so both are created just before it.
            // On the incoming path they stay null, and stopRinging's null checks skip them.
            ringtonePlayer = new MediaPlayer();
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            
            startRingtone();

            new Thread(new ReportStateTask(this)).start();
        }

    } catch (Throwable e) {
        finish();
        e.printStackTrace();
    }
}
    
    // 辅助方法：检查会话状态
    final Boolean allParticipantsReady() {
        // Waits until every participant reports insertSucceeded. It checks up to four times,
        // sleeping 1, 2 and then 3 seconds between checks, so the calling thread may block for up
        // to 6 seconds. An empty list returns true at once. A null list or an interrupted sleep
        // ends in the catch and returns false.
        Boolean allReady = true;
        try {
            boolean ongoing = true;
            for (int i = 0; i < participants.size(); i++) {
                ongoing = participants.get(i).insertSucceeded;
                if (ongoing == false) {
                    allReady = false;
                    break;
                }
            }
            if (allReady == false) {
                Thread.sleep(1000);
                allReady = true;
                for (int i = 0; i < participants.size(); i++) {
                    ongoing = participants.get(i).insertSucceeded;
                    if (ongoing == false) {
                        allReady = false;
                        break;
                    }
                }
            }
            if (allReady == false) {
                Thread.sleep(2000);
                allReady = true;
                for (int i = 0; i < participants.size(); i++) {
                    ongoing = participants.get(i).insertSucceeded;
                    if (ongoing == false) {
                        allReady = false;
                        break;
                    }
                }
            }
            if (allReady == false) {
                Thread.sleep(3000);
                allReady = true;
                for (int i = 0; i < participants.size(); i++) {
                    ongoing = participants.get(i).insertSucceeded;
                    if (ongoing == false) {
                        allReady = false;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            allReady = false;
        }
        return allReady;
    }

    
    // 辅助方法：会话调度（startWatchdog）
    private void startWatchdog() {
        // running is set and retryCount cleared before the CallTimeoutCounter thread starts, so
        // the counter begins from fresh state. finish, onDestroy, the back key and onCallDismissed
        // clear running again.
        running = true;
        retryCount = 0;
        new Thread(new CallTimeoutCounter(this)).start();
    }

    boolean running = false;
    int retryCount = 0;
    Runnable idleTask = new IdleRunnable(this);
    String statusText = "";
    /**
     * Loads the peer's avatar into a new ImageView that is not taken from the layout. A peer not
     * found in FriendCache loads nothing.
     */
    private void loadPeerAvatar() {
        headPhoto = new ImageView(this);
        UserInfo user = FriendCache.findFriend(peerUserId);
        if (user != null) {
            // If the intro image is cached, the view is tagged with that key so photoLoadCallback
            // can match it. Otherwise the head image downloads through ImageUtils with
            // avatarCallback.
            if (!TextUtils.isEmpty(user.getIntro()) && ImageUtils.isCached(user.getHeadImg(), user.getIntro())) {
                headPhoto.setTag(user.getIntro());
                imageLoader.loadImageWithFallback(headPhoto, "", user.getIntro(), photoLoadCallback);
            } else {
                ImageUtils.loadHeadImage(headPhoto, user.getHeadImg(), avatarCallback);
            }
        }
        
    }
    
// 方法覆写（super.onPause）
@Override
protected void onPause() {
    // Every pause stops the ringing and releases the player.
    try {
        stopRinging();

        if (ringtonePlayer != null)
            ringtonePlayer.release();
    } catch (Exception e) {
        e.printStackTrace();
    }
    super.onPause();
}

    /**
     * Stops any current ringing first. The repeat index 0 makes the vibration loop from the start
     * of the pattern until it is cancelled.
     */
    private void startRingtone() {
        try {
            stopRinging();
            long[] pattern = {1000, 2000, 1000, 2000};  // 停止 开启 停止 开启
            vibrator.vibrate(pattern, 0);

            Uri defaultRingtone = RingtoneManager.getActualDefaultRingtoneUri(
                    this, RingtoneManager.TYPE_RINGTONE);
            AudioManager ringManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // With the ring stream at volume zero, only the vibration runs. reset comes before
            // setDataSource so the player starts from its idle state.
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

    
    /**
     * Safe to call before the player or vibrator exists, because both are checked for null first.
     * Errors are printed and ignored.
     */
    final void stopRinging() {
        try {
            if (vibrator != null)
                vibrator.cancel();
            if (ringtonePlayer != null && ringtonePlayer.isPlaying())
                ringtonePlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void registerHeadsetReceiver() {
        // The route is set from the current headset state right away, because the receiver reacts
        // only to changes. onDestroy unregisters the receiver.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn()) {
            headsetPlugged = true;
            audioManager.setSpeakerphoneOn(false);
        } else {
            headsetPlugged = false;
            audioManager.setSpeakerphoneOn(true);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, intentFilter);
    }
    
    private void bindViews() {
        timeText = (TextView) findViewById(R.id.time_text);
        surfaceView = (RelativeLayoutView) findViewById(R.id.mGLSurfaceView);
        closeButton = (ImageView) findViewById(R.id.single_video_close);
        
        // HangupButtonBinder is posted to run 3000 ms later on this thread's looper, so it does
        // not run during view binding.
        new Handler().postDelayed(new HangupButtonBinder(this), 3000);
        
        inviteButton = (ImageView) findViewById(R.id.single_video_invite);
        // The invite button gets HeadphoneToggleListener as its click handler.
        inviteButton.setOnClickListener(new HeadphoneToggleListener(this));
    }

    
    // 核心业务方法（initWebRtc）
    private void initWebRtc() throws Throwable {
        // Builds one local audio track under fixed ids and adds it to the single local stream that
        // every PeerSession receives.
        webrtcReady = PeerConnectionFactory.initializeAndroidGlobals(getApplicationContext(), true, true, true);
        if (webrtcReady) {
            peerConnectionFactory = new PeerConnectionFactory();

            MediaConstraints audioConstraints = new MediaConstraints();
            AudioSource audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
            localAudioTrack = peerConnectionFactory.createAudioTrack("audio_track_id", audioSource);
            localMediaStream = peerConnectionFactory.createLocalMediaStream("local_media_stream_id");
            localMediaStream.addTrack(localAudioTrack);
        }
    }
    
// 方法覆写（super.onResume）
@Override
protected void onResume() {
    // Audio routing is reapplied on every resume, before the endCall and reconnectPending checks.
    configureAudioRoute();

    // finish does not return from this method, so the reconnectPending branch still runs
    // afterwards.
    if (endCall)
        finish();

    if (reconnectPending){
        startWatchdog();

        loadPendingSignals();
    }

    super.onResume();
}

    private void loadPendingSignals() {
        new Thread(new LoadPendingSignalsTask(this)).start();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. OK with null data finishes the screen, OK with data does
        // nothing, and other result codes skip the super call too.
        if (resultCode == RESULT_OK) {
            try {
                if (data != null) {
                } else
                    finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    
// 核心业务方法（disposeSessions）
public void disposeSessions() {
    try {

        // Sessions close before the factory they were built from is disposed. Setting the factory
        // to null makes a second call skip the dispose.
        if (participants != null)
        {
            for(int i = 0; i < participants.size(); i++)
                participants.get(i).close();
        }

        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }


    } catch (Throwable miniException) {
        miniException.printStackTrace();
    }
}

    
    
    @Override
    protected void onDestroy() {
        try {
            // Clearing running stops the watchdog loop. An exception in any later step skips the
            // steps after it, such as unregistering the receiver.
            running = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            super.onDestroy();
            BaseActivity.removeActivity(this);
            PushService.removeMessageListener(pushListener);
            disposeSessions();
            unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    // 方法覆写（super.onKeyDown）
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back stops the watchdog and sends the "0353" signal to the peer, then leaves the
                // key to the default handling.
                running = false;
                CallLogger.sendCallSignal(11, "0353", AccountStore.getCurrent().getId(), peerUserId, SingleAudioChatActivity.this, true);
            }
            return super.onKeyDown(keyCode, event);
        }

        boolean callConnected = false;
    
    public void configureAudioRoute() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // In call mode, the music stream volume is set to three times the voice-call volume.
            // For example, a voice-call volume of 4 requests a music volume of 12.
            if (inCallMode) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * 3,
                        4);
            } else {
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            // This check runs last, so a plugged headset overrides the speakerphone setting of
            // either branch.
            if (headsetPlugged)
                audioManager.setSpeakerphoneOn(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    public void onCallDismissed() {
        // The timerRunning guard lets only one timer thread start, however many times this is
        // called.
        running = false;
        configureAudioRoute();
        if (!timerRunning) {
            timerRunning = true;
            new Thread(new CallTimerRunnable(this)).start();
        }
    }
    
    
    @Override
    public void finish() {
        try {
            running = false;
            timerRunning = false;            
            // A call record with elapsedText is sent only after at least one timer tick. For
            // example, 75 seconds is logged as "01:15". Errors are caught, so super.finish always
            // runs.
            if (elapsedSeconds != 0) {
                CallLogger.sendCallRecord(11, "0105", AccountStore.getCurrent().getId(), peerUserId, false, elapsedText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Incremented only by CallTimerRunnable, and read by finish to decide whether to log a call
     * record.
     */
    int elapsedSeconds = 0;
    boolean timerRunning = false;
    /**
     * Written by TimeDisplayRunnable and sent with the call record in finish.
     */
    String elapsedText = "00:00";
    /**
     * Chooses the branch in configureAudioRoute. It stays true unless other code changes it.
     */
    boolean inCallMode = true;

    
}
