/*
 * Reacts to a tap on a collection row by switching on the tapped message's type. Voice types
 * toggle playback through the activity's player; picture, file, video, location, link and
 * work-notice types open the matching screen or file. Items are read from the activity's messages
 * list by position, and some screens receive their item through a static field set just before
 * they start. Any exception is printed and the tap is ignored.
 */
package com.ralnozo.yth.personal.collection;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.util.FileOpener;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.location.ShowLocation;
import com.ralnozo.yth.customserver.photo.GalleryActivity;
import com.ralnozo.yth.video.VideoPlayActivity;
import com.ralnozo.yth.work.WorkMainDetail;
import com.ralnozo.yth.work.WorkWebView;

import java.io.File;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {
    final CollectionActivity activity;

    CollectionItemClickListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final ChatMessage item = activity.messages.get(position);


            switch (item.getMessageType()) {
                // Voice messages: the recalled flag marks the one item that should be playing. The
                // flag is read before resetPlayStates clears it on every item. Tapping the playing
                // row therefore leaves all flags false, while tapping another row moves the flag
                // to that row.
                case 3:
                case 31:
                    if (item.getRecalled()) {
                        activity.adapter.resetPlayStates();

                        item.setRecalled(false);
                    } else {
                        activity.adapter.resetPlayStates();

                        item.setRecalled(true);
                    }

                    activity.refreshList();

                    // Whatever was playing stops first, whether or not a new clip follows.
                    if (activity.player != null && activity.player.isPlaying()) {
                        activity.player.stop();
                    }

                    // Playback starts only when the row is now flagged and already has an audio
                    // path; a flagged row without one stays silent.
                    if (item.getRecalled() && !TextUtils.isEmpty(item.getAudioUrl())) {
                        // reset returns the player to its idle state, the only state in which
                        // setDataSource is accepted.
                        activity.player.reset();

                        activity.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                item.setRecalled(false);
                                activity.refreshList();
                                // Returning true marks the error as handled, so the completion
                                // listener does not fire as well.
                                return true;
                            }
                        });
                        activity.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // The clip prepares asynchronously; if a later tap has cleared the
                                // flag meanwhile, the prepared clip is not started.
                                if (item.getRecalled()) {
                                    mp.start();
                                }
                            }
                        });

                        try {
                            activity.player.setDataSource(item.getAudioUrl());
                            activity.player.prepareAsync();
                        } catch (Exception e) {
                            // A bad path or wrong player state lands here and clears the flag, so
                            // the row stops showing as playing.
                            e.printStackTrace();
                            item.setRecalled(false);
                            activity.refreshList();
                        }
                    }

                    break;
                case 2:
                    // Pictures open only once a picture path exists. The gallery gets the item
                    // through its static field, which is set before the activity starts.
                    if (!TextUtils.isEmpty(item.getLocalPath())) {
                        GalleryActivity.currentItem = item;

                        Intent intent = new Intent(activity, GalleryActivity.class);
                        intent.putExtra("position", "1");
                        activity.startActivity(intent);
                    }
                    break;
                case 4:
                    // shareTitle holds the downloaded file's local path. If that file exists it is
                    // opened; otherwise the file is downloaded and the item is marked with sub
                    // type 1.
                    if (!TextUtils.isEmpty(item.getShareTitle()) && FileSaver.fileExists(item.getShareTitle())) {
                        FileOpener.open(new File(item.getShareTitle()), activity);
                    } else {
                        FileSaver.download(item.getShareUrl(), new ActivityFileCallback(activity, item));

                        item.setSubType(1);
                    }

                    break;

                case 5:
                    Intent intent3 = new Intent(activity, VideoPlayActivity.class);
                    intent3.putExtra("videoUrl", item.getExtraInfo());
                    activity.startActivity(intent3);

                    break;

                case 7:
                    Intent intent2 = new Intent(activity, ShowLocation.class);
                    intent2.putExtra("lat", item.getLatitude());
                    intent2.putExtra("lon", item.getLongitude());
                    intent2.putExtra("name", item.getExtraData());
                    intent2.putExtra("address", item.getRecordId());
                    activity.startActivity(intent2);

                    break;

                case 8:
                    Uri uri = Uri.parse(item.getMessageText());
                    Intent intent4 = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent4);

                    break;

                case 12:
                    // Work notice: the quote is the page address. For hosts that
                    // WorkWebView.isOwnHost accepts, the current user's id, encoded nickname,
                    // enterprise and token are appended as query parameters. They are joined with
                    // '&' when the address already contains '?' and start with '?' otherwise.
                    // Other hosts get the quote unchanged.
                    String loadUrl2 = item.getQuote();

                    if (loadUrl2.contains("?")) {
                        loadUrl2 += "&";
                    } else {
                        loadUrl2 += "?";
                    }

                    loadUrl2 += "loginUserID=" + AccountStore.getCurrent().getId() + "&";
                    loadUrl2 += "loginUserName=" + Uri.encode(String.valueOf(AccountStore.getCurrent().getNickName())) + "&";
                    loadUrl2 += "enterprise=" + Uri.encode(String.valueOf(WorkWebView.enterprise)) + "&";
                    loadUrl2 += "token=" + Uri.encode(String.valueOf(AccountStore.getCurrent().getToken()));

                    Intent intent5 = new Intent(activity, WorkMainDetail.class);
                    intent5.putExtra("loadUrl", WorkWebView.isOwnHost(item.getQuote()) ? loadUrl2 : item.getQuote());
                    intent5.putExtra("isUseBrowser", false);
                    activity.startActivity(intent5);

                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
