/*
 * Recomputes search results whenever the query text changes. Only afterTextChanged acts. It trims
 * the text, collects the allCollections entries whose matchesKeyword accepts it, and rebuilds the
 * adapter. An empty or whitespace-only query yields an empty list.
 */
package com.ralnozo.yth.personal.collection;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnozo.yth.customserver.ChatMessage;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
    final CollectionSearchActivity activity;
    SearchTextWatcher(CollectionSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTextChanged(CharSequence cs, int start, int count,
                              int after) {

    }
    @Override
    public void beforeTextChanged(CharSequence cs, int start, int count,
                                  int after) {

    }
    @Override
    public void afterTextChanged(Editable editable) {
        try{
            String key = editable.toString().trim();
            // A new list replaces results on every change, which is why createAdapter follows
            // instead of refreshList.
            activity.results = new ArrayList<ChatMessage>();
            if(!TextUtils.isEmpty(key)){
                for(int i = 0; i < CollectionSearchActivity.allCollections.size(); i++){
                    if(CollectionSearchActivity.allCollections.get(i).matchesKeyword(key)){
                        activity.results.add(CollectionSearchActivity.allCollections.get(i));
                    }
                }
            }
            activity.createAdapter();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
