/*
 * Shows the album folders in a grid through ImageFileAdapter and closes when the user goes back or
 * finishes picking. A child started for result with request code 10 that returns RESULT_OK makes
 * this screen pass RESULT_OK to its own caller and finish, so a completed pick closes the whole
 * chain.
 */
package com.ralnozo.yth.selectphoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.selectphoto.adapter.ImageFileAdapter;

public class ImageFile extends BaseActivity {
    private ImageView backButton;
    private ImageFileAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_image_file);
        backButton=(ImageView) findViewById(R.id.btn_left);
        backButton.setOnClickListener(new ImageFileBackListener());
        GridView gridView=(GridView) findViewById(R.id.fileGridView);
        TextView tvTitle=(TextView) findViewById(R.id.headerTitle);
        tvTitle.setText(getResources().getString(R.string.photo));
        adapter=new ImageFileAdapter(ImageFile.this);
        gridView.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Adds nothing; key handling is left to BaseActivity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Other request codes, and any result that is not RESULT_OK, are ignored and the grid
            // stays open.
            switch (requestCode) {
                case 10:
                    // Only the result code is passed on; no data intent is attached.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
    private class ImageFileBackListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            finish();
        }

    }
}
