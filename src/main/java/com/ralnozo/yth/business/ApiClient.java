/*
 * Blocking HTTP helpers for the chat backend. Most GET methods join an AppConfig host, the
 * caller's endpoint and the entid/scate suffix from AppConfig.buildQuerySuffix; fetchUrl instead
 * takes a full URL. Each GET method fetches with a fresh client and logs the URL, the elapsed
 * milliseconds and the body through NetLogger. The two POST methods send UTF-8 form bodies to
 * AppConfig.serverUrl. Each request method signals failure by returning an empty string rather
 * than throwing, and shuts its client down before returning.
 */
package com.ralnozo.yth.business;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import com.ralnozo.yth.util.NetLogger;

public class ApiClient {

	/**
	 * 根据指定前缀获取API
	 */
	public static String fetchApi(String endpoint) {
		long startTime = System.currentTimeMillis();
		// Example: endpoint "Home/X?uid=5" already contains '?', so the suffix starts with '&',
		// giving apiHost + "Home/X?uid=5&entid=" + entId + "&scate=phone".
		String url = AppConfig.apiHost + endpoint + AppConfig.buildQuerySuffix(endpoint);
		// Stays empty when the status is not 200 or an exception occurs, so callers must treat ""
		// as failure.
		String result = "";
		// A new client is made for every call, so no connection is reused between calls.
		HttpClient httpClient = new DefaultHttpClient();

		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			// Only status 200 reads the body; any other code, including other 2xx codes, leaves
			// the result empty.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure alike, releasing the connection. The body has already
			// been copied into a String, so nothing is lost.
			httpClient.getConnectionManager().shutdown();
		}

		// Logged even on failure, with an empty result, so failed calls still show their elapsed
		// time.
		NetLogger.log(url, System.currentTimeMillis() - startTime, result);
		return result;
	}
	
	/**
	 * 根据指定前缀获取API
	 */
	public static String fetchYxyzApi(String endpoint) {
		long startTime = System.currentTimeMillis();
		// Same flow as fetchApi, but against AppConfig.secondHost.
		String url = AppConfig.secondHost + endpoint + AppConfig.buildQuerySuffix(endpoint);
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();

		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		NetLogger.log(url, System.currentTimeMillis() - startTime, result);
		return result;
	}

	/**
	 * 获取指定URL地址内容
	 */
	public static String fetchUrl(String url) {
		// The URL is used exactly as given: no host and no entid/scate suffix are added.
		long startTime = System.currentTimeMillis();
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();

		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		NetLogger.log(url, System.currentTimeMillis() - startTime, result);
		return result;
	}

	/**
	 * 获取版本信息
	 */
	public static String fetchUpdate(String endpoint) {
		long startTime = System.currentTimeMillis();
		// Same flow as fetchApi, but against AppConfig.updateHost.
		String url = AppConfig.updateHost + endpoint + AppConfig.buildQuerySuffix(endpoint);
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();

		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		NetLogger.log(url, System.currentTimeMillis() - startTime, result);
		return result;
	}
	
	

	/**
	 * 根据指定前缀获取API
	 */
	public static String fetchApiAgain(String endpoint) {
		long startTime = System.currentTimeMillis();
		// Same host, suffix and handling as fetchApi; PhoneModelUpdater goes through this method.
		String url = AppConfig.apiHost + endpoint + AppConfig.buildQuerySuffix(endpoint);
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();

		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		NetLogger.log(url, System.currentTimeMillis() - startTime, result);
		return result;
	}

	// 异步更新手机型号
	public static void updatePhoneModelAsync(final String token, final String phoneModel) {
		// The request runs on a new thread and its result is discarded, so the caller gets no
		// success or failure signal.
		Thread thread = new Thread(new PhoneModelUpdater(token, phoneModel));
		thread.start();
	}
	
	public static String postLeaveMessage(String type,String userid,String friendid,String stringText,String length){
		// Delegates with yt set to "", so the server still receives a yt field, but an empty one.
		return postLeaveMessage(type,userid,friendid,stringText,length,"");
	}
	@SuppressLint("SimpleDateFormat")
	public static String postLeaveMessage(String type,String userid,String friendid,String stringText,String length,String yt){
		String result ="";
		
		// Unlike the GET methods, entid and scate travel in the form body rather than in the query
		// string.
		String url = AppConfig.serverUrl + "Chat/LeaveMessagePost";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpost = new HttpPost(url);
		
		String nowtime = "";
		try {
			// Device-local time on a 24-hour clock with zero-padded fields, so an afternoon time
			// reads 14:05:09 rather than 2:05:09.
			nowtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		//传递参数
		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("friendid", friendid));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("strText", stringText));
		params.add(new BasicNameValuePair("length", length));
		params.add(new BasicNameValuePair("serverdate", nowtime));
		params.add(new BasicNameValuePair("yt", yt));
		params.add(new BasicNameValuePair("entid", AppConfig.entId));
		params.add(new BasicNameValuePair("scate", "phone"));
		
		try {
			// UTF-8 form encoding keeps non-ASCII message text intact.
			httpost.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
			HttpResponse resp = httpClient.execute(httpost);
			// Any status other than 200 leaves result empty.
			if(resp.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = resp.getEntity();
				result +=  EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		
		return result;
	}
	
	
	
	public static String postAddGroupMessage(String type,String userid,String groupid,String stringText,String length){
		return postAddGroupMessage(type,userid,groupid,stringText,length,"");
	}
	@SuppressLint("SimpleDateFormat")
	public static String postAddGroupMessage(String type,String userid,String groupid,String stringText,String length,String yt){
		String result ="";
		
		// Same request shape as postLeaveMessage, but sent to the group endpoint with a groupid
		// field instead of friendid.
		String url = AppConfig.serverUrl + "Chat/AddT_U_GroupLyPost";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpost = new HttpPost(url);
		
		
		String nowtime = "";
		try {
			nowtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		//传递参数
		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("groupid", groupid));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("strText", stringText));
		params.add(new BasicNameValuePair("length", length));
		// The timestamp key here is serDate, while postLeaveMessage sends serverdate.
		params.add(new BasicNameValuePair("serDate", nowtime));
		params.add(new BasicNameValuePair("yt", yt));
		params.add(new BasicNameValuePair("entid", AppConfig.entId));
		params.add(new BasicNameValuePair("scate", "phone"));
		
		try {
			httpost.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
			HttpResponse resp = httpClient.execute(httpost);
			if(resp.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = resp.getEntity();
				result +=  EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		
		return result;
	}
	
}
