/*
 * Application subclass that records itself as a process-wide singleton, measures the default
 * display once at start-up and builds the table of emoticon tags. getInstance returns null until
 * onCreate has run. The face table maps bracketed text tags to drawable resources and keeps
 * insertion order, so code iterating it sees the faces in their numbered order from 001 to 057.
 * faceSpacing and faceSize are mutable statics with default values, shared by every reader.
 */
package com.ralnozo.yth.business;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.ralnozo.yth.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class IMApplication extends Application {
    /**
     * Assigned only in onCreate; static so code without a Context can reach the application.
     */
    private static IMApplication instance;
    /**
     * A LinkedHashMap rather than a HashMap, so iteration follows the put order in initFaceMap.
     */
    private Map<String, Integer> faceResourceMap = new LinkedHashMap<String, Integer>();
    public static int faceSpacing = 20;
    public static int faceSize = 57;
    /**
     * Measured once in onCreate; later rotation or window changes do not update these fields.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    public static synchronized IMApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code run during the rest of onCreate can already use getInstance.
        IMApplication.instance = this;
        WindowManager wm = (WindowManager) IMApplication.this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize fills the Point with the default display's width in x and height in y, in
        // pixels.
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        initFaceMap();
    }

    /**
     * Returns the live map itself, so a caller's changes are seen by all; an empty map is reported
     * as null rather than as an empty map.
     */
    public Map<String, Integer> getFaceMap() {
        if (!faceResourceMap.isEmpty()) {
            return faceResourceMap;
        } else {
            return null;
        }
    }

    /**
     * Fills 57 entries. Keys must match the bracketed text exactly; "[微笑]", for example, maps to
     * face_static_001. A repeated key would replace the earlier entry and drop one face from the
     * table.
     */
    private void initFaceMap() {
        faceResourceMap.put("[微笑]", R.drawable.face_static_001);
        faceResourceMap.put("[呲牙]", R.drawable.face_static_002);
        faceResourceMap.put("[流泪]", R.drawable.face_static_003);
        faceResourceMap.put("[强]", R.drawable.face_static_004);
        faceResourceMap.put("[抱拳]", R.drawable.face_static_005);
        faceResourceMap.put("[偷笑]", R.drawable.face_static_006);
        faceResourceMap.put("[色]", R.drawable.face_static_007);
        faceResourceMap.put("[吐]", R.drawable.face_static_008);
        faceResourceMap.put("[可怜]", R.drawable.face_static_009);
        faceResourceMap.put("[愉快]", R.drawable.face_static_010);
        faceResourceMap.put("[鼓掌]", R.drawable.face_static_011);
        faceResourceMap.put("[疑问]", R.drawable.face_static_012);
        faceResourceMap.put("[奋斗]", R.drawable.face_static_013);
        faceResourceMap.put("[咒骂]", R.drawable.face_static_014);
        faceResourceMap.put("[阴险]", R.drawable.face_static_015);
        faceResourceMap.put("[发怒]", R.drawable.face_static_016);
        faceResourceMap.put("[握手]", R.drawable.face_static_017);
        faceResourceMap.put("[再见]", R.drawable.face_static_018);
        faceResourceMap.put("[嘘]", R.drawable.face_static_019);
        faceResourceMap.put("[得意]", R.drawable.face_static_020);
        faceResourceMap.put("[难过]", R.drawable.face_static_021);
        faceResourceMap.put("[尴尬]", R.drawable.face_static_022);
        faceResourceMap.put("[傲慢]", R.drawable.face_static_023);
        faceResourceMap.put("[困]", R.drawable.face_static_024);
        faceResourceMap.put("[惊恐]", R.drawable.face_static_025);
        faceResourceMap.put("[委屈]", R.drawable.face_static_026);
        faceResourceMap.put("[害羞]", R.drawable.face_static_027);
        faceResourceMap.put("[耶]", R.drawable.face_static_028);
        faceResourceMap.put("[晕]", R.drawable.face_static_029);
        faceResourceMap.put("[发呆]", R.drawable.face_static_030);
        faceResourceMap.put("[吓]", R.drawable.face_static_031);
        faceResourceMap.put("[抠鼻]", R.drawable.face_static_032);
        faceResourceMap.put("[睡觉]", R.drawable.face_static_033);
        faceResourceMap.put("[快哭了]", R.drawable.face_static_034);
        faceResourceMap.put("[流汗]", R.drawable.face_static_035);
        faceResourceMap.put("[抓狂]", R.drawable.face_static_036);
        faceResourceMap.put("[亲亲]", R.drawable.face_static_037);
        faceResourceMap.put("[吃饭]", R.drawable.face_static_038);
        faceResourceMap.put("[闭嘴]", R.drawable.face_static_039);
        faceResourceMap.put("[鄙视]", R.drawable.face_static_040);
        faceResourceMap.put("[大哭]", R.drawable.face_static_041);
        faceResourceMap.put("[哈气]", R.drawable.face_static_042);
        faceResourceMap.put("[恭喜]", R.drawable.face_static_043);
        faceResourceMap.put("[坏笑]", R.drawable.face_static_044);
        faceResourceMap.put("[敲打]", R.drawable.face_static_045);
        faceResourceMap.put("[衰]", R.drawable.face_static_046);
        faceResourceMap.put("[咖啡]", R.drawable.face_static_047);
        faceResourceMap.put("[生日蛋糕]", R.drawable.face_static_048);
        faceResourceMap.put("[礼物]", R.drawable.face_static_049);
        faceResourceMap.put("[爱心]", R.drawable.face_static_050);
        faceResourceMap.put("[嘴唇]", R.drawable.face_static_051);
        faceResourceMap.put("[心碎]", R.drawable.face_static_052);
        faceResourceMap.put("[玫瑰]", R.drawable.face_static_053);
        faceResourceMap.put("[啤酒]", R.drawable.face_static_054);
        faceResourceMap.put("[炸弹]", R.drawable.face_static_055);
        faceResourceMap.put("[便便]", R.drawable.face_static_056);
        faceResourceMap.put("[菜刀]", R.drawable.face_static_057);
    }
}
