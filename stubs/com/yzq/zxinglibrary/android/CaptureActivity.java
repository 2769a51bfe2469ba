package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the camera code scanner of the zxing library (com.yzq.zxinglibrary), which no
 * registry serves. There is no camera to scan with: the screen returns the text it is given in
 * its "codedContent" extra as the scanned content, under the same extra, or cancels when it is
 * given none.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String content = getIntent().getStringExtra("codedContent");
		if (content != null) {
			Intent result = new Intent();
			result.putExtra("codedContent", content);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
