/*
 * Profile editing screen for the current account: it shows the head photo, nickname, gender and
 * signature, and starts sub-screens or a dialog to change them. A new head photo goes through
 * these steps: it is picked, copied or compressed into one fixed file path, cropped by the system
 * back into that same file, then uploaded. The shared photoPath field carries the path between
 * those steps. Nickname and signature come back through onActivityResult and are sent on
 * background threads by InfoEditRunnable, with the request code as tag. Listeners and callbacks
 * are separate classes that receive this activity and use its package-private fields.
 */
package com.ralnozo.yth.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.customserver.photo.ImageLoader.BitmapReadyCallback;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.FileUtils;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.util.UriUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PersonalInformationSetting extends BaseActivity {
	private ImageView backButton;
	private RelativeLayout photoLayout;
	private ImageView headPhoto;
	TextView nicknameView;
	private TextView genderView;
	TextView signatureView;
	private RelativeLayout hideLayout;
	ImageView hideImage;
	ImageLoader photoLoader;
	/**
	 * Snapshot of the current account taken in initViews; the labels and head photo are built from
	 * it.
	 */
	UserInfo account;
	/**
	 * These private final ints are compile-time constants, which lets onActivityResult use them as
	 * case labels.
	 */
	private final int requestCamera = 1;
	private final int requestPick = 2;
	private final int requestCrop = 3;
	private final int requestGender = 10; 
	private final int requestNickname = 11; 
	private final int requestSignature = 12; 
	boolean photoUploading;
	
	private View.OnClickListener genderClickListener= new GenderDialogClickListener(this);
	
	GenderSelectListener genderSelectListener= new GenderSelectedCallback(this);
	
	/**
	 * imageListener goes to ImageUtils.loadHeadImage when the photo is not cached;
	 * photoLoadHandler goes to photoLoader.loadImageWithFallback when it is.
	 */
	private ImageLoadListener imageListener= new AvatarSelectCallback(this);
	
	BitmapReadyCallback photoLoadHandler= new AvatarLoadCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_information_setting);
		initViews();	
		// Account info is loaded after the views exist, on a new thread, so onCreate does not wait
		// for it.
		loadUserInfo();
	}
	

	private void loadUserInfo(){
		Thread thread =new Thread(new LoadShowInfoRunnable(this));
		thread.start();
	}

	@SuppressLint("CutPasteId")
	private void initViews() {
		backButton= (ImageView) findViewById(R.id.left_bnt);
		backButton.setOnClickListener(new PersonalInfoBackClickListener(this));
		photoLayout= (RelativeLayout) findViewById(R.id.personal_information_photo_relativelayout);
		photoLayout.setOnClickListener(new PhotoLayoutClickListener(this));
		headPhoto= (ImageView) findViewById(R.id.personal_main_headphoto);	
		
		try {
			photoLoader =new ImageLoader(this);
			account=AccountStore.getCurrent();
			// If the account has no intro URL, or no cached image exists for headImg and intro,
			// the default avatar is shown and a head image load is requested. Otherwise the view
			// is tagged with the intro URL and loaded from it.
			if(TextUtils.isEmpty(account.getIntro())||(!ImageUtils.isCached(account.getHeadImg(), account.getIntro()))){
				headPhoto.setImageResource(R.drawable.touxiang);
				ImageUtils.loadHeadImage(headPhoto, account.getHeadImg(), imageListener);
			}else{
				headPhoto.setTag(account.getIntro());
				photoLoader.loadImageWithFallback(headPhoto, "", account.getIntro(), photoLoadHandler);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		headPhoto.setOnClickListener(new GalleryClickListener(this));
		
		nicknameView= (TextView) findViewById(R.id.personal_information_nickname_textview);
		// An empty nickname or signature leaves whatever text the layout supplies.
		if(!TextUtils.isEmpty(account.getNickName())){
			nicknameView.setText(account.getNickName());
		}
		nicknameView.setOnClickListener(new NicknameClickListener(this));
		
		genderView= (TextView) findViewById(R.id.personal_information_gender_textview);		
		updateGenderText();
		genderView.setOnClickListener(genderClickListener);

		signatureView= (TextView) findViewById(R.id.personal_information_signature_textview);
		if(!TextUtils.isEmpty(account.getSignature())){
			signatureView.setText(account.getSignature());
		}
		signatureView.setOnClickListener(new SignatureClickListener(this));
		
		hideLayout= (RelativeLayout) findViewById(R.id.personal_information_hide_relayoutlayout);
		hideLayout.setOnClickListener(new ShowInfoClickListener(this));
		hideImage= (ImageView) findViewById(R.id.personal_main_setting_hide_image);
	}

	/**
	 * Maps the gender code to a label: 0 shows 女 (female), 1 shows 男 (male), and any other value
	 * clears the text. It is final and package-visible, so other classes in the package can call
	 * it.
	 */
	final void updateGenderText(){
		switch(account.getGender()){
		case 0:
			genderView.setText("女");
			break;
		case 1:
			genderView.setText("男");
			break;
		default:
			genderView.setText("");
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled. Cancelled sub-screens and request codes with no
		// case do nothing, and any exception, such as from a null data intent, is caught and
		// printed.
		if (resultCode == Activity.RESULT_OK) {
			try {
				switch (requestCode) {
				case requestPick:
					handlePickedPhoto(data);
					break;
				case requestCrop:
					applyCroppedPhoto();
					break;
				case requestNickname:
					String nickname =data.getStringExtra("result");
					uploadField(requestNickname,nickname);
					break;
				case requestSignature:
					String signature=data.getStringExtra("result");
					uploadField(requestSignature,signature);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies or compresses the picked image into photoPath. On the manufacturer matched below it
	 * then shows and uploads the image directly; otherwise it launches the system crop action on
	 * that file.
	 */
	private void handlePickedPhoto(final Intent data) {
		try {
			compressAndSavePhoto(data);
			// On this manufacturer the crop step is skipped: the saved file is decoded, shown and
			// uploaded at once.
			if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
				Bitmap bm = BitmapFactory.decodeFile(photoPath);
				headPhoto.setImageBitmap(bm);
				uploadPhoto();
				return;
			}
			Uri dataUri = Uri.parse("file://" + photoPath);
			if (!TextUtils.isEmpty(photoPath)) {
				// The crop asks for a 1:1 square scaled to 200×200 JPEG and written back to the
				// same file URI. Its result arrives as requestCrop, and applyCroppedPhoto reads
				// photoPath again.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(dataUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 200);
				intent.putExtra("outputY", 200);
				intent.putExtra("scale", true);
				intent.putExtra("scaleUpIfNeeded", true);
				intent.putExtra("return-data", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, dataUri);
				intent.putExtra("outputFormat",						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, requestCrop);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Shared by compressAndSavePhoto, handlePickedPhoto and applyCroppedPhoto. It stays empty
	 * until a photo has been saved, and while it is empty handlePickedPhoto does not start the
	 * crop.
	 */
	String photoPath ="";
	/**
	 * Saves the picked image to ImageUtils.IMAGE_DIR plus headPhoto.jpg1. Except on the matched
	 * manufacturer, it first resolves a file path from the URI and copies that file unchanged if
	 * its size is above 0. In every other case it decodes the stream, downsamples it and
	 * recompresses it.
	 */
	private void compressAndSavePhoto(final Intent data) {
		FileOutputStream out = null;
		Bitmap newBitmap = null;
		try {
			if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
				String picturePath = "";
				if (data != null) {
					Uri dataUri = data.getData();
					// A URI with an authority is looked up in the MediaStore DATA column; one
					// without is taken as a plain file path. UriUtils.getPath is the fallback when
					// either gives an empty path.
					if (!TextUtils.isEmpty(dataUri.getAuthority())) {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(dataUri, filePathColumn, null, null, null);
						// A null cursor ends the method without setting photoPath.
						if (cursor == null)
							return;
						try {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							picturePath = cursor.getString(columnIndex);
						} finally {
							cursor.close();
						}
					} else {
						picturePath = dataUri.getPath();
					}
					if (TextUtils.isEmpty(picturePath)) {
						picturePath = UriUtils.getPath(this, dataUri);
					}
				}
				long size = FileUtils.getFileSize(new java.io.File(picturePath));
				// A size of 0 or less falls through to the stream decoding below.
				if (size > 0) {
					photoPath = String.format("%s%s.jpg1", ImageUtils.IMAGE_DIR,"headPhoto");
					FileSaver.copyFile(picturePath, photoPath);
					return;
				}
			}
			Uri dataUri = data.getData();
			InputStream in = getContentResolver().openInputStream(dataUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;// 只读取图片尺寸
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int height = options.outHeight;
			int width = options.outWidth;
			// Scale is the longer side divided by 500, truncated: 2000×1500 gives 4, 1200×800
			// gives 2, and 400×300 keeps 1. Equal sides match neither branch and also keep 1.
			int scale = 1;
			if (width > height && width > 500f) {
				scale = (int) (options.outWidth / 500f);
			} else if (width < height && height > 500f) {
				scale = (int) (options.outHeight / 500f);
			}
			if (scale <= 0)											scale = 1;

			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// inSampleSize makes the decoder shrink each side by about this factor while reading,
			// so the full-size bitmap is never built.
			newOpts.inSampleSize = scale;
			InputStream in1 = getContentResolver().openInputStream(dataUri);
			newBitmap = BitmapFactory.decodeStream(in1, null, newOpts);
			in1.close();

			photoPath = String.format("%s%s.jpg1", ImageUtils.IMAGE_DIR,"headPhoto");
			// The parent folder is created before writing so the FileOutputStream can open the
			// path.
			String folder = photoPath.substring(0, photoPath.lastIndexOf('/'));
			new File(folder).mkdirs();

			ByteArrayOutputStream out1 = new ByteArrayOutputStream();
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out1);
			// After a first pass at quality 100, quality steps through 90, 80 and on down to 0
			// while the size in KB, found by integer division, is over 50. So 52224 bytes or more
			// keeps shrinking, 52223 stops, and after quality 0 the loop ends even if the image is
			// still large.
			int quality = 90;
			while ((out1.toByteArray().length / 1024) > 50 && quality >= 0) {
				out1.reset();
				newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out1);
				quality -= 10;
			}

			try {
				out = new FileOutputStream(photoPath);
				out.write(out1.toByteArray());
				// The bitmap is recycled once its bytes are written, because only the compressed
				// bytes are needed afterwards.
				if (newBitmap != null && !newBitmap.isRecycled()) {
					newBitmap.recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the cropped image from photoPath, since the crop wrote to that file's URI, shows it
	 * and starts the upload.
	 */
	private void applyCroppedPhoto() {
		Bitmap bm = BitmapFactory.decodeFile(photoPath);
		headPhoto.setImageBitmap(bm);
		uploadPhoto();		
	}
	
	/**
	 * Runs AvatarUploadRunnable on a new thread and returns at once.
	 */
	private void uploadPhoto() {
		Thread thread = new Thread(new AvatarUploadRunnable(this));
		thread.start();
	}
	
	/**
	 * Starts InfoEditRunnable on a new thread with the new text and the request code as tag, e.g.
	 * requestNickname (11) for a changed name.
	 */
	final void uploadField(int tag,String content) {
		Thread thread = new Thread(new InfoEditRunnable(this,content,tag));
		thread.start();
	}
}
