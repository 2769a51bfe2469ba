/*
 * Loads leave messages and offline chat group messages for the list's user on a background thread,
 * and posts each parsed options array to the UI thread for processing. When at least one request
 * returns data, it sorts the sessions and each session's messages, then triggers a refresh through
 * both the handler and the UI thread. The loading flag is cleared on both normal and exception
 * exit.
 */
package com.ralnozo.yth.customserver;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ralnozo.yth.business.ApiClient;

class LoadOfflineMessagesTask implements Runnable {
   final CustomServiceList list;

   LoadOfflineMessagesTask(CustomServiceList list) {
      this.list = list;
   }

   @Override
   public void run() {
      try {
         int leacount = 0;
         int count = 0;
         String result = ApiClient.fetchApiAgain("Chat/GetLeaveMessageByUserid?userid=" + this.list.userId);
         // A null or empty reply leaves its flag at 0; a reply without an options array throws and
         // goes to the catch path.
         if (!TextUtils.isEmpty(result)) {
            final JSONObject jdata = new JSONObject(result);
            final JSONArray array = jdata.getJSONArray("options");

            ((Activity) this.list.context).runOnUiThread(new LoadRecordsRunnable(this, array));
            leacount = 1;
         } else {
            leacount = 0;
         }
         /*
        获取离线消息和离线聊天组消息
         */
         String result2 = ApiClient.fetchApiAgain("Chat/GetChatGroupLyOffLineMessage?uid=" + this.list.userId);
         if (!TextUtils.isEmpty(result2)) {
            final JSONObject jdata2 = new JSONObject(result2);
            final JSONArray array2 = jdata2.getJSONArray("options");

            ((Activity) this.list.context).runOnUiThread(new SaveMessagesTask(this, array2));
            count = 1;
         } else {
            count = 0;
         }

         // Only when both replies had data are further record saves disabled, the list marked
         // loaded and updateList called.
         if (count != 0 && leacount != 0) {
            ChatRecordStore.canSave = false;
            this.list.loaded = true;
            this.list.updateList();
         }

         if (leacount != 0 || count != 0) {
            //排序
            Collections.sort(this.list.sessions, this.list.timeComparator);
            try {
               for (int i = 0; i < this.list.sessions.size(); i++) {
                  // A failure while sorting one session's messages is printed, and the refresh
                  // below still runs.
                  Collections.sort(((ChatSession) this.list.sessions.get(i)).getMessages(), list.messageComparator);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            this.list.refreshHandler.sendMessage(this.list.refreshHandler.obtainMessage());
            ((Activity) this.list.context).runOnUiThread(new SortMessagesUpdate(this));
         }

         this.list.loading = false;
      } catch (Exception e) {
         // Any failure still sends a refresh message and clears loading, so the list is not left
         // in its loading state.
         this.list.refreshHandler.sendMessage(this.list.refreshHandler.obtainMessage());
         e.printStackTrace();
         this.list.loading = false;
      }
   }
}
