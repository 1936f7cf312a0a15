/*
 * Models a reply as a head (reply id, command, status code, message text, sender) plus a free-form
 * JSON body. A reply is either started from a request through the TmMessage constructor, which
 * copies its command and id and marks success, or parsed from received text by build. Callers then
 * fill the body with chained put calls and read it with getters that fall back to a default for
 * absent keys. toString turns head and body back into one JSON object.
 */
package com.lanvenex.transmissionsdk.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TmReplyMessage {

    /**
     * Value of head.code for a normal reply; a parsed head with no "code" key also reads as 0, so
     * it counts as success.
     */
    public static final int SUCC = 0;

    /**
     * Set by build whenever parsing throws; head fields filled before the failure keep their
     * values.
     */
    public static final int JSON_EXCEPTION = 1;


    public static class Head {
        public String messageId = "";
        public String cmd = "";
        public int code;
        public String msg;
        /** The replying device, as the head's "from" names it. */
        public String sender = "";
    }

    public Head head;
    public JSONObject body;


    /**
     * Leaves head.msg null while the other head strings start empty.
     */
    public TmReplyMessage() {
        head = new Head();
        body = new JSONObject();
    }

    /**
     * The reply carries its request's id as messageId; sender stays empty.
     */
    public TmReplyMessage(TmMessage message) {
        head = new Head();
        head.cmd = message.head.cmd;
        head.messageId = message.head.id;
        head.code = SUCC;
        head.msg = "succ";
        body = new JSONObject();
    }


    /**
     * Every exception is caught: malformed text throws JSONException, and text without a "head"
     * object leaves head null so the first head read throws, e.g. "{}" yields cmd "", code
     * JSON_EXCEPTION and an empty body. Keys missing inside head read as "" or 0 through the opt
     * calls.
     */
    public static TmReplyMessage build(String msg) {
        TmReplyMessage replyMessage = new TmReplyMessage();
        try {
            JSONObject json = new JSONObject(msg);
            JSONObject head = json.optJSONObject("head");
            replyMessage.head.cmd = head.optString("cmd");
            replyMessage.head.messageId = head.optString("id");
            replyMessage.head.code = head.optInt("code");
            replyMessage.head.msg = head.optString("msg");
            replyMessage.head.sender = head.optString("from");
            replyMessage.body = json.optJSONObject("body");
            // A missing or non-object "body" becomes an empty object, so put and the getters never
            // meet null.
            if (null == replyMessage.body) {
                replyMessage.body = new JSONObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            replyMessage.head.code = JSON_EXCEPTION;
        }
        return replyMessage;

    }

    /**
     * Each put returns this for chaining; a JSONException is printed and swallowed, so a failed
     * put just leaves the key unset.
     */
    public TmReplyMessage put(String key, boolean value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * org.json rejects NaN and infinite doubles, which ends in the catch with no key stored.
     */
    public TmReplyMessage put(String key, double value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TmReplyMessage put(String key, int value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TmReplyMessage put(String key, long value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A null value removes the key from the body instead of storing it.
     */
    public TmReplyMessage put(String key, Object value) {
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

    public boolean getBoolean(String key, boolean defValue) {
        return body.has(key) ? body.optBoolean(key) : defValue;
    }

    public double getDouble(String key, double defValue) {
        return body.has(key) ? body.optDouble(key) : defValue;
    }

    /**
     * The has check gives defValue only for an absent key; a key present with the wrong type gets
     * the opt fallback, e.g. "n":"abc" makes getInt return 0, not defValue.
     */
    public int getInt(String key, int defValue) {
        return body.has(key) ? body.optInt(key) : defValue;
    }

    /**
     * Unlike the other getters, both an absent key and a value that can't be read as a long throw
     * here, so both return defValue after a printed stack trace.
     */
    public long getLong(String key, long defValue) {
        try {
            return body.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defValue;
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

    /**
     * Writes head fields under the wire names id, cmd, code and msg; sender is not written. If
     * serialisation throws, "{}" is returned.
     */
    @Override
    public String toString() {
        String jsonText = "{}";
        JSONObject json = new JSONObject();
        try {
            json.put("body", body);
            JSONObject headObj = new JSONObject();
            if (head != null) {
                headObj.put("id", head.messageId);
                headObj.put("cmd", head.cmd);
                headObj.put("code", head.code);
                headObj.put("msg", head.msg);
            }
            json.put("head", headObj);
            jsonText = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonText;
    }
}
