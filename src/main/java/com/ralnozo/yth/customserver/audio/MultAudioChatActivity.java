/*
 * Runs a group voice call: it reads the group id and a send flag from the launching intent, and
 * when that flag is set it rings and starts an invite thread. On resume it opens a signaling
 * connection to the room server, and once the client reports a connection it joins the room under
 * the current user's id. Room messages and answers then drive a WebRTC peer client that publishes
 * the local stream and requests remote streams; each outgoing offer takes a growing sequence
 * number that the matching answer is later looked up by. The participant list, room id and several
 * call flags are static, so other classes share them, and onCreate and onDestroy reset some of
 * them. UI work coming from signaling and worker threads is posted to the main thread through
 * small runnables.
 */
package com.ralnozo.yth.customserver.audio;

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
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.customserver.audio.view.AudioRendererView;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.group.list.GroupInfo;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PushService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;

import rtc.room.client.connection.SignalingConnection;
import rtc.room.client.signaling.ConferenceClient;
import rtc.room.client.signaling.ConferenceError;
import rtc.room.client.signaling.ConferenceListener;
import rtc.room.client.signaling.ConferenceRoomEvent;
import rtc.room.client.signaling.RoomMessage;
import rtc.room.client.webrtc.PeerClient;
import rtc.room.client.webrtc.PeerConfig;
import rtc.room.client.webrtc.PeerEndpoint;

/**
 * Listens both to the conference signaling client and to the peer client, so one object routes
 * offers, answers and ICE candidates between them.
 */
public class MultAudioChatActivity extends BaseActivity implements ConferenceListener, PeerClient.PeerListener {

    TextView timeText;
    ImageView headphoneButton;
    //true 听筒模式 false 扬声器模式
    boolean earpieceMode = true;
    //传入的组id
    String multId = "";
    /**
     * Formatted call length; finish sends it in the call record whenever callDuration is non-zero.
     */
    String durationText = "00:00";
    String pendingUserId = "";
    String lastUserId = "";
    private AudioManager audioManager;
    //视频流界面显示框
    RelativeLayout videoContainer;

    private final int modeAudio = 1;
    private final int modeVideo = 2;
    boolean finishing = false;
    private ImageView closeButton;

    private ImageView inviteButton;
    AudioRendererView localVideoView;
    int screenWidth;
    /**
     * Decides where offers, answers and ICE candidates are routed: PUBLISHING and PUBLISHED mean
     * the current user's own endpoint, any other state means a remote peer.
     */
    private CallState callState;
    private SignalingConnection signalingConnection;
    private PeerClient peerClient;
    /**
     * Incremented once per local offer, so each publish or subscribe request carries a distinct id
     * that onRoomEvent matches the answer against.
     */
    private int sequenceNumber;
    /**
     * Fixed id used for joining and leaving the room; an event carrying it triggers the chat
     * refresh in onRoomEvent.
     */
    private int requestId = 10010;
    /**
     * Maps an offer's sequence number to the participant id it was made for; entries are added in
     * onLocalOfferCreated and read in onRoomEvent.
     */
    private Map<Integer, String> pendingRequests;
    /**
     * Remote renderer views keyed by user id; onRemoteStreamAdded only attaches a stream when a
     * view for that id is already here.
     */
    HashMap<String, AudioRendererView> remoteViews = new HashMap<>();
    //发送视频开关
    boolean sendVideo = false;
    EglBase eglBase;
    /**
     * Created in setupVideo during onCreate, so it posts to the main thread; it schedules
     * timeoutTask.
     */
    private Handler handler = null;
    private boolean connectedOnce = false;
    boolean sessionStarted = false;
    int callDuration = 0;

    private MediaPlayer ringPlayer;
    private Vibrator vibrator;
    /**
     * Static, so the list outlives a single activity instance until onDestroy clears it; onCreate
     * adds a copy of the current user each time.
     */
    public static List<UserInfo> participants = new ArrayList<>();
    public static String pendingSessionId = "";
    public static String roomId = "";
    public static boolean audioStarted = false;
    public static boolean finishRequested = false;
    public static String pendingMessage = "";
    /**
     * Replaced with the server's participant map on JOIN_ROOM; participantPublished marks single
     * ids as true.
     */
    public static Map<String, Boolean> joinedParticipants = new HashMap<>();
    int maxParticipants = 1;
    boolean stopRequested = false;
    Runnable pendingTask = new ActivityRunnable(this);
    /**
     * Static and reassigned by every setupConference call; releaseResources leaves and disconnects
     * through it.
     */
    private static ConferenceClient conferenceClient;
    ImageLoader cameraCapturer;
    GroupInfo group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            // These flags let the call screen show above the lock screen and wake the display for
            // an incoming call.
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.mult_audio_layout);

            // Devices below Android M get a toast and are finished right away; none of the call
            // setup below runs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showToastOnActivity("您的系统版本暂不支持此功能");
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                finish();
            } else {
                participants.add(AccountStore.getCurrent().copy());
                multId = getIntent().getStringExtra("multID");
                sendVideo = getIntent().getBooleanExtra("isSendVideo", false);
                audioStarted = false;
                finishRequested = false;
                // The static hand-off flags are reset so values left by an earlier call are not
                // acted on in onResume.
                pendingMessage = "";
                if (TextUtils.isEmpty(multId)) {
                    exitCall();
                    showToastOnActivity("用户错误");
                } else {
                    cameraCapturer = new ImageLoader(this);
                    // When the send flag is false, a request screen for this group is opened for
                    // result with request code 1; onActivityResult has no case for that code.
                    if (!sendVideo) {
                        Intent intent = new Intent(MultAudioChatActivity.this, MultDealAudioRequestActivity.class);
                        intent.putExtra("groupid", multId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivityForResult(intent, 1);
                    }
                    moveSelfToFront();
                    group = GroupStore.findGroupById(multId);
                    registerHeadsetReceiver();
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // The speaker starts off with a wired headset plugged in and on otherwise;
                    // HeadsetReceiver keeps this in step with later plug changes.
                    if (audioManager.isWiredHeadsetOn()) {
                        audioManager.setSpeakerphoneOn(false);
                    } else {
                        audioManager.setSpeakerphoneOn(true);
                    }
                    PushService.addMessageListener(pushListener);
                    // bindViews must run before setupVideo, because setupVideo adds the local
                    // renderer to videoContainer, which bindViews looks up.
                    bindViews();
                    setupVideo();
                    if (sendVideo) {
                        ringPlayer = new MediaPlayer();
                        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        startRinging();
                        // Setting audioStarted here makes the next onResume open the conference
                        // connection.
                        audioStarted = true;
                        new Thread(new CallInviteSender(this)).start();
                    }
                }
            }

        } catch (Throwable e) {
            // Any failure during setup, including an error rather than an exception, ends the call
            // through the same cleanup path.
            exitCall();
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            stopRinging();
            if (ringPlayer != null) {
                // The player is released and is not created again anywhere in this class, so
                // ringing does not come back after the activity resumes.
                ringPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    private void startRinging() {
        try {

            // Stopping first avoids stacking a second vibration or playback on top of one already
            // running.
            stopRinging();
            long[] vibrate = new long[]{1000, 2000, 1000, 2000};
            // Repeat index 0 loops the whole pattern: 1000 ms pause, 2000 ms vibration, 1000 ms
            // pause, 2000 ms vibration, then again from the start until cancel.
            vibrator.vibrate(vibrate, 0);

            Uri alert = RingtoneManager.getActualDefaultRingtoneUri(
                    this, RingtoneManager.TYPE_RINGTONE);
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

            // The ringtone plays, looping on the ring stream, only when ring volume is above zero;
            // vibration starts either way.
            if (am.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                ringPlayer.reset();
                ringPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                ringPlayer.setLooping(true);
                ringPlayer.setDataSource(this, alert);
                ringPlayer.prepare();
                ringPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each step is null- or state-checked, so it can be called before ringing was ever set up and
     * more than once.
     */
    final void stopRinging() {
        try {
            if (vibrator != null) {
                vibrator.cancel();
            }
            if (ringPlayer != null) {
                if (ringPlayer.isPlaying()) {
                    ringPlayer.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void moveSelfToFront() {
        try {
            // Finds the current user's position and swaps it to index 0, so the local user always
            // holds the first slot of the participant list; the list is unchanged if the user is
            // absent.
            int i = -1;
            for (int a = 0; a < participants.size(); a++) {
                if (participants.get(a).getId().equals(AccountStore.getCurrent().getId())) {
                    i = a;
                    break;
                }
            }
            if (i != -1) {
                Collections.swap(participants, 0, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Audio routing is applied again on every resume, because leaving the screen may have
        // changed the audio mode.
        applyAudioMode();
        try {
            // A finish request set while the activity was in the background is carried out here,
            // and nothing else in this branch runs.
            if (finishRequested) {
                finish();
                finishRequested = false;
            } else {
                if (audioStarted) {
                    // connectedOnce limits the conference connection and the duration thread to
                    // one start per activity instance, however often the activity resumes.
                    if (!connectedOnce) {
                        initConference();
                        connectedOnce = true;
                        startDurationThread();
                    }
                }
                // A leave notice stored while the activity could not handle it is replayed once,
                // then cleared.
                if (!TextUtils.isEmpty(pendingMessage)) {
                    onParticipantLeft(pendingMessage);
                    pendingMessage = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startDurationThread() {
        new Thread(new CallTimeoutWatcher(this)).start();
    }

    /**
     * Sets the stop flag and raises maxParticipants to 50; neither field is read anywhere else in
     * this class.
     */
    private void markFinishing() {
        stopRequested = true;
        maxParticipants = 50;
    }

    private void initConference() {
        try {
            setupConference();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Only successful results reach the switch, and every request code falls through to the
        // default case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Each id gets a leading comma, e.g. ids "a" and "b" give ",a,b"; an empty list gives "".
     */
    final String joinParticipantIds() {
        String eleString = "";
        try {
            for (int i = 0; i < participants.size(); i++) {
                eleString += "," + participants.get(i).getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eleString;
    }

    HeadsetReceiver headsetReceiver = new HeadsetReceiver();

    /**
     * Receives wired-headset plug broadcasts so speaker routing follows the headset while the call
     * runs.
     */
    private void registerHeadsetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, filter);


    }

    private void bindViews() {
        timeText = (TextView) findViewById(R.id.time_text);
        videoContainer = (RelativeLayout) findViewById(R.id.mGLSurfaceView);
        closeButton = (ImageView) findViewById(R.id.single_video_close);
        closeButton.setOnClickListener(new CallEndClickListener(this));
        inviteButton = (ImageView) findViewById(R.id.single_video_invite);
        inviteButton.setOnClickListener(new AddMemberClickListener(this));
        headphoneButton = (ImageView) findViewById(R.id.single_video_headphone);
        headphoneButton.setOnClickListener(new SpeakerToggleListener(this));
    }

    /**
     * The name can be a comma-joined id list, as sent from onRoomEvent; empty input is ignored.
     */
    private void addParticipantView(String name) {
        try {
            if (!TextUtils.isEmpty(name)) {
                // Both the adder and updateLayout go through runOnUiThread, so the new view is
                // added before the layout pass runs.
                runOnUiThread(new RemoteStreamAdder(this,name));
                updateLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the main thread from onCreate, so the Handler made here is tied to the main looper.
     */
    private void setupVideo() throws Throwable {
        handler = new Handler();
        //获取屏幕宽度
        WindowManager wm = getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // The display width is the base for the square grid cells in layoutVideoView.
        screenWidth = point.x;
        eglBase = EglBase.create();
        // 本地视频渲染层
        localVideoView = new AudioRendererView(this,
                AccountStore.getCurrent(), cameraCapturer);
        // The shared EGL context is passed so the renderer can draw into the same GL context the
        // peer client uses.
        localVideoView.init(eglBase.getEglBaseContext(), null);
        localVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        videoContainer.addView(localVideoView);
        updateLayout();
    }

    /**
     * Synchronized and posted to the UI thread, so signaling threads can call it.
     */
    final synchronized void updateLayout() {

        runOnUiThread(new VideoLayoutTask(this));
    }

    /**
     * Places a view in a grid of square cells sized from the screen width: two columns for up to
     * four views, three columns beyond that.
     */
    public void layoutVideoView(int index, int size,
                                AudioRendererView videoView) {
        try {
            int top;
            int left;
            int width;
            int height;
            if (size <= 4) {
                // 两列网格
                int i = index / 2;
                int j = index % 2;
                left = j * screenWidth / 2;
                top = i * screenWidth / 2;
                width = screenWidth / 2;
                height = screenWidth / 2;
            } else {
                // Example: screenWidth 1080, size 5, index 4 gives row 1, column 1, so left 360,
                // top 360, cell 360.
                int i = index / 3;
                int j = index % 3;
                left = j * screenWidth / 3;
                top = i * screenWidth / 3;
                width = screenWidth / 3;
                height = screenWidth / 3;
            }
            // A zero cell size, which integer division gives for a screen narrower than the column
            // count, or a null view, skips the update.
            if (width != 0 && height != 0 && videoView != null) {
                videoView.setLayoutBounds(width, height, left, top);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first index whose id equals userId, or -1 when none matches.
     */
    final int indexOfParticipant(String userId) {
        int count = -1;
        try {
            for (int j = 0; j < participants.size(); j++) {
                if (TextUtils.equals(participants.get(j).getId(), userId)) {
                    count = j;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Looks the id up among the group's members instead of the call participants; the whole list
     * is scanned, so with duplicate ids the last match wins. It returns null when there is no
     * match or the group lookup fails.
     */
    final UserInfo findParticipantAccount(String participantId) {
        UserInfo userInfo = null;
        try {
            GroupInfo groupInfo = GroupStore.findGroupById(multId);
            for (int i = 0; i < groupInfo.getMembers().size(); i++) {
                if (TextUtils.equals(participantId, groupInfo.getMembers()
                        .get(i).getId())) {
                    userInfo = groupInfo.getMembers().get(i).copy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    // 移除参与者及其视频
    final void removeParticipant(String userId) {
        try {
            // find the user id belong to member
            for (int i = 0; i < participants.size(); i++) {
                // Only the first matching entry is removed; its renderer is taken out of the
                // container and its peer connection closed.
                if (TextUtils.equals(participants.get(i).getId(), userId)) {

                    participants.remove(i);
                    videoContainer.removeView(remoteViews.get(userId));
                    if (peerClient != null) {
                        peerClient.removePeer(userId);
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
        // When the finishing flag is not set, the regular hangup cleanup runs before the shared
        // participant list is cleared.
        if (!finishing) {
            exitCall();
        }
        participants.clear();
        markFinishing();
        super.onDestroy();
    }

    public void onClosed() {
        try {
            // Catches Throwable so a failure while closing cannot escape this callback.
            releaseResources();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void exitCall() {
        // Cleanup is posted to the UI thread, so this can be called from any thread.
        runOnUiThread(new HangupCleanupTask(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The status report runs on its own thread, and returning true consumes the back
            // press, so the default back handling never runs.
            new Thread(new ReportMultiStatusTask(this)).start();
            exitCall();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onParticipantLeft(String name) {

        try {
            // Posted to the UI thread because room messages arrive on the signaling client's
            // thread.
            runOnUiThread(new UserLeaveTask(this, name));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final boolean containsParticipant(String userId) {
        boolean result = false;
        try {
            for (int i = 0; i < participants.size(); i++) {
                if (TextUtils.equals(participants.get(i).getId(), userId)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置扬声器模式
     */
    public void applyAudioMode() {
        try {

            if (earpieceMode) {
                AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                am.setSpeakerphoneOn(false);
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                // In earpiece mode the music stream is set to three times the voice call volume,
                // e.g. voice volume 5 gives music volume 15.
                int voiceCallVolume = am
                        .getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, voiceCallVolume * 3,
                        AudioManager.FLAG_PLAY_SOUND);
            } else {
                // This branch uses the audioManager field, which is set only when onCreate reached
                // the call setup; any failure here is caught and logged.
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSession() {
        // Audio routing is applied on every call, but the guard lets the timer thread start only
        // once while the session runs.
        applyAudioMode();
        if (sessionStarted) {
            return;
        }
        sessionStarted = true;
        new Thread(new CallTimerTask(this)).start();
    }

    void updateTimerText(int duration) {
        // Posted to the UI thread so the timer text can be set from the timer thread.
        runOnUiThread(new CallTimerUpdater(this, duration));
    }

    @Override
    public void finish() {
        try {
            // A call record is sent only when callDuration is non-zero; resources are then
            // released before the activity finishes.
            sessionStarted = false;
            if (callDuration != 0) {
                CallLogger.sendCallRecord(11, "0105", AccountStore
                        .getCurrent().getId(), multId, true, durationText);
            }
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    class HeadsetReceiver extends BroadcastReceiver {

        private HeadsetReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (TextUtils
                        .equals(intent.getAction(), "android.intent.action.HEADSET_PLUG")) {
                    // The HEADSET_PLUG broadcast reports 0 for unplugged and 1 for plugged; the
                    // speaker goes on when unplugged and off when plugged, and any other value is
                    // ignored.
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0:
                            audioManager.setSpeakerphoneOn(true);
                            break;
                        case 1:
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

    private void setupConference() {
        // A fresh request map and signaling connection are made for each conference session.
        pendingRequests = new HashMap<>();
        signalingConnection = new SignalingConnection();
        signalingConnection.start();
        String webSocketUrl = AppConfig.roomUrl;
        conferenceClient = new ConferenceClient(signalingConnection, webSocketUrl, this);
        InputStream caInput = null;
        try {
            // The certificate from the app's assets is added as a trusted CA under the alias "ca";
            // if loading fails, the error is logged and the connection still goes ahead.
            caInput = new BufferedInputStream(getAssets().open(
                    "client.cer"));
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(caInput);
            conferenceClient.addTrustedCertificate("ca", ca);
        } catch (CertificateException | IOException e) {
            e.printStackTrace();
        } finally {
            if (caInput != null) {
                try {
                    caInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        conferenceClient.useCustomCertificate(true);
        // Connecting leads to onRoomConnected, which joins the room; connect is skipped if the
        // client is already connected.
        if (!conferenceClient.isConnected()) conferenceClient.connect();
    }

    private void joinRoom() {
        if (conferenceClient.isConnected()) {
            Log.w("uuu","roomid="+roomId);
            // Joins the room held in the static roomId as the current user, tagged with requestId
            // so the reply can be recognised in onRoomEvent.
            conferenceClient.joinRoom(AccountStore.getCurrent().getId(), roomId, true, requestId);
        }
    }

    @Override
    public void onRoomConnected() {
        if (conferenceClient.isConnected()) {
            joinRoom();
        }
    }

    @Override
    public void onRoomDisconnected() {

    }

    @Override
    public void onError(ConferenceError error) {
        Log.w("uuu",error.toString());
    }

    /**
     * Dispatches by method name: sendMessage is ignored; leave, join and publish notices update
     * the participant views; iceCandidate adds the candidate to a peer.
     */
    @Override
    public void onRoomMessage(RoomMessage roomMessage) {
        try {
            Map map = roomMessage.getParams();
            if (roomMessage.getMethod().equals("sendMessage")) {
            } else {
                if (roomMessage.getMethod().equals("participantLeft")) {
                    String name = map.get("name").toString();
                    onParticipantLeft(name);
                } else {
                    if (roomMessage.getMethod().equals("participantJoined")) {
                        String name = map.get("id").toString();
                        addParticipantView(name);
                    } else {
                        if (roomMessage.getMethod().equals("participantPublished")) {
                            String id = map.get("id").toString();
                            joinedParticipants.put(id, true);
                            addParticipantView(id);
                            // Each publish notice schedules timeoutTask 4000 ms later; postDelayed
                            // does not merge requests, so several notices queue several runs.
                            handler.postDelayed(
                                    timeoutTask, 4000);
                        } else {
                            if (roomMessage.getMethod().equals("iceCandidate")) {
                                String mid = map.get("sdpMid").toString();
                                int label = Integer.valueOf(map.get("sdpMLineIndex").toString());
                                String sdp = map.get("candidate").toString();
                                IceCandidate iceCandidate = new IceCandidate(mid,label,sdp);
                                // While publishing, candidates belong to the current user's own
                                // endpoint; otherwise they go to the remote endpoint named in the
                                // message.
                                if (callState != CallState.PUBLISHING && callState != CallState.PUBLISHED) {
                                    peerClient.addRemoteIceCandidate(iceCandidate, roomMessage.getParam("endpointName").toString());
                                } else {
                                    peerClient.addRemoteIceCandidate(iceCandidate, AccountStore.getCurrent().getId());
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable timeoutTask = new HangupNotifier(this);

    @Override
    public void onRoomEvent(ConferenceRoomEvent event) {
        try {
            if(event.getMethod() == ConferenceClient.ConferenceEventType.JOIN_ROOM){
                // On JOIN_ROOM the participant ids are joined by commas with the first comma
                // stripped, e.g. keys a and b give "a,b", and passed to addParticipantView as one
                // string.
                joinedParticipants = new HashMap<>(event.getParticipants());
                Iterator<Map.Entry<String, Boolean>> iterator = joinedParticipants.entrySet().iterator();
                String idString = "";
                while (iterator.hasNext()){
                    Map.Entry<String, Boolean> entry = iterator.next();
                    idString += "," + entry.getKey();
                }
                addParticipantView(idString.replaceFirst(",", ""));
            }

            int id = event.getId();
            if (event.getId() == requestId) {
                runOnUiThread(new ChatRefreshTask(this));
            }
            // An answer is accepted when the event id is the latest sequence number or one
            // recorded in pendingRequests; the current state then picks the endpoint the answer
            // belongs to.
            if (id == sequenceNumber || pendingRequests.containsKey(id)) {
                String sdpAnswer = event.getValues("sdpAnswer").get(0);
                SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER, sdpAnswer);
                if (callState == CallState.PUBLISHING) {
                    // The first answer moves publishing to PUBLISHED, so later candidates and
                    // offers stop going to the own endpoint path.
                    callState = CallState.PUBLISHED;
                    peerClient.processAnswer(answer, AccountStore.getCurrent().getId());
                    handler.postDelayed(timeoutTask, 4000);
                } else if (callState == CallState.WAITING_REMOTE_USER) {
                    // The answer goes to the participant the offer with this sequence number was
                    // made for.
                    String participantId = pendingRequests.get(id);
                    peerClient.processAnswer(answer, participantId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void startPublisher() {
        conferenceClient.addListener(this);
        // Opus audio and VP8 video at 640x480 and 15 fps from the front camera; the local renderer
        // shows the camera preview.
        PeerConfig config = new PeerConfig(PeerConfig.GraphicsApi.OPENGLES, PeerConfig.AudioCodec.OPUS, 0, PeerConfig.VideoCodec.VP8, 0, new PeerConfig.VideoFormat(640, 480, 3, 15.0), PeerConfig.CameraFacing.FRONT);
        peerClient = new PeerClient(config, this, localVideoView, this);
        // The state changes to PUBLISHING before the peer client is started, whose onInitialized makes the publish offer.
        callState = CallState.PUBLISHING;
        peerClient.initialize();
    }

    final void subscribeTo(String participantId) {
        // The state moves to WAITING_REMOTE_USER before the offer is made, so the offer and the next
        // matching answer are routed to a remote peer.
        callState = CallState.WAITING_REMOTE_USER;
        peerClient.generateOffer(participantId, false);
    }

    private void releaseResources() {
        // The state is reset first, so callbacks arriving during teardown are no longer treated as
        // publishing.
        callState = CallState.IDLE;
        try {
            if (peerClient != null) {
                peerClient.stopLocalMedia();
                peerClient.close();
                peerClient = null;
            }
            if (conferenceClient.isConnected()) {
                conferenceClient.leaveRoom(requestId);
                conferenceClient.disconnect();
            }
            signalingConnection.stop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * RECEIVING_REMOTE_USER is never assigned in this class; the other states are set by
     * startPublisher, subscribeTo, onRoomEvent and releaseResources.
     */
    private enum CallState {
        IDLE,
        PUBLISHING,
        PUBLISHED,
        WAITING_REMOTE_USER,
        RECEIVING_REMOTE_USER,
    }

    @Override
    public void onBufferedAmountChange(long bufferId, PeerEndpoint connection, DataChannel channel) {

    }

    @Override
    public void onDataChannel(DataChannel channel, PeerEndpoint connection) {

    }

    @Override
    public void onIceCandidate(IceCandidate candidate, PeerEndpoint endpoint) {
        // 使用下一个序号，但不递增
        int candidateNumber = sequenceNumber + 1;
        if (callState != CallState.PUBLISHING && callState != CallState.PUBLISHED) {
            conferenceClient.sendIceCandidate(endpoint.getId(), candidate.sdp, candidate.sdpMid, Integer.toString(candidate.sdpMLineIndex), candidateNumber);
        } else {
            conferenceClient.sendIceCandidate(AccountStore.getCurrent().getId(), candidate.sdp, candidate.sdpMid, Integer.toString(candidate.sdpMLineIndex), candidateNumber);
        }

    }

    @Override
    public void onIceStatusChanged(PeerConnection.IceConnectionState state, PeerEndpoint connection) {

    }

    @Override
    public void onInitialized() {
        // If the activity was finishing while the peer client started, it is torn down instead of
        // publishing.
        if(finishing){
            releaseResources();
        }else {
            // Video is turned off before the publish offer for the own endpoint, so only audio is
            // sent.
            peerClient.setVideoEnabled(false);
            peerClient.generateOffer(AccountStore.getCurrent().getId(), true);
        }

    }

    @Override
    public void onLocalAnswerCreated(SessionDescription description, PeerEndpoint connection) {

    }

    @Override
    public void onLocalOfferCreated(final SessionDescription description, final PeerEndpoint endpoint) {
        // Outside publishing, the offer asks for a remote stream and records its sequence number,
        // e.g. 2 to peer A and 3 to peer B, so each answer reaches the right peer.
        if (callState != CallState.PUBLISHING && callState != CallState.PUBLISHED) {
            ++sequenceNumber;
            String peerId = endpoint.getId();
            pendingRequests.put(sequenceNumber, peerId);
            conferenceClient.receiveVideoFrom(peerId, "webcam", description.description, sequenceNumber);
            // The first subscribe request ends ringing and starts the session timer;
            // startSession's guard keeps later ones from starting another timer.
            stopRinging();
            MultAudioChatActivity.this.startSession();
        } else {
            ++sequenceNumber;
            // While publishing, the offer publishes the local stream under the next sequence
            // number, which the answer in onRoomEvent must carry.
            conferenceClient.publishVideo(description.description, false, sequenceNumber);
        }

    }

    @Override
    public void onDataMessage(DataChannel.Buffer buffer, PeerEndpoint connection, DataChannel channel) {

    }

    @Override
    public void onPeerError(String message) {

    }

    @Override
    public void onRemoteStreamAdded(MediaStream mediaStream, PeerEndpoint endpoint) {
        try {
            String userId = endpoint.getId();
            // A stream whose endpoint has no renderer yet is not attached.
            if(remoteViews.get(userId) != null){
                peerClient.attachRenderer(remoteViews.get(userId), mediaStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoteStreamRemoved(MediaStream mediaStream, PeerEndpoint connection) {

    }

    @Override
    public void onDataChannelStateChange(PeerEndpoint connection, DataChannel channel) {

    }

    /**
     * Registered with PushService in onCreate so push messages reach this call screen.
     */
    MessageListener pushListener = new PushMessageHandler(
            this);
}
