/*
 * Asks the server to set the current user's show-info state to the opposite of the settings
 * screen's photoUploading flag; on success, ShowInfoUiRunnable flips that flag on the UI thread.
 */
package com.ralnozo.yth.personal;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

class ShowInfoRunnable implements Runnable {
    //主类引用
    final ShowInfoClickListener owner;

    /**
     * Static, so every instance shares it; it stays held from the start of a request until the UI
     * flip has run or the request ends without posting.
     */
    private static final AtomicBoolean BUSY = new AtomicBoolean(false);

    /**
     * 入口
     */
    ShowInfoRunnable(ShowInfoClickListener showInfoClickListener) {
        this.owner = showInfoClickListener;
    }

    /**
     * 主方法
     */
    @Override
    public void run() {
        // A click that arrives while another request is pending returns without sending anything.
        if (!BUSY.compareAndSet(false, true)) {
            return;
        }
        boolean posted = false;
        try {
            // E.g. photoUploading false sends state=1; after success, the UI step makes it true,
            // so the next click sends state=0.
            String param = owner.setting.photoUploading ? "0" : "1";
            StringBuilder link = new StringBuilder("Admin/SetShowInfo");
            link.append("?userid=");
            link.append(AccountStore.getCurrent().getId());
            link.append("&state=");
            link.append(param);
            String response = ApiClient.fetchApiAgain(link.toString());
            if (!TextUtils.isEmpty(response)) {
                JSONObject body = new JSONObject(response);
                String message = body.optString("msg");
                if (!TextUtils.isEmpty(message)) {
                    owner.setting.showToastOnActivity(message);
                }

                boolean status = body.optBoolean("flag");
                if (status) {
                    //刷新界面
                    owner.setting.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new ShowInfoUiRunnable(ShowInfoRunnable.this).run();
                            } finally {
                                // Releasing only after the flip keeps a second request from
                                // reading the old flag and sending the same state again.
                                BUSY.set(false);
                            }
                        }
                    });
                    posted = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // posted tells this finally whether the UI task took over the release; on an empty
            // reply, a false flag or an exception, the flag is released here.
            if (!posted) {
                BUSY.set(false);
            }
        }
    }
}
