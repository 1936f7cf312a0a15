/*
 * Builds a click payload holding two point strings, such as the "x,y" text UiActionDataProvider
 * makes, under "p0" and "p1".
 */
package com.tencent.eventcon.datas;

import org.json.JSONException;
import org.json.JSONObject;

public class UiActionDataClick extends UiActionData {
    private String firstPoint = "";
    private String secondPoint = "";

    /**
     * Construct function.
     * @param firstPoint First point.
     * @param secondPoint Second point.
     */
    public UiActionDataClick(String firstPoint, String secondPoint) {
        this.firstPoint = firstPoint;
        this.secondPoint = secondPoint;
    }

    @Override
    public JSONObject getDataJson() {
        // Each call writes into the same inherited dataJson and returns it; org.json drops a key
        // whose value is null.
        try {
            this.dataJson.put("p0", firstPoint);
            this.dataJson.put("p1", secondPoint);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return dataJson;
    }
}
