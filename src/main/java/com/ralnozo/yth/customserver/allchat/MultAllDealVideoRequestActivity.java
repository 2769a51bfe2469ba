/*
 * Shows an incoming multi-person video chat invitation over the lock screen and lets the user
 * accept or refuse it. onCreate wakes and unlocks the display, shows the static currentUser's
 * avatar and nickname, rings and vibrates, takes a wake lock and starts a DealVideoTimeoutTask
 * thread. VideoRequestPushListener, registered for the screen's lifetime, closes it when a cancel
 * packet names currentUser. The accept and refuse listeners, the back key and the timeout also
 * close it. onDestroy marks the screen expired, unregisters the listener, and stops ringing,
 * vibration and the wake lock.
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
 * 处理多人视频聊天请求Activity(响铃)
 */
public class MultAllDealVideoRequestActivity extends BaseActivity {
    private ImageView headView;
    private TextView nicknameView;
    private ImageView agreeButton;
    private ImageView refuseButton;
    private ImageView voiceTypeView;
    private Vibrator vibrator;// 震动
    private MediaPlayer ringPlayer;// 播放器
    /**
     * Read by bindCaller and by VideoRequestPushListener to match cancel packets; set it before
     * starting this screen.
     */
    public static UserInfo currentUser;
    private PowerManager.WakeLock wakeLock;
    ImageLoader avatarLoader;
    /**
     * Set to 50 by markExpired when the screen is destroyed.
     */
    int ringCount = 1;
    /**
     * Added to PushService in onCreate and removed in onDestroy by the same reference.
     */
    private MessageListener pushListener = new VideoRequestPushListener(this);
    private ImageLoadListener avatarListener = new VideoRequestImageListener(
            this);
    /**
     * Shared with VideoRequestImageListener, which passes it to avatarLoader after a head image
     * download.
     */
    ImageLoader.BitmapReadyCallback avatarCallback = new VideoRequestAvatarCallback(
            this);
    /**
     * Becomes true once onDestroy has run.
     */
    boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 视频聊天时锁屏也显示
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
        // Views are looked up before bindCaller fills them, and the player and vibrator exist
        // before startRingtone uses them.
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
        // SCREEN_DIM_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP lights the screen when acquired; there
        // is no timeout, so only releaseWakeLock ends it.
        this.wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_DIM_WAKE_LOCK,
                MultAllDealVideoRequestActivity.class.getName());
        this.wakeLock.acquire();
    }

    private void releaseWakeLock() {
        // Clearing the field keeps onPause followed by onDestroy from releasing twice.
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
            // Only a pause from a lit, unlocked screen stops the ring; turning the screen off or
            // locking it keeps the invitation ringing.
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
            // Marking the screen expired first means the flag is set even if a later step throws.
            markExpired();
            PushService.removeMessageListener(pushListener);
            stopRingtone();
            releaseWakeLock();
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
            stopRingtone();
            // Timings are in milliseconds: wait 1000, vibrate 2000, off 1000, vibrate 2000. Repeat
            // index 0 loops the whole pattern until vibrator.cancel.
            long[] pattern = {1000, 2000, 1000, 2000};
            vibrator.vibrate(pattern, 0);
            Uri defaultRingUri = RingtoneManager.getActualDefaultRingtoneUri(
                    MultAllDealVideoRequestActivity.this,
                    RingtoneManager.TYPE_RINGTONE);
            AudioManager audioManager = (AudioManager) MultAllDealVideoRequestActivity.this
                    .getSystemService(AUDIO_SERVICE);
            // With the ring stream muted, the method returns before touching the player, leaving
            // only the vibration.
            if (audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0)
                return;
            // reset lets the same player be configured again; stream type and looping are set
            // before prepare and start.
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

            // stop is called only on a playing player, since a muted ring never started it.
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
                // VideoRequestAvatarCallback shows a bitmap only while its URL still equals this
                // tag.
                headView.setTag(currentUser.getIntro());
                avatarLoader.loadImageWithFallback(headView, "",
                        currentUser.getIntro(), avatarCallback);
            } else {
                // The default image shows at once; loadHeadImage is given
                // VideoRequestImageListener, whose onHeadImageDownloaded swaps in the downloaded
                // image.
                headView.setImageResource(R.drawable.touxiang);
                ImageUtils.loadHeadImage(headView, currentUser.getHeadImg(), avatarListener);
            }
            nicknameView.setText(currentUser.getNickName());

        }
    }

    private void initViews() {
        this.headView = (ImageView) this.findViewById(R.id.deal_video_headphoto);
        this.nicknameView = (TextView) this
                .findViewById(R.id.deal_video_nickname);
        this.agreeButton = (ImageView) this
                .findViewById(R.id.deal_video_agree_linearLayout);
        // Accepting sets MultAllVideoChatActivity.videoStarted and closes this screen.
        this.agreeButton.setOnClickListener(new VideoRequestDismissListener(
                this));
        this.refuseButton = (ImageView) this
                .findViewById(R.id.deal_video_refuse_linearLayout);
        // Refusing sends the signal on a background thread and flags the video chat screen to
        // close.
        this.refuseButton
                .setOnClickListener(new VideoRequestRefuseClickListener(this));
        this.voiceTypeView = (ImageView) this
                .findViewById(R.id.deal_video_agree_voice_type);
        // The voice-type icon of the shared layout stays hidden here.
        voiceTypeView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // SendBackKeySignalTask sends the same message the refuse button does, on its own
            // thread; super.onKeyDown still handles the back press.
            new Thread(new SendBackKeySignalTask(this)).start();
            MultAllVideoChatActivity.finishRequested = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拨打视频聊天后无人应答时主动关闭
     */
    private void startTimeoutTimer() {
        // Runs DealVideoTimeoutTask on a separate thread so onCreate returns at once.
        new Thread(new DealVideoTimeoutTask(this)).start();
    }

    private void markExpired() {
        // Called first in onDestroy so code holding this activity can tell it has been destroyed.
        ringCount = 50;
        this.finished = true;
    }

}
