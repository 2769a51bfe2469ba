/*
 * Runs off the UI thread to load one directory level for CompanyContactsList, parse it into
 * ContactInfo objects and hand them to the activity. A non-empty options array fills
 * activity.contacts and triggers showContacts. An empty array or any exception closes the activity
 * on the UI thread, while an empty response string does nothing.
 */
package com.ralnozo.yth.contacts;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.contacts.model.ContactInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactsFetchTask implements Runnable {

	final CompanyContactsList activity;
	
	ContactsFetchTask(CompanyContactsList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The request combines the activity's tree id with the current account's id.
			String url = "admin/GetContactsList?tid=" + activity.treeId + "&uid=" + AccountStore.getCurrent().getId();
			String result = ApiClient.fetchApiAgain(url);
			if(!TextUtils.isEmpty(result)){
				JSONObject jsonObject = new JSONObject(result);
				JSONArray array = jsonObject.getJSONArray("options");
				// With no entries, the activity is closed on the UI thread instead of showing a
				// list.
				if(array.length() != 0){
					this.activity.contacts = new ArrayList<ContactInfo>();
					for(int i = 0; i < array.length(); i++){
						jsonObject = array.getJSONObject(i);
						ContactInfo contact = new ContactInfo();
						
						contact.setCompany(jsonObject.getString("Company"));
						contact.setDepartName(jsonObject.getString("DepartName"));
						contact.setFixed(jsonObject.getString("Fixed"));
						contact.setId(jsonObject.getString("ID"));
						contact.setMail(jsonObject.getString("Mail"));
						contact.setNickName(jsonObject.getString("NickName"));
						contact.setPhone(jsonObject.getString("Phone"));
						contact.setPosition(jsonObject.getString("Position"));
						contact.setImg(jsonObject.getString("Img"));
						contact.setSubdate(jsonObject.getString("Subdate"));
						// getString and getInt throw on a missing key, which abandons the whole
						// parse and closes the activity. Remark is the one field read with
						// optString, so it may be absent.
						contact.setUserId(jsonObject.getInt("UserId"));
						contact.setDepartCount(jsonObject.getInt("Cou"));
						contact.setRemark(jsonObject.optString("Remark"));
						
						this.activity.contacts.add(contact);
					}
					
					this.activity.showContacts();
				}else{
					activity.runOnUiThread(new FinishOnEmptyRunnable(this));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new FinishOnErrorRunnable(this));
		}
	}
}
