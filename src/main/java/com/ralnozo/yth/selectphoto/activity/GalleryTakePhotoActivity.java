/*
 * Previews a single photo named by the "url" extra in a one-page pager and lets the user confirm
 * it, with an option to send the original. onCreate loads the bitmap through
 * SelectedPhotos.loadBitmap, wraps it in a PhotoView and builds TakePhotoPagerAdapter over that
 * list. TakePhotoCheckListener writes the checkbox state into isSendOriginal, and the confirm
 * listener returns url and that flag with RESULT_OK. The bitmap is recycled in onDestroy.
 */
package com.ralnozo.yth.selectphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.selectphoto.util.SelectedPhotos;
import com.ralnozo.yth.selectphoto.zoom.PhotoView;
import com.ralnozo.yth.selectphoto.zoom.ViewPagerFixed;

import java.util.ArrayList;

public class GalleryTakePhotoActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backButton;
    private TextView confirmButton;
    private Context context;
    private ViewPagerFixed pager;
    private TakePhotoPagerAdapter pageAdapter;
    CheckBox selectBox;
    private TextView selectLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery2);
        context = this;

        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.gallery_back);
        confirmButton = (TextView) findViewById(R.id.gallery_confirm_textview);
        backButton.setOnClickListener(new TakePhotoBackListener());
        confirmButton.setOnClickListener(new TakePhotoConfirmListener());
        pager = (ViewPagerFixed) findViewById(R.id.gallery01);
        pager.setOnPageChangeListener(pageListener);
        // A missing extra gives null here, replacing the empty default.
        url = getIntent().getStringExtra("url");
        try {
            // If loading throws, addBitmap is skipped, views stays null and the adapter reports
            // zero pages, leaving an empty pager.
            bitmap = SelectedPhotos.loadBitmap(url);
            addBitmap(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // views must be filled before this point; the adapter counts it only once.
        pageAdapter = new TakePhotoPagerAdapter(views);
        pager.setAdapter(pageAdapter);
        pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));
        // Page 0 is the only page.
        pager.setCurrentItem(0);
        initSelectViews();
    }

    private void initSelectViews() {
        selectBox = (CheckBox) findViewById(R.id.select);
        selectBox.setOnCheckedChangeListener(new TakePhotoCheckListener(this));
        selectLabel = (TextView) findViewById(R.id.select_textview);
        selectLabel.setOnClickListener(new TakePhotoSelectListener(this));
    }

    private ViewPager.OnPageChangeListener pageListener = new TakePhotoPageListener(this);
    String url = "";
    /**
     * Its own flag, separate from GalleryActivity's static one; it starts false on each launch and
     * is set by TakePhotoCheckListener.
     */
    boolean isSendOriginal = false;

    @Override
    protected void onDestroy() {
        try {
            // The isRecycled check avoids recycling twice, and nulling the field keeps later code
            // in this class from reaching the freed pixels.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleanup runs before the base class tears the activity down.
        super.onDestroy();
    }

    class TakePhotoPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;
        private int pageCount;

        public TakePhotoPagerAdapter(ArrayList<View> views) {
            this.pageViews = views;
            // A null list, as after a failed load, gives a count of zero.
            this.pageCount = pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager re-create the page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        /**
         * Removes the view at the wrapped index; the same view object is reused if the page comes
         * back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(pageViews.get(position % pageCount));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Any error adding the view is swallowed and the view is still returned as the page
            // key, matched by identity in isViewFromObject.
            try {
                ((ViewPagerFixed) container).addView(pageViews.get(position % pageCount), 0);
            } catch (Exception e) {

            }

            return pageViews.get(position % pageCount);

        }

    }

    private ArrayList<View> views = null;
    private Bitmap bitmap;

    private void addBitmap(Bitmap bitmap) {
        // Creates the list on first use; each call appends one page.
        if (views == null) {
            views = new ArrayList<View>();
        }
        PhotoView photoView = new PhotoView(this);
        photoView.setBackgroundColor(Color.BLACK);
        // The view shows the same Bitmap that onDestroy recycles.
        photoView.setImageBitmap(bitmap);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        views.add(photoView);
    }

    private class TakePhotoBackListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            finish();
        }

    }

    private class TakePhotoConfirmListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Hands back the path it was given, not the image, along with the send-original
            // choice.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("url", url);
            resultIntent.putExtra("isSendOriginal", isSendOriginal);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
