/*
 * Runs a multi-party video call screen: onCreate adds the current account to the shared
 * participant list, builds the views and the local renderers, and either starts ringing or, when
 * isSendVideo is false, opens MultAllDealVideoRequestActivity. On the first onResume after
 * videoStarted is set, setupWebRtcClient opens the signaling connection and the ConferenceClient,
 * onRoomConnected joins the room, and the JOIN_ROOM event lists the members to add. Media goes
 * through PeerClient: each offer gets an id from requestCounter and is sent as a publish or
 * receive request, and onRoomEvent matches the returned answer back to it by that id. Per-member
 * audio, video and control flags travel as comma-separated room messages, are kept in
 * participantList and drive the icons in refreshParticipantViews. Public static fields hold call
 * state that outlives one instance, which is why onCreate resets several of them and onDestroy
 * clears the user list.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.allchat.model.MemberInfo;
import com.ralnozo.yth.customserver.allchat.view.MYSurfaceViewRenderer;
import com.ralnozo.yth.customserver.allchat.view.ParticipantView;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PushService;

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

import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

import rtc.room.client.signaling.ConferenceClient;
import rtc.room.client.signaling.ConferenceError;
import rtc.room.client.signaling.ConferenceListener;
import rtc.room.client.signaling.ConferenceRoomEvent;
import rtc.room.client.signaling.RoomMessage;
import rtc.room.client.connection.SignalingConnection;
import rtc.room.client.webrtc.PeerClient;
import rtc.room.client.webrtc.PeerConfig;
import rtc.room.client.webrtc.PeerEndpoint;

/**
 * Signaling callbacks (ConferenceListener) and media callbacks (PeerClient.PeerListener) both land
 * here and share callState, requestCounter and pendingRequests. Work that touches views is posted
 * through runOnUiThread with small runnables rather than done in the callback itself.
 */
public class MultAllVideoChatActivity extends BaseActivity implements ConferenceListener, PeerClient.PeerListener {
    /**
     * Users taking part in the call. onCreate appends a copy of the current account, and
     * moveSelfToFront puts that account at index 0. isParticipantJoined and findAccount search
     * this list, updateMeetingCount shows its size, and onDestroy clears it.
     */
    public static List<UserInfo> users = new ArrayList();
    /**
     * Comma-separated user ids that buildParticipantIds appends after the ids already in users;
     * empty entries and ids already present are skipped.
     */
    public static String pendingUserIds = "";
    /**
     * Room joined by joinRoom and addressed by sendRoomMessage.
     */
    public static String roomId = "";
    /**
     * A user id that onResume treats as a departure, passes to onParticipantLeft and then clears;
     * an empty value means nothing is waiting.
     */
    public static String pendingUser = "";
    /**
     * Reset to false in onCreate and set to true on the isSendVideo path; onResume starts WebRTC
     * only once this is true.
     */
    public static boolean videoStarted = false;
    /**
     * When onResume sees this set, it finishes the activity and clears the flag instead of
     * starting or updating the call.
     */
    public static boolean finishRequested = false;
    /**
     * Replaced with the server's participant map on JOIN_ROOM, and an entry is set to true for
     * each participantPublished notification.
     */
    public static Map<String, Boolean> participantsMap = new HashMap();
    /**
     * Static and created only in setupWebRtcClient; joinRoom, sendRoomMessage, onIceCandidate and
     * releaseCall use it without a null check, so they assume setupWebRtcClient has already run.
     */
    private static ConferenceClient conference = null;
    private final int videoRequestCode = 1;
    private final int videoRequestCodeAlt = 2;
    private final String bigVideoShowKey = "BIG_VIDEO_SHOW_SINGLE_MY";
    /**
     * Registered in initHeadsetReceiver; it keeps headsetPlugged and the speakerphone routing in
     * line with plug and unplug broadcasts.
     */
    HeadsetReceiver headsetReceiver = new HeadsetReceiver();
    /**
     * One MemberInfo per user holding that user's audio, video and audio-allowed states.
     * updateParticipantState writes it, findParticipant reads it, and sendParticipantList
     * broadcasts it.
     */
    List<MemberInfo> participantList = new ArrayList();
    private HorizontalScrollView scrollView;
    int statusCode = 0;
    MYSurfaceViewRenderer localRenderer;
    private int displayWidth;
    private int screenHeight;
    private RelativeLayout videoLayout;
    LinearLayout videoContainer;
    TextView timeText;
    TextView showNameText;
    boolean isSendVideo = false;
    LinearLayout scrollContent;
    boolean audioEnabled = true;
    boolean videoEnabled = true;
    ImageView enableAudioButton;
    ImageView enableVideoButton;
    ImageView handsFreeButton;
    private TextView meetingCountText;
    TextView meetingCountSubText;
    private LinearLayout meetingCountLayout;
    /**
     * User whose renderer controls the no-video label in refreshParticipantViews; it is a separate
     * field from focusedUserId, which showRemoteRenderer sets.
     */
    String focusUserId = null;
    String lastMessage = "";
    LinearLayout bottomLayout;
    LinearLayout headLayout;
    /**
     * Picks the branch in applyAudioMode; when true, the speakerphone is switched off and the
     * in-communication audio mode is used.
     */
    boolean speakerMode = false;
    TextView unVideoText;
    int screenWidth;
    private AudioManager audioManager;
    private boolean startedFlag = false;
    PeerClient webRtcClient;
    EglBase eglBase;
    private SignalingConnection signalingClient;
    private SurfaceViewRenderer localSurface;
    private int requestCounter;
    /**
     * Raised to 50 together with largeRoom by enableLargeRoom.
     */
    int videoLimit = 1;
    boolean largeRoom = false;
    /**
     * Tracks wired headset state; while true, applyAudioMode and the receiver keep the
     * speakerphone off.
     */
    private boolean headsetPlugged = false;
    SurfaceViewRenderer localPreview;
    ImageView closeButton;
    private ImageView inviteButton;
    ImageView changeCameraButton;
    /**
     * Renderer per user id; initLocalVideo stores the local renderer here under the current
     * account id, so refreshParticipantViews updates the local tile like any remote one.
     */
    HashMap<String, MYSurfaceViewRenderer> remoteRenderers = new HashMap();
    HashMap<String, ParticipantView> participantViews = new HashMap();
    /**
     * Maps each receive-offer request id to the remote user it was made for; created in
     * setupWebRtcClient, filled in onLocalOfferCreated and read in onRoomEvent.
     */
    private Map<Integer, String> pendingRequests;
    /**
     * First stream received per user; onRemoteStreamAdded never replaces an entry, and
     * showRemoteRenderer attaches from here.
     */
    HashMap<String, MediaStream> remoteStreams = new HashMap();
    /**
     * Checked by onDestroy to skip the hang-up steps and by onInitialized to release instead of
     * sending an offer.
     */
    boolean isDestroyed = false;
    String selectedUserId = "";
    /**
     * Registered with PushService in onCreate so push messages reach this screen.
     */
    MessageListener pushCallback = new PushMessageListener(this);
    int tickCount = 0;
    /**
     * Guards startRequestThread so only one CallDurationTimerRunnable is started; finish clears
     * it.
     */
    boolean isPolling = false;
    String callDuration = "00:00";
    /**
     * Request id used to join and to leave the room; onRoomEvent runs RunUiUpdateRunnable when a
     * response carries this id.
     */
    private int inviteRequestId = 10010;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private Handler mainHandler = null;
    /**
     * Posted on mainHandler 4000 ms after a participant publishes and after our own publish answer
     * arrives.
     */
    private Runnable delayedTask = new ProcessPendingStatesRunnable(this);
    private String focusedUserId = "";
    /**
     * Stays null until startPublishing, startReceiving or releaseCall sets it; every check
     * compares against PUBLISHING and PUBLISHED, so null takes the same path as a receive state.
     */
    private CallState callState;

    public MultAllVideoChatActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any Throwable during setup ends in resetVideoUi, so a failed start still tears the
        // screen down.
        try {
            super.onCreate(savedInstanceState);
            Window window = this.getWindow();
            window.addFlags(4718592);
            window.addFlags(2097280);
            this.setContentView(R.layout.mult_video_layout);
            // Below Android M the screen shows a toast and finishes, with no account added and no
            // call set up.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                this.showToastOnActivity("\u60a8\u7684\u7cfb\u7edf\u7248\u672c\u6682\u4e0d\u652f\u6301\u6b64\u529f\u80fd");
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                this.finish();
            } else {
                // Appends a copy of the current account each time; the list is static, so it
                // depends on onDestroy having cleared the previous call's entries.
                users.add(AccountStore.getCurrent().copy());
                this.isSendVideo = this.getIntent().getBooleanExtra("isSendVideo", false);
                // These statics survive earlier instances, so they are reset before this call's
                // flow reads them.
                videoStarted = false;
                finishRequested = false;
                pendingUser = "";
                // With isSendVideo false, MultAllDealVideoRequestActivity is opened with request
                // code 1; onActivityResult forwards only RESULT_OK results to the superclass.
                if (!this.isSendVideo) {
                    Intent intent = new Intent(this, MultAllDealVideoRequestActivity.class);
                    intent.addFlags(268697600);
                    this.startActivityForResult(intent, 1);
                }

                this.moveSelfToFront();
                this.initHeadsetReceiver();
                PushService.addMessageListener(this.pushCallback);
                // bindViews must run before initLocalVideo, which uses videoLayout and the meeting
                // count views assigned here.
                this.bindViews();
                this.initLocalVideo();
                if (this.isSendVideo) {
                    if (this.inviteButton.getVisibility() == 8) {
                        this.inviteButton.setVisibility(View.VISIBLE);
                    }

                    // mediaPlayer and vibrator are created only on this path; startRingtone needs
                    // both, while stopRingtone checks them for null.
                    this.mediaPlayer = new MediaPlayer();
                    this.vibrator = (Vibrator) this.getSystemService("vibrator");
                    this.startRingtone();
                    // Setting this before onResume runs makes the first onResume call initWebRtc
                    // and start the ring timeout thread.
                    videoStarted = true;
                    (new Thread(new VideoCallStartPushTask(this))).start();
                }
            }
        } catch (Throwable e) {
            this.resetVideoUi();
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        try {
            // Ringing stops and the player is released on every pause.
            this.stopRingtone();
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    private void startRingtone() {
        try {
            this.stopRingtone();
            // Vibrator.vibrate takes off and on times starting with a delay: wait 1000 ms, vibrate
            // 2000 ms, wait 1000 ms, vibrate 2000 ms, then repeat from index 0 until cancel.
            long[] pattern = new long[]{1000L, 2000L, 1000L, 2000L};
            this.vibrator.vibrate(pattern, 0);
            Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, 1);
            AudioManager systemAudio = (AudioManager) this.getSystemService("audio");
            // Vibration always starts, but the ringtone sound plays only when the ring stream
            // volume is above zero.
            if (systemAudio.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                // reset returns the player to its idle state, which setDataSource requires if the
                // player has been used before.
                this.mediaPlayer.reset();
                this.mediaPlayer.setAudioStreamType(2);
                this.mediaPlayer.setLooping(true);
                this.mediaPlayer.setDataSource(this, ringtoneUri);
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Safe to call more than once; it stops only what is present and currently playing.
     */
    final void stopRingtone() {
        try {
            if (this.vibrator != null) {
                this.vibrator.cancel();
            }

            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void moveSelfToFront() {
        try {
            int index;
            // Linear search for the current account; when the loop runs off the end, index equals
            // size and is turned into -1.
            for (index = 0; index < users.size(); ++index) {
                if (users.get(index).getId().equals(AccountStore.getCurrent().getId())) {
                    break;
                }
            }

            if (index == users.size()) {
                index = -1;
            }

            if (index != -1) {
                // Swaps rather than moves, so for [A, B, Me] the result is [Me, B, A] and the
                // other users change order.
                Collections.swap(users, 0, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Audio routing is reapplied on every resume, before the finish check.
        this.applyAudioMode();

        try {
            if (finishRequested) {
                this.finish();
                finishRequested = false;
            } else {
                // startedFlag keeps WebRTC setup and the timeout thread to one run per instance,
                // even across later resumes.
                if (videoStarted && !this.startedFlag) {
                    this.initWebRtc();
                    this.startedFlag = true;
                    this.startCallThread();
                }

                if (!TextUtils.isEmpty(pendingUser)) {
                    this.onParticipantLeft(pendingUser);
                    pendingUser = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startCallThread() {
        (new Thread(new VideoRingTimeoutTask(this))).start();
    }

    private void enableLargeRoom() {
        this.largeRoom = true;
        this.videoLimit = 50;
    }

    private void initWebRtc() {
        try {
            this.setupWebRtcClient();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped without reaching the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Builds a string with a leading comma: with users [u1, u2] and pendingUserIds "u2,,u3" the
     * result is ",u1,u2,u3". If something throws, the ids gathered so far are returned.
     */
    final String buildParticipantIds() {
        String ids = "";
        try {
            List knownIds = new ArrayList();

            int index;
            for (index = 0; index < users.size(); ++index) {
                ids = ids + "," + users.get(index).getId();
                knownIds.add(users.get(index).getId());
            }

            String[] pendingIds = pendingUserIds.split(",");

            for (index = 0; index < pendingIds.length; ++index) {
                if (!TextUtils.isEmpty(pendingIds[index]) && !knownIds.contains(pendingIds[index])) {
                    ids = ids + "," + pendingIds[index];
                }
            }

            return ids;
        } catch (Exception e) {
            e.printStackTrace();
            return ids;
        }
    }

    private void initHeadsetReceiver() {
        this.audioManager = (AudioManager) this.getSystemService("audio");
        // Initial routing follows the headset state at startup, and the receiver registered below
        // keeps it updated afterwards.
        if (this.audioManager.isWiredHeadsetOn()) {
            this.headsetPlugged = true;
            this.audioManager.setSpeakerphoneOn(false);
        } else {
            this.headsetPlugged = false;
            this.audioManager.setSpeakerphoneOn(true);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        this.registerReceiver(this.headsetReceiver, filter);
    }

    /**
     * Binds the layout views and attaches click listeners, each of which holds a reference to this
     * activity.
     */
    private void bindViews() {
        this.unVideoText = (TextView) this.findViewById(R.id.mult_video_un_video_textView);
        this.bottomLayout = (LinearLayout) this.findViewById(R.id.single_video_bottom_lanearLayout);
        this.headLayout = (LinearLayout) this.findViewById(R.id.mult_video_head);
        this.handsFreeButton = (ImageView) this.findViewById(R.id.hands_free);
        this.handsFreeButton.setOnClickListener(new HandsFreeToggleListener(this));
        this.meetingCountText = (TextView) this.findViewById(R.id.numMeeting);
        this.meetingCountSubText = (TextView) this.findViewById(R.id.numMeeting_2);
        this.meetingCountLayout = (LinearLayout) this.findViewById(R.id.numMeetingShow);
        this.meetingCountLayout.setOnClickListener(new ToolbarToggleListener(this));
        this.enableAudioButton = (ImageView) this.findViewById(R.id.enable_audio);
        this.enableAudioButton.setOnClickListener(new AudioToggleListener(this));
        this.enableVideoButton = (ImageView) this.findViewById(R.id.enable_video);
        this.enableVideoButton.setOnClickListener(new VideoToggleListener(this));
        this.scrollContent = (LinearLayout) this.findViewById(R.id.mult_video_layout_h_scrollview_linear);
        this.videoLayout = (RelativeLayout) this.findViewById(R.id.mult_video_layout_relative_layout);
        this.scrollView = (HorizontalScrollView) this.findViewById(R.id.mult_video_layout_h_scrollview);
        this.timeText = (TextView) this.findViewById(R.id.time_text);
        this.showNameText = (TextView) this.findViewById(R.id.show_name);
        this.closeButton = (ImageView) this.findViewById(R.id.single_video_close);
        this.closeButton.setOnClickListener(new CallRetryListener(this));
        this.inviteButton = (ImageView) this.findViewById(R.id.single_video_invite);
        this.inviteButton.setOnClickListener(new AddMemberClickListener(this));
        this.changeCameraButton = (ImageView) this.findViewById(R.id.single_video_change_camare);
        this.changeCameraButton.setOnClickListener(new SwitchCameraClickListener(this));
    }

    /**
     * Synchronized and callable from signaling threads. For each id that is not yet in users and
     * is known to PushService, it posts an AddParticipantRunnable; an empty string does nothing.
     */
    private synchronized void inviteParticipants(String userIds) {
        try {
            if (!TextUtils.isEmpty(userIds)) {
                String[] ids = userIds.split(",");

                for (int index = 0; index < ids.length; ++index) {
                    // The users list is only checked here, while the add happens later on the UI
                    // thread, so the result depends on those runnables having run.
                    if (!this.isParticipantJoined(ids[index])) {
                        UserInfo user = PushService.getUserById(ids[index]);
                        if (user != null) {
                            this.runOnUiThread(new AddParticipantRunnable(this, user));
                        }
                    }
                }

                // Posted after the add runnables, so on the UI queue the view refresh runs after
                // them.
                this.updateVideoViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the EGL context before initLocalPreview and the local renderer because both are
     * initialised with it.
     */
    private void initLocalVideo() throws Throwable {
        this.mainHandler = new Handler();
        WindowManager windowManager = this.getWindowManager();
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        this.displayWidth = size.x;
        this.eglBase = EglBase.create();
        this.videoContainer = (LinearLayout) this.findViewById(R.id.mGLSurfaceView);
        this.initLocalPreview();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.localRenderer = new MYSurfaceViewRenderer(this);
        this.localRenderer.initRenderer(this.eglBase.getEglBaseContext());
        // The local tile is one third of the screen width wide and half of it high; on a
        // 1080-pixel-wide screen that is 360 by 540.
        this.localRenderer.setViewSize(this.screenWidth / 3, this.screenWidth / 2);
        this.localRenderer.setOnClickListener(new SelfViewClickListener(this));
        this.videoContainer.addView(this.localRenderer);
        this.remoteRenderers.put(AccountStore.getCurrent().getId(), this.localRenderer);
        // This surface is the local video sink that startPublishing hands to PeerClient, so
        // initLocalVideo must run before publishing.
        this.localSurface = this.localRenderer.getSurfaceViewRenderer();
        this.updateMeetingCount();
        this.updateVideoViews();
    }

    /**
     * Only posts to the UI thread; the actual layout work is done in UpdateVideoViewsRunnable.
     */
    final synchronized void updateVideoViews() {
        this.runOnUiThread(new UpdateVideoViewsRunnable(this));
    }

    /**
     * Wrapper for releaseCall that swallows any Throwable, so callers can release without handling
     * errors.
     */
    public void releaseCallQuietly() {
        try {
            this.releaseCall();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Searches the call's users first and falls back to PushService; it can still return null when
     * neither source knows the id.
     */
    final UserInfo findAccount(String userId) {
        UserInfo user = null;

        try {
            for (int index = 0; index < users.size(); ++index) {
                if (TextUtils.equals(users.get(index).getId(), userId)) {
                    user = users.get(index);
                    break;
                }
            }

            if (user == null) {
                user = PushService.getUserById(userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return user;
    }

    final synchronized void refreshParticipant(String userId) {
        this.runOnUiThread(new RemoveParticipantRunnable(this, userId));
    }

    @Override
    protected void onDestroy() {
        // The hang-up steps run only if isDestroyed is still false; the status is sent on a
        // background thread while the UI reset is posted to the UI thread.
        if (!this.isDestroyed) {
            (new Thread(new SendCallStatusRunnable(this))).start();
            this.resetVideoUi();
        }

        // Cleared on every destroy because the list is static and onCreate appends to it.
        users.clear();
        this.enableLargeRoom();
        super.onDestroy();
    }

    final void resetVideoUi() {
        this.runOnUiThread(new HangUpRunnable(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always consumed here: it sends the call status on a background thread and hangs
        // up instead of doing the default back navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            (new Thread(new ResendCallStatusRunnable(this))).start();
            this.resetVideoUi();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    public void onParticipantLeft(String userId) {
        this.runOnUiThread(new ParticipantLeftRunnable(this, userId));
    }

    /**
     * Compares ids with TextUtils.equals, so a null id matches a user whose id is null; on an
     * exception it reports false.
     */
    final boolean isParticipantJoined(String userId) {
        try {
            for (int index = 0; index < users.size(); ++index) {
                if (TextUtils.equals(users.get(index).getId(), userId)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Called from onLocalOfferCreated for each receive offer; audio routing is reapplied every
     * time, but the duration timer thread starts only once.
     */
    public void startRequestThread() {
        this.applyAudioMode();
        if (!this.isPolling) {
            this.isPolling = true;
            (new Thread(new CallDurationTimerRunnable(this))).start();
        }

    }

    void showCallStatus(int status) {
        this.runOnUiThread(new UpdateTimerTextRunnable(this, status));
    }

    @Override
    public void finish() {
        try {
            // isPolling is cleared before releasing, and the release is attempted even if it then
            // throws, before super.finish.
            this.isPolling = false;
            this.releaseCall();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.finish();
    }

    private void setupWebRtcClient() {
        this.pendingRequests = new HashMap();
        // The signaling connection is started before the ConferenceClient that wraps it is
        // created.
        this.signalingClient = new SignalingConnection();
        this.signalingClient.start();
        String roomUrl = AppConfig.roomUrl;
        conference = new ConferenceClient(this.signalingClient, roomUrl, this);

        // Loads the X.509 certificate client.cer from assets and registers it under the alias
        // "ca"; a read or parse failure is only printed, and setup continues.
        try (BufferedInputStream certificateInput = new BufferedInputStream(this.getAssets().open("client.cer"))) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Certificate certificate = factory.generateCertificate(certificateInput);
            conference.addTrustedCertificate("ca", certificate);
        } catch (CertificateException | IOException e) {
            e.printStackTrace();
        }

        conference.useCustomCertificate(true);
        // connect leads to onRoomConnected, which joins the room.
        if (!conference.isConnected()) {
            conference.connect();
        }

    }

    private void joinRoom() {
        // Joins as the current account using inviteRequestId, so the join response can be
        // recognised in onRoomEvent.
        if (conference.isConnected()) {
            conference.joinRoom(AccountStore.getCurrent().getId(), roomId, true, this.inviteRequestId);
        }

    }

    @Override
    public void onRoomConnected() {
        if (conference.isConnected()) {
            this.joinRoom();
        }

    }

    @Override
    public void onRoomDisconnected() {
    }

    @Override
    public void onError(ConferenceError error) {
        // Errors are only logged; the call state is left unchanged.
        Log.w("uuu", error.toString());
    }

    @Override
    public void onRoomMessage(RoomMessage notification) {
        try {
            Map params = notification.getParams();
            // Messages sent by the current account are ignored. For "u1_1_0_1,u2_0_1_0" two
            // updates are posted: ("u1", 1, 0, 1) and ("u2", 0, 1, 0).
            if (notification.getMethod().equals("sendMessage")) {
                if (!TextUtils.equals(params.get("user").toString(), AccountStore.getCurrent().getId())) {
                    String message = params.get("message").toString();
                    Log.w("uuu", "roomMessage=" + message);
                    String[] entries = message.split(",");
                    if (entries.length > 0) {
                        for (int index = 0; index < entries.length; ++index) {
                            // each entry: userId_value_value_value
                            String[] fields = entries[index].split("_");
                            // Entries with fewer than four fields are skipped; a non-numeric field
                            // throws, and the outer catch then drops the remaining entries.
                            if (fields.length >= 4) {
                                this.handleRemoteMessage(fields[0], Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), Integer.parseInt(fields[3]));
                            }
                        }

                        return;
                    }
                }
            } else if (notification.getMethod().equals("participantLeft")) {
                // Departures are identified by the "name" parameter, while joins and publishes use
                // "id".
                this.onParticipantLeft(params.get("name").toString());
            } else if (notification.getMethod().equals("participantJoined")) {
                String joinedId = params.get("id").toString();
                // After adding a newcomer, the local member states are broadcast again so the new
                // user receives them.
                this.inviteParticipants(joinedId);
                this.sendParticipantList();
            } else if (notification.getMethod().equals("participantPublished")) {
                String publishedId = params.get("id").toString();
                participantsMap.put(publishedId, true);
                this.inviteParticipants(publishedId);
                this.mainHandler.postDelayed(this.delayedTask, 4000L);
            } else if (notification.getMethod().equals("iceCandidate")) {
                String sdpMid = params.get("sdpMid").toString();
                int sdpMLineIndex = Integer.valueOf(params.get("sdpMLineIndex").toString());
                String sdp = params.get("candidate").toString();
                IceCandidate candidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
                // Remote candidates go to our own endpoint while publishing or published;
                // otherwise they go to the endpoint named in the notification.
                if (this.callState != CallState.PUBLISHING && this.callState != CallState.PUBLISHED) {
                    this.webRtcClient.addRemoteIceCandidate(candidate, notification.getParam("endpointName").toString());
                } else {
                    this.webRtcClient.addRemoteIceCandidate(candidate, AccountStore.getCurrent().getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRoomEvent(ConferenceRoomEvent response) {
        try {
            if (response.getMethod() == ConferenceClient.ConferenceEventType.JOIN_ROOM) {
                // The participant map from the join response replaces participantsMap; keys build
                // ",a,b", and replaceFirst drops the first comma to give "a,b". An empty map gives
                // "", which inviteParticipants ignores.
                participantsMap = new HashMap(response.getParticipants());
                Iterator iterator = participantsMap.entrySet().iterator();

                String ids;
                for (ids = ""; iterator.hasNext(); ids = ids + "," + ((Map.Entry) iterator.next()).getKey()) {
                }

                this.inviteParticipants(ids.replaceFirst(",", ""));
            }

            int responseId = response.getId();
            if (response.getId() == this.inviteRequestId) {
                this.runOnUiThread(new RunUiUpdateRunnable(this));
            }

            // requestCounter is the id of the latest offer sent, and pendingRequests maps each
            // receive-offer id to its remote user, so an answer is handled only if its id came
            // from onLocalOfferCreated.
            if (responseId == this.requestCounter || this.pendingRequests.containsKey(responseId)) {
                // The answer SDP is taken from the first "sdpAnswer" value of the response.
                SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER,
                        response.getValues("sdpAnswer").get(0));
                // The answer to our own publish moves the state to PUBLISHED, is applied to our
                // own endpoint, and schedules delayedTask after 4000 ms.
                if (this.callState == CallState.PUBLISHING) {
                    this.callState = CallState.PUBLISHED;
                    this.webRtcClient.processAnswer(answer, AccountStore.getCurrent().getId());
                    this.mainHandler.postDelayed(this.delayedTask, 4000L);
                } else if (this.callState == CallState.WAITING_REMOTE_USER) {
                    // In WAITING_REMOTE_USER the response id finds the remote user the receive
                    // offer was made for.
                    String remoteId = this.pendingRequests.get(responseId);
                    this.webRtcClient.processAnswer(answer, remoteId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void startPublishing() {
        // Registers this activity as a conference listener before the peer client is built.
        conference.addListener(this);
        // Captures 640x480 at 15 fps from the front camera. The state is set to PUBLISHING before
        // initialize, because the offer is created in onInitialized, which may come at once.
        PeerConfig config = new PeerConfig(PeerConfig.GraphicsApi.OPENGLES, PeerConfig.AudioCodec.OPUS, 0, PeerConfig.VideoCodec.VP8, 0,
                new PeerConfig.VideoFormat(640, 480, 3, 15.0D), PeerConfig.CameraFacing.FRONT);
        // Uses localSurface from initLocalVideo as the local video sink.
        this.webRtcClient = new PeerClient(config, this, this.localSurface, this);
        this.callState = CallState.PUBLISHING;
        this.webRtcClient.initialize();
    }

    final void startReceiving(String userId) {
        try {
            // The state is set before generateOffer so that onLocalOfferCreated takes the receive
            // branch and records the id in pendingRequests.
            this.callState = CallState.WAITING_REMOTE_USER;
            this.webRtcClient.generateOffer(userId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void releaseCall() {
        // Set to IDLE first, so later callbacks take the receive paths rather than the publish
        // paths.
        this.callState = CallState.IDLE;

        try {
            if (this.webRtcClient != null) {
                // Front camera is selected before the client is closed, and the field is then set
                // to null so this block is skipped on a second release.
                this.webRtcClient.selectCamera(PeerConfig.CameraFacing.FRONT);
                this.webRtcClient.close();
                this.webRtcClient = null;
            }

            if (conference.isConnected()) {
                // Leaves the room using the same inviteRequestId that was used to join, then
                // disconnects.
                conference.leaveRoom(this.inviteRequestId);
                conference.disconnect();
            }

            // Signaling is stopped even when the room was already disconnected; any Throwable is
            // printed so finish can still go ahead.
            this.signalingClient.stop();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBufferedAmountChange(long amount, PeerEndpoint endpoint, DataChannel channel) {
    }

    @Override
    public void onDataChannel(DataChannel channel, PeerEndpoint endpoint) {
    }

    @Override
    public void onIceCandidate(IceCandidate candidate, PeerEndpoint endpoint) {
        // Uses the next counter value without advancing it, so it does not disturb the id that
        // onRoomEvent matches against.
        int nextId = this.requestCounter + 1;
        // While publishing, our local candidates are sent under our own id; for receive
        // connections they are sent under the remote endpoint's id.
        if (this.callState != CallState.PUBLISHING && this.callState != CallState.PUBLISHED) {
            conference.sendIceCandidate(endpoint.getId(), candidate.sdp, candidate.sdpMid, Integer.toString(candidate.sdpMLineIndex), nextId);
        } else {
            conference.sendIceCandidate(AccountStore.getCurrent().getId(), candidate.sdp, candidate.sdpMid, Integer.toString(candidate.sdpMLineIndex), nextId);
        }

    }

    @Override
    public void onIceStatusChanged(PeerConnection.IceConnectionState state, PeerEndpoint endpoint) {
    }

    @Override
    public void onInitialized() {
        // If the activity was destroyed before PeerClient finished initialising, the call is
        // released instead of sending an offer.
        if (this.isDestroyed) {
            this.releaseCall();
        } else {
            // Offer for our own endpoint, which onLocalOfferCreated sends as a publish because
            // callState is PUBLISHING.
            this.webRtcClient.generateOffer(AccountStore.getCurrent().getId(), true);
        }

    }

    @Override
    public void onLocalAnswerCreated(SessionDescription description, PeerEndpoint endpoint) {
    }

    @Override
    public void onLocalOfferCreated(SessionDescription description, PeerEndpoint endpoint) {
        try {
            if (this.callState != CallState.PUBLISHING && this.callState != CallState.PUBLISHED) {
                // The counter is advanced before it is stored and sent, so the id in
                // pendingRequests equals the id the server echoes back in onRoomEvent.
                ++this.requestCounter;
                String remoteId = endpoint.getId();
                this.pendingRequests.put(this.requestCounter, remoteId);
                conference.receiveVideoFrom(remoteId, "webcam", description.description, this.requestCounter);
                // A receive offer means the call is under way, so ringing stops and the duration
                // timer starts.
                this.stopRingtone();
                this.startRequestThread();
            } else {
                // Publishing offers get a counter id too but are not put in pendingRequests;
                // onRoomEvent still matches them because they equal requestCounter.
                ++this.requestCounter;
                conference.publishVideo(description.description, false, this.requestCounter);
                // Posted to the UI thread because offer callbacks may not arrive on it.
                this.runOnUiThread(new AutoClickRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDataMessage(DataChannel.Buffer buffer, PeerEndpoint endpoint, DataChannel channel) {
    }

    @Override
    public void onPeerError(String error) {
    }

    @Override
    public void onRemoteStreamAdded(MediaStream stream, PeerEndpoint endpoint) {
        try {
            // If a renderer already exists for this user, the stream is attached to it at once.
            String remoteId = endpoint.getId();
            if (this.remoteRenderers.get(remoteId) != null) {
                this.webRtcClient.attachRenderer(this.remoteRenderers.get(remoteId).getSurfaceViewRenderer(), stream);
            }

            // Only the first stream per user is kept; showRemoteRenderer uses it later when the
            // user is selected.
            if (!this.remoteStreams.containsKey(remoteId)) {
                this.remoteStreams.put(remoteId, stream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing until a stream for the user has arrived. Otherwise it hides the no-video label,
     * records the user as focusedUserId and attaches that stream to the given renderer.
     */
    void showRemoteRenderer(String userId, SurfaceViewRenderer renderer) {
        if (this.remoteStreams.get(userId) != null) {
            if (this.unVideoText.getVisibility() == 0) {
                this.unVideoText.setVisibility(View.GONE);
            }

            this.focusedUserId = userId;
            this.webRtcClient.attachRenderer(renderer, this.remoteStreams.get(userId));
        }

    }

    @Override
    public void onRemoteStreamRemoved(MediaStream stream, PeerEndpoint endpoint) {
    }

    @Override
    public void onDataChannelStateChange(PeerEndpoint endpoint, DataChannel channel) {
    }

    private void initLocalPreview() {
        // Full-size renderer at child index 0, drawn beneath the other children of videoLayout;
        // its touches feed ControlsGestureListener through a GestureDetector.
        this.localPreview = new SurfaceViewRenderer(this);
        this.localPreview.init(this.eglBase.getEglBaseContext(), null);
        this.localPreview.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.localPreview.setLayoutParams(params);
        this.videoLayout.addView(this.localPreview, 0);
        GestureDetector detector = new GestureDetector(this, new ControlsGestureListener(this));
        this.localPreview.setOnTouchListener(new GestureTouchListener(this, detector));
    }

    final void applyAudioMode() {
        try {
            // In speakerMode, the music stream volume is set to three times the voice-call volume;
            // a voice-call volume of 4 requests 12.
            if (this.speakerMode) {
                AudioManager systemAudio = (AudioManager) this.getSystemService("audio");
                systemAudio.setSpeakerphoneOn(false);
                systemAudio.setMode(AudioManager.MODE_IN_COMMUNICATION);
                systemAudio.setStreamVolume(AudioManager.STREAM_MUSIC, systemAudio.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * 3, AudioManager.FLAG_PLAY_SOUND);
            } else {
                // Otherwise the microphone is unmuted, the speakerphone is turned on and the
                // normal audio mode is used.
                this.audioManager.setMicrophoneMute(false);
                this.audioManager.setSpeakerphoneOn(true);
                this.audioManager.setMode(AudioManager.MODE_NORMAL);
            }

            // A plugged headset turns the speakerphone off, whichever branch ran above.
            if (this.headsetPlugged) {
                this.audioManager.setSpeakerphoneOn(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void updateMeetingCount() {
        // Shows the number of entries in users, with the current account counted.
        this.meetingCountText.setText(users.size() + "");
        this.meetingCountSubText.setText("\u4eba\u6b63\u5728\u89c6\u9891\u4e2d");
    }

    private void sendRoomMessage(String message) {
        try {
            // Like onIceCandidate, it uses requestCounter + 1 without advancing, so the answer
            // matching in onRoomEvent is not disturbed.
            int nextId = this.requestCounter + 1;
            Log.w("uuu", "sendMessage=" + message);
            conference.sendMessage(roomId, AccountStore.getCurrent().getId(), message, nextId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendParticipantList() {
        try {
            String message = "";

            // Joins each member's toMessage with commas and drops the leading one; an empty list
            // sends an empty message. onRoomMessage splits incoming messages on the same commas.
            for (int index = 0; index < this.participantList.size(); ++index) {
                message = message + "," + this.participantList.get(index).toMessage();
            }

            this.sendRoomMessage(message.replaceFirst(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the parsed values to the UI thread as a MemberUpdateTask.
     */
    private synchronized void handleRemoteMessage(String userId, int audioState, int videoState, int controlState) {
        this.runOnUiThread(new MemberUpdateTask(this, userId, audioState, videoState, controlState));
    }

    /**
     * Returns the first member with a matching id, or null when there is none or the search
     * throws.
     */
    final MemberInfo findParticipant(String userId) {
        try {
            for (int index = 0; index < this.participantList.size(); ++index) {
                MemberInfo member = this.participantList.get(index);
                if (TextUtils.equals(userId, member.getUserId())) {
                    return member;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    /**
     * Removes only the first matching entry.
     */
    final synchronized void removeParticipant(String userId) {
        try {
            for (int index = 0; index < this.participantList.size(); ++index) {
                if (TextUtils.equals(this.participantList.get(index).getUserId(), userId)) {
                    this.participantList.remove(index);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void updateParticipantState(String userId, boolean audioChanged, boolean videoChanged, boolean controlChanged) {
        MemberInfo member = this.findParticipant(userId);
        if (member != null) {
            // For an existing member, each changed flag sets the stored state to 1 or 0 according
            // to isAudioOn or isVideoOn; a control change also sets audio-allowed to 1 when audio
            // is on.
            if (controlChanged) {
                if (member.isAudioOn()) {
                    member.setAudioState(1);
                    member.setAudioAllowedState(1);
                } else {
                    member.setAudioState(0);
                }
            }

            if (audioChanged) {
                if (member.isAudioOn()) {
                    member.setAudioState(1);
                } else {
                    member.setAudioState(0);
                }
            }

            if (videoChanged) {
                if (member.isVideoOn()) {
                    member.setVideoState(1);
                } else {
                    member.setVideoState(0);
                }
            }
        } else {
            // A new member starts with the changed flags set to 1 and is appended to
            // participantList.
            member = new MemberInfo();
            member.setUserId(userId);
            if (audioChanged) {
                member.setAudioState(1);
            }

            if (videoChanged) {
                member.setVideoState(1);
            }

            if (controlChanged) {
                member.setAudioState(1);
                member.setAudioAllowedState(1);
            }

            this.participantList.add(member);
        }

        // The state is broadcast first and audio-allowed is reset to 0 after, so an allowed value
        // of 1 goes out only in this one message.
        this.sendRoomMessage(member.toMessage());
        member.setAudioAllowedState(0);
        if (controlChanged) {
            // Only a control change refreshes the views at once.
            this.refreshParticipantViews();
        }

    }

    final void refreshParticipantViews() {
        try {
            // First pass: participant tiles follow the member's flags, and users without a
            // MemberInfo are shown with audio and video on.
            Iterator iterator = this.participantViews.entrySet().iterator();

            String userId;
            ParticipantView participantView;
            MemberInfo member;
            while (iterator.hasNext()) {
                Map.Entry viewEntry = (Map.Entry) iterator.next();
                userId = (String) viewEntry.getKey();
                participantView = (ParticipantView) viewEntry.getValue();
                member = this.findParticipant(userId);
                if (member != null) {
                    participantView.setVideoType(member.isVideoOn());
                    participantView.setAudioType(member.isAudioOn());
                } else {
                    participantView.setAudioType(true);
                    participantView.setVideoType(true);
                }
            }

            // Second pass: each renderer's icons follow its member's flags, and the no-video label
            // follows the renderer of focusUserId.
            iterator = this.remoteRenderers.entrySet().iterator();

            while (true) {
                while (iterator.hasNext()) {
                    Map.Entry rendererEntry = (Map.Entry) iterator.next();
                    userId = (String) rendererEntry.getKey();
                    MYSurfaceViewRenderer renderer = (MYSurfaceViewRenderer) rendererEntry.getValue();
                    member = this.findParticipant(userId);
                    if (member != null) {
                        renderer.setAudioType(member.isAudioOn());
                        renderer.setType(member.isVideoOn());
                        if (!member.isVideoOn() && userId.equals(this.focusUserId)) {
                            if (this.unVideoText.getVisibility() == 8) {
                                this.unVideoText.setVisibility(View.VISIBLE);
                            }
                        } else if (member.isVideoOn() && userId.equals(this.focusUserId) && this.unVideoText.getVisibility() == 0) {
                            this.unVideoText.setVisibility(View.GONE);
                        }

                        // Applies only to the local renderer when isSendVideo is false, and it
                        // uses webRtcClient, which must already exist. A failure to allow audio
                        // shows a toast and mutes the local audio; otherwise audio follows
                        // isAudioOn.
                        if (!this.isSendVideo && TextUtils.equals(member.getUserId(), AccountStore.getCurrent().getId())) {
                            if (!member.isAudioAllowed()) {
                                this.showToastOnActivity("\u60a8\u5df2\u88ab\u7981\u7528\u8bed\u97f3\uff0c\u4e5f\u53ef\u4ee5\u81ea\u5df1\u89e3\u9664");
                                member.setAudioAllowedState(0);
                                renderer.setAudioType(member.isAudioAllowed());
                                this.webRtcClient.setAudioEnabled(false);
                                this.enableAudioButton.setImageResource(R.drawable.un_enable_audio);
                            } else if (member.isAudioOn()) {
                                this.webRtcClient.setAudioEnabled(true);
                                this.enableAudioButton.setImageResource(R.drawable.enable_audio);
                            } else {
                                this.webRtcClient.setAudioEnabled(false);
                                this.enableAudioButton.setImageResource(R.drawable.un_enable_audio);
                            }
                        }
                    } else {
                        renderer.setAudioType(true);
                        renderer.setType(true);
                        if (userId.equals(this.focusUserId) && this.unVideoText.getVisibility() == 0) {
                            this.unVideoText.setVisibility(View.GONE);
                        }
                    }
                }

                if (!TextUtils.isEmpty(this.focusedUserId)) {
                    MemberInfo focusedMember = this.findParticipant(this.focusedUserId);
                    if (focusedMember == null) {
                        return;
                    }

                    focusedMember.isAudioOn();
                    focusedMember.isVideoOn();
                    focusedMember.isAudioAllowed();
                }

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts to the headset plug broadcast: state 1 means plugged and turns the speakerphone off,
     * state 0 turns it back on, and any other value, including a missing extra read as -1, is
     * ignored.
     */
    class HeadsetReceiver extends BroadcastReceiver {
        private HeadsetReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (TextUtils.equals(intent.getAction(), "android.intent.action.HEADSET_PLUG")) {
                    switch (intent.getIntExtra("state", -1)) {
                        case 0:
                            MultAllVideoChatActivity.this.headsetPlugged = false;
                            MultAllVideoChatActivity.this.audioManager.setSpeakerphoneOn(true);
                            break;
                        case 1:
                            MultAllVideoChatActivity.this.headsetPlugged = true;
                            MultAllVideoChatActivity.this.audioManager.setSpeakerphoneOn(false);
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
     * PUBLISHING and PUBLISHED cover our own outgoing stream, and WAITING_REMOTE_USER covers
     * receive offers; signaling and ICE routing branch on these values.
     */
    private enum CallState {
        IDLE,
        PUBLISHING,
        PUBLISHED,
        WAITING_REMOTE_USER,
        RECEIVING_REMOTE_USER;
    }
}
