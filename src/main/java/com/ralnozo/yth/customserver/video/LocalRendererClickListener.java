package com.ralnozo.yth.customserver.video;

import android.view.View;

/**
 * A tap on the own small tile shows the own camera in the large view (the twin of allchat's
 * SelfViewClickListener).
 */
class LocalRendererClickListener implements View.OnClickListener {
	final MultVidoeChatActivity activity;

	LocalRendererClickListener(MultVidoeChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			if (activity.webRtcClient != null) {
				if (activity.un_video.getVisibility() == View.VISIBLE) {
					activity.un_video.setVisibility(View.GONE);
				}
				activity.show_name_ui.setText("我");
				activity.focusId = "BIG_VIDEO_SHOW_SINGLE_MY";
				activity.webRtcClient.showVideo(activity.remoteSurfaceViewRenderer, activity.webRtcClient.getLocalVideoTrack());
				if (!activity.localRenderer.getType() && activity.un_video.getVisibility() == View.GONE) {
					activity.un_video.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
