/*
 * One WebRTC peer connection per remote user for the single audio call, plus the text form of its
 * local signalling that the server relays. The observers write the local description and then each
 * ICE candidate into signalData as JSON joined by "|", which OfferStoreTask (caller, type 0) or
 * applyRemoteDescription (callee, type 1) uploads, and which LoadPendingSignalsTask and
 * SignalMessageListener parse on the other side. Remote candidates wait in pendingCandidates until
 * onSetSuccess sees both descriptions in place, then are flushed and later ones go straight to the
 * connection. The answering flag picks the role: true waits for a remote offer and answers, and
 * startCall clears it and makes an offer.
 */
package com.ralnozo.yth.customserver.audio;

import android.net.Uri;
import android.util.Log;

import com.ralnozo.yth.business.IceServerRegistry;
import com.ralnozo.yth.business.ImageUploader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class PeerSession {

    PeerConnection peerConnection;
    PeerConnectionFactory factory;
    MediaStream localStream;
    /**
     * volatile: the observer's thread writes it and the upload threads read it.
     */
    volatile String signalData = "";
    private SingleAudioChatActivity activity;
    public String userId;
    public String fromUserId;
    /**
     * Result of the last signalling upload, taken from the server's flag; stays false until an
     * upload gets an answer.
     */
    public Boolean insertSucceeded = false;
    String groupId = "";
    /**
     * Non-null until the first drain; null afterward means candidates are added directly to the
     * connection.
     */
    private LinkedList<IceCandidate> pendingCandidates = new LinkedList<IceCandidate>();
    MediaConstraints sdpConstraints;
    PeerConnectionObserver pcObserver = new PeerConnectionObserver();
    SdpObserverImpl sdpObserver = new SdpObserverImpl();
    /**
     * Defaults to the callee role; startCall switches to the caller role before creating the
     * offer.
     */
    public boolean answering = true;

    public PeerSession(SingleAudioChatActivity activity, PeerConnectionFactory factory,
                       MediaStream localStream, String userId, String fromUserId, String groupId) {
        this.activity = activity;
        this.factory = factory;
        this.localStream = localStream;
        this.userId = userId;
        this.fromUserId = fromUserId;
        this.groupId = groupId;

        // Both receive flags are mandatory in every offer or answer this session creates.
        sdpConstraints = new MediaConstraints();
        sdpConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

        ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
        IceServerRegistry.addIceServers(iceServers);
        MediaConstraints pcConstraints = new MediaConstraints();
        // DTLS-SRTP key agreement is requested as optional, while voice activity detection is
        // mandatorily turned off.
        pcConstraints.optional.add(
                new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        pcConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("VoiceActivityDetection", "false"));
        peerConnection = factory.createPeerConnection(iceServers, pcConstraints, pcObserver);
        // The local stream is attached before any offer or answer, so the created description
        // includes its tracks.
        peerConnection.addStream(localStream);
    }

    public void startCall() {
        // Must be cleared before createOffer, since onSetSuccess reads it when the offer is set
        // locally.
        answering = false;
        peerConnection.createOffer(sdpObserver, sdpConstraints);
        // The upload runs on its own thread and waits one second, racing the asynchronous offer
        // creation.
        new Thread(new OfferStoreTask(this)).start();
    }

    /**
     * Sets the remote description; with autoAnswer true it then blocks the calling thread for a
     * second and uploads signalData as type 1, holding whatever answer and candidates the
     * observers have produced by then. With false only the description is set.
     */
    public void applyRemoteDescription(SessionDescription description, boolean autoAnswer) {
        peerConnection.setRemoteDescription(sdpObserver, description);
        if (autoAnswer) {
            try {
                Thread.sleep(1000L);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("gid", groupId));
                params.add(new BasicNameValuePair("userid", userId));
                params.add(new BasicNameValuePair("fuserid", fromUserId));
                params.add(new BasicNameValuePair("type", "1"));
                params.add(new BasicNameValuePair("strtext", Uri.encode(signalData)));
                String response = ImageUploader.postForm(
                        "Home/DoInsertGroupVideoInfo", params);
                JSONObject json = new JSONObject(response);
                insertSucceeded = json.getBoolean("flag");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addCandidate(IceCandidate candidate) {
        // The check and add share the lock with drainPendingCandidates, so a candidate can't land
        // in a list that has just been taken; once the list is null the candidate is added outside
        // the lock.
        synchronized (this) {
            if (pendingCandidates != null) {
                pendingCandidates.add(candidate);
                return;
            }
        }
        peerConnection.addIceCandidate(candidate);
    }

    public void close() {
        // Nulling the field makes a second close do nothing.
        if (peerConnection != null) {
            peerConnection.removeStream(localStream);
            peerConnection.dispose();
            peerConnection = null;
        }
    }

    /**
     * Connection callbacks, invoked by WebRTC; they write signalData and drive the activity.
     */
    private class PeerConnectionObserver implements PeerConnection.Observer {

        @Override
        public void onAddStream(MediaStream stream) {
            try {
                if (peerConnection == null) {
                    Log.e("onAddStream", "pc == null");
                    return;
                }
                if (stream.videoTracks.size() > 1 || stream.audioTracks.size() > 1) {
                    Log.e("onAddStream", "size > 1");
                    return;
                }
                return;
            } catch (Exception e) {
                e.getMessage();
            }
        }

        @Override
        public void onDataChannel(DataChannel channel) {
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            try {
                JSONObject json = new JSONObject();
                json.put("type", "candidate");
                json.put("label", candidate.sdpMLineIndex);
                json.put("id", candidate.sdpMid);
                json.put("candidate", candidate.sdp);
                Log.w("uuu", "1401发送");
                // Each candidate is appended after a "|" as {type, label, id, candidate}; after
                // the description is stored this gives e.g. "{desc}|{cand1}|{cand2}", and the
                // receiver treats element 0 as the description.
                signalData = signalData + "|" + json.toString();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.getMessage();
                }
            }
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            try {
                // FAILED shows a toast and closes the activity, DISCONNECTED only warns, CONNECTED
                // calls onCallDismissed; other states are ignored.
                if (state == PeerConnection.IceConnectionState.FAILED) {
                    activity.showToastOnActivity("网络信号不稳定,连接失败");
                    activity.finish();
                } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                    activity.showToastOnActivity("网络信号不稳定");
                } else if (state == PeerConnection.IceConnectionState.CONNECTED) {
                    activity.onCallDismissed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
            try {
                // Disposes the first video track; an audio-only stream has none, and the resulting
                // exception is swallowed.
                stream.videoTracks.get(0).dispose();
            } catch (Exception e) {
                e.getMessage();
            }
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState state) {
        }
    }

    /**
     * One observer serves createOffer, createAnswer and both set calls, so onSetSuccess must work
     * out which step finished from the role and from which descriptions exist.
     */
    private class SdpObserverImpl implements SdpObserver {

        @Override
        public void onCreateFailure(String error) {
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            try {
                JSONObject json = new JSONObject();
                json.put("type", sdp.type);
                json.put("sdp", sdp.description);
                // Replaces the whole string, so the description becomes element 0 and candidates
                // gathered afterward follow it.
                signalData = json.toString();
                Log.w("uuu", "1400发送");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copies the created offer or answer and installs it as this side's local description;
            // its completion comes back through onSetSuccess.
            SessionDescription remoteDesc = new SessionDescription(sdp.type, sdp.description);
            peerConnection.setLocalDescription(sdpObserver, remoteDesc);
        }

        @Override
        public void onSetFailure(String error) {
        }

        @Override
        public void onSetSuccess() {
            try {
                // Callee: the first success follows setRemoteDescription with no local
                // description, so an answer is created; the next follows setting that answer and
                // flushes the queue. Caller: success after the local offer finds no remote
                // description and waits; success after the remote answer flushes.
                if (answering) {
                    if (peerConnection.getLocalDescription() == null) {
                        Log.e("SDPObserver", "SDPObserver create answer");
                        peerConnection.createAnswer(SdpObserverImpl.this, sdpConstraints);
                    } else {
                        drainPendingCandidates();
                    }
                } else if (peerConnection.getRemoteDescription() != null) {
                    drainPendingCandidates();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Swaps the queue for null under the lock so later addCandidate calls bypass it; a second
         * call finds null and returns.
         */
        private void drainPendingCandidates() {
            LinkedList<IceCandidate> drained;
            synchronized (PeerSession.this) {
                drained = pendingCandidates;
                pendingCandidates = null;
            }
            if (drained == null) {
                return;
            }
            // Added outside the lock, in arrival order.
            for (IceCandidate candidate : drained) {
                peerConnection.addIceCandidate(candidate);
            }
        }
    }
}
