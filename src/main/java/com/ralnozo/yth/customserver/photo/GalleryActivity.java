/*
 * Full-screen pager over a chat's image and video messages. onCreate builds one page from the
 * static currentItem, and with no friend id that page is shown alone. Otherwise a background query
 * loads the conversation, ListResultRunnable keeps the media messages and records the current
 * one's index, and populatePager installs an adapter with one page per message. The adapter binds
 * pages as they attach and auto-plays the starting page once; page changes return pages to image
 * mode, and Back leaves video mode before closing.
 */
package com.ralnozo.yth.customserver.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.selectphoto.zoom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {
    private ImageView backButton;
    private GalleryPagerAdapter adapter;
    private ViewPagerFixed viewPager;
    /**
     * Holds only the page for currentItem; it becomes the adapter's list just when no friend id
     * was passed.
     */
    private ArrayList<GalleryPage> initialPages = new ArrayList<GalleryPage>();
    private ArrayList<GalleryPage> pages = new ArrayList<GalleryPage>();
    public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public List<String> pathList = new ArrayList<String>();
    public List<String> nameList = new ArrayList<String>();
    /**
     * Filled on the UI thread by ListResultRunnable with messages of type 2 or 5 only,
     * index-aligned with pages and with pager positions.
     */
    List<ChatMessage> mediaItems = new ArrayList<ChatMessage>();
    /**
     * Pager index of currentItem within mediaItems; stays -1 when no match was found or no list
     * was loaded.
     */
    int currentIndex = -1;
    /**
     * Last selected pager position, written by PageChangeListener and read by onKeyDown.
     */
    int position = 0;
    String friendId;
    /**
     * Read when the first page is built and by ListResultRunnable's token match, so it has to be
     * assigned before this activity is created.
     */
    public static ChatMessage currentItem;
    boolean isGroupChat;
    private ImageLoader imageLoader;
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    /**
     * Set once the starting page's delayed auto-play has been posted, so re-instantiating that
     * page later does not start it again.
     */
    boolean delayedShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.plugin_camera_gallery);

            friendId = getIntent().getStringExtra("friendid");
            isGroupChat = getIntent().getBooleanExtra("isGroupChat", false);
            backButton = (ImageView) findViewById(R.id.gallery_back);

            backButton.setOnClickListener(new BackClickListener());
            imageLoader = new ImageLoader(this);
            initPager();
            loadMediaList();

        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure during setup closes the screen instead of leaving a half-built pager.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        releaseAllPages();
        super.onDestroy();
    }

    /**
     * showImageLayout also stops each page's player, so this halts every video and returns all
     * pages to image mode; onDestroy relies on it to stop playback before teardown.
     */
    final void releaseAllPages() {
        try {
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).showImageLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMediaList() {
        if (!TextUtils.isEmpty(friendId)) {
            new Thread(new LoadListRunnable(this)).start();
        }
    }

    private void initPager() {
        try {
            GalleryPage page = new GalleryPage(this, currentItem, imageLoader);
            initialPages.add(page);
            viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
            viewPager.setOnPageChangeListener(pageChangeListener);
            viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));

            // With a friend id the adapter is left unset here; populatePager installs it once the
            // message list arrives.
            if (TextUtils.isEmpty(friendId)) {
                adapter = new GalleryPagerAdapter(initialPages);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void populatePager() {
        try {
            for (int i = 0; i < mediaItems.size(); i++) {
                GalleryPage page = new GalleryPage(this, mediaItems.get(i), imageLoader);

                // The starting page is switched to its video layout up front; showVideoLayout
                // changes nothing for other message types.
                if (currentIndex == i) {
                    page.showVideoLayout();
                }
                pages.add(page);
            }
            adapter = new GalleryPagerAdapter(pages);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    class GalleryPagerAdapter extends PagerAdapter {
        private List<GalleryPage> pages;

        public GalleryPagerAdapter(List<GalleryPage> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity is the
            // right test.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            try {
                GalleryPage page = pages.get(position);
                ((ViewPager) container).removeView(page.view);
                page.clearCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds the page view to the container; the initially selected page
         * starts its playback once, shortly after it is attached.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View view = null;
            try {
                GalleryPage page = pages.get(position);

                page.bind();
                ((ViewPager) container).addView(page.view);
                if (position == currentIndex && !delayedShown) {
                    container.postDelayed(new AutoPlayRunnable(this, page), 100L);
                    delayedShown = true;
                }
                view = page.view;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

    }


    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // In single-page mode pages stays empty, so get throws, the exception is printed
                // and Back falls through to the default handling.
                GalleryPage page = pages.get(position);
                // A page in video mode consumes Back by returning to its image layout, so only a
                // second press closes the screen.
                if (page.isVideoShowing()) {
                    page.showImageLayout();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Implemented by DownloadProgressListener to receive a download's resulting path and its
     * percent progress.
     */
    public interface DownloadCallback {
        void onImageLoaded(ImageView imageView, String path);

        void onProgress(Integer... values);
    }

}
