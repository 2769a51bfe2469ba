/*
 * Shows photos full screen in a swipeable pager and lets the user add or remove the shown photo
 * from the shared SelectedPhotos.selected list. onCreate reads the extras, builds the photo list
 * from the selection, from every album merged and sorted by date, or from one album, then makes
 * one PhotoView per photo for GalleryPagerAdapter. The page listener calls showPage, which
 * refreshes the header count and select button for the page in view. Toggling a photo broadcasts
 * "data.broadcast.action", and the confirm listener returns the static isSendOriginal flag to the
 * caller.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.selectphoto.data.PhotoItem;
import com.ralnozo.yth.selectphoto.data.SelectConfig;
import com.ralnozo.yth.selectphoto.util.SelectedPhotos;
import com.ralnozo.yth.selectphoto.zoom.PhotoView;
import com.ralnozo.yth.selectphoto.zoom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backButton;
    private TextView deleteText,confirmText;
    private Context context;
    ArrayList<PhotoItem> photos;
    /**
     * Index into photos of the page in view; the delete and confirm listeners read it.
     */
    int currentIndex = 0;
    private ViewPagerFixed pager;
    /**
     * Album index taken from the intent; -1 means photos from every album.
     */
    private int contentPosition=-1;
    private GalleryPagerAdapter adapter;
    private Intent intent;
    /**
     * Static, so the original-size choice is shared with GallerySelectListener and kept across
     * gallery instances until toggled again.
     */
    public static boolean isSendOriginal = false;
    private RelativeLayout selectLayout;
    CheckBox selectBox;
    private TextView selectLabel;
    private boolean showSelect=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery1);
        context = this;

        // Both extras must be read before loadPhotoList, which picks its source from them.
        showSelect = getIntent().getBooleanExtra("isShowSelect", false);
        contentPosition = getIntent().getIntExtra("contentPosition", -1);
        loadPhotoList();
        // The loader must exist before the adapter is set, since instantiateItem hands it to each
        // page.
        photoLoader = new ImageLoader(this);

        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.gallery_back);
        deleteText = (TextView) findViewById(R.id.gallery_del);
        backButton.setOnClickListener(new GalleryBackListener());
        deleteText.setOnClickListener(new GalleryDeleteListener());
        intent = getIntent();
        currentIndex = intent.getIntExtra("position", 0);
        pager = (ViewPagerFixed) findViewById(R.id.gallery01);
        pager.setOnPageChangeListener(pageListener);

        // One page per photo in the same order, so pager position i shows photos.get(i).
        for (int i = 0; i < photos.size(); i++) {
            addPage(photos.get(i).getPath());
        }
        adapter = new GalleryPagerAdapter(pages);
        pager.setAdapter(adapter);
        pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));
        pager.setCurrentItem(currentIndex);
        // Fills the header and select button for the starting page without waiting for a page
        // listener callback.
        updatePageState(currentIndex);

        initSelectViews();
    }
    private void initSelectViews(){
        selectLayout = (RelativeLayout) findViewById(R.id.select_relativelayout);
        selectLayout.setOnClickListener(new GallerySelectListener(this));
        selectBox=(CheckBox) findViewById(R.id.select);
        // The checkbox starts from the static flag, so a choice made in an earlier gallery screen
        // still shows.
        if(isSendOriginal){
            selectBox.setBackgroundResource(R.drawable.group_select);
        }else{
            selectBox.setBackgroundResource(R.drawable.group_unselect);
        }
        selectLabel = (TextView) findViewById(R.id.select_textview);
        confirmText = (TextView) findViewById(R.id.confirm_textview);
        confirmText.setOnClickListener(new GalleryConfirmListener(this));
    }
    // Lets the page listener update the title and selection state of the shown page
    static void showPage(GalleryActivity activity, int index) {
        activity.updatePageState(index);
    }
    private ViewPager.OnPageChangeListener pageListener = new GalleryPageListener(this);
    public List<Bitmap>bitmaps=new ArrayList<Bitmap>();
    public List<String>paths=new ArrayList<String>();
    public List<String>cachedPaths=new ArrayList<String>();
    /**
     * Needs titleText, deleteText and photos set; index 2 of 5 photos shows "3/5", and the button
     * shows the selection count only if this photo is selected.
     */
    private void updatePageState(int index) {
        currentIndex = index;
        titleText.setText((currentIndex + 1) + "/" + photos.size());
        PhotoItem item = photos.get(currentIndex);
        if (SelectedPhotos.selected.contains(item)) {
            deleteText.setText(SelectedPhotos.selected.size()+"");
            deleteText.setBackgroundResource(R.drawable.plugin_camera_add);
        } else {
            deleteText.setText("");
            deleteText.setBackgroundResource(R.drawable.plugin_camera_del);
        }
    }
    private Comparator<PhotoItem> photoComparator = new GalleryComparator(this);
    private class GalleryBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    private class GalleryDeleteListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Selected photos are removed; others are added unless SelectConfig.maxCount is
            // reached.
            PhotoItem item = photos.get(currentIndex);
            if (SelectedPhotos.selected.contains(item)) {
                SelectedPhotos.selected.remove(item);
                deleteText.setText("");
                deleteText.setBackgroundResource(R.drawable.plugin_camera_del);
            } else {
                int maxImgCount = SelectConfig.maxCount;
                int selectedCount = SelectedPhotos.selected.size();
                // With maxCount 9 and 9 already selected, the add is refused with a toast and the
                // list is unchanged; the broadcast below is still sent.
                if (selectedCount >= maxImgCount) {
                    Toast.makeText(GalleryActivity.this,getResources().getString(R.string.only_choose_num), Toast.LENGTH_SHORT).show();
                }else{
                    SelectedPhotos.selected.add(item);
                    deleteText.setText(SelectedPhotos.selected.size()+"");
                    deleteText.setBackgroundResource(R.drawable.plugin_camera_add);
                }
            }
            // The picker grids redraw their check marks on this broadcast.
            sendBroadcast(new Intent("data.broadcast.action"));
        }
    }

    private void addPage(String url) {
        // The list is created on the first call and reused after.
        if (pages == null) {
            pages = new ArrayList<PhotoView>();
        }
        PhotoView img = new PhotoView(this);
        img.setBackgroundColor(Color.BLACK);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Only the path is handed to the view here; no ImageLoader is attached until
        // instantiateItem runs.
        img.setImageUrl(url);
        pages.add(img);
    }

    private ImageLoader photoLoader=null;
    private ImageLoader.BitmapReadyCallback loadCallback = new GalleryImageCallback(this);
    class GalleryPagerAdapter extends PagerAdapter {
        private ArrayList<PhotoView> pagePhotos;
        private int pageCount;

        public GalleryPagerAdapter(ArrayList<PhotoView> imageViews) {
            this.pagePhotos = imageViews;
            // The count is fixed here, so pages added to the list afterwards are not shown; a null
            // list gives zero pages.
            this.pageCount = pagePhotos == null ? 0 : pagePhotos.size();
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager to drop and re-create every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The modulo keeps position inside the list; detaching the loader here pairs with the
            // attach in instantiateItem.
            PhotoView item = pagePhotos.get(position%pageCount);
            ((ViewPagerFixed) container).removeView(item);
            item.detachLoader(photoLoader);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the match
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                // Attaches the shared loader as the page enters the pager and adds it at index 0;
                // any failure is swallowed and the view is still returned.
                PhotoView item = pagePhotos.get(position%pageCount);
                item.attachLoader(photoLoader);
                ((ViewPagerFixed) container).addView(item, 0);
            } catch (Exception e) {

            }

            return pagePhotos.get(position%pageCount);

        }

    }

    private ArrayList<PhotoView> pages = null;

    /******************************************************
     * 读取图片列表
     ******************************************************/
    private void loadPhotoList() {
        try {
            // Starts from a fresh list on each call.
            photos = new ArrayList<PhotoItem>();
            if(showSelect){
                // Preview mode shows only the current selection, in selection order.
                photos.addAll(SelectedPhotos.selected);
            }else{
                if(contentPosition<0){
                    for(int position=0;position<AlbumActivity.albums.size();position++){
                        photos.addAll(AlbumActivity.albums.get(position).photos);
                    }
                    // Merged albums are sorted larger date first by GalleryComparator.
                    Collections.sort(photos, photoComparator);
                }else{
                    photos.addAll(AlbumActivity.albums.get(contentPosition).photos);
                }
            }

        } catch (Exception e) {
            // On failure, photos keeps whatever was added before the exception.
            e.printStackTrace();
        }
    }
}
