/*
 * Wraps a message as a head (sender, command, id and auth) and a JSON body. The chained put
 * methods fill the body, and the typed getters read it back with defaults. toString emits
 * {"body":...,"head":...} as one string.
 */
package com.lanvenex.transmissionsdk.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TmMessage {
    public transient TmMessageHead head;
    public transient JSONObject body;

    public TmMessage() {
        // Each new message gets a fresh head, and with it a new random id and auth object.
        head = new TmMessageHead();
        body = new JSONObject();
    }

    public String getCmd() {
        return head.cmd;
    }

    public String getFrom() {
        return head.from;
    }

    /**
     * Each put returns this so calls can be chained. A JSONException, such as one from a NaN or
     * infinite double, is printed and the key is not set.
     */
    public TmMessage put(String key, boolean value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TmMessage put(String key, double value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TmMessage put(String key, int value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TmMessage put(String key, long value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TmMessage put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public Object get(String key) {
        return body.has(key) ? body.opt(key) : null;
    }

    /**
     * has() chooses between the stored value and defVal, so defVal applies only to missing keys. A
     * present but unconvertible value yields false, NaN or 0; for example, "abc" makes getInt
     * return 0.
     */
    public boolean getBoolean(String key, boolean defVal) {
        return body.has(key) ? body.optBoolean(key) : defVal;
    }

    public double getDouble(String key, double defVal) {
        return body.has(key) ? body.optDouble(key) : defVal;
    }

    public int getInt(String key, int defVal) {
        return body.has(key) ? body.optInt(key) : defVal;
    }

    /**
     * Unlike the other getters, getLong returns defVal both for a missing key and for a value that
     * can't be read as a long, and prints the exception in both cases.
     */
    public long getLong(String key, long defVal) {
        try {
            return body.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defVal;
    }

    public String getString(String key) {
        return body.has(key) ? body.optString(key) : null;
    }

    public JSONArray getJSONArray(String key) {
        return body.has(key) ? body.optJSONArray(key) : null;
    }

    public JSONObject getJSONObject(String key) {
        return body.has(key) ? body.optJSONObject(key) : null;
    }

    @Override
    public String toString() {
        String tmString;
        JSONObject object = new JSONObject();
        try {
            object.put("body", body);
            object.put("head", head.toJSONObject());
            tmString = object.toString();
        } catch (JSONException e) {
            // On failure the result is "{}" rather than a partial object.
            tmString = "{}";
            e.printStackTrace();
        }
        return tmString;
    }
}
