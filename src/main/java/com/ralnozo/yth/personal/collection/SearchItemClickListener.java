/*
 * Opens or plays a search result according to its message type. Type 2 opens the gallery when a
 * local path exists, 3 and 31 toggle audio on the shared player, 4 opens or downloads a file, 5
 * starts the video player, 7 shows a map, 8 opens a URI and 12 opens a work page. Other types do
 * nothing. Any exception, such as an unusable data source, is caught and logged.
 */
package com.ralnozo.yth.personal.collection;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.util.FileOpener;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.location.ShowLocation;
import com.ralnozo.yth.customserver.photo.GalleryActivity;
import com.ralnozo.yth.video.VideoPlayActivity;
import com.ralnozo.yth.work.WorkMainDetail;
import com.ralnozo.yth.work.WorkWebView;

import java.io.File;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final CollectionSearchActivity activity;
    SearchItemClickListener(CollectionSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            ChatMessage message = activity.results.get(position);
            // GalleryActivity receives the message only through its static field, so the field is
            // set before the activity starts.
            if (message.getMessageType() == 2) {
                if(!TextUtils.isEmpty(message.getLocalPath())){
                    GalleryActivity.currentItem = message;
                    Intent intent = new Intent(activity, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    activity.startActivity(intent);
                }
            } else if ((message.getMessageType() == 3)
                    || (message.getMessageType() == 31)) {
                // The recalled flag serves as this item's play toggle. It is inverted after the
                // adapter's play states are reset, and playback below only starts when the flag
                // ends up true.
                if(message.getRecalled()){
                    activity.adapter.resetPlayStates();
                    message.setRecalled(false);
                }else{
                    activity.adapter.resetPlayStates();
                    message.setRecalled(true);
                }
                activity.refreshList();
                // A clip that is already playing is stopped first, so a tap that turns the flag
                // off only stops playback.
                if(activity.player != null && activity.player.isPlaying()){
                    activity.player.stop();
                }
                if(message.getRecalled() && !TextUtils.isEmpty(message
                        .getAudioUrl())){
                    // reset is needed before setDataSource on a player that was used before.
                    // prepareAsync keeps the UI thread free while the stream prepares.
                    activity.player.reset();
                    activity.player.setDataSource(message.getAudioUrl());
                    activity.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The flag is checked again when preparation finishes, so a second tap
                            // during preparation keeps the clip from starting.
                            if(message.getRecalled()){
                                mp.start();
                            }
                        }
                    });
                    activity.player.prepareAsync();
                }
            } else if (message.getMessageType() == 4) {
                // After a download, the share title holds the local path. If that file exists it
                // is opened; otherwise a download starts and the item is set to sub-type 1.
                if(!TextUtils.isEmpty(message.getShareTitle()) && FileSaver.fileExists(
                        message.getShareTitle())){
                    FileOpener.open(new File(message.getShareTitle()), activity);
                }else{
                    FileSaver.download(message.getShareUrl(), new MediaLoadListener(activity, message));
                    message.setSubType(1);
                }
            } else if (message.getMessageType() == 5) {
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("videoUrl", message.getExtraInfo());
                activity.startActivity(intent);
            } else if (message.getMessageType() == 7){
                Intent mapIntent = new Intent(activity, ShowLocation.class);
                // The address extra comes from the optional fourth location field, so it may be
                // unset.
                mapIntent.putExtra("lat",message.getLatitude());
                mapIntent.putExtra("lon",message.getLongitude());
                mapIntent.putExtra("name",message.getExtraData());
                mapIntent.putExtra("address",message.getRecordId());
                activity.startActivity(mapIntent);
            }else  if (message.getMessageType()== 8) {
                // For type 8, the message text is used directly as the URI to view. A URI that no
                // installed app handles throws, and the exception is caught.
                Uri uri = Uri.parse(message.getMessageText());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);

            }else  if (message.getMessageType()== 12) {



                // getQuote must be non-null, or contains throws and nothing opens. For example,
                // "page?a=1" gets "&loginUserID=..." appended, while "page" gets "?" instead of
                // "&".
                String workUrl = message.getQuote();

                // Append the login parameters to the work page address; only the app's own servers get them
                if(workUrl.contains("?")){
                    workUrl+="&";
                }else{
                    workUrl+="?";
                }
                workUrl+="loginUserID="+ AccountStore.getCurrent().getId()+"&loginUserName="+Uri.encode(String.valueOf(AccountStore.getCurrent().getNickName()));
                workUrl+="&enterprise="+ WorkWebView.enterprise+"&token="+AccountStore.getCurrent().getToken();


                Intent toAdv = new Intent(activity,WorkMainDetail.class);
                // isOwnHost is tested on the unmodified quote, and other hosts receive that quote
                // unchanged.
                toAdv.putExtra("loadUrl",WorkWebView.isOwnHost(message.getQuote()) ? workUrl : message.getQuote());
                toAdv.putExtra("isUseBrowser", false);
                activity.startActivity(toAdv);


            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
