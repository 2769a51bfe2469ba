/*
 * Wraps one WebRTC peer connection between the current user and one friend, with signalling
 * carried by server uploads instead of direct messages. The constructor builds the connection from
 * the registered ICE servers and adds the local stream. call creates an offer and uploads it;
 * applyRemoteDescription sets the other side's description and can upload this side's. SdpCallback
 * writes the created description into localSdp and sets it locally, and PeerObserver appends each
 * gathered candidate, so both uploads send whatever localSdp holds after a one-second wait. Remote
 * candidates are queued until a description is set, flushed, and added directly after that.
 */
package com.ralnozo.yth.customserver.video;

import android.net.Uri;
import android.util.Log;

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
import org.webrtc.VideoRenderer;

import com.ralnozo.yth.business.ImageUploader;
import com.ralnozo.yth.business.IceServerRegistry;

/**
 * WebRTC点对点连接管理类
 */
public class VideoPeerConnection {
    /* userId为本方用户ID，friendUserId为对方用户ID。本方的会话描述（日志中的1400）和
    每个Candidate（日志中的1401）以"|"拼接后保存到服务器 */
    String localSdp = "";//发送给别人的信息，1400,1401
    /**
     * Holds the flag from the most recent upload reply that parsed; it starts as false.
     */
    public Boolean saved = false;
    String groupId = "";
    /**
     * Remote candidates wait here until a description is set, and null afterwards means candidates
     * go straight to the connection. Guarded by this object's monitor.
     */
    private LinkedList<IceCandidate> pendingCandidates = new LinkedList<IceCandidate>();
    PeerObserver peerObserver = new PeerObserver();
    SdpCallback sdpObserver = new SdpCallback();
    /**
     * Starts as true; call sets it to false. That value makes onSetSuccess flush queued candidates
     * instead of creating an answer.
     */
    public boolean isCaller = true;
    public String userId;
    public String friendUserId;
    PeerConnection peerConnection;//连接对象
    PeerConnectionFactory factory;//连接工厂
    MediaConstraints mediaConstraints;//视频和音频约束
    VideoRenderer remoteRenderer;//远端视频渲染器
    MediaStream localStream;//本地多媒体流，包含视频和音频
    SingleVidoeChatActivity activity;

    public VideoPeerConnection(SingleVidoeChatActivity activity, PeerConnectionFactory factory, MediaStream localStream, String userId, String friendUserId, String groupId) {
        this.activity = activity;
        this.factory = factory;
        this.localStream = localStream;
        this.userId = userId;
        this.friendUserId = friendUserId;
        this.groupId = groupId;
        // Both receive constraints are used for createOffer and createAnswer, so the remote side's
        // audio and video are requested.
        mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        try {
            remoteRenderer = activity.remoteRenderer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //填充ICE服务器列表
        ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
        // IceServerRegistry fills the list in place before the connection is created with it.
        IceServerRegistry.addIceServers(iceServers);
        MediaConstraints pcConstraints = new MediaConstraints();
        pcConstraints.optional.add(
                new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        pcConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("VoiceActivityDetection", "false"));
        // 创建PeerConnection对象，传入参数：服务器集合、媒体约束、事件监听器
        peerConnection = factory.createPeerConnection(iceServers, pcConstraints, peerObserver);
        // 发送自己的音视频流
        peerConnection.addStream(localStream);
    }

    /**
     * 创建offer，并在后台把本方会话信息保存到服务器
     */
    public void call() {
        // This side makes the offer, yet isCaller becomes false. onSetSuccess therefore waits for
        // the remote description before flushing queued candidates.
        isCaller = false;
        // createOffer only starts the work; onCreateSuccess fills localSdp later through the
        // observer.
        peerConnection.createOffer(sdpObserver, mediaConstraints);//创建RTCSessionDescription
        // The upload runs on its own thread after a one-second pause, so it sends whatever
        // localSdp holds at that moment.
        new Thread(new OfferInfoUploadTask(this)).start();
    }

    /**
     * 设置远程会话描述；send为true时把本方会话信息保存到服务器
     */
    public void applyRemoteDescription(SessionDescription sdp, boolean send) {
        // 设置远程会话描述
        peerConnection.setRemoteDescription(sdpObserver, sdp);
        // With send true, this method blocks the calling thread for the one-second pause plus the
        // network post.
        if (send) {
            try {
                Thread.sleep(1000);
                // 保存本方会话信息到服务器
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("gid", groupId));
                params.add(new BasicNameValuePair("userid", userId));
                params.add(new BasicNameValuePair("fuserid", friendUserId));
                // Type 1 distinguishes this upload from the offer path's type 0.
                params.add(new BasicNameValuePair("type", "1"));
                params.add(new BasicNameValuePair("strtext", Uri.encode(localSdp)));
                String result = ImageUploader.postForm("Home/DoInsertGroupVideoInfo", params);
                JSONObject json = new JSONObject(result);
                saved = json.getBoolean("flag");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转发IceCandidate给PeerConnection对象
     */
    public synchronized void addCandidate(IceCandidate candidate) {
        // 待处理队列尚未清空时先缓存候选项，否则直接添加到对等连接
        if (pendingCandidates != null) {
            // Queued while the list exists, so candidates that arrive before any description is
            // set are kept for the flush.
            pendingCandidates.add(candidate);
        } else {
            // Once the queue has been flushed and set to null, candidates go straight to the
            // connection.
            peerConnection.addIceCandidate(candidate);
        }
    }

    /**
     * close the PeerConnection
     */
    public void close() {
        // The null check makes a repeated close do nothing. Clearing the field lets onAddStream
        // detect a closed connection.
        if (peerConnection != null) {
            peerConnection.removeStream(localStream);
            peerConnection.dispose();
            peerConnection = null;
        }
    }

    /**
     * PeerConnection事件监听
     *
     */
    class PeerObserver implements PeerConnection.Observer {
        private PeerObserver() {
        }

        /**
         * Gives tasks such as AutoClickTask access to the owning connection and through it to its
         * activity.
         */
        VideoPeerConnection getOwner() {
            return VideoPeerConnection.this;
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState state) {//信号状态改变
            Log.e("uuu", state.toString());
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {//ICE连接状态改变
            Log.e("uuu", state.toString());
            try {
                // Other states, such as CHECKING or COMPLETED, are only logged. Exceptions from
                // the activity calls are printed and dropped.
                if (state == PeerConnection.IceConnectionState.FAILED) {
                    activity.showToastOnActivity("网络信号不稳定,连接失败");
                    activity.finish();
                } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                    activity.showToastOnActivity("网络信号不稳定");
                } else if (state == PeerConnection.IceConnectionState.CONNECTED) {
                    activity.hangUp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState state) {//ICE收集状态改变
            Log.e("uuu", state.toString());
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {//ICE候选交换获取
            try {
                JSONObject json = new JSONObject();
                json.put("type", "candidate");
                json.put("label", candidate.sdpMLineIndex);
                json.put("id", candidate.sdpMid);
                json.put("candidate", candidate.sdp);
                // 追加候选信息，随后保存到服务器
                Log.w("uuu", "1401发送");
                // Each candidate is appended after a "|", so localSdp reads
                // description|candidate|candidate…, the layout PushSignalListener splits on.
                // Candidates found after an upload has read localSdp are not sent by that upload.
                localSdp = localSdp + "|" + json.toString();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.getMessage();
                }
            }

        }

        @Override
        public void onDataChannel(DataChannel dc) {//连接此对等项时触发的数据通道

        }


        @Override
        public void onAddStream(final MediaStream stream) {
            try {
                // A stream arriving after close is ignored, and so is any stream with more than
                // one video or audio track.
                if (peerConnection == null) {
                    Log.e("onAddStream", "pc == null");
                } else if (stream.videoTracks.size() > 1 || stream.audioTracks.size() > 1) {
                    Log.e("onAddStream", "size > 1");
                } else {
                    // Only a single video track attaches the renderer and posts AutoClickTask; an
                    // audio-only stream attaches nothing.
                    if (stream.videoTracks.size() == 1) {
                        stream.videoTracks.get(0).addRenderer(remoteRenderer);
                        activity.runOnUiThread(new AutoClickTask(PeerObserver.this));
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        @Override
        public void onRemoveStream(MediaStream stream) {//远端媒体流被删除后触发
            try {
                // Assumes the stream has a first video track; if it does not, the exception is
                // ignored.
                stream.videoTracks.get(0).dispose();
            } catch (Exception e) {
                e.getMessage();
            }
        }

        @Override
        public void onRenegotiationNeeded() {//需要重新协商时触发

        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {//在收到某些ICE数据包触发
            Log.w("uuu", receiving + "");
        }

    }

    /**
     * 本方生成类型为1400参数，用作发送和本地存储
     */
    private class SdpCallback implements SdpObserver {

        @Override
        public void onCreateSuccess(SessionDescription origSdp) {//创建本地描述成功触发
            try {
                JSONObject json = new JSONObject();
                json.put("type", origSdp.type);
                json.put("sdp", origSdp.description);
                // 保存为本方会话信息
                localSdp = json.toString();
                Log.w("uuu", "1400发送");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A fresh copy of the created description is set as the local one; when that succeeds,
            // onSetSuccess runs again.
            SessionDescription sdp = new SessionDescription(origSdp.type, origSdp.description);
            peerConnection.setLocalDescription(sdpObserver, sdp);
        }

        @Override
        public void onSetSuccess() {//设置本地描述或远端描述成功触发
            try {
                // Runs after each local or remote description is set. On the offer path, the queue
                // is flushed only once the remote answer is present.
                if (!isCaller) {
                    if (peerConnection.getRemoteDescription() != null) {
                        // 添加队列中的
                        addPendingCandidates();
                    }
                } else {
                    // 尚无本地描述时创建answer
                    if (peerConnection.getLocalDescription() == null) {
                        // Answer path: after the remote offer is set there is no local description
                        // yet, so an answer is created with this same observer. After that answer
                        // is set locally, the next onSetSuccess flushes the queue.
                        Log.e("SDPObserver", "SDPObserver create answer");
                        peerConnection.createAnswer(SdpCallback.this, mediaConstraints);
                    } else {
                        addPendingCandidates();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds the same lock as addCandidate, so no candidate can slip in between the flush and
         * the switch to direct adds.
         */
        private void addPendingCandidates() {
            //添加缓存的候选项，之后置null表示已全部添加
            synchronized (VideoPeerConnection.this) {
                for (IceCandidate candidate :
                        pendingCandidates) {
                    peerConnection.addIceCandidate(candidate);
                }
                pendingCandidates = null;
            }
        }

        @Override
        public void onCreateFailure(String msg) {//创建本地描述失败触发
            // Failures are only logged; localSdp and the candidate queue stay as they were.
            Log.e("uuu", "onCreateFailure=" + msg);
        }

        @Override
        public void onSetFailure(String msg) {//设置本地描述或远端描述失败触发
            Log.e("uuu", "onSetFailure=" + msg);
        }
    }

}
