/*
 * Click listener that holds the session list but ignores every click, consuming it without effect.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final CustomServiceList list;

    EmptyClickListener(CustomServiceList list) {
        this.list = list;
    }

    public void onClick(View view) {
    }
}
