/*
 * Background upload of a caller-side PeerSession's signalling text, started by startCall right
 * after createOffer. It waits a second so the observers can write the offer and early candidates
 * into signalData, posts it URL-encoded with type 0 to the insert endpoint, and records the
 * response's flag in insertSucceeded.
 */
package com.ralnozo.yth.customserver.audio;

import android.net.Uri;

import com.ralnozo.yth.business.ImageUploader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class OfferStoreTask implements Runnable {

    final PeerSession owner;

    OfferStoreTask(PeerSession session) {
        this.owner = session;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("gid", owner.groupId));
            params.add(new BasicNameValuePair("userid", owner.userId));
            params.add(new BasicNameValuePair("fuserid", owner.fromUserId));
            params.add(new BasicNameValuePair("type", "0"));
            // signalData is read once here; anything the observers append later isn't sent by this
            // task.
            params.add(new BasicNameValuePair("strtext", Uri.encode(owner.signalData)));
            String response = ImageUploader.postForm(
                    "Home/DoInsertGroupVideoInfo", params);
            JSONObject json = new JSONObject(response);
            // A failed request or a response without flag leaves insertSucceeded unchanged.
            owner.insertSucceeded = json.getBoolean("flag");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
