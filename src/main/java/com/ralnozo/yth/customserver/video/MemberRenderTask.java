/*
 * Adds UI for newly joined group-call members given as a comma-separated id string. Each id not
 * yet among the participants is looked up in the group's member list, and a copy is added to the
 * shared static participants list. It then gets a video renderer in renderContainer and a name
 * circle in scrollContent, each keyed by member id, so repeated runs create nothing twice. Ids
 * absent from the group are skipped silently.
 */
package com.ralnozo.yth.customserver.video;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.allchat.view.MYSurfaceViewRenderer;
import com.ralnozo.yth.customserver.allchat.view.ParticipantView;

class MemberRenderTask implements Runnable {

	final MultVidoeChatActivity activity;
	private final String memberIds;

	MemberRenderTask(MultVidoeChatActivity activity, String memberIds){
		this.activity=activity;
		this.memberIds=memberIds;
	}
	@Override
	public void run() {
		try {
			String ids[]=memberIds.split(",");
			
			for (int i=0;i<ids.length;i++) {
				if (!activity.isParticipantPresent(ids[i])) {

					for (int j=0;j<activity.group.getMembers().size();j++) {
						if (TextUtils.equals(ids[i], activity.group.getMembers().get(j).getId())) {

							final UserInfo member=activity.group.getMembers().get(j).copy();

							if (!activity.isParticipantPresent(member.getId())) {
								MultVidoeChatActivity.participants.add(member);
							}

							if (!activity.renderers.containsKey(member.getId())) {
								MYSurfaceViewRenderer mSurfaceViewRenderer = new MYSurfaceViewRenderer(
										activity);
								mSurfaceViewRenderer.initRenderer(activity.eglBase
										.getEglBaseContext());
								// Tiles are sized screenWidth/3 by screenWidth/2, which is 360 by
								// 540 on a 1080-pixel-wide screen.
								mSurfaceViewRenderer.setViewSize(
										activity.screenWidth / 3, activity.screenWidth / 2);
								mSurfaceViewRenderer.setText(member
										.getNickName());
								mSurfaceViewRenderer
										.setOnClickListener(new RendererClickListener(this, member));
								activity.renderContainer
										.addView(mSurfaceViewRenderer);
								activity.renderers.put(member.getId(),
										mSurfaceViewRenderer);
							}

							if (!activity.participantViews.containsKey(member.getId())) {
								// The meeting count is updated once for each member that newly
								// gets a circle, before the view is added.
								activity.updateMeetingCount();
								final ParticipantView mParticipantView=new ParticipantView(
										activity);
								mParticipantView.setCText(
										member.getNickName());
								String displayName = member.getNickName();
								// Names longer than two characters show only their last two
								// characters in the circle, so "ABCDE" becomes "DE".
								if (member.getNickName().length() > 2) {
									displayName = member.getNickName().substring(
											member.getNickName().length() - 2,
											member.getNickName().length());
								}
								mParticipantView
										.setCircleViewText(displayName);
								mParticipantView.setCircleViewColor(activity.getResources().getColor(com.ralnozo.yth.R.color.red_title));
								LinearLayout.LayoutParams svLP = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								svLP.leftMargin = 50;
								mParticipantView.setLayoutParams(svLP);
								activity.scrollContent.addView(mParticipantView);
								activity.participantViews.put(member.getId(),
										mParticipantView);

								mParticipantView.setOnClickListener(new CircleClickListener(this, member));
							}

							// Stops scanning the group after the first match for this id.
							break;
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
