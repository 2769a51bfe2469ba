package com.ralnozo.yth.work;

import android.view.View;

class HideEntryClickListener implements View.OnClickListener {
    final WorkView2 owner;

    HideEntryClickListener(WorkView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadingLayout.setVisibility(View.GONE);
    }
}
