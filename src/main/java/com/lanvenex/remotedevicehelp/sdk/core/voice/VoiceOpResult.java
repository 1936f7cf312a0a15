/*
 * Result of a voice operation built from a transmission reply: the caller supplies the type, the
 * reply header supplies code and message, and the reply's "prompt" array becomes a string array.
 */
package com.lanvenex.remotedevicehelp.sdk.core.voice;

import com.lanvenex.transmissionsdk.api.model.TmReplyMessage;

import org.json.JSONArray;

public class VoiceOpResult {

    public int type;
    public int code;
    public String msg;
    public String []prompts;


    @Override
    public String toString(){
        // Prompts are left out of this text.
        return  "{" +
                "type="+type +
                " code="+code +
                " msg="+msg+
                "}";
    }

    public static VoiceOpResult fromReply(int type, TmReplyMessage reply){
        VoiceOpResult result = new VoiceOpResult();
        result.type = type;
        // reply and its head must be non-null, or this throws NullPointerException.
        result.code = reply.head.code;
        result.msg = reply.head.msg;

        JSONArray promptArray = reply.getJSONArray("prompt");
        result.prompts = parsePrompts(promptArray);
        return result;
    }

    private static String[] parsePrompts(JSONArray arrayPrompt){
        // A null array yields an empty array rather than null, so callers can loop over prompts
        // without a check; an index with no value becomes an empty string.
        if(arrayPrompt != null){
            int length = arrayPrompt.length();
            String[] arr = new String[length];
            for(int i = 0; i <length; i++){
                arr[i] = arrayPrompt.optString(i,"");
            }
            return arr;
        }else{
            return new String[0];
        }
    }
}
