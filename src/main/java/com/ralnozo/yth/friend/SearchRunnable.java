/*
 * Looks up a user by login name through the API. When the user is found, their profile opens
 * through OpenProfileRunnable on the UI thread; when the options object is null, a not-found toast
 * is shown instead.
 */
package com.ralnozo.yth.friend;

import android.net.Uri;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

class SearchRunnable implements Runnable {
    final SearchButtonListener listener;

    SearchRunnable(SearchButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The keyword is read from the text field on this worker thread. After trimming, it is
            // URL-encoded and appended to the query.
            String keyword = listener.search.searchEditText.getText().toString().trim();
            String result = ApiClient.fetchApiAgain("Admin/SelFrind?login=" + Uri.encode(keyword));
            // An empty response ends the search with no message.
            if (!TextUtils.isEmpty(result)) {
                JSONObject rootObject = new JSONObject(result);
                // isNull is also true when options is absent, so both cases show the toast.
                if (rootObject.isNull("options")) {
                    listener.search.showToastOnActivity("用户不存在");
                } else {
                    JSONObject optionObject = rootObject.getJSONObject("options");
                    // Only the fields below are filled, and intro, token, pinyin and search key
                    // stay unset. A missing required key makes getString throw; the exception is
                    // only logged, so the user sees nothing.
                    UserInfo account = new UserInfo();
                    account.setGender(optionObject.getInt("Gender"));
                    account.setHeadImg(optionObject.getString("HeadImg"));
                    account.setId(optionObject.getString("ID"));
                    account.setLoginName(optionObject.getString("Account"));
                    account.setNickName(optionObject.getString("NickName"));
                    account.setRemark(optionObject.getString("Remark"));
                    account.setRank(optionObject.optInt("Display"));
                    account.setSignature(optionObject.getString("Signature"));

                    listener.search.runOnUiThread(new OpenProfileRunnable(this, account));
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
