/*
 * Builds the work page by inflating its layout into view, wiring the tab, loading, error and
 * sign-screen listeners, and setting up two web views. The OA view loads the address that
 * buildOaUrl builds from the JSON in URL, and the security view loads the server's /m/ page. Both
 * views expose this object to page script as wbn, and each script call hands its work to a
 * Runnable on MainActivity's UI thread. currentTab decides which view back navigation acts on. The
 * context must be a MainActivity, because most methods cast it.
 */
package com.ralnozo.yth.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.AppConfig;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkWebView extends View implements FileChooserChromeClient.FileChooserListener{

	Context context;
	public View view;
	ImageView signButton,oaButton,securityButton;
	LinearLayout typeLayout;
	WorkMainView workMainView;
	RelativeLayout loadingLayout;
	
	/**
	 * These are the values currentTab takes; it starts at 1, the sign tab, where isCanGoBack is
	 * false and goBack does nothing.
	 */
	final int signTypeCode = 1;
	final int oaTypeCode = 2;
	final int securityTypeCode = 3;
	ImageView noAuthorityImage,errorImage;//没权限按钮、异常按钮
	
	int currentTab = 1;
	boolean isBrowser =false;
	
	
	
	/**
	 * 加载OA内容的界面--------------------------------------------------------------
	 */
	private String pendingValue = "";//待定
	WebView webView;
	WebView securityWebView;
	private final String baseUrl = "http://" + AppConfig.serverIp + "/m/";
	/**
	 * Starts as AppConfig.oaHost and stays that way if URL doesn't parse as JSON; otherwise
	 * buildOaUrl replaces it with the configured outsideOaAddr plus query parameters.
	 */
	String outsideOaAddr = AppConfig.oaHost;
	/**
	 * Holds JSON text, not a plain address; buildOaUrl and isOwnHost read it, and because it is
	 * static every instance shares it.
	 */
	public static String URL = "";
	String oaAddr ="";
	public static int enterprise = -1;
	public String username = "";
	/**
	 * Starts as true, but buildOaUrl overwrites it with isOA, which optBoolean reads as false when
	 * the key is absent.
	 */
	private boolean useOA = true;


	

	
	
	@SuppressLint("InflateParams")
	public WorkWebView(Context context) {
		super(context);
		this.context = context;
		// Inflated with no parent, so the page's widgets live under view, which a container has to
		// add itself.
		view = LayoutInflater.from(context).inflate(R.layout.work_main_layout, null);
		initViews();
	}
	
	/**
	 * Each call starts another CountLoader thread.
	 */
	public void onResume() {new Thread(new CountLoader(this)).start();}
	
	//region 初始化控件-----------------------------------------------------------------------------------
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initViews() {

		typeLayout = (LinearLayout) view.findViewById(R.id.change_work_type_linearlayout);//选择布局
		//ID
		signButton = (ImageView) view.findViewById(R.id.change_work_sign);//员工签到按钮
		oaButton = (ImageView) view.findViewById(R.id.change_work_oa);//OA按钮
		securityButton = (ImageView) view.findViewById(R.id.change_work_security);//综合安防按钮
		loadingLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayoutJiazai);//加载布局
		noAuthorityImage = (ImageView) view.findViewById(R.id.work_main_no_authority);//没有权限布局
		errorImage = (ImageView) view.findViewById(R.id.work_main_error);//异常布局
		workMainView = (WorkMainView) view.findViewById(R.id.work_main_view);//员工签到主界面布局

		//Listener
		signButton.setOnClickListener(new SignClickListener(this));//员工签到点击事件
		oaButton.setOnClickListener(new OaClickListener(this));//OA点击事件
		securityButton.setOnClickListener(new TabSecurityClickListener(this));//综合安防点击事件
		loadingLayout.setOnClickListener(new HideEntryClickListener(this));//加载布局点击事件
		errorImage.setOnClickListener(new RefreshClickListener(this));//刷新点击事件

		workMainView.setWorkMainInterface(new WorkMainPageOpener(this));
		
		
		//加载OA网址
		buildOaUrl();
		// buildOaUrl has just run, so outsideOaAddr already carries its parameters when the OA
		// view loads it below.
		showLoadingAndLogin();
		((MainActivity) context).ensureCaptureDir();

		// Clearing and disabling the cache makes every load come from the network; DOM storage is
		// enabled so the pages' localStorage works.
		webView = (WebView) view.findViewById(R.id.webView1);
		webView.clearCache(true);
		webView.clearHistory();
		webView.setDrawingCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true); // 启用JavaScript
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new FileChooserChromeClient(this));
		webView.setWebViewClient(new WorkWebViewClient(context));
		// Both views register this same object as wbn, so a call from either page acts on this
		// instance's tabs and fields.
		webView.addJavascriptInterface(this, "wbn");
		webView.loadUrl(outsideOaAddr);// 加载需要显示的网页
		// Replaces the WorkWebViewClient set above; loadUrl returns before the page has loaded, so
		// this client's onPageFinished is the one that hides the loading notice.
		webView.setWebViewClient(new MainWebViewClient(this));


		securityWebView = (WebView) view.findViewById(R.id.webView_security);
		securityWebView.clearCache(true);
		securityWebView.clearHistory();
		securityWebView.setDrawingCacheEnabled(false);
		securityWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		securityWebView.getSettings().setJavaScriptEnabled(true); // 启用JavaScript
		securityWebView.getSettings().setDomStorageEnabled(true);
		securityWebView.setWebChromeClient(new FileChooserChromeClient(this));
		securityWebView.setWebViewClient(new WorkWebViewClient(context));
		securityWebView.addJavascriptInterface(this, "wbn");
		// Loads baseUrl; the client set on the next line also hides the loading notice when the
		// page finishes.
		securityWebView.loadUrl(baseUrl);// 加载需要显示的网页
		securityWebView.setWebViewClient(new SecurityWebViewClient(this));
	}

	/**
	 * Called from a web view client's onPageFinished; posting the Runnable keeps the view change
	 * on MainActivity's UI thread.
	 */
	final void hideLoading() {((MainActivity) context).runOnUiThread(new HideLoadingRunnable(this));}

	/**
	 * Touches loadingLayout, so it must be called on the UI thread, while the login check runs on
	 * its own thread.
	 */
	final void showLoadingAndLogin() {
		loadingLayout.setVisibility(View.VISIBLE);
		new Thread(new LoginChecker(this)).start();
	}

	/**
	 * Script interface methods run on a WebView background thread, so this and the other wbn calls
	 * below post their Runnable to the UI thread.
	 */
	@JavascriptInterface
	public void backToMain(){
		((MainActivity)context).runOnUiThread(new ResetViewRunnable(this));
	}

	//endregion---------------------------------------------------------------------------------------
	//region Setter/Getter----------------------------------------------------------------------------------
	public boolean isShowMain(){
		return workMainView.getVisibility() == View.VISIBLE;
	}

	final void buildOaUrl()
	{
		try {
			UserInfo user = AccountStore.getCurrent();
			// Throws when URL is not valid JSON, and the catch then leaves every field unchanged.
			JSONObject oaobject = new JSONObject(URL);
			isBrowser = oaobject.optBoolean("isBrowser");
			useOA = oaobject.optBoolean("isOA");
			oaAddr = oaobject.optString("oaAddr");
			// optString returns "" when outsideOaAddr is missing, and the built address then holds
			// only the query string.
			outsideOaAddr = oaobject.optString("outsideOaAddr");
			JSONArray jsonArray = oaobject.optJSONArray("cparam");
			if(jsonArray != null)
			{
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					String value = object.optString("value");
					String mValue = "";
					// Each cparam entry names a user field; password, subdate, isstatus and any
					// unknown name send an empty value, and type always sends Android.
					if(value.equals("id"))mValue = user.getId();
					else if(value.equals("login"))mValue = user.getLoginName();
					else if(value.equals("password")){
						// 无可用值,保持为空
					}else if(value.equals("gender"))mValue = user.getGender() + "";
					else if(value.equals("nickname"))mValue = user.getNickName();
					else if(value.equals("remark"))mValue = user.getRemark();
					else if(value.equals("subdate")){
						// 无可用值,保持为空
					}else if(value.equals("headimg"))mValue = user.getHeadImg();
					else if(value.equals("isstatus")){
						// 无可用值,保持为空
					}else if(value.equals("signature"))mValue = user.getSignature();
					else if(value.equals("type"))mValue = "Android";
					else if(value.equals("token"))mValue = user.getToken();

					if(i == 0)outsideOaAddr +="?";
					else outsideOaAddr +="&";
					outsideOaAddr +=object.optString("key") + "=" + URLEncoder.encode(String.valueOf(mValue), "UTF-8");
				}
			}
		} catch (Exception e) {
			// A failure partway through the loop leaves outsideOaAddr with only the parameters
			// added so far.
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void refresh() {
		((MainActivity) context).runOnUiThread(new ReloadRunnable(this));
	}

	public boolean isUseOA() {return useOA;}
	//endregion
	
	public boolean isCanGoBack(){
		// Only the OA and security tabs can answer true; on the sign tab the result stays false.
		boolean isCan = false;
		try {
			if(currentTab == oaTypeCode)
				isCan = webView.canGoBack();
			else if(currentTab == securityTypeCode)
				isCan = securityWebView.canGoBack();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCan;
	}
	

	
	public void goBack()
	{
		try {
			// Follows isCanGoBack: only the OA or security view steps back, and on the sign tab
			// nothing happens.
			if(currentTab == oaTypeCode)
				 webView.goBack();
			else if(currentTab == securityTypeCode)
				 securityWebView.goBack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void sendlocation() {((MainActivity) context).runOnUiThread(new SendLocationRunnable(this));}

	@JavascriptInterface
	public void RingUp(String url) {((MainActivity) context).runOnUiThread(new OpenUrlRunnable(this,url));}

	@JavascriptInterface
	public void QuitWeb() {((MainActivity) context).runOnUiThread(new QuitWebRunnable(this));}

	@JavascriptInterface
	public void JumpURL() {((MainActivity) context).runOnUiThread(new JumpUrlRunnable(this));}
	
	@JavascriptInterface
	public void GetUserInfo() {((MainActivity) context).runOnUiThread(new SetUserRunnable(this));}
	

	/**
	 * 获取sign信息
	 */
	@JavascriptInterface
	public void GetSignInfoModel() {((MainActivity) context).startLocation();}
	/**
	 * 设置提醒数
	 */
	@JavascriptInterface
	public void SetCircular(int count) {

		// Passes the page's unread count to MainActivity; a failure there is only logged.
		try {
			((MainActivity) context).setUnreadCount(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the page's upload callback on MainActivity and then shows its options dialog; this
	 * method takes the single-Uri form and openFileChooserCallBack1 takes the Uri array form.
	 */
	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg1, String acceptType) {
		((MainActivity)context).filePathCallback = uploadMsg1;
		((MainActivity)context).showOptionsDialog();
	}

	@Override
	public void openFileChooserCallBack1(ValueCallback<Uri[]> uploadMsg, String acceptType) {
		((MainActivity)context).filePathCallbacks = uploadMsg;
		((MainActivity)context).showOptionsDialog();
	}

	/**
	 * 链接是否指向本应用的服务器（AppConfig 的地址与 OA 配置里的地址）；只有这些链接才带上登录信息。
	 */
	public static boolean isOwnHost(String url) {
		// Null for a url with no host, in which case the loop never matches and the result is
		// false.
		String host = Uri.parse(url).getHost();
		JSONObject oa = new JSONObject();
		// When URL is not JSON, oa stays an empty object and its two entries match no host.
		try {
			oa = new JSONObject(URL);
		} catch (Exception e) {
		}
		for (String own : new String[] { AppConfig.apiHost, AppConfig.secondHost, AppConfig.portalHost, AppConfig.oaHost,
				"http://" + AppConfig.serverIp, oa.optString("oaAddr"), oa.optString("outsideOaAddr") })
			if (host != null && host.equalsIgnoreCase(Uri.parse(own).getHost()))
				return true;
		return false;
	}

	/**
	 * 转义放入单引号JavaScript字符串中的文本
	 */
	static String escapeJs(String value) {
		if (value == null) return null;
		// Backslashes are doubled first, so the backslashes the later replacements add are not
		// doubled again; for example, it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	
	
	
}
