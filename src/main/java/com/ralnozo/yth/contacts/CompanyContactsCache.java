/*
 * Keeps one process-wide list of company contacts and its update time in static fields, and
 * restores both from SharedPreferences files whose names end with the current account's id.
 * loadContacts parses a stored JSON array into ContactInfo objects, and loadUpdateTime reads a
 * stored long. Callers read the list through getContacts. setUpdateTime only changes the in-memory
 * value and writes nothing back to storage.
 */
package com.ralnozo.yth.contacts;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.contacts.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyContactsCache {
   /**
    * Shared by every caller. loadContacts swaps in a new list rather than editing this one, so a
    * reference taken earlier keeps its old contents.
    */
   private static List<ContactInfo> contacts = new ArrayList();
   private static long updateTime = 0L;

   public CompanyContactsCache() {
   }

   public static List<ContactInfo> getContacts() {
      return contacts;
   }

   public static void setUpdateTime(long time) {
      updateTime = time;
   }

   /**
    * If the lookup fails, for example when there is no current account, the exception is logged, 0
    * is returned and updateTime keeps its previous value.
    */
   public static long loadUpdateTime(Context context) {
      long time = 0L;

      try {
         SharedPreferences preferences = context.getSharedPreferences("companycontractupdatetime" + AccountStore.getCurrent().getId(), 0);
         time = preferences.getLong("companycontractupdatetime", 0L);
         updateTime = time;
      } catch (Exception e) {
         e.printStackTrace();
      }

      return time;
   }

   /**
    * A missing key yields an empty string, which the JSONArray constructor rejects, so the cache
    * stays as it was. Every field except none is read with a throwing getter, so one item lacking
    * any key abandons the whole load and keeps the old list.
    */
   public static void loadContacts(Context context) {
      try {
         SharedPreferences preferences = context.getSharedPreferences("companycontract" + AccountStore.getCurrent().getId(), 0);
         String json = preferences.getString("companycontract", "");
         ArrayList loaded = new ArrayList();

         JSONArray array = new JSONArray(json);
         for(int i = 0; i < array.length(); ++i) {
            JSONObject item = array.getJSONObject(i);
            ContactInfo contact = new ContactInfo();
            contact.setCompany(item.getString("company"));
            contact.setDepartCount(item.getInt("departCount"));
            contact.setDepartName(item.getString("departname"));
            contact.setFixed(item.getString("fixed"));
            contact.setId(item.getString("id"));
            contact.setLetter(item.getString("letter"));
            contact.setMail(item.getString("mail"));
            contact.setNickName(item.getString("nickname"));
            contact.setPhone(item.getString("phone"));
            contact.setPosition(item.getString("position"));
            contact.setRemark(item.getString("remark"));
            contact.setSequence(item.getInt("seq"));
            contact.setImg(item.getString("serverimg"));
            contact.setSubdate(item.getString("subdate"));
            contact.setTreeId(item.getString("treeID"));
            contact.setUserId(item.getInt("userid"));
            loaded.add(contact);
         }

         // An empty stored array leaves the previously cached list in place rather than clearing
         // it.
         if(loaded.size() > 0) {
            contacts = loaded;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
