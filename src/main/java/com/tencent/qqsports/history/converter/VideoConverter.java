/*
 * Converts a BaseVideoInfo to JSON text and back through GsonUtil, so it fits in one text column;
 * a null object gives a null string.
 */
package com.tencent.qqsports.history.converter;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;

public class VideoConverter {

    public static BaseVideoInfo toObj(final String jsonStr) {
        return GsonUtil.fromJson(jsonStr, BaseVideoInfo.class);
    }

    public static String toStr(final BaseVideoInfo videoInfo) {
        return videoInfo != null ? GsonUtil.toJson(videoInfo) : null;
    }
}
