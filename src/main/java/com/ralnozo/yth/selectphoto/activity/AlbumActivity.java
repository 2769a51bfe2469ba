/*
 * Photo picker screen. onCreate fills the static albums and the photos list from MediaStore before
 * building the grid adapter over photos and the shared SelectedPhotos.selected list.
 * refreshSelection runs on create and on every resume, so the buttons and check marks reflect
 * changes made on other screens. Every RESULT_OK result is passed back to the caller through
 * finishWithSelection, except the camera result, which first opens a preview with request 2.
 */
package com.ralnozo.yth.selectphoto.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.selectphoto.adapter.PhotoGridAdapter;
import com.ralnozo.yth.selectphoto.data.PhotoAlbum;
import com.ralnozo.yth.selectphoto.data.PhotoItem;
import com.ralnozo.yth.selectphoto.data.SelectConfig;
import com.ralnozo.yth.selectphoto.util.SelectedPhotos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选图主界面：第 0 格拍照，其后是手机里的全部图片（从新到旧）。勾选的图片放在静态的
 * SelectedPhotos 里，"完成"后关闭，调用方（朋友圈发布页、聊天界面）回到前台时读取。
 * 请求码：1 拍照，2 预览拍好的照片，3 图片大图，4 相册文件夹。
 */
public class AlbumActivity extends BaseActivity {
    /**
     * 按文件夹分组的图片，每次打开时从 MediaStore 重新读取；GalleryActivity 和 ImageFileAdapter
     * 读它。
     */
    public static List<PhotoAlbum> albums = new ArrayList<PhotoAlbum>();
    /**
     * 所有文件夹的图片按日期从新到旧，和 GalleryActivity 不带 contentPosition 时的顺序一致。
     */
    ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
    /**
     * Created in onCreate; refreshSelection depends on it, so it must exist before that call.
     */
    PhotoGridAdapter adapter;
    /**
     * Read as the new photo's file location when request 1 returns, so it must be set before the
     * camera is started.
     */
    String takePhotoPath;
    /**
     * 最近一次勾选的图片在 photos 中的位置。
     */
    int selectedIndex = -1;
    private ImageView previewButton, okButton;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album);
        // Loading first means photos is already filled when the adapter is built over that same
        // list.
        loadAlbums();
        findViewById(R.id.btn_left).setOnClickListener(new AlbumClickListener());
        findViewById(R.id.album_folders).setOnClickListener(new AlbumClickListener());
        previewButton = (ImageView) findViewById(R.id.album_preview);
        previewButton.setOnClickListener(new AlbumClickListener());
        okButton = (ImageView) findViewById(R.id.album_ok_button);
        okButton.setOnClickListener(new AlbumClickListener());

        GridView gridView = (GridView) findViewById(R.id.album_grid);
        adapter = new PhotoGridAdapter(this, photos, SelectedPhotos.selected);
        // With the camera cell on, grid position 0 is the camera, so each photo's grid position is
        // one more than its index in photos.
        adapter.setCameraCell(true);
        adapter.setGridItemListener(new AlbumItemListener(this));
        gridView.setAdapter(adapter);
        // 大图页改动选择后发此广播，网格随之重画
        receiver = new AlbumReceiver(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(receiver, new IntentFilter("data.broadcast.action"));
        // refreshSelection uses both buttons and the adapter, so it can run only after all three
        // are assigned.
        refreshSelection();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSelection();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 读出外部存储上的所有图片，按文件夹分组。date 取 DATE_ADDED（秒）。
     */
    private void loadAlbums() {
        // albums is static, so it is cleared first to avoid duplicate folders when the screen is
        // reopened.
        albums.clear();
        photos.clear();
        // Folders are grouped by bucket name, and albums keeps their first-seen order. Because the
        // query sorts by DATE_ADDED descending, the folder holding the newest image comes first.
        // Images with a null bucket name share one null-keyed group.
        Map<String, PhotoAlbum> byName = new HashMap<String, PhotoAlbum>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor simply skips the loop, leaving both lists empty.
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(1);
                PhotoAlbum album = byName.get(name);
                if (album == null) {
                    album = new PhotoAlbum();
                    album.name = name;
                    byName.put(name, album);
                    albums.add(album);
                }
                // Column 0 is the file path and column 2 the DATE_ADDED seconds, in the order of
                // the projection above.
                album.photos.add(new PhotoItem(cursor.getString(0), cursor.getString(2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (int i = 0; i < albums.size(); i++) {
            photos.addAll(albums.get(i).photos);
        }
        // Joining the folders one after another loses the query's global date order, so the
        // combined list is sorted again with AlbumComparator.
        Collections.sort(photos, new AlbumComparator(this));
    }

    /**
     * 按当前选择数更新"预览"和"完成"，并重画网格的勾选状态。
     */
    void refreshSelection() {
        // With nothing selected, both buttons show their disabled image and ignore clicks.
        boolean hasChecked = SelectedPhotos.selected.size() > 0;
        previewButton.setImageResource(hasChecked ? R.drawable.album_preview_able : R.drawable.album_preview_unable);
        okButton.setImageResource(hasChecked ? R.drawable.album_ok_able : R.drawable.album_ok_unable);
        previewButton.setClickable(hasChecked);
        okButton.setClickable(hasChecked);
        adapter.notifyDataSetChanged();
    }

    /** data：拍照预览页、大图页交回的结果（带 isSendOriginal），原样交给调用方。 */
    private void finishWithSelection(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the picker open and unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // 相机已写好 takePhotoPath，先预览再决定是否选用
                Intent intent = new Intent(this, GalleryTakePhotoActivity.class);
                intent.putExtra("url", takePhotoPath);
                startActivityForResult(intent, 2);
                break;
            case 2:
                // The photo is added only while under the limit. For example, with maxCount 9 and
                // 9 already selected, the new photo is dropped, but the screen still finishes. The
                // timestamp is in seconds to match DATE_ADDED.
                if (data != null && SelectedPhotos.selected.size() < SelectConfig.maxCount) {
                    SelectedPhotos.selected.add(new PhotoItem(data.getStringExtra("url"), String.valueOf(System.currentTimeMillis() / 1000)));
                }
                // This finishes even when data is null, passing the null on as the result.
                finishWithSelection(data);
                break;
            case 3:
            // Results from the full-size viewer and the folder screen are passed through
            // unchanged.
            case 4:
                finishWithSelection(data);
                break;
        }
    }

    /**
     * A separate instance is attached to each button, and each click is routed by view id. The
     * back button and any other id fall to default, finishing without setting a result.
     */
    private class AlbumClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.album_folders:
                    startActivityForResult(new Intent(AlbumActivity.this, ImageFile.class), 4);
                    break;
                case R.id.album_preview:
                    Intent intent = new Intent(AlbumActivity.this, GalleryActivity.class);
                    intent.putExtra("isShowSelect", true);
                    startActivityForResult(intent, 3);
                    break;
                case R.id.album_ok_button:
                    // The caller gets RESULT_OK with no intent and reads the choice from
                    // SelectedPhotos.
                    finishWithSelection(null);
                    break;
                default:
                    finish();
                    break;
            }
        }
    }
}
