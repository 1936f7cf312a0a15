/*
 * Builds a rotation payload that stores orention.getSeq() under the key "orention" in the
 * inherited dataJson.
 */
package com.tencent.eventcon.datas;

import com.tencent.eventcon.enums.UiActionScreenRotation;

import org.json.JSONException;
import org.json.JSONObject;

public class UiActionDataScreenRotation extends UiActionData {
    private UiActionScreenRotation orention;

    /**
     * Construct function.
     * @param orention Screen orention.
     */
    public UiActionDataScreenRotation(UiActionScreenRotation orention) {
        this.orention = orention;
    }

    @Override
    public JSONObject getDataJson() {
        try {
            // A null orention writes nothing, so the returned object lacks that key.
            if (orention != null) {
                this.dataJson.put("orention", orention.getSeq());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return dataJson;
    }
}
