/*
 * Turns the item picked in WebViewJsActivity's upload dialog into an activity launch whose result
 * returns to that activity's onActivityResult.
 */
package com.ralnozo.yth.webView;

import android.content.DialogInterface;

import com.ralnozo.yth.work.FileChooserHelper;

class WebViewJsFileChooserOptionListener implements DialogInterface.OnClickListener {
    final WebViewJsActivity activity;

    WebViewJsFileChooserOptionListener(WebViewJsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The intent is stored on the activity before launch because onActivityResult passes
            // it to getSourcePath. Item 0 uses request code 10 and any other item uses 11.
            activity.chooserIntent = FileChooserHelper.createCaptureIntent();
            activity.startActivityForResult(activity.chooserIntent, 10);
        } else {
            activity.chooserIntent = FileChooserHelper.createChooserIntent();
            activity.startActivityForResult(activity.chooserIntent, 11);
        }
    }
}
