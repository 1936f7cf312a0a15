/*
 * Converts a transmission-layer reply into a flat object: parse copies cmd and sender from the
 * message head, state and content from the body, and the "prompt" array into prompts.
 */
package com.lanvenex.remotedevicehelp.sdk.core.voice;

import com.lanvenex.transmissionsdk.api.model.TmReplyMessage;

import org.json.JSONArray;

public class VoiceReplyMessage {

    public String cmd;
    public String sender;
    public int state;
    public String content;
    public String []prompts;

    @Override
    public String toString() {
        return "{cmd=" + cmd + " state=" + state + " content=" + content + "}";
    }

    public static  VoiceReplyMessage parse(TmReplyMessage tmMessage) {
        VoiceReplyMessage voiceMessage = new VoiceReplyMessage();
        voiceMessage.cmd = tmMessage.head.cmd;
        voiceMessage.sender = tmMessage.head.sender;
        // optInt and optString give 0 and an empty string when a key is absent, so missing fields
        // do not throw.
        voiceMessage.state = tmMessage.body.optInt("state");
        voiceMessage.content = tmMessage.body.optString("content");
        voiceMessage.prompts = toStringArray(tmMessage.getJSONArray("prompt"));
        return voiceMessage;
    }

    /**
     * A null array becomes an empty array, so prompts is never null after parse; entries that
     * optString cannot find fall back to an empty string.
     */
    private static String []toStringArray(JSONArray array) {
        if (array != null) {
            int size = array.length();
            String[] set = new String[size];
            for (int i = 0; i < size; i++) {
                set[i] = array.optString(i, "");
            }
           return set;
        }
        return new String[0];
    }
}
