/*
 * Fills PlayCap.decCaps from the payload's "list" array of decoder objects.
 */
package com.lanvenex.projection.synctv.playability;

import com.lanvenex.projection.synctv.base.BasePlayCap;
import com.lanvenex.projection.synctv.bean.PlayCap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayCapDecoding extends BasePlayCap {
    @Override
    public void parse(PlayCap playCap, JSONObject message) {
        JSONArray array = message.optJSONArray("list");
        if (array != null) {
            // The list is cleared only when "list" is present. A payload without it leaves decCaps
            // as it was.
            playCap.decCaps.clear();

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                PlayCap.Dec dec = new PlayCap.Dec();
                // Each element is expected to be a JSON object. Missing fields read as "" and 0;
                // for example {"type":"h265"} gives maxCap 0.
                dec.type = obj.optString("type");
                dec.maxCap = obj.optInt("maxCap");
                playCap.decCaps.add(dec);
            }
        }
    }

    @Override
    public String getType() {
        return "decoding";
    }
}
