/*
 * Hosts one work page in a WebView, loading the URL passed in the launching intent and exposing
 * this activity to the page's JavaScript as "wbn". Bridge calls from the page arrive off the UI
 * thread, so each one posts a task with runOnUiThread. Location comes from a Baidu LocationClient
 * that GetSignInfoModel starts; the first network or GPS fix stores the address and coordinates,
 * pushes them to the page and stops the client. File uploads follow a chain: the chrome client
 * stores the page's callback, showOptions lets the user pick a source, and onActivityResult hands
 * back the chosen file or resets the callbacks.
 */
package com.ralnozo.yth.work;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

import java.io.File;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class WorkMainDetail extends BaseActivity implements FileChooserChromeClient.FileChooserListener {

    WebView webView;
    RelativeLayout loadingLayout;

    private LocationClient locationClient;
    TelephonyManager telephonyManager;

    // Filled from the "loadUrl" intent extra in onCreate and loaded once initWebView has
    // configured the WebView.
    String loadUrl = "";
    boolean useBrowser = false;

    // Set by the image-pick flow and passed to FileChooserHelper.getSourcePath together with the
    // result data to find the chosen file.
    Intent captureIntent;
    // Only one of the two upload callbacks is expected to be set at a time: mUploadMsg holds a
    // single-Uri callback and mUploadMsg1 an array callback.
    public ValueCallback<Uri> mUploadMsg;
    public ValueCallback<Uri[]> mUploadMsg1;

    private LocationReceiver locationListener = new LocationReceiver();

    // Stay null and empty until the first accepted location fix is received.
    public LatLng cenptWo = null;
    public String address = "";


    // Configures high-accuracy GPS location with addresses in Baidu bd09ll coordinates, repeating
    // every 1000 ms until the receiver stops the client after its first usable fix.
    private void initLocation() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true); // 设置是否需要地址信息
        option.setNeedDeviceDirect(true); // 设置是否需要设备方向
        option.setLocationMode(LocationMode.Hight_Accuracy); // 设置定位模式
        option.setOpenGps(true); // 设置是否打开gps
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
        locationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        try {
            if (locationClient != null) {
                locationClient.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    // initLocation must run first, since it creates locationClient; onCreate calls it before the
    // page can ask for a location.
    public void startGetLocation() {
        locationClient.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.work_main_detail);

        loadUrl = getIntent().getStringExtra("loadUrl");
        useBrowser = getIntent().getBooleanExtra("isUseBrowser", false);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        initLocation();

        initWebView();
    }

    private void initWebView() {
        loadingLayout = (RelativeLayout) this.findViewById(R.id.RelativeLayoutJiazai);
        loadingLayout.setOnClickListener(new HideViewClickListener(this));

        webView = (WebView) this.findViewById(R.id.webView1);

        // Clears the cache and history and sets LOAD_NO_CACHE, so each detail page is fetched
        // fresh from the network.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setDrawingCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true); // 缓存

        webView.setWebChromeClient(new FileChooserChromeClient(this));
        // A later setWebViewClient call at the end of this method replaces this client, so
        // DetailWebViewClient is the one that handles navigation.
        webView.setWebViewClient(new WorkWebViewClient(this));

        fixDirPath();

        // Registering before loadUrl makes the "wbn" object available to the page as soon as it
        // loads; only the @JavascriptInterface methods can be called from it.
        webView.addJavascriptInterface(this, "wbn");
        webView.loadUrl(loadUrl);
        webView.setWebViewClient(new DetailWebViewClient(this));
    }

    // Accepts only network or GPS fixes; other result types are ignored and the client keeps
    // polling every second until one arrives.
    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                if (location != null && (location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeGpsLocation)) {
                    address = location.getAddrStr();
                    cenptWo = new LatLng(location.getLatitude(), location.getLongitude());

                    sendlocation();
                    // Stopping after the first accepted fix means each GetSignInfoModel call sends
                    // the location to the page only once.
                    locationClient.stop();
                }
            } catch (Exception ex) {
                ex.getMessage();
            }
        }
    }

    // Every bridge method below runs on the WebView's JavaScript thread and only posts a task to
    // the UI thread, because the WebView and the views must be touched from the UI thread.
    @JavascriptInterface
    public void refresh() {
        runOnUiThread(new LoadUrlTask(this));
    }

    @JavascriptInterface
    public void sendlocation() {
        runOnUiThread(new SetAttributeTask(this));
    }

    @JavascriptInterface
    public void RingUp(String phoneNum) {
        runOnUiThread(new OpenUriTask(this, phoneNum));
    }

    @JavascriptInterface
    public void QuitWeb() {
        runOnUiThread(new QuitWebRunnable(this));
    }

    @JavascriptInterface
    public void JumpURL() {
        runOnUiThread(new JumpUrlTask(this));
    }

    @JavascriptInterface
    public void GetUserInfo() {
        runOnUiThread(new SetUserTask(this));
    }

    // Starts location lookup; the result reaches the page later through LocationReceiver and
    // sendlocation rather than as a return value.
    @JavascriptInterface
    public void GetSignInfoModel() {
        runOnUiThread(new StartLocationTask(this));
    }

    @JavascriptInterface
    public void backToMain() {
        runOnUiThread(new BackNavigationTask(this));
    }

    @JavascriptInterface
    public void backToMainPage() {
        runOnUiThread(new FinishActivityTask(this));
    }

    // Back walks through the WebView history first; the activity handles the key normally only
    // when there is no earlier page.
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        boolean ret = false;

        if ((keyCode == KeyEvent.KEYCODE_BACK) && isCanGoBack()) {
            goBack();

            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    // Any exception from the WebView is printed and treated as no history, so the back key then
    // falls through to the activity.
    public boolean isCanGoBack() {
        boolean ret = false;

        try {
            ret = webView.canGoBack();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public void goBack() {
        try {
            webView.goBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Creates the capture directory from FileChooserHelper before any picker can write a photo
    // into it.
    public void fixDirPath() {
        String path = FileChooserHelper.getCaptureDir();
        File dirPath = new File(path);

        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
    }

    // Request codes 0 and 1 are the picker flows. On cancel or failure both upload callbacks are
    // answered with null, and on success the file path is resolved from captureIntent and the
    // returned data.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            if (requestCode == 1 || requestCode == 0) {
                resetUploadCallbacks();
            }

            return;
        }

        switch (requestCode) {
            case 0:
            case 1:
                try {
                    // The single-Uri callback is checked first; the array callback gets the same
                    // file wrapped in a one-element array.
                    if (mUploadMsg != null) {
                        final String sourcePath = FileChooserHelper.getSourcePath(this,
                                captureIntent, data);

                        // An empty path or a file missing on disk counts as a cancel, so the
                        // page's callback still gets answered with null.
                        if (!TextUtils.isEmpty(sourcePath)
                                && new File(sourcePath).exists()) {
                            Uri outputFileUri = Uri.fromFile(new File(
                                    sourcePath));

                            mUploadMsg.onReceiveValue(outputFileUri);
                        } else {
                            Log.w("MyActivity",
                                    "sourcePath empty or not exists.");
                            resetUploadCallbacks();
                        }
                    } else if (mUploadMsg1 != null) {
                        final String sourcePath = FileChooserHelper.getSourcePath(this,
                                captureIntent, data);

                        if (!TextUtils.isEmpty(sourcePath)
                                && new File(sourcePath).exists()) {
                            Uri outputFileUri = Uri.fromFile(new File(
                                    sourcePath));

                            mUploadMsg1
                                    .onReceiveValue(new Uri[] { outputFileUri });
                        } else {
                            Log.w("MyActivity",
                                    "sourcePath empty or not exists.");
                            resetUploadCallbacks();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    // Cancelling the dialog resets the upload callbacks; picking an item is handled by
    // PickImageDialogListener, which leads to onActivityResult.
    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setOnCancelListener(new DialogCancelListener());
        builder.setTitle("选择");

        builder.setItems(R.array.options, new PickImageDialogListener(this));
        builder.show();
    }

    private class DialogCancelListener implements
            DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            resetUploadCallbacks();
        }
    }

    // Each stored callback is answered with null and then cleared; the WebView waits for an answer
    // on a pending chooser, so without this step a later upload would not open a new one.
    private void resetUploadCallbacks() {
        try {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }

            if (mUploadMsg1 != null) {
                mUploadMsg1.onReceiveValue(null);

                mUploadMsg1 = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Stores the single-Uri upload callback from the chrome client and then offers the source
    // choice.
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
        mUploadMsg = uploadMsg;
        showOptions();
    }

    // Same as openFileChooserCallBack, but for the Uri array callback form.
    @Override
    public void openFileChooserCallBack1(ValueCallback<Uri[]> filePathCallback,
                                         String acceptType) {
        mUploadMsg1 = filePathCallback;
        showOptions();
    }
}
