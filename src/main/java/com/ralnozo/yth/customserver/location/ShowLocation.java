/*
 * Shows a location passed in the extras and, on request, hands its coordinates and name to
 * whatever app handles a geo URI.
 */
package com.ralnozo.yth.customserver.location;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

/**
 * 查看位置：地名、地址和坐标（extras lat、lon、name、address），“在地图中打开”交给地图应用。
 */
public class ShowLocation extends BaseActivity implements View.OnClickListener {
	private double lat;
	private double lon;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_location);
		// Missing coordinates default to 0.
		lat = getIntent().getDoubleExtra("lat", 0);
		lon = getIntent().getDoubleExtra("lon", 0);
		name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.tv_title)).setText("位置");
		((TextView) findViewById(R.id.show_location_name)).setText(name);
		((TextView) findViewById(R.id.show_location_address)).setText(getIntent().getStringExtra("address"));
		((TextView) findViewById(R.id.show_location_coordinates)).setText(lat + ", " + lon);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.show_location_open).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.show_location_open) {
			try {
				// With lat 39.9, lon 116.4 and name "A B", this builds
				// geo:39.9,116.4?q=39.9,116.4(A%20B); a null name gives empty parentheses.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon + "(" + Uri.encode(name == null ? "" : name) + ")")));
			} catch (Exception e) {
				// Starting the intent fails when no app handles geo URIs, and that failure ends
				// here.
				showToastOnActivity("没有可用的地图应用");
			}
		} else {
			// Every other click, the back button included, closes the screen.
			finish();
		}
	}
}
