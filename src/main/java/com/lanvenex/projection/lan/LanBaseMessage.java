/*
 * Is the base for LAN messages. It marks the sender as "cast" and, when given a core public key,
 * encrypts the video's play URLs in place. The key comes from that public key and this message's
 * head id. toString sends the head fields and the Gson form of the whole message as a head/body
 * JSON string.
 */
package com.lanvenex.projection.lan;

import android.text.TextUtils;

import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.icsdk.common.utils.CryptoUtil;
import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.transmissionsdk.api.model.TmMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LanBaseMessage extends TmMessage {
    /**
     * Relies on the inherited head object being non-null when this runs.
     */
    public LanBaseMessage() {
        this.head.from = "cast";
    }

    /**
     * Calling this() first sets head.from before the key is derived from head.id. Encryption
     * changes the caller's TsVideoInfo, so passing the same object again encrypts it twice.
     * tsVideoInfo must be non-null when a key is given.
     */
    public LanBaseMessage(TsVideoInfo tsVideoInfo, PhoneInfo phoneInfo, String corePublicKey) {
        this();
        if (!TextUtils.isEmpty(corePublicKey)) {
            if (tsVideoInfo.playUrls != null) {
                String key = CryptoUtil.deriveKey(corePublicKey, this.head.id);
                tsVideoInfo.playUrls.encrypt(key);
            }
        }
    }

    @Override
    public String toString() {
        String body = "";
        JSONObject reqJson;
        String reqStr = "";
        // The Gson form of the whole object becomes the body, so any head fields it contains
        // appear there too.
        reqStr = JSON.gson().toJson(this);
        reqJson = new JSONObject();
        try {
            JSONObject headObj = new JSONObject();
            // When head is null, an empty head object is still sent.
            if (head != null) {
                headObj.put("cmd", this.head.cmd);
                headObj.put("auth", this.head.auth);
                headObj.put("", this.head.id);
                headObj.put("from", this.head.from);
            }
            reqJson.put("head", headObj);
            if (!TextUtils.isEmpty(reqStr)) {
                JSONObject bodyObj = new JSONObject(reqStr);
                reqJson.put("body", bodyObj);
            }
            body = reqJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
