/*
 * Runs on the UI thread to apply one page of a contact search response to the search list. It
 * first records the paging values, then checks the response token against the token of the latest
 * request. Only on a match does it replace or extend the results and redraw the list.
 */
package com.ralnozo.yth.contacts;

import android.text.TextUtils;

import com.ralnozo.yth.contacts.model.ContactInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactSearchResultParser implements Runnable {
   final ContactSearchTask task;
   private final String json;
   private final int page;

   ContactSearchResultParser( ContactSearchTask task, String json, int page) {
      this.task = task;
      this.json = json;
      this.page = page;
   }

   public void run() {
      try {
         JSONObject root = new JSONObject(json);
         // These are stored before the token check, so a stale response still updates paging.
         // LoadMoreScrollListener compares pageIndex against this value, so pagecount acts as the
         // total number of pages.
         task.searchList.pageSize = root.getInt("pagecount");
         task.searchList.pageIndex = root.getInt("pageindex");
         String token = root.getString("token");
         // searchList.keyword holds the token of the newest ContactSearchTask, so responses to
         // older requests are dropped here.
         if(TextUtils.equals(task.searchList.keyword, token)) {
            JSONArray options = root.getJSONArray("option");
            if(options.length() != 0) {
               // Page 1 replaces the results and later pages append to them. The clear happens
               // only when the page has items.
               if(this.page == 1) {
                  task.searchList.results.clear();
               }

               for(int i = 0; i < options.length(); ++i) {
                  JSONObject item = options.getJSONObject(i);
                  ContactInfo contact = new ContactInfo();
                  contact.setCompany(item.getString("companyname"));
                  contact.setDepartName(item.getString("department"));
                  contact.setFixed(item.getString("tele"));
                  contact.setId(item.getString("id"));
                  contact.setMail(item.getString("mail"));
                  contact.setNickName(item.getString("nickname"));
                  contact.setPhone(item.getString("mobilephone"));
                  contact.setPosition(item.getString("pos"));
                  contact.setImg(item.getString("headimg"));
                  contact.setUserId(item.getInt("UserId"));
                  contact.setDepartCount(item.getInt("con"));
                  // Only the remark is optional. A missing required key throws partway through the
                  // loop, which leaves the items added so far without calling showResults.
                  contact.setRemark(item.optString("Remark"));
                  task.searchList.results.add(contact);
               }

               task.searchList.showResults();
            } else {
               // An empty page clears everything whatever its number, so an empty page 3 also
               // removes pages 1 and 2.
               task.searchList.results.clear();
               task.searchList.showResults();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
