/*
 * Builds a key payload that stores the key code's getSeq() value under "code" in the inherited
 * dataJson.
 */
package com.tencent.eventcon.datas;

import com.tencent.eventcon.enums.UiActionKey;

import org.json.JSONException;
import org.json.JSONObject;

public class UiActionDataKey extends UiActionData {
    private UiActionKey code;

    /**
     * Construct function.
     * @param code Key code.
     */
    public UiActionDataKey(UiActionKey code) {
        this.code = code;
    }

    @Override
    public JSONObject getDataJson() {
        try {
            // With a null code nothing is written, so the returned object may be empty.
            if (code != null) {
                this.dataJson.put("code", code.getSeq());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return dataJson;
    }
}
