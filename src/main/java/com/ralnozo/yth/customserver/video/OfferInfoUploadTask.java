/*
 * Waits one second, then posts this peer's localSdp to Home/DoInsertGroupVideoInfo as type 0,
 * along with the group, user and friend ids. The server's flag is stored in peer.saved.
 */
package com.ralnozo.yth.customserver.video;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.ralnozo.yth.business.ImageUploader;

/**
 * 保存本方offer信息到服务器
 */
class OfferInfoUploadTask implements Runnable {
    final VideoPeerConnection peer;

    OfferInfoUploadTask(VideoPeerConnection peer) {
        this.peer = peer;
    }

    @Override
    public void run() {
        try {
            // The pause gives onCreateSuccess and onIceCandidate time to fill localSdp. Only what
            // has arrived by then is uploaded, and candidates appended later are not sent by this
            // task.
            Thread.sleep(1000);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("gid", peer.groupId));
            params.add(new BasicNameValuePair("userid", peer.userId));
            params.add(new BasicNameValuePair("fuserid", peer.friendUserId));
            params.add(new BasicNameValuePair("type", "0"));
            // URI-encoding keeps the JSON pieces and their "|" separators intact inside the form
            // field.
            params.add(new BasicNameValuePair("strtext", Uri.encode(peer.localSdp)));
            String result = ImageUploader.postForm("Home/DoInsertGroupVideoInfo", params);
            JSONObject json = new JSONObject(result);
            // A reply that is not JSON or lacks flag throws here, leaving saved as it was.
            peer.saved = json.getBoolean("flag");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
