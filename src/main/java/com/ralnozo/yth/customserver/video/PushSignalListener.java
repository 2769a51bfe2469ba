/*
 * Handles push payloads for the one-to-one video call, inspecting each record by its leading code.
 * For 1311 it stops the ringing, fetches the sender's saved session text from the server and
 * applies it to the matching peer. For 1312 or 1313 it shows a toast and finishes the activity on
 * the UI thread. Each record is handled in its own try, so one bad record does not stop the rest,
 * and isHangupPending is cleared after every record.
 */
package com.ralnozo.yth.customserver.video;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

/**
 * 推送消息监听，收到1311后从服务器获取对方的sdp信息和candidate信息并应用到连接
 */
class PushSignalListener implements MessageListener {
    final SingleVidoeChatActivity activity;

    PushSignalListener(SingleVidoeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String msg) {
        try {
            // Dropping the first separator keeps split from producing an empty leading record.
            msg = msg.replaceFirst("ぼ∨", "");
            String[] push = msg.split("ぼ∨");
            for (int p = 0; p < push.length; p++) {
                String msgInfo = push[p];
                try {
                if (msgInfo.startsWith("1310")) {
                }
                // 1311接受请求
                else if (msgInfo.startsWith("1311")) {
                    //　关闭响铃任务
                    activity.stopRinging();
                    String msgInfo2 = msgInfo;
                    // The sender id follows the four-character code. PacketUtils slices it using
                    // byte offsets 4 and 20 and trims the result.
                    String userid = PacketUtils.trimmedSubstringByBytes(msgInfo2, 4, 20);
                    // 从服务器获取最新信息
                    String usstr = ApiClient.fetchApiAgain("Home/SelectGroupVideoInfoListByUseridAndFuserid?gid=" + activity.callId
                            + "&userid=" + userid + "&fuserid=" + AccountStore.getCurrent().getId());
                    JSONObject json = new JSONObject(usstr);
                    // Each list entry is one saved row. Its userid picks the peer, and its strText
                    // holds the URI-encoded session text.
                    JSONArray list = json.getJSONArray("list");
                    //依次解析1400，1401等信息
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject temp = list.getJSONObject(i);
                        String info = Uri.decode(temp.getString("strText"));
                        // The decoded text has the layout that VideoPeerConnection builds in
                        // localSdp: the description JSON first, then one JSON per candidate,
                        // joined by "|". The pattern "[|]" matches a literal bar.
                        String[] infostr = info.split("[|]");
                        for (int j = 0; j < infostr.length; j++) {
                            JSONObject json2 = new JSONObject(infostr[j]);
                            //返回组对通话的连接对象
                            VideoPeerConnection peer = activity.findOrCreatePeer(
                                    AccountStore.getCurrent().getId(), temp.getString("userid"));

                            // Position decides the kind of piece: index 0 is read as the session
                            // description, and every later piece is read as a candidate.
                            if (j == 0) {//第一条为1400指令
                                String type = (String) json2.get("type");
                                String sdpinfo = (String) json2.get("sdp");
                                SessionDescription.Type st = SessionDescription.Type.fromCanonicalForm(type);
                                //应用远程会话描述，不发送
                                peer.applyRemoteDescription(new SessionDescription(st, sdpinfo), false);
                            } else {
                                // These keys (id, label, candidate) match what onIceCandidate
                                // writes from sdpMid, sdpMLineIndex and sdp.
                                String id = (String) json2.get("id");
                                int label = json2.getInt("label");
                                String candidate = (String) json2.get("candidate");
                                //将候选项添加到peerconnection
                                peer.addCandidate(new IceCandidate(
                                        id, label, candidate));
                            }
                        }
                    }
                }
                // 1312拒绝请求
                else if (msgInfo.startsWith("1312")) {
                    // The toast is shown before the finish is posted to the UI thread.
                    activity.showToastOnActivity("对方拒绝请求");
                    activity.runOnUiThread(new FinishOnRejectTask(this));
                }
                // 1313对方已经挂机
                else if (msgInfo.startsWith("1313")) {
                    activity.showToastOnActivity("对方已挂断");
                    activity.runOnUiThread(new FinishOnHangupTask(this));
                }
                else if (msgInfo.startsWith("1300")) {
                }
                else if (msgInfo.startsWith("1301")) {
                } else {
                    if (activity.isHangupPending == false) {
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every record, whether or not handling it threw.
                activity.isHangupPending = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
