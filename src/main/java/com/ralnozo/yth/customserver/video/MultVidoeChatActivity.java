/*
 * Runs a multi-party video call screen: it rings on the sending side, connects to a room server
 * over a signaling client, publishes the local camera through a WebRTC peer client and then
 * subscribes to each remote participant's stream. Static fields carry the room id, invitees,
 * participant list and pending-leave and finish flags between this screen and the rest of the app.
 * Signaling and peer callbacks form a chain: connect, join the room, publish an offer, take the
 * answer, then request each remote stream under its own request number. Per-member audio and video
 * states travel as comma-separated room messages and drive the overlay icons on every renderer.
 */
package com.ralnozo.yth.customserver.video;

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
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.customserver.allchat.model.MemberInfo;
import com.ralnozo.yth.customserver.allchat.view.MYSurfaceViewRenderer;
import com.ralnozo.yth.customserver.allchat.view.ParticipantView;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.group.list.GroupInfo;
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

import rtc.room.client.connection.SignalingConnection;
import rtc.room.client.webrtc.PeerClient;
import rtc.room.client.webrtc.PeerConfig;
import rtc.room.client.webrtc.PeerEndpoint;
import rtc.room.client.signaling.ConferenceClient;
import rtc.room.client.signaling.ConferenceError;
import rtc.room.client.signaling.ConferenceListener;
import rtc.room.client.signaling.ConferenceRoomEvent;
import rtc.room.client.signaling.RoomMessage;

/**
 * 多方视频通话界面
 */

public class MultVidoeChatActivity extends BaseActivity implements ConferenceListener , PeerClient.PeerListener{

    /**
     * Static room client, rebuilt on each signaling setup; releaseCall dereferences it even when
     * signaling was never started.
     */
    private static ConferenceClient signaling;

    /**
     * Shared call roster; onCreate appends a copy of the current account, moveSelfToFront puts it
     * at index 0, and onDestroy clears the whole list.
     */
    public static List<UserInfo> participants = new ArrayList<>();
    //被邀请者
    public static String inviteIds = "";
    //多方通话房间号
    public static String roomId = "";

    // 待处理的离开者id
    public static String pendingMessage = "";


    /**
     * Set only on the sending side in onCreate; onResume starts signaling only while this is true.
     */
    public static boolean isNew = false;

    /**
     * When onResume sees this true it finishes the screen and clears the flag.
     */
    public static boolean isFinish = false;


    /**
     * Replaced wholesale on JOIN_ROOM with the server's participant map, and set to true per user
     * on each participantPublished message.
     */
    public static Map<String, Boolean> publishedStats = new HashMap<String, Boolean>();

    /**
     * Pixel width from display metrics; local renderer sizes derive from it.
     */
    int screenWidth;
    private int screenHeight;

    /**
     * Width from Display.getSize, which can differ from screenWidth when system bars are excluded.
     */
    private int displayWidth;

    private SurfaceViewRenderer localSurface;
    /**
     * Created in startPublisher and set to null by releaseCall, so every use after release must
     * tolerate null.
     */
    PeerClient webRtcClient;
    EglBase eglBase;
    /**
     * Decides which connection an offer, answer or ICE candidate belongs to: the publishing states
     * mean our own upstream link, otherwise a remote user.
     */
    private CallState callState;

    /**
     * Request counter: incremented once per local offer so an answer can be matched back to its
     * request by id.
     */
    private int messageSeq;

    /**
     * Transport started in initSignaling and stopped at the end of releaseCall.
     */
    private SignalingConnection connection;

    /**
     * Maps each receive request id to the remote peer id it asked for, so onRoomEvent can route
     * the SDP answer.
     */
    private Map<Integer, String> remoteEndPoints;

    //语音切换为免提
    ImageView handsFree;
    private TextView numMeeting;
    TextView numMeeting_2;

    private LinearLayout showOrHide;
    private MediaPlayer player; //播放器
    private Vibrator vibrator;

    TextView un_video;


    /**
     * 获取显示名字的ui
     */
    TextView show_name_ui;
    LinearLayout bottomLayout;
    //多方通话的id
    String multId = "";
    ImageView enable_audio;
    ImageView enable_video;


    //是否是发起方
    boolean isSendVideo = false;
    /**
     * Local mute flags for our own audio and video tracks; both start enabled.
     */
    boolean audioEnabled = true,videoEnabled= true;

    LinearLayout headLayout;

    LinearLayout	scrollContent;

    private RelativeLayout rl_ahsv_all;
    private HorizontalScrollView mScrollview;

    GroupInfo group;

    //更新通话时间的UI控件
    TextView timeTextView;

    String target = "";

    int retries = 0;
    /**
     * Makes the signaling-and-publish step in onResume run at most once per instance, even when
     * the screen resumes many times.
     */
    private  boolean isgo2 = false;

    /**
     * Full-screen renderer placed behind the controls; remote streams are shown here by
     * showRemoteVideo.
     */
    SurfaceViewRenderer remoteSurfaceViewRenderer;

    /**
     * 判断连接的耳机
     */
    private boolean isPlugged = false;

    /**
     * Obtained in initAudio, so setVolume and the headset receiver must not run before onCreate
     * reaches it.
     */
    private AudioManager mAudioManager;

    /**
     * Registered in initAudio for headset plug broadcasts.
     */
    MyBroadcastReceiver receiver = new MyBroadcastReceiver();

    /**
     * 广播接收者的实例
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        /**
         * Routes audio on headset events: state 0 (unplugged) turns the speaker on, state 1
         * (plugged) turns it off. Any other value, including the -1 default when the extra is
         * missing, leaves routing unchanged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                //监听耳机的插拔
                String action = intent.getAction();
                if (!TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG))
                    return;
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        isPlugged = false;
                        mAudioManager.setSpeakerphoneOn(true);
                        break;
                    case 1:
                        isPlugged = true;
                        mAudioManager.setSpeakerphoneOn(false);
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    //成员信息集合
    List<MemberInfo> participantStates = new ArrayList<>();

    /**
     * Call phases held in callState; releaseCall resets to IDLE, startPublisher sets PUBLISHING,
     * the publish answer moves it to PUBLISHED and startReceiving sets WAITING_REMOTE_USER.
     */
    private enum CallState {
        IDLE,
        PUBLISHING,
        PUBLISHED,
        WAITING_REMOTE_USER,
        RECEIVING_REMOTE_USER
    }

    /**
     * Sets the screen up for both roles: a callee is first sent to MultDealVideoRequestActivity,
     * while the sender rings, shows the invite button and starts MultiVideoHangupTask on a
     * background thread. Any failure resets the UI through resetUi. On releases below API 20 it
     * shows a toast and finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            Window window = getWindow();
            // 锁屏时也显示并解锁
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            // 点亮并保持屏幕常亮
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Layout must be set before bindViews and initVideos look up their views.
            setContentView(R.layout.mult_video_layout);

            //获取多方通话的id
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // A copy is added, so later edits to roster entries do not touch the account
                // store's object.
                participants.add(AccountStore.getCurrent().copy());

                multId = getIntent().getStringExtra("multID");


                isSendVideo = getIntent().getBooleanExtra("isSendVideo", false);

                // Static flags survive between calls, so each new screen clears what an earlier
                // call left behind.
                isNew = false;
                isFinish = false;
                pendingMessage = "";

                // Request code 1 is not handled specially; onActivityResult forwards RESULT_OK
                // results to super and drops the rest.
                if(!isSendVideo) {
                    Intent intent = new Intent(this, MultDealVideoRequestActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.putExtra("groupid", multId);
                    startActivityForResult(intent, 1);
                }

                // Puts the current user first so index 0 is always our own entry after setup.
                moveSelfToFront();

                /**
                 * 生成一个群组对象，来判断当前人是否还在该群组中
                 */
                group = GroupStore.findGroupById(multId);

                /**
                 * 初始化音频
                 */
                initAudio();

                // Push messages reach pushListener once it is registered here.
                PushService.addMessageListener(pushListener);

                /**
                 * 初始化相应的组件
                 */
                bindViews();

                /**
                 * 新建一个视频流，并初始化视频流
                 */
                initVideos();

                // Caller path only: the MediaPlayer and Vibrator are created just here, so
                // startRing must not run on the callee path.
                if (isSendVideo) {
                    if (inviteButton.getVisibility() == View.GONE)
                        inviteButton.setVisibility(View.VISIBLE);
                    /**
                     * 开启响铃
                     */
                    player = new MediaPlayer();

                    vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
                    startRing();
                    // Tells onResume that this side must connect and publish.
                    isNew = true;

                    Thread timeThread = new Thread(new MultiVideoHangupTask(this));
                    timeThread.start();
                }
            } else {
                showToastOnActivity("您的系统版本暂不支持此功能");
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                finish();
            }
        } catch (Throwable e){
            // Runs on any Throwable, including errors from view binding or EGL setup, so a
            // half-built screen still goes through FinishCallRunnable.
            resetUi();
            e.printStackTrace();
        }



    }




    @Override
    protected void onPause(){

        try {
            // Ringing stops whenever the screen leaves the foreground; the player is released but
            // the field keeps the released instance.
            stopRing();
            if (player != null) {
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();

    }

    /**
     * Restarts ringing from a clean state. Vibration always runs, repeating from index 0 of the
     * pattern: 1s off, 2s on, 1s off, 2s on, and again. The ringtone plays only when the ring
     * stream volume is non-zero, looping on STREAM_RING with the system default ringtone.
     */
    private void startRing() {
        try {
            stopRing();
            //让手机振动
            long[] pattern = {1000, 2000, 1000, 2000}; // OFF/ON/OFF/ON...
            vibrator.vibrate(pattern, 0);
            //查找手机默认铃声的路径
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
            AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
            if (am.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                // reset returns the player to the idle state so setDataSource can be called again
                // on a reused player.
                player.reset();
                //设置播放流为 铃声   将路径中的音频开启
                player.setAudioStreamType(AudioManager.STREAM_RING);
                //循环播放
                player.setLooping(true);
                player.setDataSource(this, uri);
                player.prepare();
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both members may be null on the callee path, hence the checks; stop is only called while
     * playing.
     */
    final void stopRing() {
        try {
            if (vibrator != null) {
                vibrator.cancel();
            }
            if (player != null && player.isPlaying()) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps our entry to index 0. Example: [b, me, c] becomes [me, b, c]. When the id is absent
     * the list is left unchanged.
     */
    private void moveSelfToFront() {
        try {
            int currentUserIndex = -1;
            for (int i = 0; i < participants.size(); i++) {
                if (participants.get(i).getId().equals(AccountStore.getCurrent().getId())) {
                    currentUserIndex = i;
                    break;
                }
            }
            if (currentUserIndex != -1) {
                Collections.swap(participants, 0, currentUserIndex);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume(){
        // Audio mode is reapplied on every resume because another app may have changed it while
        // this screen was paused.
        super.onResume();
        /**
         * 初始化通话的声音
         */
        setVolume();
        try {
            // Clearing the flag after finish stops a later screen from closing itself at once.
            if(isFinish){
                finish();
                isFinish = false;
            }else {
                if (isNew && !isgo2) {
                    // Connect must precede startPublishing, which runs MultiVideoWaitTask on its
                    // own thread.
                    initSignalingSafely();
                    isgo2 = true;
                    startPublishing();
                }
                // 处理在界面恢复之前离开的参与者
                if(!TextUtils.isEmpty(MultVidoeChatActivity.pendingMessage)) {
                    // Handles a participant who left while the screen was not in the foreground;
                    // the field holds one id and is cleared once handled.
                    onParticipantLeft(MultVidoeChatActivity.pendingMessage);
                    MultVidoeChatActivity.pendingMessage = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPublishing() {
        new Thread(new MultiVideoWaitTask(this)).start();
    }

    /**
     * Called from onDestroy; it only sets the bandwidth flag and the quality value to 50.
     */
    private void endTalk() {
        isLowBandwidth = true;
        videoQuality = 50;
    }

    private void initSignalingSafely() {
        try {
            initSignaling();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored entirely, including the request-code-1 result from the callee
        // prompt.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * 整理所有这次会议人的id,方便发送给当前界面当中人的数据
     *
     * @return
     */
    final String buildParticipantIds() {
        // Returns ids with a leading comma. Example: roster [a, b] and inviteIds "b,c,,d" give
        // ",a,b,c,d": empty tokens and ids already in the roster are skipped. Invitees are only
        // checked against the roster, so "c,c" would add c twice. Any exception returns the ids
        // built so far.
        String ids = "";
        try {
            List<String> sss = new ArrayList<>();

            for (int j = 0; j < participants.size(); j++) {
                ids += "," + participants.get(j).getId();
                sss.add(participants.get(j).getId());
            }
            String[] idss = inviteIds.split(",");

            for (int i = 0; i < idss.length; i++) {
                if (!TextUtils.isEmpty(idss[i])) {
                    if (!sss.contains(idss[i])) {
                        ids += "," + idss[i];
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return ids;
    }

    /**
     * 初始化音频
     */
    private void initAudio() {
        // Speaker routing starts from the current headset state, before the receiver reports later
        // changes.
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);  //获取系统的
        // 判断手机是否插了耳机
        if (mAudioManager.isWiredHeadsetOn()) {
            isPlugged = true;
            mAudioManager.setSpeakerphoneOn(false);
        } else {
            isPlugged = false;
            mAudioManager.setSpeakerphoneOn(true);
        }

        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Receiver registration happens here; the receiver is the receiver field created with the
        // activity.
        registerReceiver(receiver, filter);
    }

    /**
     * 控件的控制，包括：摄像头切换，静音设置，免提，关闭
     */
    ImageView closeButton;
    private ImageView inviteButton;
    ImageView changeCameraButton;

    /**
     * 绑定相应的控件
     */
    private void bindViews() {
        // All views must be bound before initVideos and any runnable that touches them.
        un_video = (TextView) findViewById(R.id.mult_video_un_video_textView);
        bottomLayout = (LinearLayout) findViewById(R.id.single_video_bottom_lanearLayout);
        headLayout = (LinearLayout) findViewById(R.id.mult_video_head);
        handsFree = (ImageView) findViewById(R.id.hands_free);
        handsFree.setOnClickListener(new HandsFreeClickListener(this));
        numMeeting = (TextView) findViewById(R.id.numMeeting);
        numMeeting_2 = (TextView) findViewById(R.id.numMeeting_2);
        //点击会议人数后显示的效果
        showOrHide = (LinearLayout) findViewById(R.id.numMeetingShow);
        // Tapping the member count toggles the showOrHide panel through ToggleViewClickListener.
        showOrHide.setOnClickListener(new ToggleViewClickListener( this));


        enable_audio = (ImageView) findViewById(R.id.enable_audio);
        enable_audio.setOnClickListener(new AudioToggleClickListener(this));
        enable_video = (ImageView) findViewById(R.id.enable_video);
        enable_video.setOnClickListener(new VideoToggleClickListener(this));

        scrollContent = (LinearLayout) findViewById(R.id.mult_video_layout_h_scrollview_linear);
        rl_ahsv_all = (RelativeLayout) findViewById(R.id.mult_video_layout_relative_layout);
        mScrollview = (HorizontalScrollView) findViewById(R.id.mult_video_layout_h_scrollview);

        timeTextView = (TextView) findViewById(R.id.time_text);

        show_name_ui = (TextView) findViewById(R.id.show_name);

        closeButton = (ImageView) findViewById(R.id.single_video_close);
        // The close icon uses CallStartClickListener; the listener class decides what a tap does.
        closeButton.setOnClickListener(new CallStartClickListener(this));
        inviteButton = (ImageView) findViewById(R.id.single_video_invite);
        inviteButton.setOnClickListener(new AddMemberClickListener(this));
        changeCameraButton = (ImageView) findViewById(R.id.single_video_change_camare);
        changeCameraButton.setOnClickListener(new CameraToggleListener(this));
    }

    /**
     * 根据逗号分隔的id更新参与者的显示
     *
     * @param adds
     */

    private synchronized void updateParticipants(String adds) {
        // Synchronized so join and publish messages arriving together update the roster one at a
        // time. Empty input returns at once.
        try {
            if (TextUtils.isEmpty(adds))
                return;

            //先更新人数显示
            runOnUiThread(new MemberRenderTask( this, adds));
            // MemberRenderTask receives the raw comma-separated ids and runs on the UI thread.
            refreshUi();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(adds)) {
                // Ids are split on commas; for each id not yet in the roster a NoOpRunnable is
                // posted to the UI thread, then the UI is refreshed once.
                String[] message = adds.split(",");

                for (int i = 0; i < message.length; i++) {
                    // 检查一下参与者列表中是否已经包含当前id
                    if (!isParticipantPresent(message[i])) {
                        runOnUiThread(new NoOpRunnable(this));
                    }
                }
                refreshUi();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 在initSignaling()之前进行初始化本地视频的配置
     * 1.配置大视频和本地视频的大小
     * 2.将本地视频的Render添加到容器中
     */

    private void initVideos() throws Throwable {

        //初始化Handler
        handler = new Handler();

        // Handler is created on the main thread here, so the delayed NotifyPendingUsersRunnable
        // posted from room callbacks runs on the main thread.
        WindowManager w = getWindowManager();
        Point size = new Point();
        w.getDefaultDisplay().getSize(size);

        displayWidth = size.x;

        // One EGL context is shared by the local and remote renderers; it must exist before either
        // is initialised.
        eglBase = EglBase.create();

        // The container must be bound before initRemoteRenderer adds to the relative layout and
        // before the local renderer is added.
        renderContainer = (LinearLayout) findViewById(R.id.mGLSurfaceView);
        //大视频的显示
        initRemoteRenderer();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        //用自定义的SurfaceViewRenderer来承载视频流
        localRenderer = new MYSurfaceViewRenderer(this);
        localRenderer.initRenderer(eglBase.getEglBaseContext());

        // Local preview is one third of the screen width wide and half of it tall; on a
        // 1080-pixel-wide screen that is 360 by 540.
        localRenderer.setViewSize(screenWidth/3, screenWidth/2);

        //设置他接受点击事件
        localRenderer.setOnClickListener(new LocalRendererClickListener(this));
        //添加进容器里面
        renderContainer.addView(localRenderer);
        // Keyed by our own id so refreshAllViews can apply our member state to the preview.
        renderers.put(AccountStore.getCurrent().getId(),localRenderer);

        // PeerClient later draws the local camera into this inner renderer.
        localSurface = localRenderer.getSurfaceViewRenderer();


        // At this point the roster already holds our own entry, so the count is at least 1.
        updateMeetingCount();

        refreshUi();

    }




    /**
     * 在UI线程中刷新界面
     */
    final synchronized void refreshUi(){
           // Callers may be on signaling threads; the UI work is always posted to the main thread.
           runOnUiThread(new UpdateUiRunnable(this));
    }

    /**
     * 用户的手动释放
     */
    public void onReleaseRequested() {

        // Errors from releasing are printed and do not propagate to the caller.
        try {
            releaseCall();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    final com.ralnozo.yth.accounts.model.UserInfo findParticipant(String userId) {

        com.ralnozo.yth.accounts.model.UserInfo userInfo = null;
        // Searches the call roster first, then the active members of the group whose id equals
        // multId, returning a copy from the group. A missing group throws inside the try, and the
        // method then returns null.
        try {
            // 从当前多方聊天的界面查找参会者
            for (int i = 0; i < participants.size(); i++) {
                if (TextUtils.equals(participants.get(i).getId(), userId)) {
                    userInfo = participants.get(i);
                    break;
                }
            }

            // 从当前聊天的群组中查找
            if (userInfo == null) {
                GroupInfo info = GroupStore.findGroupById(multId);
                for (int i = 0; i < info.getActiveMembers().size(); i++) {
                    if (TextUtils.equals(userId, info.getActiveMembers().get(i).getId())) {
                        return info.getActiveMembers().get(i).copy();
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return userInfo;
    }

    /**
     * Posts RemoveUserRunnable for the given user to the UI thread.
     */
    final synchronized void refreshParticipantView(String userId) {
         runOnUiThread(new RemoveUserRunnable(this, userId));
    }

    /**
     * 界面销毁时，未挂断则通知挂断并关闭界面
     */
    @Override
    protected void onDestroy() {
        // If the call was not hung up, a background SendCallStatusRunnable reports it before the
        // UI is reset.
        if (!isHangup) {

            new Thread(new SendCallStatusRunnable(this)).start();

            resetUi();
        }
        // The static roster is cleared so the next call screen starts empty.
        participants.clear();
        endTalk();

        super.onDestroy();
    }

    /**
     * FinishCallRunnable always runs on the UI thread, whichever thread calls this.
     */
    final void resetUi() {
      runOnUiThread(new FinishCallRunnable(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键挂断通话
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back is consumed: the call status goes out from a worker thread and the UI is reset,
            // instead of the default back handling.
            new Thread(new SendCallStatusRetryRunnable(this)).start();
            resetUi();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Room and push threads call this; the leave handling runs on the UI thread.
     */
    public void onParticipantLeft(String participant) {

        runOnUiThread(new OnUserLeftRunnable(this, participant));
    }

    /**
     * Linear search of the static roster by id; a null id matches only a null id.
     */
    final boolean isParticipantPresent(String userId) {

        boolean goOn = false;

        try {
            for (int i = 0; i < participants.size(); i++) {
                if (TextUtils.equals(participants.get(i).getId(), userId)) {
                    goOn = true;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return goOn;
    }


    /**
     * 通话计时是否已开始
     */
    boolean taskiIsRun = false;
    /**
     * Call duration text; finish passes it to the call record.
     */
    String time = "00:00";


    /**
     * Audio mode is set again once media starts flowing. The flag starts CallTimerRunnable at most
     * once per call; finish sets it back to false.
     */
    public void startTimer() {
        setVolume();
        if (!taskiIsRun) {
            taskiIsRun = true;

            new Thread(new CallTimerRunnable(this)).start();
        }
    }

    /**
     * 在主线程中更新通话时间
     *
     * @param time
     */
    void updateCallState(int time) {
        // Posts the elapsed time to the UI thread for TimeDisplayRunnable.
        runOnUiThread(new TimeDisplayRunnable(this, time));
    }


    @Override
    public void finish() {
        try {
            // Cleared first so the timer flag no longer reads as running.
            taskiIsRun = false;

            // A call record is written only when connectedCount is non-zero, using the current
            // time text.
            if (connectedCount != 0) {
                // 记录本次通话
                CallLogger.sendCallRecord(10, "0105", AccountStore.getCurrent().getId(), multId, true, time);
            }
            // Media and signaling are released before the activity finishes, and also when
            // recording fails.
            releaseCall();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Registered with PushService in onCreate; it handles push signals for this screen.
     */
    MessageListener pushListener = new MultiVideoSignalListener(this);


    /**
     * Checked by finish to decide whether a call record is written.
     */
    int connectedCount = 0;
    int videoQuality = 1;
    boolean isLowBandwidth = false;
    boolean isHangup = false;
    String currentTime = "";

    /**
     * In communication: speaker off, MODE_IN_COMMUNICATION, and the music stream set to three
     * times the voice-call volume, so a voice level of 4 asks for 12. Otherwise the mic is
     * unmuted, the speaker turned on and the mode set to normal. A plugged headset always forces
     * the speaker off last.
     */
    final void setVolume(){
        try {
            if(inCommunication){
                // The system service is used here, not mAudioManager, though both read
                // AUDIO_SERVICE.
                final AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                am.setSpeakerphoneOn(false);
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);

                /*两个参数，第一个streamType STREAM_ALARM 闹钟  STREAM_MUSIC 音乐回放
                第二个参数index 音频流的音量
                第三个参数flag 是否显示音量变化*/
                am.setStreamVolume(AudioManager.STREAM_MUSIC,
                        am.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * 3, AudioManager.FLAG_PLAY_SOUND);
            }else{
                // Uses mAudioManager, so this branch depends on initAudio having run.
                mAudioManager.setMicrophoneMute(false);
                mAudioManager.setSpeakerphoneOn(true);
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }

            // 耳机插上时不能开免提。
            if (isPlugged)
                mAudioManager.setSpeakerphoneOn(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the roster size; in initVideos that count includes our own entry.
     */
    final void updateMeetingCount(){

        // 同时刷新人数和文字
        numMeeting.setText(participants.size()+"");
        numMeeting_2.setText("人正在视频中");
    }

    private void sendMessage(String s){
        try {

            // The request id is messageSeq + 1 but the counter is not advanced, so room messages
            // never change the numbering used to match SDP answers.
            int requestId = messageSeq + 1;
            Log.w("uuu", "sendMessage="+s);
            // Sent to the static roomId under our own id, so receivers can filter out their own
            // echo.
            signaling.sendMessage(roomId, AccountStore.getCurrent().getId(), s, requestId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 消息发送,将所有成员的状态发送到房间
     */
    private void sendMessageToParticipants(){
        try {
            // Joins every member's toMessage() with commas; replaceFirst drops the leading comma.
            // With states A and B this sends "A,B"; with none, an empty string.
            String memberStatus = "";
            for (int j = 0; j < participantStates.size(); j++) {
                memberStatus += "," + participantStates.get(j).toMessage();
            }
            memberStatus = memberStatus.replaceFirst(",", "");

            // 执行发送操作
            sendMessage(memberStatus);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from the room thread; the member slot update runs on the UI thread with the three
     * parsed status values.
     */
    private synchronized void showRemoteSlot(String sdivMid, int status, int status1, int status2){
        runOnUiThread(new UpdateMemberRunnable(this, sdivMid, status, status1, status2));
     }


    private Handler handler = null;
    /**
     * Posted four seconds after a publish answer or a participantPublished message.
     */
    private Runnable task = new NotifyPendingUsersRunnable(this);

    /**
     * Renderer per user id, with our own preview under our id; refreshAllViews walks it.
     */
    HashMap<String,MYSurfaceViewRenderer> renderers = new HashMap<>();

    /**
     * First stream seen per remote user, used to switch the large view.
     */
    HashMap<String,MediaStream> remoteStreams = new HashMap<>();

    MYSurfaceViewRenderer localRenderer;

    LinearLayout renderContainer;
    /**
     * User shown in the large view; refreshAllViews shows or hides the no-video text for this user
     * only.
     */
    String focusId = null;

    private final int START_GET_REMOTE = 1;
    private final int FINAL_CHEACK = 2;
    private final String BIG_VIDEO_SHOW_SINGLE_MY = "BIG_VIDEO_SHOW_SINGLE_MY";



    /**
     * Join happens only after the connection reports connected, so the join request is not sent on
     * a closed socket.
     */
    @Override
    public void onRoomConnected() {
        if (signaling.isConnected()) {
            joinRoom();
        }
    }

    @Override
    public void onRoomDisconnected() {

    }

    /**
     * Errors are only logged; the call state does not change.
     */
    @Override
    public void onError(ConferenceError conferenceError) {
        Log.w("uuu", conferenceError.toString());
    }

    /**
     * 处理房间推送的消息
     *
     * @param message
     */
    @Override
    public void onRoomMessage(RoomMessage message) {
        // Dispatches by method name. "sendMessage" carries member states, "participantLeft" uses
        // the "name" param, "participantJoined" and "participantPublished" use "id", and
        // "iceCandidate" carries one remote candidate.
        try {
            Map<String, Object> result = message.getParams();
            if (message.getMethod().equals("sendMessage")) {
                // 过滤自己发出的消息
                if (TextUtils.equals(result.get("user").toString(), AccountStore.getCurrent().getId()))
                    return;

                // Payload is comma-separated entries, each split on underscores and needing at
                // least four fields. Example: "u7_1_0_0" calls showRemoteSlot("u7", 1, 0, 0). A
                // non-numeric field throws and ends the loop through the outer catch.
                String s = result.get("message").toString();
                Log.w("uuu", "roomMessage="+s);
                // 处理发送来的消息，相当于接收关闭开关的信息
                String[] message1 = s.split(",");
                if (message1.length > 0) {
                    for (int i = 0; i < message1.length; i++) {
                        // 格式：id_音频状态_视频状态_复位状态
                        String[] ball = message1[i].split("_");

                        if (ball.length >= 4) {
                            // 更新ui，改变ui显示
                            showRemoteSlot(ball[0], Integer.parseInt(ball[1]), Integer.parseInt(ball[2]), Integer.parseInt(ball[3]));
                        }
                    }

                    return;
                }
            }

            else if (message.getMethod().equals("participantLeft")){
                // 参会者的退出
                String leftUser = result.get("name").toString();
                onParticipantLeft(leftUser);
            }else if (message.getMethod().equals("participantJoined") ){
                // 参会者的加入，对应message中显示是谁进来了
                String newJoinUser = result.get("id").toString();
                // After adding the newcomer, all known member states are broadcast so the newcomer
                // learns who is muted.
                updateParticipants(newJoinUser);
                sendMessageToParticipants();

            }else if (message.getMethod().equals("participantPublished")) {

                // 参会者发布了视频流
                String onUser = result.get("id").toString();
                // Marked as published before the roster update; the pending-user task runs four
                // seconds later.
                publishedStats.put(onUser, true);
                updateParticipants(onUser);

                handler.postDelayed(task, 4000);
            }else if(message.getMethod().equals("iceCandidate")){
                //收集candidate
                String sdpMid = result.get("sdpMid").toString();
                // The index arrives as text and must parse as an integer, or the candidate is
                // dropped by the catch.
                int sdpMLineIndex = Integer.valueOf(result.get("sdpMLineIndex").toString());
                String sdp = result.get("candidate").toString();
                IceCandidate candidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
                /**
                 * 发布中时属于自己的连接，否则属于对应的远端连接
                 */
                if (callState == CallState.PUBLISHING || callState == CallState.PUBLISHED) {
                    // While publishing, the candidate belongs to our own upstream connection,
                    // keyed by our id; otherwise it goes to the peer named by endpointName.
                    webRtcClient.addRemoteIceCandidate(candidate, AccountStore.getCurrent().getId());
                }else {
                    webRtcClient.addRemoteIceCandidate(candidate, message.getParam("endpointName").toString());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


     }

    /**
     * 处理房间请求的应答
     *
     * @param event
     */
    @Override
    public void onRoomEvent(ConferenceRoomEvent event) {
        // Handles replies to requests. A JOIN_ROOM reply builds the roster from the returned
        // participants; a reply whose id is the latest request or a known receive request carries
        // an SDP answer.
        try {
            if (event.getMethod() == ConferenceClient.ConferenceEventType.JOIN_ROOM) {
                // Participant keys are joined with commas and the leading comma removed, so {a, b}
                // becomes "a,b" for updateParticipants.
                publishedStats = new HashMap<>(event.getParticipants());
                Iterator<Map.Entry<String, Boolean>> iterator = publishedStats.entrySet().iterator();
                String ids = "";
                while (iterator.hasNext()) {
                    Map.Entry<String, Boolean> entry = iterator.next();
                    ids += "," + entry.getKey();
                }
                updateParticipants(ids.replaceFirst(",", ""));
            }
            int requestId = event.getId();
            if (event.getId() == JOIN_ROOM_CODE) {
                runOnUiThread(new RefreshUiRunnable(this));
            }
            // Throws when remoteEndPoints was never created, and the reply is then dropped by the
            // catch.
            if (requestId == messageSeq || remoteEndPoints.containsKey(requestId)) {
                SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER,
                        event.getValues("sdpAnswer").get(0));
                // First answer while publishing completes our upstream, moves to PUBLISHED and
                // schedules the pending-user task.
                if (callState == CallState.PUBLISHING) {
                    callState = CallState.PUBLISHED;
                    webRtcClient.processAnswer(answer, AccountStore.getCurrent().getId());
                    handler.postDelayed(task, 4000);
                } else if (callState == CallState.WAITING_REMOTE_USER) {
                    // The request id recorded in onLocalOfferCreated gives the peer this answer
                    // belongs to.
                    String userId = remoteEndPoints.get(requestId);
                    webRtcClient.processAnswer(answer, userId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入这次房间时使用的请求编号
     */
    private int JOIN_ROOM_CODE = 10010;
    /**
     * Last user whose stream was attached by showRemoteVideo; refreshAllViews reads it.
     */
    private String activeUserId = "";

    /**
     * 创建信令连接并连接房间服务器
     */
    private void initSignaling() {
        // A fresh request-to-peer map is created for each signaling setup. It must exist before
        // any onRoomEvent or onLocalOfferCreated uses it.
        remoteEndPoints = new HashMap<>();
        // A new transport is started for each setup; releaseCall stops it.
        connection = new SignalingConnection();
        connection.start();
        String url = AppConfig.roomUrl;
        // The activity is the listener, so onRoomConnected, onRoomMessage and onRoomEvent come
        // back here.
        signaling = new ConferenceClient(connection, url, this);
        try (BufferedInputStream caInput = new BufferedInputStream(getAssets().open("client.cer"))) {
            // client.cer from assets is trusted under the alias "ca". A load failure is only
            // logged, and the connection still goes ahead with useCustomCertificate(true).
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Certificate ca = factory.generateCertificate(caInput);
            signaling.addTrustedCertificate("ca", ca);
        } catch (CertificateException | IOException e) {
            e.printStackTrace();
        }
        signaling.useCustomCertificate(true);
        // Connect only once; onRoomConnected then calls joinRoom.
        if (!signaling.isConnected())
            signaling.connect();
    }

    /**
     * joinRoom uses JOIN_ROOM_CODE as the request id, and onRoomEvent watches for that id.
     */
    private void joinRoom(){
        if (signaling.isConnected()) {
            // 等signaling connection创建之后 立刻加入当前房间

            signaling.joinRoom(AccountStore.getCurrent().getId(), roomId, true, JOIN_ROOM_CODE);
        }
    }


    /**
     * Called from outside this class's shown flow. It registers this activity on the room client,
     * builds a peer client with OpenGL ES rendering, Opus audio, VP8 video at 640x480 and 15 fps
     * from the front camera, and starts initialisation.
     */
    final void startPublisher(){
        signaling.addListener(MultVidoeChatActivity.this);
        PeerConfig config = new PeerConfig(PeerConfig.GraphicsApi.OPENGLES, PeerConfig.AudioCodec.OPUS, 0, PeerConfig.VideoCodec.VP8, 0, new PeerConfig.VideoFormat(640, 480, 3, 15.0D), PeerConfig.CameraFacing.FRONT);
        webRtcClient = new PeerClient(config, MultVidoeChatActivity.this, localSurface, MultVidoeChatActivity.this);
        // The state is set before initialize; onInitialized then creates our own offer, and
        // onLocalOfferCreated sends it as a publish because the state is PUBLISHING.
        this.callState = CallState.PUBLISHING;
        webRtcClient.initialize();
    }

    /**
     * Must come after publishing; the state change makes onLocalOfferCreated send a receive
     * request for this user instead of a publish.
     */
    final void startReceiving(String userId) {
        try {
            this.callState = CallState.WAITING_REMOTE_USER;
            webRtcClient.generateOffer(userId, false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBufferedAmountChange(long requestId, PeerEndpoint endpoint, DataChannel channel) {

    }

    @Override
    public void onDataMessage(DataChannel.Buffer buffer, PeerEndpoint endpoint, DataChannel channel) {

    }

    /**
     * Request id is messageSeq + 1 without advancing the counter. The target is our own id while
     * publishing, otherwise the peer's id.
     */
    @Override
    public void onIceCandidate(IceCandidate iceCandidate, PeerEndpoint peerInfo) {
        int requestId = this.messageSeq + 1;

        if (this.callState == CallState.PUBLISHING || this.callState == CallState.PUBLISHED) {
            // 作为发布者时，发送自己连接的candidate
            signaling.sendIceCandidate(AccountStore.getCurrent().getId(), iceCandidate.sdp, iceCandidate.sdpMid, Integer.toString(iceCandidate.sdpMLineIndex), requestId);
        } else {
            // 对其它peer的连接。
            signaling.sendIceCandidate(peerInfo.getId(), iceCandidate.sdp, iceCandidate.sdpMid, Integer.toString(iceCandidate.sdpMLineIndex), requestId);
        }
    }


    @Override
    public void onRemoteStreamRemoved(MediaStream stream, PeerEndpoint endpoint) {
    }

    @Override
    public void onIceStatusChanged(PeerConnection.IceConnectionState state, PeerEndpoint endpoint) {
    }

    /**
     * Safe to call more than once: the peer client is closed only while non-null, and leave is
     * sent only while connected. The camera is set back to front before close. A failure in any
     * step skips the remaining steps.
     */
    private void releaseCall() {
        this.callState = CallState.IDLE;

        try {
            if (this.webRtcClient != null) {
                webRtcClient.selectCamera(PeerConfig.CameraFacing.FRONT);
                this.webRtcClient.close();
                this.webRtcClient = null;
            }

            if (this.signaling.isConnected()) {
                this.signaling.leaveRoom(this.JOIN_ROOM_CODE);
                this.signaling.disconnect();
            }

            // Reached only when the steps above did not throw.
            this.connection.stop();
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    @Override
    public void onInitialized() {
        // A hang-up that happened during initialisation releases at once instead of creating an
        // offer.
        if (isHangup) {
            releaseCall();
        } else {
            webRtcClient.generateOffer(AccountStore.getCurrent().getId(), true);
        }
    }

    @Override
    public void onLocalAnswerCreated(SessionDescription sdpAnswer, PeerEndpoint endpoint) {
    }

    /**
     * Each offer takes the next request id. A publish offer is sent as our own video; a receive
     * offer stores id-to-peer in remoteEndPoints before sending, so the answer can be routed. The
     * first receive request also stops ringing and starts the timer.
     */
    @Override
    public void onLocalOfferCreated(SessionDescription sdpOffer, PeerEndpoint peerInfo) {
        try {
            if (this.callState == CallState.PUBLISHING || this.callState == CallState.PUBLISHED) {
                // 向server发布自己的sdp
                this.messageSeq++;
                signaling.publishVideo(sdpOffer.description, false, this.messageSeq);
                // ClickButtonRunnable runs on the UI thread right after the publish is sent.
                runOnUiThread(new ClickButtonRunnable(this));
            } else {
                // 接收远端视频，先记录请求编号和endpointName
                this.messageSeq++;
                String peerUrl = peerInfo.getId();
                this.remoteEndPoints.put(this.messageSeq, peerUrl);
                signaling.receiveVideoFrom(peerUrl, "webcam", sdpOffer.description, this.messageSeq);

                stopRing();
                startTimer();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDataChannelStateChange(PeerEndpoint endpoint, DataChannel channel) {

    }

    @Override
    public void onPeerError(String status) {
    }

    /**
     * Attaches the stream when a renderer already exists for the peer. The first stream per peer
     * is kept for later switching; later streams for that peer do not replace it.
     */
    @Override
    public void onRemoteStreamAdded(MediaStream stream, PeerEndpoint peerInfo) {



                try {
                    String userId = peerInfo.getId();

                    if (renderers.get(userId) != null) {
                        webRtcClient.attachRenderer(renderers.get(userId).getSurfaceViewRenderer(), stream);
                    }
                    // 建立<userId, MediaStream>的映射，切换大视频时使用
                    if (! remoteStreams.containsKey(userId)) {
                        remoteStreams.put(userId, stream);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
    }

    /**
     * No-op for users without a stored stream. Otherwise it hides the no-video hint, records the
     * user as active and draws the stream into the given view.
     */
    void showRemoteVideo(String momoSessionId, SurfaceViewRenderer endpointView){
        if(remoteStreams.get(momoSessionId) != null) {
            if (un_video.getVisibility() == View.VISIBLE) {
                un_video.setVisibility(View.GONE);
            }
            activeUserId = momoSessionId;
            webRtcClient.attachRenderer(endpointView, remoteStreams.get(momoSessionId));
        }
    }

    @Override
    public void onDataChannel(DataChannel channel, PeerEndpoint endpoint) {

    }

    /**
     * Participant views by user id; refreshAllViews updates their audio and video icons.
     */
    HashMap<String,ParticipantView> participantViews = new HashMap<>();

    /**
     * Chooses which branch setVolume applies.
     */
    boolean inCommunication = false;

    /**
     * Removes only the first matching state; synchronized with the other roster updates.
     */
    final synchronized void removeParticipantState(String userId) {
        try {
            for (int i = 0; i < participantStates.size(); i++) {
                if (TextUtils.equals(participantStates.get(i).getUserId(), userId)) {
                    participantStates.remove(i);

                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the full-screen remote renderer with aspect-fill scaling and inserts it at index 0 so
     * it stays behind the other children. Taps go through a gesture detector to
     * ToggleControlsGestureListener.
     */
    private void initRemoteRenderer() {
        remoteSurfaceViewRenderer = new SurfaceViewRenderer(this);
        remoteSurfaceViewRenderer.init(eglBase.getEglBaseContext(), null);
        remoteSurfaceViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        remoteSurfaceViewRenderer.setLayoutParams(layoutParams);

        rl_ahsv_all.addView(remoteSurfaceViewRenderer,0);

        GestureDetector gestureDetector = new GestureDetector(this, new ToggleControlsGestureListener(this));
        remoteSurfaceViewRenderer.setOnTouchListener(new GestureTouchListener(this, gestureDetector));
    }

    /**
     * Updates or creates the state for one member, sends only that member's state to the room,
     * then clears its allowed flag, so an allowed value of 1 travels in this one message only. A
     * reset also refreshes all views.
     */
    void updateParticipantState(String sdivMid, boolean statusChanged, boolean camChanged, boolean statusReset) {

        MemberInfo m = findParticipantState(sdivMid);

        if (m != null) {
            // A reset re-allows audio only when audio is on; when audio is off it just writes
            // state 0.
            if (statusReset) {
                // 如果是复位，则将memberInfo的复位状态也置为1。
                if (m.isAudioOn()) {
                    m.setAudioState(1);
                    m.setAudioAllowedState(1);
                } else {
                    m.setAudioState(0);
                }
            }

            // Writes the audio state back as 1 or 0 from isAudioOn, and likewise for video below.
            if (statusChanged) {
                if (m.isAudioOn()) {
                    m.setAudioState(1);
                } else {
                    m.setAudioState(0);
                }
            }
            if (camChanged) {
                if (m.isVideoOn()) {
                    m.setVideoState(1);
                }else {
                    m.setVideoState(0);
                }
            }
        }else {
            // An unknown member starts with fields set to 1 only for the flags passed in.
            m = new MemberInfo();
            m.setUserId(sdivMid);
            if (statusChanged) m.setAudioState(1);
            if (camChanged) m.setVideoState(1);
            if (statusReset) {
                m.setAudioState(1);
                m.setAudioAllowedState(1);
            }
            participantStates.add(m);
        }

        sendMessage(m.toMessage());

        m.setAudioAllowedState(0);

        if (statusReset) refreshAllViews();
    }

    /**
     * Applies stored member states to every participant view and renderer. Users with no stored
     * state are shown with audio and video on.
     */
    final void  refreshAllViews(){
        try {
            for (Map.Entry<String, ParticipantView> entry : participantViews.entrySet()) {
                String userId = entry.getKey();
                ParticipantView participantView = entry.getValue();

                MemberInfo memberInfo = findParticipantState(userId);

                if (memberInfo != null) {
                    participantView.setVideoType(memberInfo.isVideoOn());
                    participantView.setAudioType(memberInfo.isAudioOn());
                } else {
                    participantView.setAudioType(true);
                    participantView.setVideoType(true);
                }
            }


            for (Map.Entry<String, MYSurfaceViewRenderer> entry : renderers.entrySet()) {

                String userId = entry.getKey();
                MYSurfaceViewRenderer renderer = entry.getValue();
                MemberInfo memberInfo = findParticipantState(userId);

                // For the focused user, the no-video text follows that user's camera state.
                if (memberInfo != null) {

                    renderer.setAudioType(memberInfo.isAudioOn());
                    renderer.setType(memberInfo.isVideoOn());

                    // 大视频对应的人关闭了摄像头时显示提示文字
                    if (!memberInfo.isVideoOn() && userId.equals(focusId)) {
                        if (un_video.getVisibility() == View.GONE)
                            un_video.setVisibility(View.VISIBLE);

                    } else if (memberInfo.isVideoOn() && userId.equals(focusId)) {
                        if (un_video.getVisibility() == View.VISIBLE)
                            un_video.setVisibility(View.GONE);
                    }


                    // 更新自己的音频状态
                    if (!isSendVideo) {
                        if (TextUtils.equals(memberInfo.getUserId(), AccountStore.getCurrent().getId())) {
                            // 被禁用语音时显示说明文字
                            if (!memberInfo.isAudioAllowed()) {
                                // 提示已经被禁用了，也可以自己解除的
                                showToastOnActivity("您已被禁用语音，也可以自己解除");
                                // When our own audio is not allowed: show the notice, clear the
                                // allowed flag, mute the renderer icon, disable the audio track
                                // and swap the button icon. On the callee side only.
                                memberInfo.setAudioAllowedState(0);
                                renderer.setAudioType(false);
                                webRtcClient.setAudioEnabled(false);
                                enable_audio.setImageResource(R.drawable.un_enable_audio);
                            } else {
                                // Otherwise our own audio track follows the stored audio state.
                                if (memberInfo.isAudioOn()) {
                                    webRtcClient.setAudioEnabled(true);
                                    enable_audio.setImageResource(R.drawable.enable_audio);
                                } else {
                                    webRtcClient.setAudioEnabled(false);
                                    enable_audio.setImageResource(R.drawable.un_enable_audio);
                                }
                            }
                        }
                    }
                } else {
                    // 没有找到，直接恢复显示。
                    renderer.setAudioType(true);
                    renderer.setType(true);
                    if (userId.equals(focusId) && un_video.getVisibility() == View.VISIBLE) {
                        un_video.setVisibility(View.GONE);
                    }
                }
            }

            if (!TextUtils.isEmpty(activeUserId)) {

                MemberInfo memberInfo = findParticipantState(activeUserId);

                if (memberInfo != null) {
                    boolean privateAudio = memberInfo.isAudioOn();
                    boolean privateVideo = memberInfo.isVideoOn();
                    boolean privateForbbidden = memberInfo.isAudioAllowed();


                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 根据userId查找成员的状态
    final MemberInfo findParticipantState(String userId){
        // Linear search of the member states; returns null when no id matches or the search
        // throws.
        MemberInfo memberInfo = null;

        try {
            for (int i = 0; i < participantStates.size(); i++) {
                memberInfo = participantStates.get(i);

                if (TextUtils.equals(userId, memberInfo.getUserId())) {
                    return memberInfo;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

}
