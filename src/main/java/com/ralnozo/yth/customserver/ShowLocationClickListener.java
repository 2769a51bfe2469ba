/*
 * Opens ShowLocation for a location message. Latitude and longitude go in as "lat" and "lon", the
 * extra data as "name", and the record id as "address".
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.customserver.location.ShowLocation;

class ShowLocationClickListener implements View.OnClickListener {
	final MessageViewHolder outer;

	ShowLocationClickListener(MessageViewHolder messageViewHolder) {
		this.outer = messageViewHolder;
	}

	@Override
	public void onClick(View v) {
		try {
			// 打开地图位置
			Intent intent = new Intent(outer.context, ShowLocation.class);
			intent.putExtra("lat", outer.message.getLatitude());
			intent.putExtra("lon", outer.message.getLongitude());
			intent.putExtra("name", outer.message.getExtraData());
			intent.putExtra("address", outer.message.getRecordId());
			outer.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
