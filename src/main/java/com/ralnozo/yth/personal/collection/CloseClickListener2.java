package com.ralnozo.yth.personal.collection;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final CollectionSearchActivity activity;

    CloseClickListener2(CollectionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
