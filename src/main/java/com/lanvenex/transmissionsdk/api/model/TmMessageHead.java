/*
 * Carries the routing fields of a message. The constructor fills a random UUID id and an auth
 * object from AuthHelper, and callers set from and cmd afterwards.
 */
package com.lanvenex.transmissionsdk.api.model;

import com.lanvenex.transmissionsdk.auth.AuthHelper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TmMessageHead {
    public String from;
    public String cmd;
    public String id;
    public JSONObject auth;

    public TmMessageHead() {
        id = UUID.randomUUID().toString();
        auth = AuthHelper.buildAuthJsonObject();
    }

    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            // A null from or cmd is left out of the JSON, because put removes a key when given
            // null.
            obj.put("from", from);
            obj.put("auth", auth);
            obj.put("cmd", cmd);
            obj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
