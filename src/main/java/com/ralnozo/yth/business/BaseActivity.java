/*
 * Base class for the app's activities: it keeps a static list of live activities, restores server
 * settings from preferences and tears down the session on logout or kick-out. Each onCreate adds
 * the activity to the list and onDestroy removes it, so the lookup and finish helpers see only
 * activities that were created and not yet destroyed. Host, port and URLs live in static fields of
 * other classes; setLoginCompanyData and getLoginCompanyData copy them to and from the
 * "loginCompany" preferences. kickOut runs clearAllData, opens Login and then posts a toast
 * through kickOutHandler.
 */
package com.ralnozo.yth.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.mapapi.SDKInitializer;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.Login;
import com.ralnozo.yth.contacts.CompanyContactsCache;
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.group.assistant.GroupAssistantStore;
import com.ralnozo.yth.push.PacketUtils;
import com.ralnozo.yth.push.PushRegistry;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.Service2;
import com.ralnozo.yth.util.ActivityHelper;
import com.ralnozo.yth.util.BadgeManager;
import com.ralnozo.yth.work.WorkWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseActivity extends Activity {
    /**
     * Last activity to run onCreate here; it is not cleared when that activity is destroyed.
     */
    private static Activity currentActivity;
    /**
     * Kept in creation order. addActivity lets activities outside this hierarchy join. Duplicates
     * are not checked, so an activity added twice stays listed after a single remove.
     */
    private static List<Activity> activityStack = new ArrayList();
    /**
     * Every message it receives shows the "logged in elsewhere" toast; kickOut is the sender.
     */
    private static Handler kickOutHandler = new SingleLoginToastHandler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            SDKInitializer.initialize(getApplicationContext());
            activityStack.add(this);
            currentActivity = this;

            // A non-null bundle means the system is recreating this activity from saved state; it
            // is finished at once instead of restored, though it was already added to the list and
            // leaves it in onDestroy.
            if (savedInstanceState != null) {
                finish();

            } else {
                // After clearConstant or a process restart the static server fields are empty, so
                // they are reloaded from preferences before the screen uses them.
                boolean b = isLoginInfoComplete();

                if (!b) {
                    getLoginCompanyData(this);
                }
            }


        } catch (Throwable ex) {
            // Any failure, including in map SDK start-up, closes the activity.
            ex.printStackTrace();
            finish();
        }
    }


    /**
     * True only when the host is non-empty, the port is non-zero and serverUrl is non-empty; host
     * "h" with port 0 gives false.
     */
    protected boolean isLoginInfoComplete() {
        try {
            return !TextUtils.isEmpty(PacketUtils.serverHost) && PacketUtils.serverPort != 0 && !TextUtils.isEmpty(AppConfig.serverUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Saves the current static server settings, plus entId and defaultCount, under "loginCompany";
     * commit writes synchronously before returning.
     */
    public static void setLoginCompanyData(Context context) {
        try {
            SharedPreferences pre = context.getSharedPreferences("loginCompany", context.MODE_PRIVATE);
            SharedPreferences.Editor edito = pre.edit();
            edito.putInt("PORT", PacketUtils.serverPort);
            edito.putString("HOST", PacketUtils.serverHost);
            edito.putString("URL", AppConfig.serverUrl);
            edito.putString("OAURL", WorkWebView.URL);
            edito.putString("companyid", AppConfig.entId);
            edito.putInt("vCount", AppConfig.defaultCount);
            edito.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reverse of setLoginCompanyData: missing keys give port 0, empty strings and a defaultCount
     * of 9. The enterprise id comes from the "LoginName" preferences instead, and an empty stored
     * id leaves AppConfig.entId unchanged.
     */
    public static void getLoginCompanyData(Context context) {
        try {
            SharedPreferences pre = context.getSharedPreferences("loginCompany", context.MODE_PRIVATE);
            PacketUtils.serverPort = pre.getInt("PORT", 0);
            PacketUtils.serverHost = pre.getString("HOST", "");
            AppConfig.serverUrl = pre.getString("URL", "");
            WorkWebView.URL = pre.getString("OAURL", "");
            AppConfig.defaultCount = pre.getInt("vCount", 9);

            SharedPreferences localDdata = context.getSharedPreferences("LoginName", context.MODE_PRIVATE);
            String mpresentCompanyId = localDdata.getString("companyid", "");
            if (!TextUtils.isEmpty(mpresentCompanyId)) {
                AppConfig.entId = mpresentCompanyId;
            }

        } catch (Exception e) {
            // Failures are reported to CrashHandler under a "getSocket_" name plus the current
            // time, then printed.
            long errorTime = System.currentTimeMillis();
            String report_name = "getSocket_" + new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date(errorTime));
            String report_content = e.getMessage();
            CrashHandler.report(report_name, report_content);
            e.printStackTrace();
        }
    }

    /**
     * Finishes only the first listed activity whose class name matches the argument's, which is
     * the oldest such instance and may be the argument itself.
     */
    public static void clearSameActivity(Activity activity) {
        try {
            for (int i = 0; i < activityStack.size(); i++) {
                Activity act = activityStack.get(i);
                if (act.getClass().getName().equals(activity.getClass().getName())) {
                    act.finish();
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares class names, so only the exact class matches, never a subclass.
     */
    public static <T> boolean isExistActivity(Class<T> tclass) {
        try {
            for (int i = 0; i < activityStack.size(); i++) {
                Activity act = activityStack.get(i);
                String originClassName = act.getClass().getName();
                String className = tclass.getName();
                if (originClassName.equals(className)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same as clearSameActivity but keyed by a Class; only the oldest matching instance is
     * finished.
     */
    public static <T> void finishTheActivity(Class<T> tclass) {
        try {
            for (int i = 0; i < activityStack.size(); i++) {
                Activity act = activityStack.get(i);
                String originClassName = act.getClass().getName();
                String className = tclass.getName();
                if (originClassName.equals(className)) {
                    act.finish();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        // Removing the entry here keeps the static list from holding destroyed activities.
        activityStack.remove(this);
        super.onDestroy();
    }

    public static void addActivity(Activity activity) {
        try {
            activityStack.add(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeActivity(Activity activity) {
        try {
            activityStack.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish does not shrink the list; entries leave only through onDestroy or removeActivity, so
     * this loop reaches every entry present at the start.
     */
    public static void clearAllActivitys() {
        for (int i = 0; i < activityStack.size(); i++) {
            try {
                activityStack.get(i).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Can be called from a background thread, since the toast is posted to the UI thread.
     */
    public void showToastOnActivity(String paramString) {
        runOnUiThread(new ActivityToastRunnable(this, paramString));
    }

    /**
     * Leaves isLoginInfoComplete false, so the next BaseActivity onCreate reloads settings from
     * preferences.
     */
    public static void clearConstant() {
        PacketUtils.serverHost = "";
        PacketUtils.serverPort = 0;
        AppConfig.serverUrl = "";
        WorkWebView.URL = "";
    }


    /**
     * Order matters: activities are finished first, then the constants are blanked and saved, and
     * only then are caches, push services and push registration cleared. If any step throws, the
     * remaining steps are skipped and the failure goes to CrashHandler.
     */
    public static void clearAllData(Context context) {
        try {
            BadgeManager.setBadgeCount(context, 0, null);
            clearAllActivitys();
            clearConstant();
            // Runs after clearConstant, so it stores port 0 and empty host and URLs over the saved
            // ones while keeping the current entId and defaultCount; a later getLoginCompanyData
            // restores that empty configuration.
            setLoginCompanyData(context);
            AccountStore.clear(context);
            PushService.messageList = new ArrayList();
            CallLogger.clear();
            GroupStore.enabled = true;
            GroupStore.getGroups().clear();
            FriendCache.syncEnabled = true;
            FriendCache.getFriends().clear();
            CompanyContactsCache.getContacts().clear();
            CompanyContactsCache.setUpdateTime(0L);
            GroupAssistantStore.getMessages().clear();
            IceServerRegistry.clearConfigs();

            context.stopService(new Intent(context, Service2.class));
            context.stopService(new Intent(context, PushService.class));
            PushRegistry.unregister(context);

        } catch (Exception e) {
            long errorTime = System.currentTimeMillis();
            String report_name = "kickOut_" + new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date(errorTime));
            String report_content = e.getMessage();
            CrashHandler.report(report_name, report_content);
            e.printStackTrace();
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets the Login screen start even when the context is a service or the
     * application rather than an activity. The toast comes last, through kickOutHandler.
     */
    public static void kickOut(Context context) {
        try {
            Log.w("uuu", "kickOut");
            clearAllData(context);
            Intent i = new Intent(context, Login.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            kickOutHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            long errorTime = System.currentTimeMillis();
            String report_name = "kickOut_" + new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date(errorTime));
            String report_content = e.getMessage();
            CrashHandler.report(report_name, report_content);
            e.printStackTrace();
        }
    }


    /**
     * 按键时，若不是听筒模式，则把媒体音量设为通话音量的三倍
     *
     * @param event
     * @return
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        // Actions 0 and 1 are key down and key up, so both halves of one press set the volume.
        if (action == 0 || action == 1) {
            if (!ActivityHelper.isEarpieceMode(this)) {
                AudioManager audio = (AudioManager) getSystemService("audio");
                int currentVolume = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);// 获取当前值
                // For example, a call volume of 4 sets music to 12; the product is passed on
                // without being capped here, and FLAG_PLAY_SOUND plays the feedback tone.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume * 3, AudioManager.FLAG_PLAY_SOUND);
            }
        }
        return super.dispatchKeyEvent(event);
    }


}
