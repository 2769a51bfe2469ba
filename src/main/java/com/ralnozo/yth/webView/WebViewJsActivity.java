/*
 * Shows a titled web page with the same upload flow as WebViewActivity, and adds location tracking
 * plus a JavaScript bridge named "wbn". A Baidu LocationClient started in onCreate has its
 * listener store cenptWo and address. When the page calls GetSignInfoModel, LocationReportRunnable
 * is posted to the UI thread to push those values into the page. The page can also call
 * SubmitBackToMain to close the activity, or call FullScreen with a message. The location client
 * is stopped in onDestroy.
 */
package com.ralnozo.yth.webView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.work.FileChooserChromeClient;
import com.ralnozo.yth.work.FileChooserHelper;

import java.io.File;

public class WebViewJsActivity extends BaseActivity implements FileChooserChromeClient.FileChooserListener {
	WebView webView;
	RelativeLayout loadingLayout;
	private ImageView rightButton;

	public ValueCallback<Uri> mUploadMsg;
	public ValueCallback<Uri[]> mUploadMsg1;
	/**
	 * Holds the intent last launched from the options dialog, kept for getSourcePath in
	 * onActivityResult.
	 */
	Intent chooserIntent;
	private final String TAG = WebViewActivity.class.getSimpleName();

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface","NewApi"} )
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview_layout);

		// Starting location first gives the client time to store a fix before the page asks. Until
		// a fix is stored, GetSignInfoModel sends nothing.
		startLocation();

		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);

		ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(backClickListener);

		rightButton = (ImageView) findViewById(R.id.btn_right);
		rightButton.setOnClickListener(closeClickListener);

		//show loading
		loadingLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutJiazai);
		// Tapping the overlay hides it, so the page can be used before loading finishes.
		loadingLayout.setOnClickListener(new WebViewJsLoadingClickListener(this));

		webView = (WebView) findViewById(R.id.webView1);

		//清除缓存
		webView.clearCache(true);
		//清除历史记录
		webView.clearHistory();
		
		webView.setDrawingCacheEnabled(false);
		// Together with clearing the cache, this makes loads fetch from the network instead of
		// from cached copies.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
	    webView.getSettings().setJavaScriptEnabled(true);   
	    webView.getSettings().setDomStorageEnabled(true);   
	    webView.loadUrl(url);     
	  
	    webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		// Exposes this activity's @JavascriptInterface methods to page script as window.wbn, e.g.
		// wbn.GetSignInfoModel().
		webView.addJavascriptInterface(this, "wbn");
		// This activity is passed to the chrome client as its FileChooserListener, which is how
		// file requests reach the openFileChooserCallBack methods.
		webView.setWebChromeClient(new FileChooserChromeClient(this));
	    
	    webView.setWebViewClient(new WebViewActivityClient(this));
	}
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // The back key first steps back through page history and only leaves the activity when
	    // there is no earlier page.
	    if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
	        webView.goBack(); //goBack()表示返回WebView的上一页面  
	        return true;  
	    	} 
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This lets the web view pause work such as animations while the activity is hidden;
		// onResume undoes it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the client ends the 5000 ms location updates. A failure is only printed, so
		// super.onDestroy still runs.
		try {
			if (locationClient != null) {
				locationClient.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 保存单文件回调并打开选择对话框
	 */
	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
		mUploadMsg = uploadMsg;
		// The callback is stored before the dialog opens, so a later cancel or result can answer
		// it.
		showOptions();
	}

	/**
	 * 保存多文件回调并打开选择对话框
	 */
	@Override
	public void openFileChooserCallBack1(ValueCallback<Uri[]> uploadMsg, String acceptType) {
		mUploadMsg1 = uploadMsg;
		showOptions();
	}

	/**
	 * Message 0 shows the loading overlay and message 1 hides it. It is created as a field, so it
	 * is bound to the UI thread.
	 */
	Handler handler = new WebViewJsActivityHandler(this);

	/**
	 * 顶部按钮点击事件
	 */
	View.OnClickListener backClickListener = new WebViewJsBackClickListener(this);

	/**
	 * The right button closes the activity at once, whatever the web view's history holds.
	 */
	View.OnClickListener closeClickListener = new WebViewJsCloseClickListener(this);


	/**
	 * Item 0 of R.array.options starts capture and any other item starts the chooser. Cancelling
	 * the dialog answers pending callbacks with null.
	 */
	public void showOptions() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new JsChooserCancelListener());
		builder.setTitle("选择");
		builder.setItems(R.array.options, new WebViewJsFileChooserOptionListener(this));
		builder.show();
	}

    /**
     * Cancel starts no activity, so the pending callback has to be answered here.
     */
    private class JsChooserCancelListener implements  DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            resetUploadCallbacks();
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// RESULT_OK delivers a file. Any other result, including a user cancel, resets the
		// callbacks for request codes 10 and 11.
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
				case 10:
				case 11:
					try {
						// The single-file callback is checked first, so mUploadMsg1 is used only
						// when mUploadMsg is null.
						if (mUploadMsg != null) {
							// A path counts only if it is non-empty and the file exists; otherwise
							// the callbacks are answered with null.
							String sourcePath = FileChooserHelper.getSourcePath(this , chooserIntent, intent);
							if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
								Uri result = Uri.fromFile(new File(sourcePath));
								mUploadMsg.onReceiveValue(result);
							} else {
								Log.w(TAG, "sourcePath empty or not exists.");
								resetUploadCallbacks();
							}
						} else if (mUploadMsg1 != null) {
							String sourcePath = FileChooserHelper.getSourcePath(this , chooserIntent, intent);
							if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
								Uri uriFromFile = Uri.fromFile(new File(sourcePath));
								Uri[] result = new Uri[]{uriFromFile};
								mUploadMsg1.onReceiveValue(result);
							} else {
								Log.w(TAG, "sourcePath empty or not exists.");
								resetUploadCallbacks();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				}
				break;
			default://取消也走这里
				// Only the two request codes used by the options dialog reset callbacks.
				if (requestCode == 11 || requestCode == 10) {
					//取消拍照的时候需要重新将回调置空,
					resetUploadCallbacks();
				}
				break;
		}
	}

	/**
	 * Sends null to each pending callback and then drops it. If a callback throws, the exception
	 * is printed and the remaining steps are skipped.
	 */
	private void resetUploadCallbacks() {
		try {
			if (null != mUploadMsg) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}
			if (null != mUploadMsg1) {
				mUploadMsg1.onReceiveValue(null);
				mUploadMsg1 = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//--- Location -----------------------------------------------------------
	//定位
	private LocationClient locationClient;
	/**
	 * This single listener instance is registered with the client in startLocation.
	 */
	private LocationListener locationListener = new LocationListener();

	private class LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				// Only a result of type 161 or a GPS fix is kept; any other result leaves the
				// previous cenptWo and address unchanged.
				if (location != null && (location.getLocType() == 161 || location.getLocType() == BDLocation.TypeGpsLocation)) {
					// address is written before cenptWo, so once cenptWo is non-null an address
					// from the same fix is already stored.
					address = location.getAddrStr();

					// LatLng takes latitude first, then longitude.
					cenptWo = new LatLng(location.getLatitude(), location.getLongitude());

				}
			} catch (Exception e) {
				// Exceptions are swallowed here, and the previously stored fix stays in place.
				e.getMessage();
			}
		}
	}

	/**
	 * Holds the last accepted position. It stays null until the first accepted fix, and while it
	 * is null LocationReportRunnable does nothing.
	 */
	public LatLng cenptWo = null;
	/**
	 * Holds the last accepted address text. It stays empty until the first accepted fix and is
	 * then whatever getAddrStr returned.
	 */
	public String address = "";

	/**
	 * Bridge methods run on a background thread, so the page call is posted to the UI thread,
	 * where loadUrl must run.
	 */
	private void sendLocationToPage() {
		runOnUiThread(new LocationReportRunnable(this));
	}

	@JavascriptInterface
	public void GetSignInfoModel() {
		sendLocationToPage();
	}

	//--- Location -----------------------------------------------------------


	@JavascriptInterface
	public void SubmitBackToMain() {
		// Finishing is posted to the UI thread like the other bridge work.
		runOnUiThread(new FinishRunnable(this));
	}

	@JavascriptInterface
	public void FullScreen(final String msg) {
		// msg is handed unchanged to FullScreenRunnable, which runs on the UI thread.
		runOnUiThread(new FullScreenRunnable(this,msg));
	}


	private void startLocation() {
		//启动定位
		locationClient = new LocationClient(this);

		locationClient.registerLocationListener(locationListener); // 注册监听函数


		// Asks for address text and device direction, high-accuracy mode with GPS, the "bd09ll"
		// coordinate type and a new fix every 5000 ms.
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");//设置坐标类型
		option.setScanSpan(5000); //定位间隔

		locationClient.setLocOption(option);

		// 启动定位服务
		locationClient.start();
	}

}
