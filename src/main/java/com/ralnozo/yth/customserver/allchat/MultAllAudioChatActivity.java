/*
 * Runs a multi-party audio call screen: it opens a signaling room connection, publishes the local
 * audio stream, subscribes to each remote participant, and lays one renderer tile per participant
 * out in a square grid. The static fields (participants, roomId, outgoingCall, finishRequested,
 * pendingLeaveUserId, publishedParticipants, roomClient) hold call state that other classes and
 * later instances of this activity read and write. The setup order matters: onCreate prepares
 * audio routing, views and the EGL context, and the first onResume of an outgoing call opens the
 * connection. The room connection triggers the join, and the join reply adds the known
 * participants. The state field decides whether each SDP offer, SDP answer and ICE candidate
 * belongs to the local publish stream or to a remote subscription, and requestId with
 * requestIdToUserId ties each server answer to the peer it was requested for.
 */
package com.ralnozo.yth.customserver.allchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.audio.view.AudioRendererView;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PushService;

import rtc.room.client.connection.SignalingConnection;
import rtc.room.client.signaling.ConferenceClient;
import rtc.room.client.signaling.ConferenceError;
import rtc.room.client.signaling.ConferenceListener;
import rtc.room.client.signaling.ConferenceRoomEvent;
import rtc.room.client.signaling.RoomMessage;
import rtc.room.client.webrtc.PeerClient;
import rtc.room.client.webrtc.PeerConfig;
import rtc.room.client.webrtc.PeerEndpoint;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;

/**
 * One instance is both the room signaling listener and the peer connection listener, so it routes
 * server replies into the peer client and peer client output back to the server.
 */
public class MultAllAudioChatActivity extends BaseActivity implements ConferenceListener, PeerClient.PeerListener {
    private final int modeAudio = 1;
    private final int modeVideo = 2;
    public static String pendingMessage = "";
    ImageLoader photoHelper;
    ImageView headphoneButton;
    TextView timeText;
    int screenWidth;
    RelativeLayout videoContainer;
    private boolean sendVideo = false;
    /**
     * Renderer views keyed by participant user id; onRemoteStreamAdded looks a stream's target
     * view up here, and removeParticipant uses it to find the view to detach.
     */
    HashMap<String, AudioRendererView> remoteRenderers = new HashMap<String, AudioRendererView>();
    String userName = "";
    private boolean callInitiated = false;
    /**
     * Starts at 1 and is raised to 50 by requestStop, at the same moment closing becomes true.
     */
    int retryLimit = 1;
    boolean closing = false;
    private boolean headsetPlugged = false;
    private Vibrator vibrator;
    private MediaPlayer ringtonePlayer;
    Runnable reconnectTask = new AudioChatIdleTask(this);
    boolean destroyed = false;
    String lastEvent = "";
    MessageListener pushCallback = new ChatSignalListener(this);
    boolean useCommunicationMode = true;
    private AudioManager audioManager;
    HeadsetReceiver headsetReceiver = new HeadsetReceiver();
    EglBase eglBase;
    AudioRendererView localRenderer;
    private PeerClient webrtcSession;
    /**
     * Counter for signaling request ids; onLocalOfferCreated increments it before each publish or
     * subscribe request, so the first publish uses id 1.
     */
    private int requestId;
    /**
     * Maps each subscription request id to the remote user id so that the answer arriving in
     * onRoomEvent is applied to the right peer; connectRoom recreates it, so it is null until a
     * connection is started.
     */
    private Map<Integer, String> requestIdToUserId;
    private SignalingConnection signalingConnection;
    /**
     * Null until startPublishing runs; null or IDLE sends ICE candidates and offers down the
     * remote-subscription branches.
     */
    private CallState state;
    /**
     * Static, so the client of the latest connectRoom call outlives the activity instance that
     * created it.
     */
    private static ConferenceClient roomClient;
    private ImageView closeButton;
    private ImageView inviteButton;
    /**
     * Shared across instances; onCreate appends the current user and onDestroy clears the list,
     * and a participant's index in it is its grid slot.
     */
    public static List<UserInfo> participants = new ArrayList<UserInfo>();
    public static String roomId = "";

    /**
     * PUBLISHING and PUBLISHED mean candidates, offers and answers concern the local stream under
     * the current user's id; WAITING_REMOTE_USER means they concern a subscription to a remote
     * user.
     */
    private enum CallState {
        IDLE,
        PUBLISHING,
        PUBLISHED,
        WAITING_REMOTE_USER,
        RECEIVING_REMOTE_USER
    }

    int retryCount = 0;
    boolean pollingStarted = false;
    String durationText = "00:00";
    /**
     * Static flags set outside this activity and consumed in onResume; onCreate resets all three
     * because static values survive the previous call.
     */
    public static boolean outgoingCall = false;
    public static boolean finishRequested = false;
    public static String pendingLeaveUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, including one thrown by initWebRtc, ends the call through
        // exitOnUiThread instead of leaving a half-built screen.
        try {
            super.onCreate(savedInstanceState);

            Window window = getWindow();
            // Lets the call screen appear over the lock screen and wake the display, and keeps the
            // screen on during the call.
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.mult_audio_layout);
            // Below API level 23 the activity shows a toast and finishes; the keep-screen-on flag
            // is cleared first because it was added just above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showToastOnActivity("您的系统版本暂不支持此功能");
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                finish();
            } else {
                // A copy of the current account is appended, and moveSelfToFront then swaps it to
                // index 0 if older entries are already present.
                participants.add(AccountStore.getCurrent().copy());

                // The isSendVideo extra picks the side of the call: false launches the
                // request-handling activity for result with request code 1, true starts ringing
                // and marks the call as outgoing.
                sendVideo = getIntent().getBooleanExtra("isSendVideo", false);
                outgoingCall = false;
                finishRequested = false;
                pendingLeaveUserId = "";
                photoHelper = new ImageLoader(this);
                if (!sendVideo) {
                    Intent intent = new Intent(this, MultAllDealAudioRequestActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 1);
                }
                // Runs before initWebRtc so the current user already holds slot 0 when the first
                // layout is requested.
                moveSelfToFront();
                setupAudio();
                PushService.addMessageListener(pushCallback);
                // bindViews must come before initWebRtc, which adds the local renderer to the
                // videoContainer found here.
                bindViews();
                initWebRtc();
                if (sendVideo) {
                    // The player and vibrator are created only on this branch, so startRingtone
                    // must not run before them; outgoingCall set to true makes the following
                    // onResume open the connection.
                    ringtonePlayer = new MediaPlayer();
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    startRingtone();
                    outgoingCall = true;
                    new Thread(new CallInitPushTask(this)).start();
                }
            }
        } catch (Throwable e) {
            exitOnUiThread();
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            // Ringing stops and the player is released whenever the activity leaves the
            // foreground.
            stopRingtone();
            if (ringtonePlayer != null) {
                ringtonePlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    private void startRingtone() {
        try {
            // Stops any earlier vibration and playback first; vibrate(pattern, 0) waits 1000 ms,
            // vibrates 2000 ms, waits 1000 ms, vibrates 2000 ms, then repeats from index 0 until
            // stopRingtone cancels it.
            stopRingtone();
            long[] pattern = new long[]{1000, 2000, 1000, 2000};
            vibrator.vibrate(pattern, 0);
            Uri alert = RingtoneManager.getActualDefaultRingtoneUri(MultAllAudioChatActivity.this, RingtoneManager.TYPE_RINGTONE);
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // The ringtone plays only if the ring stream volume is not zero, while the vibration
            // above runs regardless; reset() returns the player to its idle state so setDataSource
            // can be called again.
            if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                ringtonePlayer.reset();
                ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
                ringtonePlayer.setLooping(true);
                ringtonePlayer.setDataSource(MultAllAudioChatActivity.this, alert);
                ringtonePlayer.prepare();
                ringtonePlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both fields are null checked because they exist only on the outgoing side.
     */
    final void stopRingtone() {
        try {
            if (vibrator != null) {
                vibrator.cancel();
            }
            if (ringtonePlayer != null && ringtonePlayer.isPlaying()) {
                ringtonePlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveSelfToFront() {
        try {
            // Linear search for the current user's id, then a swap with slot 0; for example [A, B,
            // Me] becomes [Me, B, A], and a list without the current user is left unchanged.
            int selfIndex = -1;
            for (int i = 0; i < participants.size(); i++) {
                if (participants.get(i).getId().equals(AccountStore.getCurrent().getId())) {
                    selfIndex = i;
                    break;
                }
            }
            if (selfIndex != -1) {
                Collections.swap(participants, 0, selfIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The audio mode is reapplied on each resume because another app may have changed it while
        // this screen was in the background.
        applyAudioMode();
        try {
            // A finish requested while the activity was paused is carried out here, and the flag
            // is cleared so the next instance does not finish at once.
            if (finishRequested) {
                finish();
                finishRequested = false;
            } else {
                // callInitiated limits the connection and the call thread to the first resume of
                // an outgoing call.
                if (outgoingCall && !callInitiated) {
                    startConnection();
                    callInitiated = true;
                    startCallThread();
                }
                // A leave notice recorded while the activity was not resumed is handled now and
                // then cleared.
                if (!TextUtils.isEmpty(pendingLeaveUserId)) {
                    onParticipantLeft(pendingLeaveUserId);
                    pendingLeaveUserId = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCallThread() {
        // The thread runs an AudioRingTimeoutTask that holds this activity.
        Thread callThread = new Thread(new AudioRingTimeoutTask(this));
        //启动线程
        callThread.start();
    }

    private void requestStop() {
        // Sets the flag and raises retryLimit in one step.
        closing = true;
        retryLimit = 50;
    }

    /**
     * 开始连接
     */
    private void startConnection() {
        try {
            connectRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the superclass; every request code takes the default
        // branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    final String buildParticipantIds() {
        // Every id gets a leading comma: ids "a" and "b" give ",a,b", and an empty list gives "".
        String result = "";
        try {
            for (int i = 0; i < participants.size(); i++) {
                result += "," + participants.get(i).getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void setupAudio() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The initial route follows the wired headset state, and the receiver registered below
        // keeps headsetPlugged and the speaker in step afterwards.
        if (audioManager.isWiredHeadsetOn()) {
            headsetPlugged = true;
            audioManager.setSpeakerphoneOn(false);
        } else {
            headsetPlugged = false;
            audioManager.setSpeakerphoneOn(true);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering also delivers the last plug
        // state straight away.
        registerReceiver(headsetReceiver, intentFilter);
    }

    private void bindViews() {
        timeText = findViewById(R.id.time_text);
        videoContainer = findViewById(R.id.mGLSurfaceView);
        closeButton = findViewById(R.id.single_video_close);
        // Each click listener is given this activity so it can act on the call.
        closeButton.setOnClickListener(new AudioHangupClickListener(this));
        inviteButton = findViewById(R.id.single_video_invite);
        inviteButton.setOnClickListener(new InviteMemberClickListener(this));
        headphoneButton = findViewById(R.id.single_video_headphone);
        headphoneButton.setOnClickListener(new HeadphoneToggleListener(this));
    }

    private void addParticipants(String participantsStr) {
        // Takes comma-separated user ids and queues a view for each id that is not yet a
        // participant and that PushService can resolve; unknown ids are skipped. For example,
        // "u1,u2" with u1 already present queues only u2, and updateLayout runs once after the
        // loop even when nothing was queued.
        try {
            if (!TextUtils.isEmpty(participantsStr)) {
                String[] array = participantsStr.split(",");
                for (int i = 0; i < array.length; i++) {
                    if (!isParticipant(array[i])) {
                        UserInfo userInfo = PushService.getUserById(array[i]);
                        if (userInfo != null) {
                            runOnUiThread(new RemoteViewAddTask(this, userInfo));
                        }
                    }
                }
                updateLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebRtc() throws Throwable {
        // The handler is created on the thread that runs onCreate, so tasks posted to it through
        // postDelayed run on the main thread.
        handler = new Handler();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen width in pixels; every grid tile is sized as a fraction of it.
        screenWidth = size.x;

        // The EGL context is created once, and the local renderer is initialized with it.
        eglBase = EglBase.create();
        localRenderer = new AudioRendererView(this, AccountStore.getCurrent(), photoHelper);
        localRenderer.init(eglBase.getEglBaseContext(), null);
        localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        videoContainer.addView(localRenderer);
        updateLayout();
    }

    /**
     * Used as the request id for both joinRoom and leaveRoom, and onRoomEvent checks for it to
     * recognize the join reply.
     */
    private int JOIN_ROOM_CODE = 10010;

    /**
     * Synchronized and posted to the UI thread, so signaling and peer callbacks on other threads
     * can request a relayout.
     */
    final synchronized void updateLayout() {
        runOnUiThread(new AudioLayoutRunnable(this));
    }

    public void layoutRenderer(int i, int renderersCount, AudioRendererView renderer) {
        // Up to four renderers use a 2-column grid of half-width squares, and more use a 3-column
        // grid of third-width squares. With screenWidth 1080 and 4 renderers, index 3 gets x =
        // 540, y = 540 and size 540; with 5 renderers, index 4 gets x = 360, y = 360 and size 360.
        // The integer math is evaluated left to right, as ((i/2)*screenWidth)/2.
        try {
            int x;
            int y;
            int width;
            int height;
            if (renderersCount <= 4) {
                y = (i / 2) * screenWidth / 2;
                x = i % 2 * screenWidth / 2;
                width = screenWidth / 2;
                height = screenWidth / 2;
            } else {
                y = (i / 3) * screenWidth / 3;
                x = (i % 3) * screenWidth / 3;
                width = screenWidth / 3;
                height = screenWidth / 3;
            }
            // Skips placement when screenWidth is still 0 or 1, which makes the tile size 0, or
            // when no renderer is given.
            if (width != 0 && height != 0 && renderer != null) {
                renderer.setLayoutBounds(width, height, x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final int indexOfParticipant(String userId) {
        // Returns -1 when the user is not in the participant list.
        int participantIndex = -1;
        try {
            for (int i = 0; i < participants.size(); i++) {
                if (TextUtils.equals(participants.get(i).getId(), userId)) {
                    participantIndex = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return participantIndex;
    }

    final UserInfo findParticipant(String userId) {
        UserInfo userInfo = null;
        try {
            for (int i = 0; i < participants.size(); i++) {
                if (TextUtils.equals(participants.get(i).getId(), userId)) {
                    userInfo = participants.get(i);
                    break;
                }
            }
            // Falls back to a PushService lookup, so the result may be a user who is not in the
            // call, or null when neither source knows the id.
            if (userInfo == null) {
                userInfo = PushService.getUserById(userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    final void removeParticipant(String userId) {
        try {
            // Removes only the first matching entry, detaches its view and closes that user's peer
            // connection if a session exists.
            for (int i = 0; i < participants.size(); i++) {
                if (TextUtils.equals(participants.get(i).getId(), userId)) {
                    participants.remove(i);
                    AudioRendererView renderer = remoteRenderers.get(userId);
                    videoContainer.removeView(renderer);
                    if (webrtcSession != null) {
                        webrtcSession.removePeer(userId);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The end task is posted only while destroyed is still false.
        if (!destroyed) {
            exitOnUiThread();
        }
        // The static list is emptied so the next call starts empty and onCreate adds only the
        // current user.
        participants.clear();
        requestStop();
        super.onDestroy();
    }

    /**
     * 挂断电话
     */
    public void hangUp() {
        try {
            // Throwable is caught so a teardown failure cannot crash the caller.
            releaseCall();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void exitOnUiThread() {
        runOnUiThread(new CallEndTask(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends a status push on a background thread, then ends the call; returning true
        // consumes the key so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new Thread(new CallStatusPushTask(this)).start();
            exitOnUiThread();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onParticipantLeft(String userId) {
        try {
            // The work is posted to the UI thread, so this can be called from signaling callbacks.
            runOnUiThread(new ParticipantJoinTask(this, userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isParticipant(String inviterId) {
        // Exact id match through TextUtils.equals, which also treats two nulls as equal.
        boolean result = false;
        try {
            for (int i = 0; i < participants.size(); i++) {
                if (TextUtils.equals(participants.get(i).getId(), inviterId)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            try {
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_HEADSET_PLUG)) {
                    // The state extra is 0 for unplugged and 1 for plugged; a missing extra falls
                    // back to -1 and is ignored.
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0:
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

    public void applyAudioMode() {
        try {
            // Communication mode routes audio to the earpiece and sets the music stream to three
            // times the voice-call volume, so a voice-call volume of 5 requests a music volume of
            // 15. The other branch uses the field set in setupAudio and turns the speaker on in
            // normal mode.
            if (useCommunicationMode) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * 3;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, AudioManager.FLAG_PLAY_SOUND);
            } else {
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            // Runs last, so a plugged headset turns the speaker off whichever branch ran.
            if (headsetPlugged) {
                audioManager.setSpeakerphoneOn(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onConnected() {
        applyAudioMode();
        // The duration ticker thread starts only once per connection; finish clears
        // pollingStarted.
        if (!pollingStarted) {
            pollingStarted = true;
            new Thread(new CallDurationTicker(this)).start();
        }
    }

    void notifyCallStatus(int retryCount) {
        // Posted to the UI thread because the count comes from a background thread.
        runOnUiThread(new DurationDisplayTask(this, retryCount));
    }

    @Override
    public void finish() {
        try {
            // releaseCall runs before super.finish so the room is left and the media is stopped as
            // the screen closes.
            pollingStarted = false;
            releaseCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * 连接房间,建立Socket连接，注册回调函数
     */
    private void connectRoom() {
        // Each connection gets a fresh request map and signaling connection, and the signaling
        // connection is started before the client is built on it.
        requestIdToUserId = new HashMap<Integer, String>();
        signalingConnection = new SignalingConnection();
        signalingConnection.start();
        String roomName = AppConfig.roomUrl;
        roomClient = new ConferenceClient(signalingConnection, roomName, this);
        try {
            // Loads the X.509 certificate from the client.cer asset and adds it as a trusted
            // certificate under the alias "ca". A missing or invalid file is only printed, and the
            // code still enables the custom certificate and connects.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            BufferedInputStream certStream = new BufferedInputStream(getAssets().open("client.cer"));
            try {
                Certificate ca = cf.generateCertificate(certStream);
                roomClient.addTrustedCertificate("ca", ca);
            } finally {
                certStream.close();
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        roomClient.useCustomCertificate(true);
        if (!roomClient.isConnected()) {
            roomClient.connect();
        }
    }

    private void joinRoom() {
        // Joins with the current user's id and the static roomId, and tags the request with
        // JOIN_ROOM_CODE so its reply can be recognized.
        if (roomClient.isConnected()) {
            Log.w("uuu", "roomid=" + roomId);
            roomClient.joinRoom(AccountStore.getCurrent().getId(), roomId, true, JOIN_ROOM_CODE);
        }
    }

    /**
     * 连接建立成功后加入房间。
     */
    @Override
    public void onRoomConnected() {
        // Joining waits for this callback because joinRoom needs a live connection.
        if (roomClient.isConnected()) {
            joinRoom();
        }
    }

    @Override
    public void onRoomDisconnected() {
    }

    @Override
    public void onError(ConferenceError conferenceError) {
        // Conference errors are only logged; the call keeps running.
        Log.w("uuu", conferenceError.toString());
    }

    /**
     * Null until initWebRtc runs, which is why releaseCall checks it.
     */
    private Handler handler = null;        //用于延时执行任务
    /**
     * Scheduled 4000 ms after a participant publishes and after the local publish is answered, and
     * cancelled in releaseCall. Posting it again before it runs queues a second run.
     */
    private Runnable delayedSubscribeTask = new SpeakingStateResetTask(this);
    /**
     * Maps participant id to its published flag; the join reply replaces the whole map.
     */
    public static Map<String, Boolean> publishedParticipants = new HashMap<String, Boolean>();

    /**
     * 信令消息回调函数。
     * 处理参与者的离开、加入、发布，以及远程用户的ICECandidate信息。
     */
    @Override
    public void onRoomMessage(RoomMessage roomMessage) {
        try {
            Map<String, Object> arguments = roomMessage.getParams();
            // "sendMessage" is accepted and ignored; "participantLeft" reads the user id from the
            // "name" key, while the join and publish messages read it from "id".
            if (roomMessage.getMethod().equals("sendMessage")) {
            } else if (roomMessage.getMethod().equals("participantLeft")) {
                String userId = arguments.get("name").toString();
                onParticipantLeft(userId);
            } else if (roomMessage.getMethod().equals("participantJoined")) {
                String participantId = arguments.get("id").toString();
                addParticipants(participantId);
            } else if (roomMessage.getMethod().equals("participantPublished")) {
                String userId = arguments.get("id").toString();
                publishedParticipants.put(userId, true);
                addParticipants(userId);
                handler.postDelayed(delayedSubscribeTask, 4000);
            } else if (roomMessage.getMethod().equals("iceCandidate")) {
                String sdpMid = arguments.get("sdpMid").toString();
                // The line index arrives as an untyped value and is parsed through its string
                // form.
                int sdpMLineIndex = Integer.valueOf(arguments.get("sdpMLineIndex").toString());
                String sdp = arguments.get("candidate").toString();
                IceCandidate ICECandidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
                // During publishing the candidate belongs to the local stream, keyed by the
                // current user's id; otherwise endpointName names the remote peer it belongs to.
                if (this.state == CallState.PUBLISHING || this.state == CallState.PUBLISHED) {
                    webrtcSession.addRemoteIceCandidate(ICECandidate, AccountStore.getCurrent().getId());
                } else {
                    String participantId = roomMessage.getParam("endpointName").toString();
                    webrtcSession.addRemoteIceCandidate(ICECandidate, participantId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 信令请求的响应回调函数
     */
    @Override
    public void onRoomEvent(ConferenceRoomEvent conferenceRoomEvent) {
        try {
            // The join reply copies the published-participant map and joins its keys; for keys a
            // and b the text ",a,b" becomes "a,b" after the first comma is stripped. An empty map
            // gives "", which addParticipants ignores.
            if (conferenceRoomEvent.getMethod() == ConferenceClient.ConferenceEventType.JOIN_ROOM) {
                publishedParticipants = new HashMap<String, Boolean>(conferenceRoomEvent.getParticipants());
                Set<Map.Entry<String, Boolean>> participants = publishedParticipants.entrySet();
                Iterator<Map.Entry<String, Boolean>> it = participants.iterator();
                String participantIds = "";
                while (it.hasNext()) {
                    Map.Entry<String, Boolean> entry = it.next();
                    participantIds = participantIds + "," + entry.getKey();
                }
                participantIds = participantIds.replaceFirst(",", "");
                addParticipants(participantIds);
            }
            int requestId = conferenceRoomEvent.getId();
            // The join reply also posts a UI refresh on the main thread.
            if (conferenceRoomEvent.getId() == JOIN_ROOM_CODE) {
                runOnUiThread(new CallUiRefreshTask(this));
            }
            // Only replies to the local publish request or to a recorded subscription carry an SDP
            // answer; a reply without "sdpAnswer" throws inside get(0) and is caught below.
            if (requestId == this.requestId || requestIdToUserId.containsKey(requestId)) {
                String sdpAnswer = conferenceRoomEvent.getValues("sdpAnswer").get(0);
                SessionDescription remoteSdp = new SessionDescription(SessionDescription.Type.ANSWER, sdpAnswer);
                // The first publish answer moves the state to PUBLISHED and schedules the delayed
                // task; in WAITING_REMOTE_USER the answer goes to the user recorded for its
                // request id.
                if (state == CallState.PUBLISHING) {
                    this.state = CallState.PUBLISHED;
                    webrtcSession.processAnswer(remoteSdp, AccountStore.getCurrent().getId());
                    handler.postDelayed(delayedSubscribeTask, 4000);
                } else if (this.state == CallState.WAITING_REMOTE_USER) {
                    String userId = this.requestIdToUserId.get(requestId);
                    webrtcSession.processAnswer(remoteSdp, userId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishing sequence: initialize, then onInitialized, then an offer for our own id, then
     * publishVideo, then the answer in onRoomEvent moves the state to PUBLISHED.
     */
    final void startPublishing() {
        // Sets up OPUS audio, VP8 video at 640x480 and 15 fps with the front camera, and the local
        // renderer as the local view. The state is set before initialize so the callbacks that
        // follow take the publish branches.
        roomClient.addListener(this);
        PeerConfig config = new PeerConfig(PeerConfig.GraphicsApi.OPENGLES, PeerConfig.AudioCodec.OPUS, 0, PeerConfig.VideoCodec.VP8, 0, new PeerConfig.VideoFormat(640, 480, 3, 15.0), PeerConfig.CameraFacing.FRONT);
        webrtcSession = new PeerClient(config, this, localRenderer, this);
        this.state = CallState.PUBLISHING;
        webrtcSession.initialize();
    }

    final void subscribeRemoteUser(String userId) {
        // Switching the state sends all later candidates and offers down the subscription
        // branches, including those of the local stream.
        this.state = CallState.WAITING_REMOTE_USER;
        webrtcSession.generateOffer(userId, false);
    }

    /**
     * 挂断电话，释放资源
     */
    private void releaseCall() {
        // The state goes to IDLE first so that late callbacks no longer take the publish branches.
        // A second call finds the session null and the client disconnected and skips those steps;
        // if connectRoom never ran, the null client throws and the Throwable is caught.
        this.state = CallState.IDLE;
        try {
            if (handler != null) {
                handler.removeCallbacks(delayedSubscribeTask);
            }
            if (webrtcSession != null) {
                webrtcSession.stopLocalMedia();
                webrtcSession.close();
                webrtcSession = null;
            }
            if (roomClient.isConnected()) {
                roomClient.leaveRoom(JOIN_ROOM_CODE);
                roomClient.disconnect();
            }
            signalingConnection.stop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBufferedAmountChange(long arg0, PeerEndpoint arg1, DataChannel arg2) {
    }

    @Override
    public void onDataChannel(DataChannel arg0, PeerEndpoint arg1) {
    }

    /**
     * 本地ICE候选生成时回调，发送给服务器
     */
    @Override
    public void onIceCandidate(IceCandidate iceCandidate, PeerEndpoint remoteParticipant) {
        // uses the next request id without advancing the counter
        int candidateRequestId = requestId + 1;
        // The routing matches the incoming branch in onRoomMessage; for example, after the first
        // publish request (id 1) candidates are sent with id 2.
        if (this.state == CallState.PUBLISHING || this.state == CallState.PUBLISHED) {
            roomClient.sendIceCandidate(AccountStore.getCurrent().getId(), iceCandidate.sdp, iceCandidate.sdpMid, Integer.toString(iceCandidate.sdpMLineIndex), candidateRequestId);
        } else {
            roomClient.sendIceCandidate(remoteParticipant.getId(), iceCandidate.sdp, iceCandidate.sdpMid, Integer.toString(iceCandidate.sdpMLineIndex), candidateRequestId);
        }
    }

    @Override
    public void onIceStatusChanged(PeerConnection.IceConnectionState arg0, PeerEndpoint arg1) {
    }

    @Override
    public void onInitialized() {
        // Video is disabled before the first offer so that only audio is published, and the offer
        // is made for the current user's own id.
        webrtcSession.setVideoEnabled(false);
        webrtcSession.generateOffer(AccountStore.getCurrent().getId(), true);
    }

    @Override
    public void onLocalAnswerCreated(SessionDescription remoteSpd, PeerEndpoint remoteParticipant) {
    }

    /**
     * 本地SDP生成后，发布本地流或订阅远程流
     */
    @Override
    public void onLocalOfferCreated(SessionDescription localSdp, PeerEndpoint remoteParticipant) {
        // Each offer takes a new request id. A publish sends publishVideo, while a subscription
        // records the id against the user, requests that user's "webcam" stream, stops ringing and
        // counts the call as connected.
        if (this.state == CallState.PUBLISHING || this.state == CallState.PUBLISHED) {
            this.requestId = this.requestId + 1;
            roomClient.publishVideo(localSdp.description, false, this.requestId);
        } else {
            this.requestId = this.requestId + 1;
            String userId = remoteParticipant.getId();
            requestIdToUserId.put(this.requestId, userId);
            roomClient.receiveVideoFrom(userId, "webcam", localSdp.description, this.requestId);
            stopRingtone();
            onConnected();
        }
    }

    @Override
    public void onDataMessage(DataChannel.Buffer arg0, PeerEndpoint arg1, DataChannel arg2) {
    }

    @Override
    public void onPeerError(String arg0) {
    }

    /**
     * 远程媒体流到达时，将其绑定到对应参与者的渲染View。
     */
    @Override
    public void onRemoteStreamAdded(MediaStream stream, PeerEndpoint peerEndpoint) {
        try {
            // A stream for a user without a renderer view is ignored.
            String userId = peerEndpoint.getId();
            if (remoteRenderers.get(userId) != null) {
                AudioRendererView remoteRenderer = remoteRenderers.get(userId);
                webrtcSession.attachRenderer(remoteRenderer, stream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoteStreamRemoved(MediaStream arg0, PeerEndpoint arg1) {
    }

    @Override
    public void onDataChannelStateChange(PeerEndpoint remoteParticipant, DataChannel dataChannel) {
    }
}
