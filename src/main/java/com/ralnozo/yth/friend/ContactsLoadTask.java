/*
 * Fetches the current account's contacts list from the server, builds a ContactInfo from each
 * entry of the "options" array and hands it to the fragment, which then redraws and marks loading
 * as done. This class calls refreshUi and updateLoadingState directly on whatever thread runs it,
 * with no hop to the UI thread of its own.
 */
package com.ralnozo.yth.friend;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.contacts.model.ContactInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactsLoadTask implements Runnable {
    final FriendListView fragment;

    ContactsLoadTask(FriendListView fl) {
        fragment=fl;
    }

    @Override
    public void run() {
        String response = "";
        // Any failure, whether network, parse or a missing key, is only printed, and the fragment
        // keeps its previous contact and loading state.
        try {
            response = ApiClient.fetchApiAgain("admin/GetContactsList?tid=0&uid="+AccountStore.getCurrent().getId());
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                JSONArray array = object.getJSONArray("options");
                // Each pass overwrites contactsHelper and currentUserName and refreshes the UI, so
                // the last entry wins; three entries give three refreshes that end on the third
                // contact.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    ContactInfo info = new ContactInfo();
                    info.setCompany(json.getString("Company"));
                    info.setDepartName(json.getString("DepartName"));
                    info.setFixed(json.getString("Fixed"));
                    info.setId(json.getString("ID"));
                    info.setMail(json.getString("Mail"));
                    info.setNickName(json.getString("NickName"));
                    info.setPhone(json.getString("Phone"));
                    info.setPosition(json.getString("Position"));
                    info.setImg(json.getString("Img"));
                    info.setSubdate(json.getString("Subdate"));
                    // getString and getInt throw on a missing key, which ends the loop in the
                    // catch; only Remark and DepartID use optString and may be absent.
                    info.setUserId(json.getInt("UserId"));
                    info.setDepartCount(json.getInt("Cou"));
                    info.setRemark(json.optString("Remark"));
                    info.setDepartId(json.optString("DepartID"));
                    fragment.contactsHelper = info;
                    fragment.currentUserName = info.getNickName();
                    fragment.refreshUi();
                    fragment.updateLoadingState(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
