/*
 * Reads the static currentMessage set before launch, picks a local image file for it, decodes that
 * file into one ImageView and shows that single view in a ViewPager through FacePagerAdapter. The
 * back view and any exception during setup both finish the screen.
 */
package com.ralnozo.yth.group.assistant;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.face.FacePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture of one group-assistant message full screen: the original when it is still on
 * disk, else the sent copy.
 */
public class GalleryActivity extends BaseActivity {
	/**
	 * Set by the caller before the screen starts.
	 */
	public static GroupAssistantMessage currentMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_assistant_gallery_activity);
		findViewById(R.id.group_assistant_gallery_back).setOnClickListener(new FinishGalleryClickListener());
		try {
			String path = currentMessage.getLocalImageOriginalUrl();
			// The original is used only when its path is non-empty and the file exists; otherwise
			// the sent copy's path is decoded without a check, and decodeFile returns null when it
			// cannot read the file.
			if (TextUtils.isEmpty(path) || !new java.io.File(path).exists()) {
				path = currentMessage.getLocalImageUrl();
			}
			ImageView image = new ImageView(this);
			image.setImageBitmap(BitmapFactory.decodeFile(path));
			List<View> pages = new ArrayList<View>();
			pages.add(image);
			ViewPager pager = (ViewPager) findViewById(R.id.group_assistant_gallery_pager);
			pager.setAdapter(new FacePagerAdapter(pages));
			pager.setOnPageChangeListener(new GalleryPageChangeListener(this));
			pager.setCurrentItem(0);
		} catch (Exception e) {
			// A null currentMessage or a missing view lands here, so the screen closes instead of
			// staying open half built.
			e.printStackTrace();
			finish();
		}
	}

	private class FinishGalleryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
