/*
 * Splash screen: it closes at once when it is not the task root, otherwise it starts LoadDelayTask
 * on a new thread.
 */
package com.ralnozo.yth.accounts;

import android.os.Bundle;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

public class Load extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.load);
        //不是任务栈的根时直接关闭
        if (!isTaskRoot()) {
            finish();
        } else {
            new Thread(new LoadDelayTask(this)).start();
        }
    }
}
