package com.ralnozo.yth.work;

/**
 * The page's QuitWeb call: the work page goes back to its sign tab, the detail screen closes.
 */
class QuitWebRunnable implements Runnable {
	private WorkWebView workView;
	private WorkMainDetail host;

	QuitWebRunnable(WorkWebView workView) {
		this.workView = workView;
	}

	QuitWebRunnable(WorkMainDetail host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (host != null) {
			host.finish();
		} else {
			new SignClickListener(workView).onClick(workView.signButton);
		}
	}
}
