/*
 * Search screen over collected messages. It searches the static allCollections list and, once in
 * onCreate, fills in a pinyin form of each entry's group name for matching, so entries must be
 * present before the screen opens. SearchTextWatcher rebuilds results as the query changes. Click
 * and long-click listeners read results and use the shared player and adapter.
 */
package com.ralnozo.yth.personal.collection;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.util.PinyinUtils;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.photo.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectionSearchActivity extends BaseActivity {
    private ImageLoader imageLoader;
    CollectionAdapter adapter;
    List<ChatMessage> results = new ArrayList<ChatMessage>();
    /**
     * Static, so it is shared by every instance and outlives this screen. RemoveItemTask also
     * removes deleted items from it.
     */
    public static List<ChatMessage> allCollections = new ArrayList<ChatMessage>();
    private boolean unusedFlag1 = false;
    private boolean unusedFlag2 = false;
    private boolean unusedFlag3 = false;
    private boolean unusedFlag4 = false;
    private boolean unusedFlag5 = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_search_activity);
        imageLoader = new ImageLoader(this);
        player.setOnCompletionListener(new SearchPlaybackCompletionListener(this));
        initViews();
        fillSearchIndex();
    }
    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
    private void fillSearchIndex() {
        try{
            // Only entries with empty plain text get one, computed from the group name. Entries
            // added after onCreate are not indexed.
            for(int i = 0; i < allCollections.size(); i++){
                ChatMessage message = allCollections.get(i);
                if(TextUtils.isEmpty(message.getPlainText())){
                    message.setPlainText(PinyinUtils.toPinyin(message.getGroupName()));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    MediaPlayer player = new MediaPlayer();
    private ListView listView;
    private EditText searchEdit;
    private void initViews() {
        ((ImageView) findViewById(R.id.left_bnt)).setOnClickListener(new SearchCloseClickListener(this));
        listView = (ListView) findViewById(R.id.collection_serach_list);
        listView.setOnItemClickListener(new SearchItemClickListener(this));
        listView.setOnItemLongClickListener(new SearchItemLongClickListener(this));
        searchEdit = (EditText) findViewById(R.id.collection_search_edittext);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }
    final void createAdapter() {
        try{

            // A new adapter is built on every query because SearchTextWatcher assigns a new
            // results list, which an existing adapter would not see.
            adapter = new CollectionAdapter(this, results, imageLoader);
            listView.setAdapter(adapter);

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    final void refreshList() {
        try{
            // refreshList only notifies an existing adapter. It reflects changes inside the
            // current results list, such as a removal, but not a replaced list.
            if(adapter == null){
                adapter = new CollectionAdapter(this, results, imageLoader);
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
