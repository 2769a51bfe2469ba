/*
 * Shows the photos of one folder in a grid and lets the user pick some, keeping the picks in the
 * shared SelectedPhotos.selected list. The grid adapter is built over the static photos list, and
 * a receiver registered in setupGrid for "data.broadcast.action" is unregistered in onDestroy.
 * updateButtons enables the preview and OK buttons only while the selection is not empty; preview
 * opens GalleryActivity over the selection with request code 10. A RESULT_OK for that request
 * passes RESULT_OK up and closes this screen.
 */
package com.ralnozo.yth.selectphoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.selectphoto.adapter.PhotoGridAdapter;
import com.ralnozo.yth.selectphoto.data.PhotoItem;
import com.ralnozo.yth.selectphoto.util.SelectedPhotos;

import java.util.ArrayList;

public class ShowAllPhoto extends BaseActivity{
    /**
     * Static, so its contents outlive any one instance; the grid adapter is built over this list.
     */
    public static ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
    private ProgressBar progressBar;
    PhotoGridAdapter adapter;
    private GridView gridView;
    private Intent intent;
    private Context context;
    private TextView titleText;
    private ImageView backButton,previewButton;
    ImageView okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_show_all_photo);
        // -1 when the launcher sends no album index.
        contentPosition = getIntent().getIntExtra("contentPosition", -1);
        context=this;
        backButton = (ImageView) findViewById(R.id.showallphoto_back);
        previewButton = (ImageView) findViewById(R.id.showallphoto_preview);
        okButton = (ImageView) findViewById(R.id.showallphoto_ok_button);
        titleText = (TextView) findViewById(R.id.showallphoto_headtitle);
        intent=getIntent();
        String folderName = intent.getStringExtra("folderName");
        titleText.setText(folderName);
        backButton.setOnClickListener(new ShowAllBackListener());
        previewButton.setOnClickListener(new ShowAllConfirmListener());
        // setupGrid must run before setupListeners, which needs the adapter it creates;
        // updateButtons then sets the starting button state.
        setupGrid();
        setupListeners();
        updateButtons();
    }
    BroadcastReceiver receiver = new ShowAllReceiver(this);
    /******************************************************
     * 初始化下方的GridView
     ******************************************************/
    private void setupGrid() {
        IntentFilter filter = new IntentFilter("data.broadcast.action");
        // Registered here and unregistered in onDestroy, so each created instance registers once.
        registerReceiver(receiver, filter);

        progressBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
        // Hidden straight away; the grid is shown without a loading step.
        progressBar.setVisibility(View.GONE);

        gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
        // The adapter gets both the photo list and the shared selection list.
        adapter = new PhotoGridAdapter(this, photos, SelectedPhotos.selected);
        gridView.setAdapter(adapter);
    }
    /******************************************************
     * 为GridView绑定事件
     ******************************************************/
    private void setupListeners() {
        adapter.setGridItemListener(new ShowAllGridListener(this));
        okButton.setOnClickListener(new ShowAllOkListener(this));
    }
    public void updateButtons() {
        // With 2 photos selected both buttons look pressed, become clickable and use the enabled
        // images; with 0 they are disabled.
        boolean hasChecked = SelectedPhotos.selected.size() > 0;
        if (hasChecked) {
            previewButton.setPressed(true);
            okButton.setPressed(true);

            previewButton.setClickable(true);
            okButton.setClickable(true);
            okButton.setImageResource(R.drawable.album_ok_able);
            previewButton.setImageResource(R.drawable.album_preview_able);
        } else {
            previewButton.setPressed(false);
            previewButton.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setImageResource(R.drawable.album_ok_unable);
            previewButton.setImageResource(R.drawable.album_preview_unable);
        }
    }
    private class ShowAllBackListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            finish();
        }

    }
    private class ShowAllConfirmListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Guards the same state updateButtons shows, in case a click arrives while nothing is
            // selected.
            if (SelectedPhotos.selected.size() > 0) {
                // Reuses the launching intent, so its folderName and contentPosition extras go
                // along; isShowSelect makes GalleryActivity page over only the selection.
                intent.putExtra("position", "2");
                intent.putExtra("isShowSelect", true);
                intent.setClass(ShowAllPhoto.this, GalleryActivity.class);
                startActivityForResult(intent, 10);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 10 is the preview; a confirmed preview ends this screen too.
                case 10:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
    int contentPosition;
    @Override
    protected void onResume() {
        // Refreshes the buttons on return, since the gallery may have changed the selection.
        updateButtons();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in setupGrid; without it the receiver would outlive the
        // activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
