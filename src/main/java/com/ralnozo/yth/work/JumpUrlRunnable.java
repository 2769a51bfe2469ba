package com.ralnozo.yth.work;

class JumpUrlRunnable implements Runnable {
    final WorkView2 workView;

    JumpUrlRunnable(WorkView2 workView) {this.workView = workView;}

    @Override
    public void run() {
        try {
            workView.webView.loadUrl("javascript: JumpURL()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
