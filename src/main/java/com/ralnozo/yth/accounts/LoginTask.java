/*
 * Logs in with two requests. It first fetches base settings for a fixed company code and copies
 * socket host and port, interface URL, web page parameter, enterprise id and a count into static
 * fields, then sends the URI-encoded credentials to DoLogin. When the login is accepted, it saves
 * the credentials and company data to the "LoginName" preferences and posts LoginSuccessTask to
 * the UI thread. A password of "123" opens ChangeInitPassword instead. Each failure path ends in a
 * toast via showToastOnActivity.
 */
package com.ralnozo.yth.accounts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.push.PacketUtils;
import com.ralnozo.yth.work.WorkWebView;

import org.json.JSONObject;

class LoginTask implements Runnable {
    final Login activity;
    private final String loginName;
    private final String password;

    LoginTask(Login login, String name, String pwd) {
        activity = login;
        loginName = name;
        password = pwd;
    }

    public void run() {
        try {
            String response = ApiClient.fetchApi("Home/GetNewBaseSetting?com=" + Uri.encode("sygqt"));
            if (!TextUtils.isEmpty(response)) {
                JSONObject result = new JSONObject(response);
                // Read before the IsOver check so a refused-settings reply can be shown; a missing
                // msg throws and ends in the generic network-error toast.
                String msg = result.getString("msg");
                // The statics below are written before DoLogin runs, so they keep the new settings
                // even if the login itself then fails.
                if (result.getBoolean("IsOver") && result.has("BaseSet") && !result.isNull("BaseSet")) {
                    JSONObject baseSet = result.getJSONObject("BaseSet");
                    //保存服务器配置信息
                    PacketUtils.serverHost = baseSet.getString("socketIP");
                    PacketUtils.serverPort = baseSet.getInt("socketPoint");
                    AppConfig.serverUrl = baseSet.getString("interFaceAddress");
                    // optString yields an empty string when param is absent, whereas the getString
                    // and getInt calls here throw and abort the login.
                    WorkWebView.URL = baseSet.optString("param");
                    String entId = baseSet.getString("id");
                    AppConfig.entId = entId;
                    AppConfig.defaultCount = baseSet.getInt("vCount");
                    //登录
                    String loginResult = ApiClient.fetchApiAgain("Home/DoLogin?login=" + Uri.encode(loginName) + "&password=" + Uri.encode(password));
                    if (!TextUtils.isEmpty(loginResult)) {
                        JSONObject json = new JSONObject(loginResult);
                        // isNull is true for both a missing and a JSON-null options, meaning the
                        // server refused the credentials; its msg is toasted.
                        if (json.isNull("options")) {
                            activity.showToastOnActivity(json.getString("msg"));
                            return;
                        } else if ("123".equals(password)) {
                            Intent intent = new Intent(activity, ChangeInitPassword.class);
                            intent.putExtra("loginName", loginName);
                            activity.startActivityForResult(intent, 1);
                            return;
                        } else {
                            JSONObject options = json.getJSONObject("options");
                            UserInfo account = new UserInfo();
                            account.setGender(options.getInt("Gender"));
                            account.setHeadImg(options.getString("HeadImg"));
                            account.setId(options.getString("ID"));
                            account.setNickName(options.getString("NickName"));
                            account.setRemark(options.getString("Remark"));
                            account.setSignature(options.getString("Signature"));
                            account.setLoginName(loginName);
                            account.setToken(options.getString("Token"));
                            account.setSessionToken(options.getString("Token"));
                            // An empty or absent oapass falls back to Integer 0, so the stored
                            // string is then "0".
                            Object oapass = !TextUtils.isEmpty(options.optString("oapass")) ? options.optString("oapass") : Integer.valueOf(0);
                            SharedPreferences userConfig = activity.getSharedPreferences("LoginName", 0);
                            SharedPreferences.Editor editor = userConfig.edit();
                            editor.putString("companyname", "sygqt");
                            editor.putString("name", loginName);
                            editor.putString("pwd", password);
                            editor.putString("companyid", entId);
                            editor.putString("oapass", String.valueOf(oapass));
                            // commit writes synchronously, so the preferences are in place before
                            // LoginSuccessTask runs.
                            editor.commit();
                            activity.runOnUiThread(new LoginSuccessTask(this, account));
                            return;
                        }
                    }
                    activity.showToastOnActivity("网络错误");
                    return;
                }
                activity.showToastOnActivity(msg);
                return;
            }
            activity.showToastOnActivity("网络错误");
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToastOnActivity("网络错误");
        }
    }
}
