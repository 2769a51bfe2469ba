/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it gathers package and Build
 * fields and writes the stack trace, followed by each cause's trace, to a timestamped file on
 * external storage. It also uploads the same text through ErrorLogUploader, waits up to five
 * seconds for that upload, then closes all activities and exits. init must run before a crash for
 * the handler to be installed, and getInstance hands out the one shared object.
 */
package com.ralnozo.yth.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	// CrashHandler实例
	private static CrashHandler instance;

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Set by init and used by handleException to look up package information.
	 */
	private Context context;

	// 用来存储设备信息和异常信息
	private Properties deviceInfo = new Properties();


	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/*
	 * 初始化
	 */
	public void init(Context context) {
		try {
			this.context = context;
			// The previous default handler is kept so uncaughtException can pass a crash on to it.
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 如果用户没有处理则让系统默认的异常处理器来处理
		if (!handleException(ex) && defaultHandler != null) 
			defaultHandler.uncaughtException(thread, ex);
		else 
			try{
				// handleException returns true on every path, so execution always reaches this
				// branch: all activities are closed and the process exits with status 1.
				BaseActivity.clearAllActivitys();
	    		System.exit(1);
	    	}catch(Throwable e){
	    		e.printStackTrace();
	    	}
	    	
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		// A null throwable skips collecting and writing, but still counts as handled.
		if (ex != null) {
			ex.getLocalizedMessage();
			// 收集设备参数信息
			collectDeviceInfo(context);
			
			// 保存错误报告文件
			saveCrashReport(ex);
		}
		return true;
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as "not set"; versionCode goes in as an Integer,
				// because put accepts any object.
				deviceInfo.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
				deviceInfo.put("versionCode", pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "Error while collect package info", e);
		}
		// 使用反射来收集设备信息.在Build类中包含各种设备信息,
		// 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
		Field[] fields = Build.class.getDeclaredFields();
		// Reads each declared field of android.os.Build by reflection; a field that cannot be read
		// is logged and skipped, so the others are still collected.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null));
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "Error while collect crash info", e);
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 返回文件名称, 便于将文件传送到服务器
	 */
	private String saveCrashReport(Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		// Walks the cause chain so each nested cause's trace is appended after the top-level
		// trace.
		Throwable cause = ex.getCause();
    	while(cause != null) {
    		cause.printStackTrace(pw);
    		cause = cause.getCause();
    	}
    	final String err = sw.toString();
    	pw.close();
		
		String reportFilePath = null;
		Thread uploader = null;
		try {
			// The upload starts before the file is written so both proceed together; the join
			// further down gives the upload time before the process exits.
			uploader = new Thread(new ErrorLogUploader(this, err));
			uploader.start();

			Log.e("CrashHandler", "", ex);
			
			long timestamp = System.currentTimeMillis();
			// Hyphens and an underscore replace colons and spaces, so the timestamp is usable in a
			// file name.
			final String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(timestamp));
			
			
			// When external storage is not mounted the base is "", so the path becomes
			// "/YTH_IM/error/crash-<time>.txt", rooted at "/".
			reportFilePath = StorageUtil.getInstance().getExternalStoragePath() //SD卡
					+ "/" + "YTH_IM" + "/error/"
					+ "crash-" + time +".txt";
			
			File file = new File(reportFilePath);
			if (!file.exists()) {
				// Cuts the path at the last '/' to get the error directory, which mkdirs creates
				// along with any missing parents.
				String filePath = reportFilePath.substring(0,reportFilePath.lastIndexOf('/'));
				File tempFile = new File(filePath);
				tempFile.mkdirs();
				file.createNewFile();
			}

			FileOutputStream trace = new FileOutputStream(file);
			trace.write(err.getBytes());
			trace.flush();
			trace.close();
		} catch (Throwable e) {
			Log.e("CrashHandler", "an error occured while writing report file...", e);
			// A failed write returns null, but the upload thread keeps running and is still joined
			// below.
			reportFilePath = null;
		}
		if (uploader != null) {
			try {
				// Waits at most 5000 ms, so a stalled upload cannot hold the crashing process open
				// indefinitely.
				uploader.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return reportFilePath;
	}
	

	
	public static void report(String module,String errInfo){
	}
}
