/*
 * Holds the signed-in user as one static UserInfo shared by every caller and mirrors it to the
 * private "accounts" SharedPreferences. restore copies the stored fields into a new current user
 * only when a non-empty ID was saved. save writes the current user back only while isLoggedIn is
 * true, and clear blanks the stored fields and resets the current user. Login state depends on the
 * ID alone, and failures inside each method's try block are caught and printed rather than thrown.
 */
package com.ralnozo.yth.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ralnozo.yth.accounts.model.UserInfo;

public class AccountStore {
	/**
	 * Starts as a fresh UserInfo so getCurrent has an object before any restore; isLoggedIn treats
	 * it as logged out while its ID is null or empty.
	 */
	private static UserInfo currentAccount = new UserInfo();

	public static UserInfo getCurrent() {
		return currentAccount;
	}

	/**
	 * Only swaps the in-memory reference; nothing is persisted until save is called. Must not be
	 * null, since isLoggedIn and save call getId on it.
	 */
	public static void setCurrent(UserInfo user) {
		currentAccount = user;
	}

	/**
	 * Overwrites each key with an empty string or 0 instead of removing it, so a later restore
	 * reads an empty ID and leaves the current user alone.
	 */
	public static void clear(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences("accounts",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("ID", "");
			editor.putInt("gender", 0);
			editor.putString("nickName", "");
			editor.putString("remark", "");
			editor.putString("headImg", "");
			editor.putString("signature", "");
			editor.putString("loginName", "");
			editor.putString("Token", "");
			editor.putString("socketToken", "");
			// commit writes synchronously, so the stored blanks are in place before the in-memory
			// user is reset.
			editor.commit();
			setCurrent(new UserInfo());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void save(Context context) {
		try {
			// With no ID nothing is written, so a logged-out state never overwrites stored data.
			if (isLoggedIn()) {
				SharedPreferences prefs = context.getSharedPreferences(
						"accounts", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("gender", currentAccount.getGender());
				editor.putString("ID", currentAccount.getId());
				editor.putString("nickName", currentAccount.getNickName());
				editor.putString("remark", currentAccount.getRemark());
				editor.putString("headImg", currentAccount.getHeadImg());
				editor.putString("signature", currentAccount.getSignature());
				editor.putString("loginName", currentAccount.getLoginName());
				editor.putString("Token", currentAccount.getToken());
				editor.putString("socketToken",
						currentAccount.getSessionToken());
				// Key names here must match those read in restore, including work_zhbg for the
				// alias.
				editor.putString("work_zhbg", currentAccount.getAlias());
				editor.commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void restore(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences("accounts",
					Context.MODE_PRIVATE);
			String id = prefs.getString("ID", "");
			String nickName = prefs.getString("nickName", "");
			String remark = prefs.getString("remark", "");
			String headImg = prefs.getString("headImg", "");
			String signature = prefs.getString("signature", "");
			String loginName = prefs.getString("loginName", "");
			String zhTokens = prefs.getString("Token", "");
			String sessionToken = prefs.getString("socketToken", "");
			String alias = prefs.getString("work_zhbg", "");
			int gender = prefs.getInt("gender", 0);
			// Example: after clear the stored ID is "", so the current user is not replaced and
			// keeps whatever it held.
			if (!TextUtils.isEmpty(id)) {
				UserInfo user = new UserInfo();
				user.setGender(gender);
				user.setHeadImg(headImg);
				user.setId(id);
				user.setNickName(nickName);
				user.setRemark(remark);
				user.setSignature(signature);
				user.setLoginName(loginName);
				user.setToken(zhTokens);
				user.setSessionToken(sessionToken);
				user.setAlias(alias);
				setCurrent(user);
			}
		} catch (Exception ex) {
			Log.w("uuu", ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Returns a boxed Boolean that is true exactly when the current ID is non-null and non-empty.
	 */
	public static Boolean isLoggedIn() {
		return TextUtils.isEmpty(currentAccount.getId()) ? Boolean.valueOf(false) : Boolean.valueOf(true);
	}

}
