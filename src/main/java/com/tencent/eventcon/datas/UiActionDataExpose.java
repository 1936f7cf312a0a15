/*
 * Builds an exposure payload with the duration stored as a number under "duration" in the
 * inherited dataJson.
 */
package com.tencent.eventcon.datas;

import org.json.JSONException;
import org.json.JSONObject;

public class UiActionDataExpose extends UiActionData {
    private int duration = -1;

    /**
     * Construct function.
     * @param duration Expose duration.
     */
    public UiActionDataExpose(int duration) {
        this.duration = duration;
    }

    @Override
    public JSONObject getDataJson() {
        // Repeated calls overwrite that key in the same object and return it.
        try {
            this.dataJson.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return dataJson;
    }
}
