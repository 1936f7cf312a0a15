/*
 * Builds a payment web page address by appending optional query parameters to a base url,
 * returning "" for an empty base. getUrl makes sure the buffer has a '?', then hands each
 * non-empty value to appendParam, which adds a '&' separator when needed and URL-encodes only the
 * value.
 */
package com.tencent.qqsports.modules.interfaces.pay.helper;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;

import java.io.UnsupportedEncodingException;

/**
 * 用于H5支付页面的url生成和处理
 */
public class H5PayHelper {
    private static final String TAG = "H5PayHelper";
    private static final String H5PAY_PARAM_PREFIX = "android_";
    private static final String SCENE_FROM = "sceneFrom";

    /**
     * Parameters go in fixed order: mid, cid, vid, android_remarks, sceneFrom. Example: base "pay"
     * with mid "1" and vid "v" gives "pay?mid=1&vid=v"; base "pay?a=1" with the same values gives
     * "pay?a=1&mid=1&vid=v".
     */
    public static String getUrl(String oriUrl, String mid, String cid, String vid,
                                String sceneFrom, String remarks) {
        if (TextUtils.isEmpty(oriUrl)) return "";
        StringBuilder sb = new StringBuilder(oriUrl);
        if (!oriUrl.contains("?")) {
            sb.append("?");
        }
        if (!TextUtils.isEmpty(mid)) {
            appendParam(sb, "mid", mid);
        }
        if (!TextUtils.isEmpty(cid)) {
            appendParam(sb, "cid", cid);
        }
        if (!TextUtils.isEmpty(vid)) {
            appendParam(sb, "vid", vid);
        }
        if (!TextUtils.isEmpty(remarks)) {
            appendParam(sb, H5PAY_PARAM_PREFIX + "remarks", remarks);
        }
        if (!TextUtils.isEmpty(sceneFrom)) {
            appendParam(sb, SCENE_FROM, sceneFrom);
        }
        return sb.toString();
    }

    private static void appendParam(StringBuilder stringBuilder, String key, String value) {
        CommonUtil.checkNotNull(stringBuilder);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        String curVal = stringBuilder.toString();
        // No '&' is added right after '?' or another '&', so the first parameter never gets a
        // leading separator.
        if (!curVal.endsWith("&") && !curVal.endsWith("?")) {
            stringBuilder.append("&");
        }
        try {
            stringBuilder.append(key).append("=");
            stringBuilder.append(CommonUtil.urlEncode(value));
        } catch (UnsupportedEncodingException e) {
            // The exception is only logged, not rethrown, so getUrl still returns a string.
            Loger.e(TAG, e);
        }
    }
}
