package com.ralnozo.yth.selectphoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the folder's grid when the selection changed on another screen ("data.broadcast.action").
 */
class ShowAllReceiver extends BroadcastReceiver {
    final ShowAllPhoto activity;

    ShowAllReceiver(ShowAllPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.adapter.notifyDataSetChanged();
    }
}
