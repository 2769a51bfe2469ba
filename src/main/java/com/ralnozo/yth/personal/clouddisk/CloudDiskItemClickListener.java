/*
 * Opens a tapped row according to its message type. An image opens the gallery, audio toggles
 * playback on the activity's shared MediaPlayer, a file is opened or downloaded, and video,
 * location, link and web page entries each start their own screen. Any other type does nothing,
 * and any exception, such as an index outside items, is logged.
 */
package com.ralnozo.yth.personal.clouddisk;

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

class CloudDiskItemClickListener implements AdapterView.OnItemClickListener {

	final CloudDiskActivity activity;

	CloudDiskItemClickListener(CloudDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		Intent intent;
		try {
			ChatMessage message = this.activity.items.get(index);
			switch (message.getMessageType()) {
			// An image opens only when it has a local path. The message goes to GalleryActivity
			// through a static field, and position is passed as the string "1".
			case 2: {
				if (!TextUtils.isEmpty(message.getLocalPath())) {
					GalleryActivity.currentItem = message;
					intent = new Intent(activity, GalleryActivity.class);
					intent.putExtra("position", "1");
					activity.startActivity(intent);
				}
			}
				break;
			// The recalled flag serves as this row's play mark. Each click resets the play states,
			// flips the flag and redraws the list. The first click turns it true and starts
			// playback; the second turns it false, stops the player and starts nothing.
			case 3:
			case 31:
				if (message.getRecalled()) {
					activity.adapter.resetPlayStates();
					message.setRecalled(false);
				} else {
					activity.adapter.resetPlayStates();
					message.setRecalled(true);
				}
				activity.refreshAdapter();
				if (activity.mediaPlayer != null) {
					if (activity.mediaPlayer.isPlaying()) {
						activity.mediaPlayer.stop();
					}
				}
				// Playback is prepared only when the flag ended up true and the message has an
				// audio URL.
				if (message.getRecalled()) {
					if (!TextUtils.isEmpty(message.getAudioUrl())) {
						activity.mediaPlayer.reset();
						activity.mediaPlayer.setDataSource(message
								.getAudioUrl());
						activity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								// The flag is checked again when preparation ends, so a second
								// click made while the audio was still loading keeps it from
								// starting.
								if (message.getRecalled()) {
									mp.start();
								}
							}
						});
						activity.mediaPlayer.prepareAsync();
					}

				}
				break;
			// shareTitle holds the local file path. An existing file is opened; otherwise the file
			// is fetched from shareUrl and subType is set to 1 right after the download starts.
			case 4: {
				if (!TextUtils.isEmpty(message.getShareTitle())) {
					String filePath = message.getShareTitle();
					if (FileSaver.fileExists(filePath)) {
						FileOpener.open(new File(filePath), activity);
					} else {
						FileSaver.download(message.getShareUrl(), new CloudDiskActivityCallback(activity, message));
						message.setSubType(1);
					}
				} else {
					FileSaver.download(message.getShareUrl(), new CloudDiskActivityCallback(activity, message));
					message.setSubType(1);
				}
			}
				break;
			// The video URL comes from extraInfo.
			case 5: {
				intent = new Intent(activity, VideoPlayActivity.class);
				intent.putExtra("videoUrl", message.getExtraInfo());
				activity.startActivity(intent);
			}
				break;
			// The place name comes from extraData and the address from recordId.
			case 7: {
				intent = new Intent(activity, ShowLocation.class);
				intent.putExtra("lat", message.getLatitude());
				intent.putExtra("lon", message.getLongitude());
				intent.putExtra("name", message.getExtraData());
				intent.putExtra("address", message.getRecordId());
				activity.startActivity(intent);
			}
				break;
			// The message text is parsed as a URI and opened with ACTION_VIEW; if no app handles
			// it, the exception is logged.
			case 8: {
				Uri uri = Uri.parse(message.getMessageText());
				intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
				break;
			case 12: {
				String desc = message.getQuote().contains("?") ? message
						.getQuote() + "&" : message.getQuote() + "?";
				desc += "loginUserID=" + AccountStore.getCurrent().getId()
						+ "&loginUserName="
						+ Uri.encode(String.valueOf(AccountStore.getCurrent().getNickName()));
				desc += "&enterprise=" + WorkWebView.enterprise + "&token="
						+ AccountStore.getCurrent().getToken();
				intent = new Intent(activity, WorkMainDetail.class);
				// Only an own-host URL receives the login id, name, enterprise and token; any
				// other URL is passed on unchanged.
				intent.putExtra("loadUrl", WorkWebView.isOwnHost(message.getQuote()) ? desc : message.getQuote());
				intent.putExtra("isUseBrowser", false);
				activity.startActivity(intent);
			}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
