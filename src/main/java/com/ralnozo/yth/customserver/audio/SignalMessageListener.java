/*
 * Push listener for the single call that splits each message on the delimiter and acts on each
 * segment by its four-character prefix. A 1351 segment names a remote user: the listener stops
 * ringing, fetches the signalling stored for this call and feeds the description and candidates
 * into the matching PeerSession. 1352 and 1353 segments show a toast and finish the activity on
 * the UI thread, and 1350 segments are skipped.
 */
package com.ralnozo.yth.customserver.audio;

import android.net.Uri;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

class SignalMessageListener implements MessageListener {

    final SingleAudioChatActivity activity;

    SignalMessageListener(SingleAudioChatActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onMessage(String message) {
        try {
            // Removing the first delimiter keeps a message that begins with it from producing an
            // empty first segment.
            String sanitized = message.replaceFirst("ぼ∨", "");
            String[] segments = sanitized.split("ぼ∨");
            for (int i = 0; i < segments.length; i++) {
                String msg = segments[i];
                if (!msg.startsWith("1350")) {
                    if (msg.startsWith("1351")) {
                        // This inner try keeps a failed fetch or bad JSON in one 1351 segment from
                        // stopping the remaining segments.
                        try {
                        // Ringing stops before the network fetch, so it stops even if the fetch
                        // fails.
                        activity.stopRinging();
                        // The remote user's id follows the prefix and is read from the byte range
                        // given by 4 and 20, then trimmed.
                        String callerId2 = PacketUtils.trimmedSubstringByBytes(msg, 4, 20);
                        // Unlike LoadPendingSignalsTask, which filters only by fuserid, this also
                        // filters by userid set to callerId2.
                        String apiResponse = ApiClient.fetchApi("Home/SelectGroupVideoInfoListByUseridAndFuserid?gid="
                                + SingleAudioChatActivity.callId + "&userid=" + callerId2
                                + "&fuserid=" + AccountStore.getCurrent().getId());
                        JSONObject json = new JSONObject(apiResponse);
                        JSONArray arr = json.getJSONArray("list");
                        for (int j = 0; j < arr.length(); j++) {
                            JSONObject item = arr.getJSONObject(j);
                            String decoded = Uri.decode(item.getString("strText"));
                            // Literal pipe split; element 0 is a session description and later
                            // elements are ICE candidates, as written by PeerSession's observers.
                            String[] signals = decoded.split("[|]");
                            for (int k = 0; k < signals.length; k++) {
                                JSONObject sig = new JSONObject(signals[k]);
                                // The session key uses the entry's own userid rather than
                                // callerId2, so entries are routed by what the server returns.
                                PeerSession session = activity.findOrCreateSession(
                                        AccountStore.getCurrent().getId(), item.getString("userid"));
                                if (k == 0) {
                                    String typeStr = (String) sig.get("type");
                                    String sdp = (String) sig.get("sdp");
                                    SessionDescription.Type type = SessionDescription.Type.fromCanonicalForm(typeStr);
                                    SessionDescription remoteDesc = new SessionDescription(type, sdp);
                                    // false applies the description without the one-second wait
                                    // and type 1 upload that LoadPendingSignalsTask triggers with
                                    // true.
                                    session.applyRemoteDescription(remoteDesc, false);
                                } else {
                                    IceCandidate candidate = new IceCandidate(
                                            (String) sig.get("id"),
                                            sig.getInt("label"),
                                            (String) sig.get("candidate"));
                                    // Queued until the session has both descriptions; see
                                    // PeerSession.addCandidate.
                                    session.addCandidate(candidate);
                                }
                            }
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (msg.startsWith("1352")) {
                        // 对方拒绝
                        activity.showToastOnActivity("对方拒绝请求");
                        // runOnUiThread runs the finish at once when already on the UI thread and
                        // queues it otherwise.
                        activity.runOnUiThread(new RejectFinishRunnable(this));
                    } else if (msg.startsWith("1353")) {
                        // 对方挂断
                        activity.showToastOnActivity("对方已挂断");
                        activity.runOnUiThread(new HangupFinishRunnable(this));
                    } else if (!msg.startsWith("1302") && !activity.callConnected) {
                        msg.startsWith("1303");
                    }
                }
                activity.callConnected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
