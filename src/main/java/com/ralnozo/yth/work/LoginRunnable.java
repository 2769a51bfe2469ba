/*
 * Sends the office-login request for label 1 of WorkView off the UI thread. On success it builds a
 * mobile URL from the response's options and posts LoginRedirectRunnable to the UI thread. On an
 * empty response, a missing options object or a JSON error, it reports the problem and sets
 * loginEnabled back to true itself.
 */
package com.ralnozo.yth.work;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRunnable implements Runnable {

    WorkView parent;

    private final String username;
    private final String password;

    public LoginRunnable(WorkView parent, String name, String pwd) {
        this.parent = parent;
        username = name;
        password = pwd;
    }

    @Override
    public void run() {
        // Uri.encode percent-encodes the credentials so characters such as & cannot split the
        // query; a name of a&b is sent as a%26b.
        String api = "Home/AndroidLogin?login=" + Uri.encode(username)
                + "&password=" + Uri.encode(password)
                + "&type=android&deviceId=null";
        String apiResult = ApiClient.fetchApiAgain(api);
        if (!TextUtils.isEmpty(apiResult)) {
            JSONObject jsonResult = null;
            try {
                jsonResult = new JSONObject(apiResult);
                // isNull is true both when options is absent and when it is JSON null, and either
                // way the server's msg is shown.
                if(jsonResult.isNull("options")){
                    ((BaseActivity) this.parent.context).showToastOnActivity(jsonResult.getString("msg"));
                    this.parent.loginEnabled = true;
                } else {
                    JSONObject json = jsonResult.getJSONObject("options");
                    String url = json.optString("ReturnMobileUrl") + "?token="
                            + json.getString("ReturnToken") + "&ts="
                            + json.getString("ReturnTs") + "&sign="
                            + json.getString("ReturnSign");
                    ((Activity) this.parent.context).runOnUiThread(new LoginRedirectRunnable(this, url));
                }
                // 只记录提示信息，不记录令牌和签名
                Log.i("aaaa", jsonResult.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
                // Covers a missing msg, ReturnToken, ReturnTs or ReturnSign as well as malformed
                // JSON.
                this.parent.loginEnabled = true;
            }
        } else {
            ((BaseActivity) this.parent.context).showToastOnActivity("网络错误");
            this.parent.loginEnabled = true;
        }
    }
}
