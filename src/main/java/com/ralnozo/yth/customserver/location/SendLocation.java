/*
 * Starts a location client and, on the first GPS or network fix, shows its coordinates and
 * address, pre-fills the place name and enables sending. The send button returns lat, lon, name
 * and address as the result, while the back button closes with no result set. The client is
 * stopped after the first accepted fix and again on destroy.
 */
package com.ralnozo.yth.customserver.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

/**
 * 发送位置：定位到当前位置后，可改地名，点“发送”把 lat、lon、name、address 交回聊天界面。
 */
public class SendLocation extends BaseActivity implements BDLocationListener, View.OnClickListener {
	private LocationClient locationClient;
	private TextView addressView;
	private EditText nameEdit;
	private View sendButton;
	private BDLocation location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_location);
		((TextView) findViewById(R.id.tv_title)).setText("位置");
		findViewById(R.id.btn_left).setOnClickListener(this);
		addressView = (TextView) findViewById(R.id.send_location_address);
		nameEdit = (EditText) findViewById(R.id.send_location_name);
		sendButton = findViewById(R.id.send_location_send);
		sendButton.setOnClickListener(this);
		// Disabled until onReceiveLocation stores a fix, so onClick never sends without
		// coordinates.
		sendButton.setEnabled(false);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for a fix every 1000 ms until one is accepted.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation fix) {
		if (fix == null || (fix.getLocType() != BDLocation.TypeGpsLocation
				&& fix.getLocType() != BDLocation.TypeNetWorkLocation)) {
			return;
		}
		location = fix;
		// Stopping here keeps later fixes from replacing the coordinates shown and sent.
		locationClient.stop();
		String address = TextUtils.isEmpty(fix.getAddrStr()) ? "" : fix.getAddrStr();
		addressView.setText(fix.getLatitude() + ", " + fix.getLongitude() + "\n" + address);
		// Only an empty name field is filled, so text the user has already typed is kept.
		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			nameEdit.setText(address);
		}
		sendButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send_location_send && location != null) {
			Intent data = new Intent();
			data.putExtra("lat", location.getLatitude());
			data.putExtra("lon", location.getLongitude());
			data.putExtra("name", nameEdit.getText().toString());
			data.putExtra("address", TextUtils.isEmpty(location.getAddrStr()) ? "" : location.getAddrStr());
			setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Covers leaving the screen before any fix was accepted, when the client is still running.
		locationClient.stop();
		super.onDestroy();
	}
}
