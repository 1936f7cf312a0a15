package com.tencent.ilive.beautyfilter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The report values of the anchor's beauty and filter choices: {"result":"name:progress,..."}. */
public class LiveSdkBeautyFilterConfig {
    /** Each beauty item that is set (progress above 0). */
    public static String getReportBeautyResult(List<PTFilterItemInfo> items) {
        StringBuilder result = new StringBuilder();
        if (items != null) {
            for (PTFilterItemInfo item : items) {
                if (item.type != -1 && item.getProgress() > 0) {
                    result.append(result.length() == 0 ? "" : ",").append(item.name).append(':').append(item.getProgress());
                }
            }
        }
        return report(result.toString());
    }

    /** The chosen filter. */
    public static String getReportFilterResult(PTFilterItemInfo item) {
        return report(item.name + ":" + item.getProgress());
    }

    private static String report(String result) {
        try {
            return new JSONObject().put("result", result).toString();
        } catch (JSONException e) {
            return "{\"result\":\"\"}";
        }
    }
}
