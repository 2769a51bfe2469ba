/*
 * Process-wide settings and small formatting helpers: the host addresses ApiClient builds URLs
 * from, the enterprise id added to every request, and number and dimension conversions. All fields
 * are public statics, so any class may change them, and later requests pick up the new values.
 */
package com.ralnozo.yth.business;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;

public class AppConfig {
	public static String serverUrl = "";
	public static String roomUrl="https://room.meeting.example:8443/room";
	/**
	 * Sent as entid by buildQuerySuffix and in the ApiClient POST forms; it starts empty.
	 */
	public static String entId = "";
	// 各服务器地址（测试和运行时可指向本机）
	public static String apiHost = "http://api.chat.example/";
	public static String secondHost = "http://second.chat.example/";
	public static String updateHost = "http://update.chat.example/";
	public static String registerHost = "http://api.example/";
	public static String serverIp = "203.0.113.10";
	public static String oaHost = "http://203.0.113.20:9955/";
	public static String portalHost = "http://portal.example";
	
	public static int defaultCount = 9;
	
	public static String cachedKey = "";
	public static Object cachedObject = null;
	public static String cachedName = "";
	public static String cachedUrl = "";
	
	// dp转换为px（四舍五入）
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.0, so 5.
		return (int) (dp * density + 0.5f);
	}
	
	// 去除小数点后面没用的零
	public static String trimTrailingZeros(String s) {
		// Trimming happens only when a '.' appears after the first character, so "100" keeps its
		// zeros, "12.50" becomes "12.5" and "3.00" becomes "3".
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", ""); // 去掉多余的0
			s = s.replaceAll("[.]$", ""); // 如最后一位是.则去掉
		}
		return s;
	}

	// 保留两位小数点
	public static String formatDecimal(double number) {
		String result = "";
		try {
			// "#0.00" always prints two decimals and at least one integer digit, e.g. 0.5 gives
			// "0.50".
			DecimalFormat df = new DecimalFormat("#0.00");
			result = df.format(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 保留两位小数并去除多余的零
	public static String formatPrice(double number) {
		String result = "";
		try {
			// Example: 2.5 gives "2.50", then "2.5"; 3.0 gives "3.00", then "3".
			result = formatDecimal(number);
			result = trimTrailingZeros(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// 根据参数，构建网络地址（添加通用参数）
	public static String buildQuerySuffix(String endpoint){
		// A null or empty endpoint gets no suffix at all.
		if(TextUtils.isEmpty(endpoint)) return "";
		StringBuffer buffer = new StringBuffer("");
		try{
			
			// Uses '&' when the endpoint already has a query, so the parameters extend it instead
			// of starting a second '?'.
			if(endpoint.contains("?"))
				buffer.append("&");
			else
				buffer.append("?");
			
			buffer.append("entid=").append(entId).append("&");
			buffer.append("scate=").append("phone");
		}
		catch(Throwable e){
			e.printStackTrace();
		}
		return buffer.toString();
	}
}
