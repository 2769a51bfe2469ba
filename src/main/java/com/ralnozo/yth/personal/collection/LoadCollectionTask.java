/*
 * Background load of the current account's collection from the server. A non-empty response is
 * handed to CollectionLoader on the UI thread. An empty response or any exception only hides the
 * loading overlay and leaves the list unchanged.
 */
package com.ralnozo.yth.personal.collection;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

class LoadCollectionTask implements Runnable {
    final CollectionActivity activity;
    LoadCollectionTask(CollectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        try{
            String json = ApiClient.fetchApiAgain("Chat/CollectionByItem?uid=" + AccountStore.getCurrent().getId());
            if(!TextUtils.isEmpty(json)){
                activity.runOnUiThread(new CollectionLoader(this, json));
            }else{
                activity.hideLoadingView();
            }
        }catch(Exception e){
            activity.hideLoadingView();
            e.printStackTrace();
        }
    }
}
