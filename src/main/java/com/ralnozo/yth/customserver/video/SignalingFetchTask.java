/*
 * Fetches the stored signaling data for the single call and applies it to peer connections. After
 * a one-second wait it queries Home/SelectGroupVideoInfoList for callId and the current user. For
 * each returned row it decodes strText and splits it on "|" into JSON pieces. The first piece is a
 * session description applied as the remote description, and the rest are ICE candidates added to
 * the peer for that row's userid. After every row is applied it sends message 0311 to toUserId.
 */
package com.ralnozo.yth.customserver.video;

import android.net.Uri;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.push.PushService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

class SignalingFetchTask implements Runnable {

	final SingleVidoeChatActivity activity;

	SignalingFetchTask(SingleVidoeChatActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(1000);

			String result = ApiClient.fetchApi("Home/SelectGroupVideoInfoList?gid=" + SingleVidoeChatActivity.callId + "&fuserid=" + AccountStore.getCurrent().getId().toString());
            JSONObject returnObj = new JSONObject(result);
            JSONArray infoObj = returnObj.getJSONArray("list");

            for (int i = 0; i < infoObj.length(); i++) {
            	JSONObject tempObj = infoObj.getJSONObject(i);

                String str=Uri.decode(tempObj.getString("strText"));

                // "[|]" matches a literal bar; a bare "|" would be an empty regex alternation and
                // would split between every character.
                String strs[]=str.split("[|]");

                for (int j = 0; j < strs.length; j++) {

                    JSONObject answerObj = new JSONObject(strs[j]);

                    VideoPeerConnection client = activity.findOrCreatePeer(AccountStore.getCurrent().getId(), tempObj.getString("userid"));

                    if (j==0) {
                        String typeStr = (String) answerObj.get("type");
                        String sdpStr = ((String) answerObj.get("sdp"));

                        SessionDescription.Type type = SessionDescription.Type.fromCanonicalForm(typeStr);
                        SessionDescription sdp = new SessionDescription(type, sdpStr);

                        client.applyRemoteDescription(sdp, true);
                    }else{
                        IceCandidate candidate = new IceCandidate((String) answerObj.get("id"), answerObj.getInt("label"), (String) answerObj.get("candidate"));

                        client.addCandidate(candidate);
                    }
                }
            }

            // Any network or parse failure above skips this message, since the catch covers the
            // whole method.
            PushService.sendMessage("0311", AccountStore.getCurrent().getId(), activity.toUserId, SingleVidoeChatActivity.callId);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
