/*
 * Fills PlayCap.hdrCaps from the payload's "list" array, one string per element.
 */
package com.lanvenex.projection.synctv.playability;

import com.lanvenex.projection.synctv.base.BasePlayCap;
import com.lanvenex.projection.synctv.bean.PlayCap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayCapHdr extends BasePlayCap {

    @Override
    public void parse(PlayCap playCap, JSONObject message) {
        JSONArray array = message.optJSONArray("list");
        if (array != null) {
            // The list is replaced only when "list" exists, so a later hdr entry overrides an
            // earlier one.
            playCap.hdrCaps.clear();

            for (int i = 0; i < array.length(); i++) {
                // optString turns number or boolean elements into their text form.
                playCap.hdrCaps.add(array.optString(i));
            }
        }
    }

    @Override
    public String getType() {
        return "hdr";
    }
}
