package com.ralnozo.yth.work;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final WorkView2 owner;

    RefreshClickListener(WorkView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showLoadingAndLogin();
    }
}
