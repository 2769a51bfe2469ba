/*
 * Builds the home work panel from an inflated layout. Twelve label icons and the notice bar go
 * through onClick, activity rows open their details, and two carousels show top and middle
 * banners. The constructor wires the views and galleries, then starts background loads whose parse
 * methods fill GuideImages and post refreshers to the UI thread. Each carousel auto-scrolls: a
 * Timer runs a scroll task every 5 s, the task blocks until its ready flag allows it, then steps
 * the gallery through a Handler, and a helper thread releases it. Attaching rootView starts this
 * and detaching stops it.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.business.AppConfig;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.business.ListViewForScrollView;
import com.ralnozo.yth.webView.WebViewActivity;
import com.ralnozo.yth.webView.WebViewJsActivity;
import com.ralnozo.yth.work.bean.BottomGuideAdapter;
import com.ralnozo.yth.work.bean.GuideImages;
import com.ralnozo.yth.work.bean.GuideItem;
import com.ralnozo.yth.work.bean.TopGuideAdapter;
import com.ralnozo.yth.work.bean.WorkItem;
import com.ralnozo.yth.work.bean.WorkMainBottomGuideGallery;
import com.ralnozo.yth.work.bean.WorkMainTopGuideGallery;
import com.ralnozo.yth.work.son.YouthColorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对应主页面工作组件
 */
public class WorkView extends View implements OnClickListener {

	/**
	 * Holds the actual layout. WorkView is itself a View, but the attach listener on rootView is
	 * what drives auto-scrolling.
	 */
	public View rootView;

	/**
	 * Casts elsewhere expect this to be a BaseActivity and a MainActivity.
	 */
	Context context;

	// ----------------top
	// galleryImage-----------------------
	// 轮播图
	WorkMainTopGuideGallery topGallery;
	// 轮播图适配器
	TopGuideAdapter topAdapter;
	// 防越界变量
	int topPosition = 0;
	/**
	 * Non-null while auto-scroll runs; startAutoScroll takes a non-null value to mean both
	 * carousels are already running.
	 */
	Timer topTimer = null;
	// 首页scroll控制
	ScrollView scrollView;
	// 线程控制
	private Thread topThread = null;
	// 轮播图线程空闲
	public boolean topIdle = true;
	// 是否停止
	boolean topStopped = false;
	// 轮播图滚动执行
	public TopScrollTask topScrollTask = null;
	// g轮播图图片缓存
	public HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * The URL list given to topAdapter; initTopGallery and TopGalleryRefresher refill it from
	 * GuideImages top items.
	 */
	List<String> topImageUrls = new ArrayList<String>();

	// ------------------bottom
	// galleryImage---------------------------
	// 轮播图
	WorkMainBottomGuideGallery bottomGallery;
	// 轮播图适配器
	com.ralnozo.yth.work.bean.BottomGuideAdapter bottomAdapter;
	// 防越界变量
	int bottomPosition = 0;
	/**
	 * Plays the same role as topTimer for the middle carousel, but startAutoScroll checks only
	 * topTimer.
	 */
	Timer bottomTimer = null;
	// 线程控制
	private Thread bottomThread = null;
	// 轮播图线程空闲
	public boolean bottomIdle = true;
	// 是否停止
	boolean bottomStopped = false;
	// 轮播图滚动执行
	public BottomScrollTask bottomScrollTask = null;
	List<String> bottomImageUrls = new ArrayList<String>();

	private final String baseUrl = AppConfig.portalHost;

	// 按钮
	private ImageView labelIcon1;
	private ImageView labelIcon2;
	private ImageView labelIcon3;
	private ImageView labelIcon4;
	private ImageView labelIcon5;
	private ImageView labelIcon6;
	private ImageView labelIcon7;
	private ImageView labelIcon8;
	private ImageView labelIcon9;
	private ImageView labelIcon10;
	private ImageView labelIcon11;
	private ImageView labelIcon12;
	// 公告
	TextView noticeText;
	// 公告布局
	private RelativeLayout noticeLayout;

	// 活动栏
	ListViewForScrollView activityList;

	// 为了防止用户一直点登录时不停向服务器发送登录请求
	boolean loginEnabled = true;
	// 为了防止用户连续点击
	boolean label10Enabled = true;
	// 为了防止用户连续点击
	boolean label6Enabled = true;

	/**
	 * 活动列表数据
	 */
	List<WorkItem> activityItems = new ArrayList<WorkItem>();

	// 顶部轮播图切换
	final Handler topHandler = new TopGalleryHandler(this);
	// 中间轮播图切换
	final Handler bottomHandler = new BottomGalleryHandler(this);

	/**
	 * Field initializers run before this body, so both Handlers already exist and are bound to the
	 * constructing thread's looper.
	 */
	public WorkView(Context context) {
		super(context);
		this.context = context;

		rootView = LayoutInflater.from(this.context).inflate(R.layout.main_viewpager_work, null);
		// On the first attach, startAutoScroll returns at once because initTopGallery has already
		// created topTimer.
		rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				startAutoScroll();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				stopAutoScroll();
			}
		});
		// Views and adapters are set up before any load starts, so the refreshers posted by the
		// background threads find them.
		initViews();
		initTopGallery();
		initBottomGallery();
		loadTopData();// 加载轮播图1
		loadMiddleBanner();// 加载轮播图2
		getNewGonggao();// 加载公告
		getListBottom();// 加载活动
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		scrollView = (ScrollView) rootView.findViewById(R.id.main_scrollview);

		// 分类icon
		labelIcon1 = (ImageView) rootView.findViewById(R.id.main_viewpager_work_label_1);
		labelIcon2 = (ImageView) rootView.findViewById(R.id.main_viewpager_work_label_2);
		labelIcon3 = (ImageView) rootView.findViewById(R.id.main_viewpager_work_label_3);
		labelIcon4 = (ImageView) rootView.findViewById(R.id.main_viewpager_work_label_4);
		labelIcon5 = (ImageView) rootView.findViewById(R.id.main_viewpager_work_label_5);
		labelIcon6 = (ImageView) rootView.findViewById(R.id.main_viewpager_work_label_6);
		labelIcon7 = (ImageView) rootView.findViewById(R.id.main_viewpager_work_label_7);
		labelIcon8 = (ImageView) rootView.findViewById(R.id.main_viewpager_work_label_8);
		labelIcon9 = (ImageView) rootView.findViewById(R.id.main_viewpager_work_label_9);
		labelIcon10 = (ImageView) rootView.findViewById(R.id.main_viewpager_work_label_10);
		labelIcon11 = (ImageView) rootView.findViewById(R.id.main_viewpager_work_label_11);
		labelIcon12 = (ImageView) rootView.findViewById(R.id.main_viewpager_work_label_12);

		// 公告
		ImageView leftBtn = (ImageView) rootView.findViewById(R.id.left_bnt);
		leftBtn.setVisibility(View.GONE);
		noticeText = (TextView) rootView.findViewById(R.id.main_viewpager_work_label_tv_gg);
		noticeLayout = (RelativeLayout) rootView.findViewById(R.id.relativelayout_gonggao);

		// 活动
		activityList = (ListViewForScrollView) rootView.findViewById(R.id.activity_view_work_listview);
		activityList.setFocusable(false);

		// 分类
		labelIcon1.setOnClickListener(this);
		labelIcon2.setOnClickListener(this);
		labelIcon3.setOnClickListener(this);
		labelIcon4.setOnClickListener(this);
		labelIcon5.setOnClickListener(this);
		labelIcon6.setOnClickListener(this);
		labelIcon7.setOnClickListener(this);
		labelIcon8.setOnClickListener(this);
		labelIcon9.setOnClickListener(this);
		labelIcon10.setOnClickListener(this);
		labelIcon11.setOnClickListener(this);
		labelIcon12.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		// ActivityItemClickListener reads activityItems by row position.
		activityList.setOnItemClickListener(new ActivityItemClickListener(this));

	}

	/**
	 * 公告数据
	 */
	public void refreshNotice() {
		getNewGonggao();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Most labels open a web page. Labels 1, 6 and 10 instead start a background thread,
		// guarded by a flag so repeated taps are ignored until the flag is reset.
		switch (v.getId()) {
		case R.id.relativelayout_gonggao:
			context.startActivity(new Intent(context, ShowNoticeActivity.class));
			break;
		case R.id.main_viewpager_work_label_1:// 智慧办公
			// LoginRunnable resets this flag on failure, and LoginRedirectRunnable resets it after
			// the page opens.
			if (loginEnabled) {
				loginEnabled = false;

				SharedPreferences preferences = context.getSharedPreferences("LoginName", context.MODE_PRIVATE);
				String oapass = preferences.getString("oapass", "");
				// A missing oapass reads as the empty default, so both an absent value and 0 deny
				// access, and the flag is restored before leaving the switch.
				if (oapass.equals("0") || oapass.equals("")) {
					((BaseActivity) context).showToastOnActivity("您还没有权限！");
					loginEnabled = true;
					break;
				}
				String name = preferences.getString("name", "");
				String pwd = preferences.getString("pwd", "");
				// LoginRunnable encodes the stored name and pwd into the login request on its own
				// thread.
				new Thread(new LoginRunnable(WorkView.this, name, pwd)).start();
			}
			break;
		case R.id.main_viewpager_work_label_2:
			context.startActivity(new Intent(context, YouthColorActivity.class));
			break;
		case R.id.main_viewpager_work_label_3:// 智慧团建
			intent = new Intent(context, WebViewActivity.class);
			AccountStore.getCurrent().getId();
			intent.putExtra("title", "智慧团建");
			// appId carries the current account id, as it does for labels 4, 5, 7, 8, 11 and 12.
			intent.putExtra("url", AppConfig.portalHost + "/Members/Index" + "?appId="
					+ AccountStore.getCurrent().getId());
			context.startActivity(intent);

			break;
		case R.id.main_viewpager_work_label_4:// 青年之声
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", "青年之声");
			intent.putExtra("url", "http://shenyang.ln.qnzs.youth.cn/index/index" + "?appId="
					+ AccountStore.getCurrent().getId());
			context.startActivity(intent);
			break;
		case R.id.main_viewpager_work_label_5:// 创客沈阳
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", "创客沈阳");
			intent.putExtra("url", AppConfig.portalHost + "/Maker_Item/index" + "?appId="
					+ AccountStore.getCurrent().getId());
			context.startActivity(intent);
			break;
		case R.id.main_viewpager_work_label_6:
			// Further taps do nothing until label6Enabled is set true again.
			if (label6Enabled) {
				label6Enabled = false;
				new Thread(new JudgeVolunteerTask(WorkView.this)).start();
			}
			break;
		case R.id.main_viewpager_work_label_7:// 青春校园
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", "青春校园");
			intent.putExtra("url", AppConfig.portalHost + "/School/Index" + "?appId="
					+ AccountStore.getCurrent().getId());
			context.startActivity(intent);
			break;
		case R.id.main_viewpager_work_label_8:// 创新创效
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", "创新创效");
			intent.putExtra("url", AppConfig.portalHost + "/Innovate/Index" + "?appId="
					+ AccountStore.getCurrent().getId());
			context.startActivity(intent);
			break;
		case R.id.main_viewpager_work_label_9:// 沈阳青联
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", "沈阳青联");
			// This page takes the login name as phone and the account id as id, not appId.
			intent.putExtra("url", AppConfig.portalHost + "/ScrollGraph/SyYouth" + "?phone="
					+ AccountStore.getCurrent().getLoginName() + "&id=" + AccountStore.getCurrent().getId());

			context.startActivity(intent);
			break;
		case R.id.main_viewpager_work_label_10:
			// Further taps do nothing until label10Enabled is set true again.
			if (label10Enabled) {
				label10Enabled = false;
				new Thread(new JudgeLoverTask(WorkView.this)).start();
			}
			break;
		case R.id.main_viewpager_work_label_11:// 权益维护
			// Labels 11 and 12 open WebViewJsActivity rather than WebViewActivity.
			intent = new Intent(context, WebViewJsActivity.class);
			intent.putExtra("title", "权益维护");
			intent.putExtra("url", AppConfig.portalHost + "/ScrollGraph/RightsMaintenance" + "?appId="
					+ AccountStore.getCurrent().getId());
			context.startActivity(intent);
			break;
		case R.id.main_viewpager_work_label_12:// 活动
			intent = new Intent(context, WebViewJsActivity.class);
			intent.putExtra("title", "活动");
			intent.putExtra("url", AppConfig.portalHost + "/Activity/ActivityShow" + "?appId="
					+ AccountStore.getCurrent().getId());
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载活动列表
	 */
	private void getListBottom() {
		new Thread(new ActivityListTask(this)).start();
	}

	private void getNewGonggao() {
		new Thread(new RollNoticeTask(this)).start();
	}

	/**
	 * 加载轮播图片
	 */
	private void loadTopData() {
		GuideImages.clear();

		new Thread(new RollingPicTask(this)).start();
	}

	/**
	 * 解析轮播图.
	 * 
	 * @param apiResult
	 *            the api result
	 */
	final void parseTopJson(String apiResult) {
		// Expects an object whose List array holds banner entries. Asmt_Adds, Asmt_Type and
		// Asmt_URL are required, and the rest default to 0 or empty. If the third of five entries
		// lacks Asmt_URL, the first two stay in GuideImages but no refresh is posted.
		JSONObject jsonResult;
		try {
			jsonResult = new JSONObject(apiResult);
			JSONArray jsonArray = jsonResult.getJSONArray("List");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjItem = jsonArray.getJSONObject(i);
				GuideItem item = new GuideItem();
				item.setImageUrl(jsonObjItem.getString("Asmt_Adds"));
				item.setType(jsonObjItem.getInt("Asmt_Type"));// 2为链接
				item.setLink(jsonObjItem.getString("Asmt_URL"));
				item.setIsBrowser(jsonObjItem.optInt("Asmt_IsBrowser"));
				item.setParams(jsonObjItem.optString("Asmt_Params"));
				item.setTitle(jsonObjItem.optString("Asmt_Title"));
				// Only after the whole array parses is TopGalleryRefresher queued on the UI
				// thread.
				GuideImages.addTopItem(item);
			}
			((MainActivity) context).runOnUiThread(new TopGalleryRefresher(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * init轮播图.
	 */
	private void initTopGallery() {

		// The Timer runs the task every 5000 ms after a 5000 ms delay. With fixed-rate scheduling,
		// runs held up by a blocked task fire back to back to catch up.
		topScrollTask = new TopScrollTask();
		topTimer = new Timer();
		topTimer.scheduleAtFixedRate(topScrollTask, 5000, 5000);

		topThread = new TopAutoScrollThread(this);
		topThread.start();

		// 轮播图没加载完时图片
		Bitmap bmpBackground = BitmapFactory.decodeResource(getResources(), R.drawable.wbnbg_ddbjlogo);
		// This map also goes to the middle carousel's adapter, built afterwards, so both carousels
		// share the placeholder.
		bitmapCache.put("background_non_load", bmpBackground);

		topImageUrls.clear();
		// Copies whatever top items GuideImages already holds; later data arrives through
		// TopGalleryRefresher.
		for (int i = 0; i < GuideImages.getTopItems().size(); i++) {
			topImageUrls.add(GuideImages.getTopItems().get(i).getImageUrl());
		}

		topAdapter = new TopGuideAdapter(topImageUrls, context, bitmapCache);

		topGallery = (WorkMainTopGuideGallery) rootView.findViewById(R.id.main_top_image);
		topGallery.setImageActivity(this);
		topGallery.setOnItemClickListener(new TopItemClickListener(this));
		topGallery.setAdapter(topAdapter);
	}

	/**
	 * 获取广泛告栏图片
	 */
	private void loadMiddleBanner() {
		GuideImages.clear();
		new Thread(new MiddleBannerLoader(WorkView.this)).start();
	}

	/**
	 * 解析广告栏.
	 * 
	 * @param apiResult
	 *            the api result
	 */
	final void parseBottomJson(String apiResult) {
		// Expects a List array of entries with a required ImgSrc and optional ID (default 0) and
		// Title (default empty). Null or malformed input, or a missing ImgSrc, throws inside the
		// try and is only printed. Entries read before the failure stay in GuideImages, but
		// BottomGalleryRefresher is not queued.
		JSONObject jsonResult;
		try {
			jsonResult = new JSONObject(apiResult);
			JSONArray jsonArray = jsonResult.getJSONArray("List");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjItem = jsonArray.getJSONObject(i);
				GuideItem item = new GuideItem();
				item.setImageUrl(jsonObjItem.getString("ImgSrc"));
				item.setId(jsonObjItem.optInt("ID"));
				item.setTitle(jsonObjItem.optString("Title"));
				GuideImages.addBottomItem(item);
			}
			((MainActivity) context).runOnUiThread(new BottomGalleryRefresher(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * init轮播图.
	 */
	private void initBottomGallery() {
		// timer
		bottomScrollTask = new BottomScrollTask();
		// Mirrors the top carousel: a 5000 ms fixed-rate Timer for BottomScrollTask, plus a
		// BottomAutoScrollThread that releases it.
		bottomTimer = new Timer();
		bottomTimer.scheduleAtFixedRate(bottomScrollTask, 5000, 5000);
		// thread
		bottomThread = new BottomAutoScrollThread(this);
		bottomThread.start();

		bottomImageUrls.clear();
		for (int i = 0; i < GuideImages.getBottomItems().size(); i++) {
			bottomImageUrls.add(GuideImages.getBottomItems().get(i).getImageUrl());
		}

		bottomAdapter = new BottomGuideAdapter(bottomImageUrls, context, bitmapCache);
		// 广告
		bottomGallery = (WorkMainBottomGuideGallery) rootView.findViewById(R.id.main_bottom_image);
		bottomGallery.setImageActivity(this);
		bottomGallery.setOnItemClickListener(new BottomItemClickListener(this));
		bottomGallery.setAdapter(bottomAdapter);
	}

	/**
	 * 重新启动轮播图自动滚动
	 */
	private void startAutoScroll() {
		// Only stopAutoScroll sets topTimer back to null, so this restarts scrolling just after a
		// detach.
		if (topTimer != null) {
			return;
		}
		// The flags are cleared before the threads start so their loops do not exit at once.
		topStopped = false;
		bottomStopped = false;
		// New tasks and Timers are needed because a cancelled Timer cannot schedule again and a
		// TimerTask cannot be scheduled twice.
		topScrollTask = new TopScrollTask();
		topTimer = new Timer();
		topTimer.scheduleAtFixedRate(topScrollTask, 5000, 5000);
		topThread = new TopAutoScrollThread(this);
		topThread.start();
		bottomScrollTask = new BottomScrollTask();
		bottomTimer = new Timer();
		bottomTimer.scheduleAtFixedRate(bottomScrollTask, 5000, 5000);
		bottomThread = new BottomAutoScrollThread(this);
		bottomThread.start();
	}

	/**
	 * 停止轮播图自动滚动
	 */
	private void stopAutoScroll() {
		// Setting the flags first lets both helper threads leave their loops at their next check.
		topStopped = true;
		bottomStopped = true;
		// cancel stops future runs but does not end a run in progress, so a task blocked in its
		// wait loop is released below.
		if (topTimer != null) {
			topTimer.cancel();
			topTimer = null;
		}
		if (bottomTimer != null) {
			bottomTimer.cancel();
			bottomTimer = null;
		}
		if (topScrollTask != null) {
			synchronized (topScrollTask) {
				// Setting ready and notifying under the task's own monitor lets a waiting run
				// finish and free the Timer thread.
				topScrollTask.ready = true;
				topScrollTask.notifyAll();
			}
		}
		if (bottomScrollTask != null) {
			synchronized (bottomScrollTask) {
				bottomScrollTask.ready = true;
				bottomScrollTask.notifyAll();
			}
		}
		// Interrupting cuts the helper's 1500 ms sleep short. The exception is printed, and the
		// loop then sees the stop flag.
		if (topThread != null) {
			topThread.interrupt();
		}
		if (bottomThread != null) {
			bottomThread.interrupt();
		}
	}

	/**
	 * 顶部轮播图自动滚动.
	 */
	public class TopScrollTask extends TimerTask {
		/**
		 * Gates each run: while false, run blocks on this object until another thread sets it and
		 * calls notifyAll.
		 */
		public volatile boolean ready = true;

		@Override
		public void run() {
			// TopAutoScrollThread and stopAutoScroll lock this same object before setting ready,
			// so a notify cannot fall between the check and the wait.
			synchronized (this) {
				while (ready == false) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				// Runs on the Timer thread. The next position is one past the current selection,
				// so selected 2 gives pos 3, and TopGalleryHandler applies it with setSelection.
				topPosition = topGallery.getSelectedItemPosition() + 1;
				Message msg = new Message();
				Bundle bd = new Bundle();
				bd.putInt("pos", topPosition);
				msg.setData(bd);
				topHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 中间轮播图自动滚动.
	 */
	public class BottomScrollTask extends TimerTask {
		/**
		 * Uses the same gate and step logic as TopScrollTask, for the middle carousel through
		 * bottomHandler.
		 */
		public volatile boolean ready = true;

		@Override
		public void run() {
			synchronized (this) {
				while (ready == false) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				bottomPosition = bottomGallery.getSelectedItemPosition() + 1;
				Message msg = new Message();
				Bundle bd = new Bundle();
				bd.putInt("pos", bottomPosition);
				msg.setData(bd);
				bottomHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
