/*
 * Screen for sending a message to several recipients whose count, nicknames and comma-separated
 * ids arrive as intent extras; without them it closes at once. A finished recording reaches
 * VoiceSendTask through RecordFinishListener, and a picked image is decoded, downsampled and
 * compressed here before PhotoSendTask gets it. Both tasks run on worker threads, take a message
 * from buildSendRequest, send it to each id, store it and finish the activity. loadingLayout
 * covers the screen during that work and is hidden through hideLoadingOnUi. The bottom bar
 * switches between voice and text modes, and the emoji and select panels close on back, on input
 * touches and in voice mode.
 */
package com.ralnozo.yth.group.assistant;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.util.UploadHelper;
import com.ralnozo.yth.util.UriUtils;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.business.IMApplication;
import com.ralnozo.yth.customserver.face.CirclePageIndicator;
import com.ralnozo.yth.customserver.face.FaceGridAdapter;
import com.ralnozo.yth.customserver.face.FacePagerAdapter;
import com.ralnozo.yth.voice.AudioRecorderButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GroupAssistantSendActivity extends BaseActivity implements View.OnTouchListener {
	private int count = 0;// 接收人数
	private String nicknames;// 接收人昵称
	String userIds;// 接收人ID
	private TextView peopleCountText;
	private TextView nicknamesText;
	EditText inputEdit;
	InputMethodManager inputMethodManager;
	private ImageView faceButton;
	ImageView selectButton;
	private ViewPager facePager;
	/**
	 * Face map keys copied into list order; an emoji cell's global index (page times faceSpacing
	 * plus position) indexes this list.
	 */
	List<String> faceKeys;
	/**
	 * Current emoji page, updated by FacePageChangeListener when the indicator reports a new page.
	 */
	int facePageIndex = 0;
	RelativeLayout rootLayout;
	boolean pendingFlag = false;
	/**
	 * Set true in voice mode or when the trimmed input is empty, and false once text mode sees
	 * text.
	 */
	boolean isEmptyInput = false;
	private AudioRecorderButton recorderButton;
	private ImageView voiceButton;
	RelativeLayout bottomEditLayout;
	LinearLayout faceLayout;
	LinearLayout selectLayout;
	private ImageView photoImage;
	RelativeLayout loadingLayout;
	private TextView titleText;
	/**
	 * Static, so the recorder warm-up runs once per process rather than once per screen.
	 */
	private static boolean recorderStarted = false;
	/**
	 * Holds the decoded picked image between loadImageFromIntent and saveBitmapToFile. It is
	 * recycled and nulled after the file is written, or before the next decode.
	 */
	private Bitmap pendingBitmap = null;
	/**
	 * A constant, so the switch in onActivityResult can use it as a case label.
	 */
	private final int pickRequestCode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_assistant_send_activity);
		count = getIntent().getIntExtra("count", 0);
		nicknames = getIntent().getStringExtra("nicknames");
		userIds = getIntent().getStringExtra("userids");
		// Count must be nonzero and both strings non-empty; otherwise the screen closes without
		// building any views.
		if (count != 0 && !TextUtils.isEmpty(nicknames) && !TextUtils.isEmpty(userIds)) {
			try {
				// initViews must come first, since the face panel and voice mode use the views it
				// finds. The screen opens in voice mode, and any setup failure closes it.
				initViews();
				initFacePanel();
				initRecorderOnce();
				showVoiceInputMode();
			} catch (Exception e) {
				finish();
				e.printStackTrace();
			}
		} else {
			finish();
		}
	}

	/**
	 * The flag is set before the thread starts, so only the first screen of the process starts
	 * DelayedRecorderInit, even if that warm-up later fails.
	 */
	private void initRecorderOnce() {
		if (!recorderStarted) {
			recorderStarted = true;
			new Thread(new DelayedRecorderInit(this)).start();
		}
	}

	private void initViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutJiazai);
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.setOnClickListener(new HideLoadingClickListener(this));
		peopleCountText = (TextView) findViewById(R.id.group_assistant_send_people_count);
		peopleCountText.setText("你将发送消息给" + count + "位同事");
		nicknamesText = (TextView) findViewById(R.id.group_assistant_send_nicknames);
		nicknamesText.setText(nicknames);
		rootLayout = (RelativeLayout) findViewById(R.id.custom_service_list_detail_root);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener(this));
		inputMethodManager = ((InputMethodManager) getSystemService("input_method"));
		bottomEditLayout = (RelativeLayout) findViewById(R.id.custom_service_detail_bottom_edit_relativeLayout);
		titleText = (TextView) findViewById(R.id.tv_title);
		inputEdit = (EditText) findViewById(R.id.custom_service_detail_bottom_edit);
		inputEdit.setOnTouchListener(this);
		inputEdit.addTextChangedListener(new SendTextWatcher(this));
		faceButton = (ImageView) findViewById(R.id.custom_service_detail_bottom_face);
		faceButton.setOnClickListener(new PanelToggleClickListener(this));
		((ImageView) findViewById(R.id.btn_left)).setOnClickListener(backClickListener);
		selectButton = (ImageView) findViewById(R.id.custom_service_detail_bottom_select);
		selectButton.setOnClickListener(new SendClickListener(this));
		voiceButton = ((ImageView) findViewById(R.id.custom_service_detail_bottom_voice));
		voiceButton.setOnClickListener(new MenuToggleClickListener(this));
		recorderButton = ((AudioRecorderButton) findViewById(R.id.id_recorder_button));
		recorderButton.setAudioFinishRecorderListener(audioFinishListener);
		selectLayout = ((LinearLayout) findViewById(R.id.custom_service_detail_bottom_select_linearLayout));
		photoImage = ((ImageView) findViewById(R.id.custom_service_detail_bottom_photo_image));
		photoImage.setOnClickListener(new PhotoPickClickListener(this));
		faceLayout = ((LinearLayout) findViewById(R.id.face_ll));
		facePager = ((ViewPager) findViewById(R.id.face_pager));
	}

	/**
	 * Shows the text bar and hides the recorder. The select button image depends on the trimmed
	 * input: the send image when there is text, otherwise the select image.
	 */
	final void showTextInputState() {
		try {
			bottomEditLayout.setVisibility(View.VISIBLE);
			recorderButton.setVisibility(View.GONE);
			voiceButton.setImageResource(R.drawable.custom_service_detail_bottom_voice);
			if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
				selectButton.setBackgroundResource(R.drawable.custom_service_detail_bottom_select);
				isEmptyInput = true;
			} else {
				selectButton.setBackgroundResource(R.drawable.custom_service_detail_bottom_send);
				isEmptyInput = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the keyboard, both panels and the text bar, shows the recorder, and resets the select
	 * button and isEmptyInput as for empty input.
	 */
	final void showVoiceInputMode() {
		try {
			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			faceLayout.setVisibility(View.GONE);
			selectLayout.setVisibility(View.GONE);
			bottomEditLayout.setVisibility(View.GONE);
			recorderButton.setVisibility(View.VISIBLE);
			voiceButton.setImageResource(R.drawable.custom_service_detail_bottom_keyboard);
			selectButton.setBackgroundResource(R.drawable.custom_service_detail_bottom_select);
			isEmptyInput = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call creates a new message for the current recipients, stamped through UploadHelper
	 * with the send time (date text and milliseconds).
	 */
	final GroupAssistantMessage buildSendRequest() {
		// Called on worker threads by PhotoSendTask and VoiceSendTask; recipient count, nicknames
		// and ids come from the extras read in onCreate.
		GroupAssistantMessage request = new GroupAssistantMessage();
		UploadHelper.execute(new SendResultCallback(this, request));
		request.setCount(count);
		request.setNicknames(nicknames);
		request.setUserIds(userIds);
		return request;
	}

	final void pickImage() {
		startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled picks and other request codes are ignored. The overlay is shown before
		// loading, so it covers the whole decode and send, which run on a worker thread.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case pickRequestCode:
				if (intent != null) {
					try {
						loadingLayout.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {
							@Override
							public void run() {
								loadImageFromIntent(intent);
							}
						}).start();
					} catch (Throwable throwable) {
						throwable.printStackTrace();
					}
				}
				break;
			}
	}

	/**
	 * Can be called from worker threads, because the change is posted to the UI thread as a
	 * HideLoadingTask.
	 */
	final void hideLoadingOnUi() {
		runOnUiThread(new HideLoadingTask(this));
	}

	/**
	 * Compresses pendingBitmap to JPEG, writes it to a new time-named file under
	 * ImageUtils.IMAGE_DIR and sends it on a worker thread. path is the picked file, passed along
	 * as the original.
	 */
	private void saveBitmapToFile(String path) {
		String filePath = null;
		ByteArrayOutputStream bytesOutputStream = null;
		try {
			// The parent directory is taken up to the last '/' and created if missing, so
			// IMAGE_DIR need not exist yet.
			filePath = ImageUtils.IMAGE_DIR + System.currentTimeMillis() + ".jpg1";
			int position = filePath.lastIndexOf('/');
			String dirPath = filePath.substring(0, position);
			File fileDir = new File(dirPath);
			fileDir.mkdirs();
			bytesOutputStream = new ByteArrayOutputStream();
			// Encodes at quality 100 first. While the result is over 200 KB by integer division,
			// it re-encodes at 80, 60, 40, 20 and then 0. Example: 500 KB at 100, then 180 KB at
			// 60, stops after the 60 pass.
			pendingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytesOutputStream);
			int quality = 80;
			while (bytesOutputStream.toByteArray().length / 1024 > 200 && quality >= 0) {
				bytesOutputStream.reset();
				pendingBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytesOutputStream);
				quality -= 20;
			}
		} catch (Throwable e) {
			hideLoadingOnUi();
			e.printStackTrace();
			return;
		}
		FileOutputStream outputStream = null;
		try {
			try {
				outputStream = new FileOutputStream(filePath);
				outputStream.write(bytesOutputStream.toByteArray());
				// The bitmap is freed as soon as its bytes are in the file, before the send thread
				// starts.
				if (pendingBitmap != null && !pendingBitmap.isRecycled()) {
					pendingBitmap.recycle();
					pendingBitmap = null;
				}
				// PhotoSendTask receives the written JPEG path and the picked file path, and hides
				// the overlay when done.
				new Thread(new PhotoSendTask(this, filePath, path)).start();
			} catch (Exception e) {
				hideLoadingOnUi();
				e.printStackTrace();
			} finally {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
					hideLoadingOnUi();
					e.printStackTrace();
				}
			}
		} catch (Throwable e) {
			hideLoadingOnUi();
			e.printStackTrace();
		}
	}

	private void recycleBitmap() {
		if ((pendingBitmap != null) && (!pendingBitmap.isRecycled())) {
			pendingBitmap.recycle();
			pendingBitmap = null;
		}
	}

	/**
	 * Runs on the worker thread started in onActivityResult. It resolves a file path for the
	 * picked URI and reads the image twice through the content resolver, once for bounds and once
	 * downsampled. It then hands the bitmap to saveBitmapToFile.
	 */
	private void loadImageFromIntent(Intent intent) {
		try {
			String path = "";
			if (intent != null) {
				Uri imageUri = intent.getData();
				// A URI with an authority is looked up through the _data column; one without uses
				// its own path. An empty result from either falls back to UriUtils.getPath.
				if (!TextUtils.isEmpty(imageUri.getAuthority())) {
					Cursor cursor = getContentResolver().query(imageUri, new String[] { "_data" }, null, null, null);
					if (cursor == null) {
						hideLoadingOnUi();
						return;
					}
					try {
						cursor.moveToFirst();
						path = cursor.getString(cursor.getColumnIndex("_data"));
					} finally {
						cursor.close();
					}
				} else {
					path = imageUri.getPath();
				}
				if (TextUtils.isEmpty(path)) {
					path = UriUtils.getPath(this, imageUri);
				}
			}
			// Without a path, the overlay is hidden and a failure toast is shown; the image is
			// never opened.
			if (TextUtils.isEmpty(path)) {
				hideLoadingOnUi();
				showToastOnActivity("获取文件失败");
			} else {
				recycleBitmap();
				Uri imageUri = intent.getData();
				InputStream imageStream = getContentResolver().openInputStream(imageUri);
				BitmapFactory.Options option = new BitmapFactory.Options();
				// With inJustDecodeBounds, decodeStream fills only outWidth and outHeight and
				// returns null, so no pixels are loaded yet.
				option.inJustDecodeBounds = true;
				pendingBitmap = BitmapFactory.decodeStream(imageStream, null, option);
				imageStream.close();

				float reqWidth = 480f;
				float reqHeight = 800f;
				int targetWidth = option.outWidth;
				int targetHeight = option.outHeight;
				int inSample = 1;
				// The sample size is the longer side divided by 480 for landscape or by 800 for
				// portrait, truncated; square images keep 1. Example: 2000x1500 gives 4, 3000x4000
				// gives 5, and 600x400 gives 1.
				if ((targetWidth > targetHeight) && (targetWidth > reqWidth)) {
					inSample = (int) (option.outWidth / reqWidth);
				} else if ((targetWidth < targetHeight) && (targetHeight > reqHeight)) {
					inSample = (int) (option.outHeight / reqHeight);
				}
				if (inSample <= 0) {
					inSample = 1;
				}
				BitmapFactory.Options option2 = new BitmapFactory.Options();
				option2.inSampleSize = inSample;
				// A second stream is opened because the first was read and closed by the bounds
				// pass.
				InputStream imageStream2 = getContentResolver().openInputStream(imageUri);
				pendingBitmap = BitmapFactory.decodeStream(imageStream2, null, option2);
				imageStream2.close();
				saveBitmapToFile(path);
			}
		} catch (Throwable throwable) {
			hideLoadingOnUi();
			throwable.printStackTrace();
		}
	}

	/**
	 * Back first closes an open select or emoji panel, hiding both and consuming the key. Only
	 * when neither panel is shown does back reach the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (selectLayout.getVisibility() == View.VISIBLE) {
					selectLayout.setVisibility(View.GONE);
					faceLayout.setVisibility(View.GONE);
					return true;
				} else if (faceLayout.getVisibility() == View.VISIBLE) {
					selectLayout.setVisibility(View.GONE);
					faceLayout.setVisibility(View.GONE);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the emoji pager from the application's face map and hides both panels. The page
	 * listener is set on the indicator, and it keeps facePageIndex in step for
	 * FaceItemClickListener.
	 */
	private void initFacePanel() {
		Set<String> faceKeySet = IMApplication.getInstance().getFaceMap().keySet();
		faceKeys = new ArrayList<String>();
		faceKeys.addAll(faceKeySet);
		List<View> faceList = new ArrayList<View>();
		// Exactly three pages are built, and each FaceGridAdapter is given its page number.
		for (int i = 0; i < 3; i++) {
			GridView faceGrid = createFaceGrid(i);
			faceList.add(faceGrid);
		}
		FacePagerAdapter facePagerAdapter = new FacePagerAdapter(faceList);
		facePager.setAdapter(facePagerAdapter);
		facePager.setCurrentItem(facePageIndex);
		CirclePageIndicator circleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		circleIndicator.setViewPager(facePager);
		facePagerAdapter.refresh();
		faceLayout.setVisibility(View.GONE);
		selectLayout.setVisibility(View.GONE);
		circleIndicator.setOnPageChangeListener(new FacePageChangeListener(this));
	}

	/**
	 * Seven transparent columns. Taps go to FaceItemClickListener, and move events are consumed by
	 * FaceGridTouchListener.
	 */
	private GridView createFaceGrid(int page) {
		GridView gridView = new GridView(this);
		gridView.setNumColumns(7);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setBackgroundColor(0);
		gridView.setCacheColorHint(0);
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		gridView.setGravity(Gravity.CENTER);
		gridView.setAdapter(new FaceGridAdapter(this, page));
		gridView.setOnTouchListener(createGridTouchListener());
		gridView.setOnItemClickListener(new FaceItemClickListener(this));
		return gridView;
	}

	private View.OnTouchListener createGridTouchListener() {
		return new FaceGridTouchListener(this);
	}

	/**
	 * On the input field, lifting a finger shows the keyboard and closes both panels; on the list
	 * view id, any touch hides the keyboard and panels. Returning false leaves the touch to the
	 * view, so the field still takes focus and places the cursor.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.custom_service_detail_listView:
			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			faceLayout.setVisibility(View.GONE);
			selectLayout.setVisibility(View.GONE);
			break;
		case R.id.custom_service_detail_bottom_edit:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				inputMethodManager.showSoftInput(inputEdit, 0);
				faceLayout.setVisibility(View.GONE);
				selectLayout.setVisibility(View.GONE);
			}
			break;
		}
		return false;
	}

	/**
	 * Field initializers run during construction, before onCreate, so both listeners exist when
	 * initViews attaches them.
	 */
	View.OnClickListener backClickListener = new CloseClickListener(this);
	private AudioRecorderButton.AudioFinishListener audioFinishListener = new RecordFinishListener(this);
}
