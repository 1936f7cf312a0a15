/*
 * Builds a long-press payload with two point strings under "p0" and "p1" and the duration under
 * "duration".
 */
package com.tencent.eventcon.datas;

import org.json.JSONException;
import org.json.JSONObject;

public class UiActionDataLongPress extends UiActionData {
    private String firstPoint = "";
    private String secondPoint = "";
    private int duration = -1;

    /**
     * Construct function.
     * @param firstPoint Screen point.
     * @param secondPoint Screen point.
     * @param duration Alive duration.
     */
    public UiActionDataLongPress(String firstPoint, String secondPoint, int duration) {
        this.firstPoint = firstPoint;
        this.secondPoint = secondPoint;
        this.duration = duration;
    }

    @Override
    public JSONObject getDataJson() {
        // All three keys are written into the same inherited dataJson on every call, and a
        // JSONException from any put makes the method return null.
        try {
            this.dataJson.put("p0", firstPoint);
            this.dataJson.put("p1", secondPoint);
            this.dataJson.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return dataJson;
    }
}
