/*
 * Screen that lists the current user's collected messages. onCreate creates the image loader,
 * hooks the shared player's completion, wires the list and buttons, then shows the loading overlay
 * and starts a background LoadCollectionTask. That task posts its response back to the UI thread.
 * parseMessage converts one server JSON object into a ChatMessage, and refreshList binds or
 * refreshes the adapter over messages. The messages list, adapter and player are package-visible
 * so the helper listeners and tasks can reach them.
 */
package com.ralnozo.yth.personal.collection;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.photo.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CollectionActivity extends BaseActivity {
    private ImageLoader imageLoader;
    RelativeLayout loadingLayout;
    List<ChatMessage> messages = new ArrayList<ChatMessage>();
    CollectionAdapter adapter;
    TextView emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_activity);
        imageLoader = new ImageLoader(this);
        // player is created by its field initializer, which runs before onCreate, so the
        // completion listener can be attached here.
        player.setOnCompletionListener(new PlayerCompletionListener(this));
        initViews();
        showLoadingView();
    }
    private boolean firstResume = true;
    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, whose background load fills the list. Only later
        // resumes, such as returning from another activity, refresh the rows.
        if(!firstResume){
            refreshList();
        }
        firstResume = false;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // adapter stays null until the first refreshList, so the check avoids a failure when the
        // screen pauses before data arrives. Pausing stops playback and resets the play states
        // through the adapter.
        try{
            if(adapter != null){
                adapter.stopPlayback();
                adapter.resetPlayStates();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        // The player is released here and cannot be used afterwards, so nothing may call it once
        // destruction starts.
        player.release();
        super.onDestroy();
    }
    final void hideLoadingView(){
        // hideLoadingView is also called from the loading thread, so the view change is posted to
        // the UI thread.
        runOnUiThread(new HideLoadingTask(this));
    }
    private void showLoadingView(){
        // The overlay becomes visible before the load thread starts and stays up until
        // hideLoadingView runs.
        loadingLayout.setVisibility(View.VISIBLE);
        new Thread(new LoadCollectionTask(this)).start();
    }
    MediaPlayer player = new MediaPlayer();
    // Maps the server type code of a collected message to the local message type
    final void parseMessage(JSONObject json, List<ChatMessage> items){
        try{
            // Every key read with getString or getLong is required. A missing key throws, the
            // exception is logged and no message is added to items.
            String toUserId = json.getString("id");
            String messtype = json.getString("type");
            String messageText = json.getString("strText");
            String messageLength = json.getString("length");
            String messageDate = json.getString("serverDate");
            String groupKey = json.getString("fromid");
            String name = json.getString("nickname");
            String thumb = json.getString("headimg");
            String keyword = "";
            // yuantu is the only optional key. Without it the keyword stays an empty string.
            if(json.has("yuantu")){
                keyword = json.getString("yuantu");
            }
            long messageTime = json.getLong("TimeStamp");
            ChatMessage message = new ChatMessage();
            // The text-like codes 5000 to 5002, 0105, 0100, 0315, 0316, 0355 and 0356 only copy
            // strText into the message text. They differ just in the local type they set.
            if(messtype.equals("5000")){
                message.setMessageType(9);
                message.setMessageText(messageText);


            }else if(messtype.equals("5001")){
                message.setMessageType(10);
                message.setMessageText(messageText);


            }else if(messtype.equals("5002")){
                message.setMessageType(11);
                message.setMessageText(messageText);


            }else if(messtype.equals("0105")){
                message.setMessageType(6);
                message.setMessageText(messageText);



            }else if(messtype.equals("0100")){
                message.setMessageType(1);
                message.setMessageText(messageText);


            }else if(messtype.equals("0315")){
                message.setMessageType(100);
                message.setMessageText(messageText);


            }else if(messtype.equals("0316")){
                message.setMessageType(101);
                message.setMessageText(messageText);



            }else if(messtype.equals("0355")){
                message.setMessageType(102);
                message.setMessageText(messageText);


            }else if(messtype.equals("0356")){
                message.setMessageType(103);
                message.setMessageText(messageText);



            }else if(messtype.equals("0103")){

                // For code 0103, strText is kept as the file name and the yuantu value as the
                // token.
                message.setMessageType(2);
                message.setFileName(messageText);
                message.setYtToken(keyword);


            }else if(messtype.equals("0101")){

                message.setMessageType(3);
                message.setVideoUrl(messageText);
                // length must be an integer string here. For example, "12" gives a duration of 12,
                // while "12.5" throws NumberFormatException and the message is dropped.
                message.setDuration(Integer.valueOf(messageLength).intValue());



            }else if(messtype.equals("0108")){

                message.setMessageType(31);
                message.setVideoUrl(messageText);
                message.setDuration(Integer.valueOf(messageLength).intValue());



            }else if(messtype.equals("0104")){

                message.setMessageType(4);
                // Code 0104 stores strText as both the share URL and the file path, and puts the
                // length field into the share description.
                message.setShareUrl(messageText);
                message.setFilePath(messageText);
                message.setShareDesc(messageLength);


            }else if(messtype.equals("0102")){

                message.setMessageType(5);
                message.setLocationName(messageText);


            }else if(messtype.equals("0106")){
                message.setMessageType(7);
                message.setPosterUrl(messageText);
                // length holds comma-separated fields: latitude, longitude, a name, then an
                // optional record id. For example, "31.2,121.5,Park" sets 31.2, 121.5 and extra
                // data "Park" with no record id. With fewer than three fields the code throws and
                // the message is dropped.
                String[] args = messageLength.split(",");
                message.setLatitude(Double.valueOf(args[0]).doubleValue());
                message.setLongitude(Double.valueOf(args[1]).doubleValue());
                message.setExtraData(args[2]);
                if(args.length > 3){
                    message.setRecordId(args[3]);
                }
            }else if(messtype.equals("0107")){
                message.setMessageType(8);
                message.setMessageText(messageText);
                // For codes 0107 and 0150, the length field carries extra data, stored as card
                // info and as the quote respectively.
                message.setCardInfo(messageLength);

            }else if(messtype.equals("0150")){
                message.setMessageType(12);
                message.setMessageText(messageText);
                message.setQuote(messageLength);
            }
            // These steps run for any type code, including one that matches no branch; such a
            // message keeps its initial type and is still added.
            message.setToUserId(toUserId);
            message.setGroupKey(groupKey);
            // serverDate is stored through setUserName, nickname through setGroupName and fromid
            // as the group key. Code reading these messages must use those fields.
            message.setUserName(messageDate);
            message.setTimestamp(messageTime);
            message.setThumbUrl(thumb);
            message.setGroupName(name);
            items.add(message);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private ListView listView;
    private void initViews(){
        emptyView = (TextView) findViewById(R.id.textViewNo);

        loadingLayout = ((RelativeLayout) findViewById(R.id.RelativeLayoutJiazai));
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.setOnClickListener(new DismissHintListener(this));
        ((ImageView) findViewById(R.id.left_bnt)).setOnClickListener(new CloseClickListener(this));
        ((ImageView) findViewById(R.id.btn_search)).setOnClickListener(new SearchClickListener(this));
        listView = (ListView) findViewById(R.id.collection_listView);
        listView.setOnItemClickListener(new CollectionItemClickListener(this));
        listView.setOnItemLongClickListener(new CollectionItemLongClickListener(this));
    }
    final void refreshList(){
        try{
            // The first call creates the adapter over messages, and later calls only notify it.
            // messages must therefore remain the same list object for updates to appear.
            if(adapter == null){
                adapter = new CollectionAdapter(this, messages, this.imageLoader);
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            // The empty-state text is visible exactly when messages has no items.
            if(messages.size() > 0){
                emptyView.setVisibility(View.GONE);
            }else{
                emptyView.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
