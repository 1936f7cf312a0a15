/*
 * Builds a scroll payload with four point strings under "p0" to "p3" and the duration under
 * "duration", in the inherited dataJson.
 */
package com.tencent.eventcon.datas;

import org.json.JSONException;
import org.json.JSONObject;

public class UiActionDataScroll extends UiActionData {
    private String firstPoint = "";
    private String secondPoint = "";
    private String thirdPoint = "";
    private String fourthPoint = "";
    private int duration = -1;

    /**
     * Construct function.
     * @param firstPoint Screen point.
     * @param secondPoint Screen point.
     * @param thirdPoint Screen point.
     * @param fourthPoint Screen point.
     * @param duration Alive duration.
     */
    public UiActionDataScroll(String firstPoint, String secondPoint, String thirdPoint, String fourthPoint, int duration) {
        // The only constructor overwrites the empty-string and -1 defaults. A null point passed
        // here is left out of the JSON, because org.json removes a key put with null.
        this.firstPoint = firstPoint;
        this.secondPoint = secondPoint;
        this.thirdPoint = thirdPoint;
        this.fourthPoint = fourthPoint;
        this.duration = duration;
    }

    @Override
    public JSONObject getDataJson() {
        // Each call rewrites the same five keys in the shared object and returns that object, so
        // references returned earlier see the new values.
        try {
            this.dataJson.put("p0", firstPoint);
            this.dataJson.put("p1", secondPoint);
            this.dataJson.put("p2", thirdPoint);
            this.dataJson.put("p3", fourthPoint);
            this.dataJson.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return dataJson;
    }
}
