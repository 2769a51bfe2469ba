/*
 * Fetches the current friend's company, department and position from the API and posts them to
 * CompanyInfoUpdater on the UI thread. The friend is read from the static
 * FriendPersinalInformation.currentFriend, so that field must be set before this runs.
 */
package com.ralnozo.yth.friend;

import android.text.TextUtils;

import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

class FriendInfoLoader implements Runnable {
    final FriendPersinalInformation activity;

    FriendInfoLoader(FriendPersinalInformation information) {
        activity = information;
    }

    @Override
    public void run() {
        try {
            String result = ApiClient.fetchApiAgain("Admin/GetContactsModel?userid=" + FriendPersinalInformation.currentFriend.getId());
            if (!TextUtils.isEmpty(result)) {
                JSONObject rootObject = new JSONObject(result);
                // A missing or null option object means no update. If any of the three keys is
                // absent, getString throws and the exception is caught, so the section stays
                // unchanged.
                if (rootObject.has("option") && !rootObject.isNull("option")) {
                    JSONObject optionObject = rootObject.getJSONObject("option");
                    String companyName = optionObject.getString("companyname");
                    String departmentName = optionObject.getString("department");
                    String posName = optionObject.getString("pos");
                    activity.runOnUiThread(new CompanyInfoUpdater(this, departmentName, companyName, posName));
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
