/*
 * Shows the cloud disk list. onCreate wires the views and starts a background load. parseMessage
 * turns each server JSON record into a ChatMessage, and refreshAdapter pushes the shared items
 * list into a CollectionAdapter. A picked file comes back through onActivityResult to
 * handlePickedFile, which resolves a local path, checks the size and passes the file to
 * SendTextTask on a worker thread. Helper listener and task classes keep a reference to this
 * activity and call back into its package-level members. initViews must run before loadCloudList,
 * because loadCloudList uses loadingLayout.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.FileUtils;
import com.ralnozo.yth.util.FirstEnterStore;
import com.ralnozo.yth.util.UriUtils;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.personal.collection.CollectionAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CloudDiskActivity extends BaseActivity {

	private ImageView addButton;
	private ImageView firstEnterImage;
	RelativeLayout firstEnterLayout;

	TextView emptyView;// 没有数据的提示

	/**
	 * Request code matched in onActivityResult; the file picker must be launched with this same
	 * value, or its result is ignored.
	 */
	private final int pickRequestCode = 3;

	private TextView urlText; 

	/**
	 * Backing list for the adapter. Once the adapter exists, refreshAdapter only notifies it, so
	 * this list must be changed in place and not replaced.
	 */
	List<ChatMessage> items = new ArrayList<ChatMessage>();

	CollectionAdapter adapter;
	RelativeLayout loadingLayout;
	private ListView listView;

	/**
	 * Gets its completion listener in onCreate and is released in onDestroy, so it must not be
	 * used after that.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();

	private ImageLoader photoLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_disk_activity);
		photoLoader = new ImageLoader(CloudDiskActivity.this);
		mediaPlayer
				.setOnCompletionListener(new VoicePlayCompleteListener(this));
		initViews();
		loadCloudList();
	}

	/**
	 * Set to false after the first onResume, so only later resumes refresh the list.
	 */
	private boolean firstResume = true;

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows onCreate, which has already started loading. Later resumes
		// re-run refreshAdapter so that files cached in the meantime are picked up.
		if (!firstResume) {
			refreshAdapter();
		}
		firstResume = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any playback started from the list when leaving the screen; failures are only
		// logged.
		try {
			if (adapter != null) {
				adapter.stopPlayback();
				adapter.resetPlayStates();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Lets worker threads post HideNoticeTask onto the UI thread.
	 */
	final void refreshList() {
		runOnUiThread(new HideNoticeTask(this));
	}

	/**
	 * 显示第一次进来的提示
	 */
	public void showFirstEnterGuide() {
		try {
			// The guide appears only for an empty list, and only once, because the first-enter
			// flag is cleared as soon as it is shown.
			if (items.size() == 0) {
				if (FirstEnterStore.isFirstEnter(this)) {
					firstEnterLayout.setVisibility(View.VISIBLE);
					FirstEnterStore.setFirstEnter(false, this);					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 加载收藏列表
	 */
	private void loadCloudList() {
			// The loading indicator is shown before the worker thread starts; initViews set it to
			// GONE.
			loadingLayout.setVisibility(View.VISIBLE);
		Thread thread = new Thread(new LoadCollectionTask(this));
		thread.start();
	}

	/**
	 * Reads one server record and appends a ChatMessage to array. Every key read with getString or
	 * getLong is required, so a missing key or a failed number parse skips the whole record. A
	 * type string that matches no branch still yields a message with only the common fields set.
	 */
	final void parseMessage(JSONObject obj, List<ChatMessage> array) {
		try {
			String id = obj.getString("id");
			String typeStr = obj.getString("type");
			String text = obj.getString("strText");
			String ext = obj.getString("length");
			String date = obj.getString("serverDate");
			String fromId = obj.getString("fromid");
			String nick = obj.getString("nickname");
			String headImg = obj.getString("headimg");
			String title = obj.getString("dName");
			// The optional original-image value stays an empty string when the key is absent.
			String yuantu = "";
			if (obj.has("yuantu")) {
				yuantu = obj.getString("yuantu");// 原图路径
			}
			long milli = obj.getLong("TimeStamp");
			ChatMessage message = new ChatMessage();
			// Each server type string maps to a fixed numeric message type, and the text goes to a
			// different field depending on the type.
			if (typeStr.equals("5000")) {
				message.setMessageType(9);
				message.setMessageText(text);
			} else if (typeStr.equals("5001")) {
				message.setMessageType(10);
				message.setMessageText(text);
			} else if (typeStr.equals("5002")) {
				message.setMessageType(11);
				message.setMessageText(text);
			} else if (typeStr.equals("0105")) {
				message.setMessageType(6);
				message.setMessageText(text);
			} else if (typeStr.equals("0100")) {
				message.setMessageType(1);
				message.setMessageText(text);
			} else if (typeStr.equals("0315")) {
				message.setMessageType(100);
				message.setMessageText(text);
			} else if (typeStr.equals("0316")) {
				message.setMessageType(101);
				message.setMessageText(text);
			} else if (typeStr.equals("0355")) {
				message.setMessageType(102);
				message.setMessageText(text);
			} else if (typeStr.equals("0356")) {
				message.setMessageType(103);
				message.setMessageText(text);
			} else if (typeStr.equals("0103")) {
				message.setMessageType(2);
				message.setFileName(text);
				message.setYtToken(yuantu);
			} else if (typeStr.equals("0101")) {
				message.setMessageType(3);
				message.setVideoUrl(text);
				// length must be an integer string here, or Integer.valueOf throws and the record
				// is dropped.
				message.setDuration(Integer.valueOf(ext));
			} else if (typeStr.equals("0108")) {
				message.setMessageType(31);
				message.setVideoUrl(text);
				message.setDuration(Integer.valueOf(ext));
			} else if (typeStr.equals("0104")) {
				message.setMessageType(4);
				message.setShareUrl(text);
				// The file path starts as the text and is replaced by dName when dName is
				// non-empty.
				message.setFilePath(text);
				if (!TextUtils.isEmpty(title)){
					message.setFilePath(title);					
				}
				message.setShareDesc(ext);
			} else if (typeStr.equals("0102")) {
				message.setMessageType(5);
				message.setLocationName(text);
			} else if (typeStr.equals("0106")) {
				message.setMessageType(7);
				message.setPosterUrl(text);
				// 经度、纬度、名称[、地址]，以逗号分隔
				String[] vs = ext.split(",");
				// Example: "31.2,121.5,Home" gives latitude 31.2, longitude 121.5, extra data
				// "Home" and no record id. Fewer than three parts throws and drops the record.
				message.setLatitude(Double.valueOf(vs[0]));
				message.setLongitude(Double.valueOf(vs[1]));
				message.setExtraData(vs[2]);
				if (vs.length > 3) {
					message.setRecordId(vs[3]);
				}
			} else if (typeStr.equals("0107")) { // 0107链接
				message.setMessageType(8);
				message.setMessageText(text);
				message.setCardInfo(ext);
			} else if (typeStr.equals("0150")) {// 工作消息
				message.setMessageType(12);
				message.setMessageText(text);
				message.setQuote(ext);
			}

			// The record id is stored as the to-user id; DeleteItemTask later sends this value as
			// the id to delete.
			message.setToUserId(id);
			message.setGroupKey(fromId);
			message.setUserName(date);
			message.setTimestamp(milli);
			message.setThumbUrl(headImg);
			message.setGroupName(nick);
			array.add(message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initViews() {
		firstEnterImage = (ImageView) findViewById(R.id.first_enter_center);
		firstEnterLayout = (RelativeLayout) findViewById(R.id.first_enter_image);
		firstEnterImage.setOnClickListener(new HideSearchTipListener(this));
		
		urlText = (TextView) findViewById(R.id.cloud_disk_Url);
		
		emptyView = (TextView) findViewById(R.id.textViewNo);

		// 网络加载提示
		loadingLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutJiazai);
		// Stays hidden until loadCloudList or handlePickedFile shows it.
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.setOnClickListener(new HideNoticeClickListener(this));

		// 返回
		((ImageView) findViewById(R.id.left_bnt))
				.setOnClickListener(new FinishClickListener(this));
		((ImageView) findViewById(R.id.btn_search))
				.setOnClickListener(new SearchClickListener(this));
		addButton = (ImageView) findViewById(R.id.btn_add);
		addButton.setOnClickListener(new AddClickListener(this));
		listView = (ListView) findViewById(R.id.collection_listView);
		listView.setOnItemClickListener(new CloudDiskItemClickListener(this));
		listView.setOnItemLongClickListener(new CloudDiskItemLongClickListener(this));
	}

	/**
	 * For type 4 items with no stored path, looks up the cache path derived from the share URL and
	 * stores it only if that file exists. It then creates the adapter on the first call or
	 * notifies it on later calls, and shows the empty text when items is empty.
	 */
	final void refreshAdapter() {
		try {
			for (int i = 0; i < items.size(); i++) {
				ChatMessage item = items.get(i);
				if (item.getMessageType() == 4) {
					if (TextUtils.isEmpty(item.getShareTitle())) {
						String filePath = FileSaver.cachePathOf(item.getShareUrl());
						if (FileSaver.fileExists(filePath)) {
							item.setShareTitle(filePath);
						}
					}
				}
			}
			if (adapter == null) {
				adapter = new CollectionAdapter(this, items,
						photoLoader);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			if (items.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results for pickRequestCode are handled. Throwable is caught so that an
		// unreadable pick result cannot crash the activity.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case pickRequestCode:
				try {
					this.handlePickedFile(data);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	private void handlePickedFile(Intent data) {
		String chosenPath = "";
		// A null intent leaves chosenPath empty, which ends in the failure toast.
		if (data != null) {
			Uri uri = data.getData();
			String scheme = uri.getAuthority();
			// With an authority, the URI is queried through the content resolver for its DATA
			// column; without one, its path is used directly.
			if (!TextUtils.isEmpty(scheme)) {
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.ImageColumns.DATA },
						null, null, null);
				// A null cursor returns without any toast.
				if (null == cursor) {
					return;
				}
				try {
					cursor.moveToFirst();
					chosenPath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				} finally {
					// The cursor is closed even when reading the column throws.
					cursor.close();
				}
			} else {
				chosenPath = uri.getPath();
			}

			// UriUtils.getPath is the fallback when neither route produced a path.
			if (TextUtils.isEmpty(chosenPath)) {
				chosenPath = UriUtils.getPath(this, uri);
			}

		}
		if (TextUtils.isEmpty(chosenPath)) {
			showToastOnActivity("获取文件失败");
		} else {
			File file = new File(chosenPath);
			long size = FileUtils.getFileSize(file);
			// A size of zero or less does nothing and shows no message.
			if (size > 0) {
				if (FileUtils.isTooLarge(size)) {
					showToastOnActivity("文件超过大小限制");
				} else {
					String mSize = FileUtils.formatSize(size);	
					
					// The loading indicator is shown here, and the upload runs on a new thread
					// with the path and the formatted size.
					loadingLayout.setVisibility(View.VISIBLE);
					Thread thread = new Thread(
							new SendTextTask(this, chosenPath, mSize));
					thread.start();
				}

			}
		}
	}

}
