/*
 * Redraws the album grid adapter on every broadcast this receiver gets, whatever the intent holds.
 */
package com.ralnozo.yth.selectphoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlbumReceiver extends BroadcastReceiver {
    final AlbumActivity album;

    AlbumReceiver(AlbumActivity album) {
        super();
        this.album = album;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        album.adapter.notifyDataSetChanged();
    }

}
