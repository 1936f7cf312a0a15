/*
 * Builds the string parameter maps used to send a live or an on-demand danmaku.
 */
package com.tencent.qqsports.player.module.danmaku.model;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.util.HashMap;
import java.util.Map;

public class DmParamsHelper {
    /**
     * A null targetId or mid is left out of the live map, while content goes in even when null. A
     * text prop adds its JSON, its id and a count of "1".
     */
    public static HashMap<String, String> generateLiveParamMap(String content, String mid, String targetId, TxtPropItem txtPropItem, long curPlayTimeMs) {
        HashMap<String, String> params = new HashMap<>();
        if (targetId != null) {
            params.put("targetId", targetId);
        }
        if (mid != null) {
            params.put("mid", mid);
        }
        params.put("content", content);
        if (txtPropItem != null) {
            String txtPropJson = GsonUtil.toJson(txtPropItem);
            params.put("txtPropInfo", txtPropJson);
            params.put("txtPropId", txtPropItem.getId());
            params.put("txtPropCnt", "1");
        }
        // offSet is the play time rounded to whole seconds (12600 ms gives 13), while offsetMs
        // keeps the exact millisecond value.
        params.put("offSet", String.valueOf(Math.round(curPlayTimeMs / 1000f)));
        params.put("offsetMs", String.valueOf(curPlayTimeMs));

        return params;
    }

    public static Map<String, String> generateVodParamMap(String content, String vid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", vid == null ? "" : vid);
        params.put("content", content);

        return params;
    }
}
