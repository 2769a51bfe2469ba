/*
 * Hosts the main screen: a four-page ViewPager with bottom tab icons, plus the work web page,
 * location and file-chooser handling. onCreate loads the cached stores, registers the connectivity
 * and screen receivers, builds views and pages, handles any launch intent and runs an update
 * check. It then starts LoginTokenChecker, AppFlagChecker and TrunInfoLoader on their own threads.
 * Work from other threads reaches the UI through the public refresh and update methods, each of
 * which posts a small Runnable with runOnUiThread. Pending file-chooser callbacks wait in
 * filePathCallback or filePathCallbacks until onActivityResult or a cancel answers them, and
 * onDestroy undoes what onCreate registered.
 */
package com.ralnozo.yth;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.ralnozo.yth.accounts.InputHabit;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.business.CrashHandler;
import com.ralnozo.yth.business.UpdateChecker;
import com.ralnozo.yth.util.ActivityHelper;
import com.ralnozo.yth.util.FirstEnterStore;
import com.ralnozo.yth.contacts.CompanyContactsCache;
import com.ralnozo.yth.customserver.ChatSession;
import com.ralnozo.yth.customserver.CustomServiceList;
import com.ralnozo.yth.customserver.CustomServiceListDetail;
import com.ralnozo.yth.customserver.draft.DraftStore;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.friend.FriendListView;
import com.ralnozo.yth.friend.FriendNewActivity;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.group.assistant.GroupAssistantStore;
import com.ralnozo.yth.work.ShowNoticeActivity;
import com.ralnozo.yth.personal.PersonalMainView;
import com.ralnozo.yth.push.HuaweiPushState;
import com.ralnozo.yth.push.PacketUtils;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.RunningStateStore;
import com.ralnozo.yth.work.FileChooserHelper;
import com.ralnozo.yth.work.WorkView;
import com.ralnozo.yth.work.WorkWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * MainActivity<br/>
 * 描述:主程序,容器，底部的tab,主要功能模块
 *
 */
public class MainActivity extends BaseActivity {

	/**
	 * Static and shared across the app, it starts true; ScreenReceiver sets it false on screen-off
	 * and true again on screen-on.
	 */
	public static boolean screenOn = true;
	/**
	 * When set, the next onResume moves the pager to page 0 and then clears the flag.
	 */
	public static boolean needFirstPage = false;
	private TextView groupSaoText;
	private TextView chatText;
	private RelativeLayout bottomBar;
	/**
	 * Overlay that showFirstEnterHint makes visible at most once.
	 */
	RelativeLayout firstEnterImage;

	private ImageView firstEnterCenter;
	private LocationClient locationClient;
	/**
	 * Passed with the result data to FileChooserHelper.getSourcePath in onActivityResult.
	 */
	Intent captureIntent;

	/**
	 * Pending single-file callback; after it is answered it is set to null in onActivityResult or
	 * clearFileCallbacks, so it is never answered twice.
	 */
	public ValueCallback<Uri> filePathCallback;
	/**
	 * Array-form counterpart; onActivityResult only reaches it when filePathCallback is null.
	 */
	public ValueCallback<Uri[]> filePathCallbacks;

	private ImageView messageIcon;
	TextView messageText;
	private ImageView addressIcon;
	private ImageView friendIcon;
	TextView friendText;
	private ImageView meIcon;
	TextView addressText;

	/**
	 * Page order is fixed in initPager: 0 messagePage, 1 servicePage, 2 friendPage, 3 mePage.
	 */
	ViewPager pager;
	private List<View> pageViews;
	/**
	 * Built in initPager but not added as a page; onKeyDown and LocationListener use it.
	 */
	private WorkWebView workPage;
	WorkView messagePage;
	CustomServiceList servicePage;
	FriendListView friendPage;
	private PersonalMainView mePage;
	private ImageView rightButton;
	private ImageView searchButton;
	private TextView addFriendItem;
	private TextView groupChatItem;
	/**
	 * Each receiver is created with the activity, so onDestroy unregisters the same instance that
	 * onCreate registered.
	 */
	private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
	private ScreenReceiver screenReceiver = new ScreenReceiver();
	/**
	 * LocationListener sets this, with address, on each accepted GPS or network fix; it is null
	 * until then.
	 */
	public LatLng location = null;
	public String address = "";
	private LocationListener locationListener = new LocationListener();
	private boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Every step after setContentView sits in one try block: any Throwable is reported to
		// CrashHandler, and the activity stays up with whatever steps had finished.
		try {
			Log.w("uuu", "mainOnCreat");
			//读取本地数据
			initManagers();

			// Connectivity broadcasts arrive on the main thread after onCreate returns, by which
			// time initPager has normally set the servicePage that ConnectivityReceiver updates.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			this.registerReceiver(connectivityReceiver, intentFilter);

			// 监听锁屏信号
			registerScreenReceiver();

			bindViews();
			initPager();

			// 处理点击通知启动的activity
			handleLaunchIntent();

			new UpdateChecker(this).checkForUpdate();

			// 加载聊天页面草稿
			DraftStore.loadDrafts(this);

			ActivityHelper.init(this);
			// Locating starts at once; LocationListener stops the client after the first GPS or
			// network fix.
			initLocation();

			// startSyncThread, checkAppFlag and startPollingThread each start a new Thread and
			// return at once, so onCreate does not wait on their work.
			startSyncThread();

			// isFlag为1时清除数据并返回登录
			checkAppFlag();

			startPollingThread();

		} catch (Throwable e) {
			// The report key is mainactivity_ followed by the current time in yyyy-MM-dd_HH:mm:ss
			// form, and only the exception message is sent.
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
			CrashHandler.report("mainactivity_"+simpleDateFormat.format(date), e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.w("uuu", "onNewIntent");
		// setIntent comes first because handleLaunchIntent reads getIntent(); without it, the
		// extras from the first launch would be handled again.
		setIntent(intent);
		handleLaunchIntent();
		super.onNewIntent(intent);
	}

	private void checkAppFlag(){
		// Runs on a new thread because AppFlagChecker calls ApiClient.fetchUrl and must not block
		// the UI.
		new Thread(new AppFlagChecker(this)).start();
	}

	private void startPollingThread(){
		try {
			new Thread(new TrunInfoLoader(this)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void startSyncThread(){
		new Thread(new LoginTokenChecker(this)).start();
	}

	private void registerScreenReceiver() {
		// 注册监听锁屏信号的广播
		IntentFilter screenFilter = new IntentFilter();
		// Screen on and off broadcasts reach only receivers registered in code like this, not ones
		// declared in the manifest.
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		this.registerReceiver(screenReceiver, screenFilter);
	}

	/**
	 * Loads the cached habits, friends, groups, company contacts and group-assistant messages
	 * before bindViews and initPager build the pages.
	 */
	private void initManagers() {

		// 读取用户习惯
		InputHabit.loadHabit(this);

		// 读取联系人缓存
		FriendCache.loadFriends(this);
		// 读缓存的群列表
		GroupStore.loadGroups(this);
		CompanyContactsCache.loadContacts(this);
		CompanyContactsCache.loadUpdateTime(this);

		//加载群助手消息
		GroupAssistantStore.loadMessages(this);
	}

	/**
	 * The overlay is shown only while FirstEnterStore still reports a first enter, page 1 is
	 * current, FriendCache has no visible friends and sync is off; the flag is then cleared, so
	 * later calls do nothing.
	 */
	public void showFirstEnterHint() {
		try {
			if (FirstEnterStore.isFirstEnter(this) && pager.getCurrentItem() == 1 && FriendCache.getVisibleFriends().size()==0 && !FriendCache.syncEnabled ) {
				firstEnterImage.setVisibility(View.VISIBLE);
				FirstEnterStore.setFirstEnter(false, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the top buttons, the bottom tab icons and the first-enter overlay; each tab icon
	 * gets a listener that moves the pager to its page.
	 */
	private void bindViews() {
		firstEnterCenter = (ImageView) findViewById(R.id.first_enter_center);
		firstEnterImage = (RelativeLayout) findViewById(R.id.first_enter_image);
		firstEnterCenter.setOnClickListener(new HideViewClickListener(this));

		bottomBar = (RelativeLayout) findViewById(R.id.linearLayout1);

		// 右上角按钮
		rightButton = (ImageView) findViewById(R.id.btn_right);
		rightButton.setOnClickListener(new ForwardClickListener(this));
		
		searchButton = (ImageView) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new SearchClickListener(this));

		// 获取底部按钮
		messageIcon = (ImageView) findViewById(R.id.main_bottom_message);
		messageIcon.setOnClickListener(new MessageTabClickListener(this));
		addressIcon = (ImageView) findViewById(R.id.main_bottom_address);
		addressIcon.setOnClickListener(new AddressTabClickListener(this));
		friendIcon = (ImageView) findViewById(R.id.main_bottom_friend);
		friendIcon.setOnClickListener(new FriendTabClickListener(this));
		friendText = (TextView) findViewById(R.id.main_bottom_friend_text);
		messageText = (TextView) findViewById(R.id.main_bottom_message_text);
		addressText = (TextView) findViewById(R.id.main_bottom_address_text);
		
		meIcon = (ImageView) findViewById(R.id.main_bottom_me);
		meIcon.setOnClickListener(new MeTabClickListener(this));
	}

	/**
	 * Builds the page objects and collects their root views in page order for the adapter; the
	 * pager starts on page 0.
	 */
	private void initPager() {
		// 初始化列表
		workPage = new WorkWebView(this);
		messagePage = new WorkView(this);

		servicePage = new CustomServiceList(this);

		friendPage = new FriendListView(this);

		mePage = new PersonalMainView(this);

		pageViews = new ArrayList<View>();
		pageViews.add(messagePage.rootView);
		pageViews.add(servicePage.rootView);
		pageViews.add(friendPage.rootView);
		pageViews.add(mePage.root);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(new PageChangeListener());
		pager.setAdapter(new PagesAdapter(pageViews));
		pager.setCurrentItem(0);
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * All four icons are reset and the bottom bar is shown before the selected tab is
		 * highlighted. Page 0 also refreshes notices and hides the bar; for example, selecting
		 * page 2 leaves the bar visible and sets the address-list icon.
		 */
		@Override
		public void onPageSelected(int arg0) {
			try {
				showFirstEnterHint();
				resetBottomIcons();
				bottomBar.setVisibility(View.VISIBLE);
				switch (arg0) {
				case 0:
					messagePage.refreshNotice();
					bottomBar.setVisibility(View.GONE);
					messageIcon.setImageResource(R.drawable.bottom_message_select);
					break;
				case 1:
					friendIcon.setImageResource(R.drawable.bottom_friend_select);
					break;
				case 2:
					addressIcon.setImageResource(R.drawable.bottom_addresslist_select);
					break;
				case 3:
					meIcon.setImageResource(R.drawable.bottom_me_select);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Serves the fixed list of views directly: instantiateItem adds and returns the view itself,
	 * so isViewFromObject compares by identity, and destroyItem removes that same view so it can
	 * be added again later.
	 */
	private class PagesAdapter extends PagerAdapter {

		private List<View> pages;

		public PagesAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pages.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pages.get(arg1));
			return pages.get(arg1);
		}
	}

	/**
	 * This and the methods below may be called from any thread; runOnUiThread runs the task at
	 * once when already on the UI thread and posts it otherwise.
	 */
	public void refreshFriendList() {
		runOnUiThread(new FriendRefreshTask(this));
	}

	/**
	 * 刷新聊天列表
	 * 
	 * @param background
	 *            是否背后运行，true：不改变列表位置，false：显示滚动条置顶
	 */
	public void refreshServiceList(boolean background) {
		runOnUiThread(new ServiceRefreshTask(this, background));
	}
	public void reloadServices() {
		runOnUiThread(new ServiceReloadTask(this));
	}
	

	public void refreshMessages() {
		runOnUiThread(new MessageRefreshTask(this));
	}

	public void setUnreadCount(final int unreadCount) {
		runOnUiThread(new BadgeCountUpdater(this, unreadCount));
	}

	public void updateOnlineStatus(final boolean isOnline) {
		runOnUiThread(new VisibilityToggleTask(this, isOnline));
	}

	/**
	 * 接收消息回调，进行未读计数刷新
	 */
	public void updateServiceList(List<ChatSession> sessions) {
		runOnUiThread(new UnreadTotalUpdater(this, sessions));
	}

	/**
	 * 监听屏幕亮屏、锁屏、解锁的广播，用于设置标志位
	 * 
	 */
	private class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctx, Intent intent) {
			try {
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					screenOn = true;
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
					screenOn = false;
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		// Errors are caught so that super.onResume() below always runs; Android throws if an
		// activity's onResume never reaches the superclass.
		try {
			// 记录应用在前台
			RunningStateStore.saveRunningState(this, true);

			// PushService reads this flag; onDestroy sets it back to false.
			PushService.mainActivityActive = true;

			messagePage.refreshNotice();
			servicePage.refreshList(false);
			// Network state is read again on each resume, in addition to the updates from
			// ConnectivityReceiver.
			servicePage.showNetworkError(!isNetworkAvailable(this));
			friendPage.refresh();
			mePage.refresh();

			// 跳转到消息列表页面
			if (needFirstPage) {
				pager.setCurrentItem(0);
				needFirstPage = false;
			}
		} catch (Throwable e) {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
			CrashHandler.report("mainactivity_onResume_"+simpleDateFormat.format(date), e.getMessage());
			e.printStackTrace();
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Reverses onCreate's registrations and marks the app as not running; the null check
		// covers an onCreate that failed before initLocation.
		try {
			unregisterReceiver(connectivityReceiver);
			unregisterReceiver(screenReceiver);
			PushService.mainActivityActive = false;
			RunningStateStore.saveRunningState(this, false);
			servicePage.destroy();
			if (locationClient != null) {
				locationClient.unRegisterLocationListener(locationListener);
				locationClient.stop();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * Called before each tab highlight so that only one icon shows as selected.
	 */
	private void resetBottomIcons() {
		try {
			messageIcon.setImageResource(R.drawable.bottom_message_unselect);
			addressIcon.setImageResource(R.drawable.bottom_addresslist_unselect);
			friendIcon.setImageResource(R.drawable.bottom_friend_unselect);
			meIcon.setImageResource(R.drawable.bottom_me_unselect);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听网络切换的广播接收器
	 * 
	 */
	private class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
					servicePage.showNetworkError(!isNetworkAvailable(context));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断网络是否联通
	 */
	private boolean isNetworkAvailable(Context context) {
		// Returns false for a null context, no active network or any exception; otherwise
		// NetworkInfo.isAvailable decides.
		if (context != null) {
			try {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				if (networkinfo != null) {
					return networkinfo.isAvailable();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super: it either steps the work web page back or sends the user to
		// the home screen, leaving this activity alive, while other keys go to super.
		boolean needSuper = true;
		// 按返回键的逻辑
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果是第一页，且工作台内容可以返回，则工作台内容返回，否则回到桌面
			if (pager.getCurrentItem() == 0 && workPage.isCanGoBack()) {
				workPage.goBack();
			} else {
				// ACTION_MAIN with CATEGORY_HOME brings up the launcher, and NEW_TASK is set for
				// that start.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
		} else {
			needSuper = super.onKeyDown(keyCode, event);
		}
		return needSuper;
	}

	public void startLocation() {
		// Needs locationClient from initLocation; calling it again restarts locating after
		// LocationListener has stopped the client.
		locationClient.start();
	}

	/**
	 * Requests high-accuracy locating with GPS, address and direction data, bd09ll coordinates and
	 * a 1000 ms scan span, then starts at once.
	 */
	private void initLocation() {
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		startLocation();
	}

	private class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location or any other fix type is ignored, and the client keeps running.
			if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation)) {
				try {
					MainActivity.this.address = location.getAddrStr();
					MainActivity.this.location = new LatLng(location.getLatitude(), location.getLongitude());
					// After address and location are stored, the client is stopped, so a further
					// fix needs startLocation; workPage.sendlocation runs only after both fields
					// are set.
					locationClient.stop();
					workPage.sendlocation();
				} catch (Exception e) {
					e.getMessage();
				}
			}

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 serves both the code scanner and the file chooser: a successful result
		// with data starts QrCodeLoginTask on a new thread, then still goes on to the file
		// handling below.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			// 扫描到的内容
			String uuid = data.getStringExtra("codedContent");
			Thread thread = new Thread(new QrCodeLoginTask(this, uuid));
			thread.start();
		}

		// On a cancelled or failed result, only codes 0 and 1 answer the pending callbacks with
		// null; other codes just return.
		if (resultCode != RESULT_OK) {
			if(requestCode == 1 || requestCode == 0){
				clearFileCallbacks();
			}
			return;
		}
		String sourcePath="";
		switch (requestCode) {
		// 文件选择或拍照返回
		case 0:
		case 1:
			try {
				if (filePathCallback != null) {
	
					sourcePath = FileChooserHelper.getSourcePath(this, captureIntent, data);

					// A path that is empty or missing on disk is logged, and the callbacks are
					// answered with null.
					if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
						Uri uri = Uri.fromFile(new File(sourcePath));
						filePathCallback.onReceiveValue(uri);
						// Setting the field to null after answering keeps clearFileCallbacks from
						// answering the same callback again.
						filePathCallback = null;
					} else {
						Log.w("MyActivity", "sourcePath empty or not exists.");
						clearFileCallbacks();
					}
				} else if (filePathCallbacks != null) {

					sourcePath = FileChooserHelper.getSourcePath(this, captureIntent, data);

					if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
						// The array form wraps the one chosen file as a single-element array.
						Uri[] uris = new Uri[] { Uri
								.fromFile(new File(sourcePath)) };
						filePathCallbacks.onReceiveValue(uris);
						filePathCallbacks = null;
	
					} else {
						Log.w("MyActivity", "sourcePath empty or not exists.");
						clearFileCallbacks();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * Choosing an item goes to WorkTypeDialogListener; cancelling the dialog answers any pending
	 * file callbacks with null through CancelListener.
	 */
	public void showOptionsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new CancelListener());
		builder.setTitle("选择");
		builder.setItems(R.array.options, new WorkTypeDialogListener(this));
		builder.show();
	}

	public void ensureCaptureDir() {
		String capturePath = FileChooserHelper.getCaptureDir();
		File sddir = new File(capturePath);
		if (!sddir.exists()) {
			sddir.mkdirs();
		}
	}

	private class CancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {
			clearFileCallbacks();
		}
	}

	/**
	 * Answers whichever callbacks are pending with null and clears them; it does nothing when
	 * neither is pending.
	 */
	private void clearFileCallbacks(){
		try {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
			if (filePathCallbacks != null) {
				filePathCallbacks.onReceiveValue(null);
				filePathCallbacks = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理点击未读消息而启动的activity
	 */
	private void handleLaunchIntent() {
		try {
			// The default of -1 means the extra is absent, so any userid of 0 or more opens that
			// chat, with the relevant extras copied onto the CustomServiceListDetail intent.
			int userId = getIntent().getIntExtra("userid", -1);
			if (userId >= 0) {
				// 启动某个对话
				Intent intent = new Intent(this, CustomServiceListDetail.class);
				intent.putExtra("isGroupChat", getIntent().getBooleanExtra("isGroupChat", false));
				intent.putExtra("userid", userId);
				intent.putExtra("toNickName", getIntent().getStringExtra("toNickName"));
				intent.putExtra("isFromNotify", getIntent().getBooleanExtra("isFromNotify", false));
				startActivity(intent);
			} else {
				// Without a userid, a notification launch first lets PushService handle the click,
				// then the stored push content is checked.
				if(getIntent().getBooleanExtra("isFromNotify", false)){
					PushService.handleNotifyClick();
				}

				String content = HuaweiPushState.getPushContent();
				Log.w("uuu","content="+content);
				// The leading characters of the content pick the target; for example, content
				// starting 1800 opens ShowNoticeActivity and content starting 1110 opens
				// FriendNewActivity.
				if(!TextUtils.isEmpty(content)){
					if(content.startsWith("1100")){
						// The id comes from PacketUtils.trimmedSubstringByBytes(content, 4, 20)
						// and goes through Integer.valueOf, which throws NumberFormatException on
						// non-digits; the catch below logs it.
						String s = PacketUtils.trimmedSubstringByBytes(content, 4, 20);
						Intent intent = new Intent(this, CustomServiceListDetail.class);
						intent.putExtra("isGroupChat", false);
						intent.putExtra("userid", Integer.valueOf(s));
						intent.putExtra("toNickName", "");
						intent.putExtra("isFromNotify", true);
						startActivity(intent);
					}else if(content.startsWith("1110")){	//好友通知
						Intent intent = new Intent(this, FriendNewActivity.class);
						intent.putExtra("isFromNotify", true);
						startActivity(intent);
					}else if(content.startsWith("1800")){
						Intent intent = new Intent(this, ShowNoticeActivity.class);
						intent.putExtra("isFromNotify", true);
						startActivity(intent);
					}else if(content.startsWith("1200")){
						// Group chats read the id with arguments 24 and 20 instead and set
						// isGroupChat to true.
						String s = PacketUtils.trimmedSubstringByBytes(content, 24, 20);
						Intent intent = new Intent(this, CustomServiceListDetail.class);
						intent.putExtra("isGroupChat", true);
						intent.putExtra("userid", Integer.valueOf(s));
						intent.putExtra("isFromNotify", true);
						intent.putExtra("toNickName", "");
						startActivity(intent);
					}else if(content.startsWith("1850")){

					}else if(content.startsWith("1850")){
					}

					// Any non-empty content is cleared in memory and in saved state once handled,
					// so a later intent does not act on the same push again.
					HuaweiPushState.setPushContent("");
					HuaweiPushState.saveHuaweiPushContent(this, "");
				}
			}
		} catch (Exception e) {
			Log.w("uuu",e.getMessage());
			e.printStackTrace();
		}
	}

	void showMessage(String message) {
		// Callable from any thread, since ToastRunnable runs on the UI thread.
		runOnUiThread(new ToastRunnable(this, message));
	}

	/**
	 * 显示右上角选择窗口
	 */
	@SuppressLint("NewApi")
	void showMoreMenu(View v) {
		// The popup is rebuilt on each open, and each of the four item listeners is given
		// popupWindow.
		LayoutInflater inflater = LayoutInflater.from(this);
		View popView = inflater.inflate(R.layout.popup_window_more, null);

		// The final true makes the popup focusable, so it receives key events such as back.
		final PopupWindow popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		addFriendItem = (TextView) popView.findViewById(R.id.main_top_add_friend);
		addFriendItem.setOnClickListener(new AddFriendClickListener(this, popupWindow));
		groupChatItem = (TextView) popView.findViewById(R.id.main_top_group_chat);
		groupChatItem.setOnClickListener(new GroupSelectClickListener(this, popupWindow));

		chatText = (TextView) popView.findViewById(R.id.main_top_chat);
		chatText.setOnClickListener(new MultiChatClickListener(this, popupWindow));
		groupSaoText = (TextView) popView.findViewById(R.id.main_top_group_sao);
		groupSaoText.setOnClickListener(new ScanClickListener(this, popupWindow));

		popupWindow.setTouchable(true);
		// 这里如果返回true的话，touch事件将被拦截
		// 拦截后 PoppuWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
		popupWindow.setTouchInterceptor(new TouchLogListener(this));

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is anchored below v and shifted left by 120 dp converted through
		// AppConfig.dpToPx; this gravity overload needs API 19, hence the NewApi suppression.
		popupWindow.showAsDropDown(v, -AppConfig.dpToPx(this, 120.0F), 0, Gravity.BOTTOM);
	}
}
