package com.tencent.ilive.beautyfilter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The beauty and filter items that the start page offers (types and icons as FaceFilterViewModel
 * knows them), and the report values of the anchor's choices: {"result":"name:progress,..."}.
 */
public class LiveSdkBeautyFilterConfig {
    /** No beauty, smoothing, slim face, big eyes. */
    public static List<PTFilterItemInfo> getBeautyConfig() {
        List<PTFilterItemInfo> items = new ArrayList<>();
        items.add(item("beauty_", -1, "无", "", 0));
        items.add(item("beauty_", 0, "美颜", "", 50));
        items.add(item("beauty_", 1, "瘦脸", "", 30));
        items.add(item("beauty_", 4, "大眼", "", 30));
        return items;
    }

    /** No filter and the five colour filters (ZIRAN 1001 .. HUTAO 1005). */
    public static List<PTFilterItemInfo> getFilterConfig() {
        List<PTFilterItemInfo> items = new ArrayList<>();
        items.add(item("filter_", -1, "无", "", 0));
        String[] names = {"自然", "清澈", "糖心", "心动", "胡桃"};
        String[] paths = {"ziran", "qingche", "tangxin", "xindong", "hutao"};
        for (int i = 0; i < names.length; i++) {
            items.add(item("filter_", 1001 + i, names[i], "filter/" + paths[i], 80));
        }
        return items;
    }

    private static PTFilterItemInfo item(String keyPrefix, int type, String name, String filterPath, int defProgress) {
        PTFilterItemInfo item = new PTFilterItemInfo();
        item.type = type;
        item.name = name;
        item.filterPath = filterPath;
        item.saveKey = keyPrefix + type;
        item.defProgress = defProgress;
        item.progress = defProgress;
        return item;
    }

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
