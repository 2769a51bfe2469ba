/*
 * Background task for the single call that pulls the signalling entries stored on the server for
 * this call, feeds them into per-user PeerSessions, and then sends a 0351 push to the peer. Each
 * entry's strText is URL-encoded text of JSON objects joined by "|": the first is a session
 * description and the rest are ICE candidates, the same layout PeerSession builds in signalData.
 */
package com.ralnozo.yth.customserver.audio;

import android.net.Uri;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.push.PushService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

class LoadPendingSignalsTask implements Runnable {

    final SingleAudioChatActivity activity;

    LoadPendingSignalsTask(SingleAudioChatActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            // Queries by the static callId, with the current account as fuserid.
            String apiResponse = ApiClient.fetchApi("Home/SelectGroupVideoInfoList?gid="
                    + SingleAudioChatActivity.callId + "&fuserid="
                    + AccountStore.getCurrent().getId().toString());
            JSONObject json = new JSONObject(apiResponse);
            JSONArray arr = json.getJSONArray("list");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                String decoded = Uri.decode(item.getString("strText"));
                // "[|]" is a character class, so this splits on a literal pipe; for example
                // {"type":"offer","sdp":"v=0..."}|{"type":"candidate","label":0,...} gives element
                // 0 as the description and element 1 as a candidate.
                String[] signals = decoded.split("[|]");
                for (int j = 0; j < signals.length; j++) {
                    JSONObject sig = new JSONObject(signals[j]);
                    // Looked up for each element with the same two ids, so all elements of one
                    // entry reach the same session.
                    PeerSession session = activity.findOrCreateSession(
                            AccountStore.getCurrent().getId(), item.getString("userid"));
                    if (j == 0) {
                        String typeStr = (String) sig.get("type");
                        String sdp = (String) sig.get("sdp");
                        SessionDescription.Type type = SessionDescription.Type.fromCanonicalForm(typeStr);
                        SessionDescription remoteDesc = new SessionDescription(type, sdp);
                        // true makes applyRemoteDescription wait a second and post this side's
                        // signalData as type 1, blocking this thread once per entry.
                        session.applyRemoteDescription(remoteDesc, true);
                    } else {
                        IceCandidate candidate = new IceCandidate(
                                (String) sig.get("id"),
                                sig.getInt("label"),
                                (String) sig.get("candidate"));
                        // Candidates can arrive before both descriptions are set; addCandidate
                        // queues them until the session drains its list.
                        session.addCandidate(candidate);
                    }
                }
            }
            // Reached only if every entry parsed; any exception earlier skips this push.
            PushService.sendMessage("0351",
                    AccountStore.getCurrent().getId(),
                    activity.peerUserId, SingleAudioChatActivity.callId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
