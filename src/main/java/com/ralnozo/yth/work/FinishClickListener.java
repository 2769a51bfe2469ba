/*
 * A click listener that closes ShowNoticeActivity by calling finish() when the bound view is
 * tapped.
 */
package com.ralnozo.yth.work;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener
{
    final ShowNoticeActivity host;

    FinishClickListener(ShowNoticeActivity host)
    {
        this.host = host;
    }

    public void onClick(View view)
    {
        host.finish();
    }
}
