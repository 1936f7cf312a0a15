/*
 * Static helpers that turn a CodecTagInfo into parameters for an H5 page, and that convert stream
 * timestamps and URL parameters. getJsonParams and getOpenUrl both go through getParamsToH5, which
 * copies the tag's action params and lets processParams add device and app fields. processParams
 * never overwrites keys that are already present. The result is either serialised to JSON or
 * appended as a query string to the tag's jump URL. convertStringDateToMillis reads a
 * program-date-time tag line and parses it through the synchronized timeStr2Date.
 */
package com.tencent.qqsports.codec.biz;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CodecHelper {
    private static final String TAG = "CodecHelper";

    //时间戳字段
    public static final String VIDEO_TAG_TIME_STAMP = "#EXT-X-PROGRAM-DATE-TIME";

    private static final String CODEC_DATE_FORMAT = "yyyy-MM-ddTHH:mm:ss";

    public static String getJsonParams(CodecTagInfo tagInfo, boolean isFullScreen) {
        return GsonUtil.toJson(getParamsToH5(tagInfo, isFullScreen));
    }

    /**
     * tagInfo must not be null here, since its jump URL is read before convertMapToUrl checks it.
     */
    public static String getOpenUrl(CodecTagInfo tagInfo, boolean isFullScreen) {
        return convertMapToUrl(tagInfo.getJumpUrl(), tagInfo, isFullScreen);
    }

    private static HashMap<String, String> getParamsToH5(CodecTagInfo tagInfo, boolean isFullScreen) {
        HashMap<String, String> paramsCopy = null;
        if (tagInfo != null) {
            // Copying into a new map keeps the added defaults out of the tag's own action params.
            paramsCopy = new HashMap<String, String>(tagInfo.getActionParams());
            processParams(tagInfo, paramsCopy, isFullScreen);
        }
        // Null when tagInfo is null, which makes convertMapToUrl return an empty string.
        return paramsCopy;
    }

    private static String convertMapToUrl(String inputUrl, CodecTagInfo tagInfo, boolean isFullScreen) {
        StringBuilder builder = null;
        try {
            if (tagInfo != null && !TextUtils.isEmpty(inputUrl)) {
                HashMap<String, String> paramMap = getParamsToH5(tagInfo, isFullScreen);
                if(paramMap != null) {
                    builder = new StringBuilder(inputUrl);
                    if (!inputUrl.contains("?")) {
                        builder.append("?");
                    }
                    for (Map.Entry<String, String> param : paramMap.entrySet()) {
                        char lastChar = builder.charAt(builder.length() - 1);
                        if(lastChar != '?' && lastChar != '&') {
                            builder.append('&');
                        }
                        String value = param.getValue();
                        builder.append(param.getKey());
                        builder.append('=');
                        builder.append(CommonUtil.urlEncode(value));
                    }
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, "encoding url param failed, e = " + e);
        }
        // If encoding throws partway through the loop, the partly built URL is still returned.
        return builder != null ? builder.toString() : "";
    }

    private static void processParams(CodecTagInfo tagInfo, HashMap<String, String> paramsCopy, boolean isFullScreen) {
        if (paramsCopy != null && tagInfo != null) {
            putToMap("actionType", tagInfo.getActionType(), paramsCopy);
            putToMap("isfullscreen", isFullScreen ? "1" : "0", paramsCopy);
            putToMap("os", "android", paramsCopy);
            putToMap("osvid", String.valueOf(SystemUtil.getSystemSdk()), paramsCopy);
            putToMap("osVersion", encodeParam(SystemUtil.getBuildVersionRelease()), paramsCopy);
            putToMap("appvid", encodeParam(SystemUtil.getAppVersion()), paramsCopy);
            putToMap("appvcode", String.valueOf(SystemUtil.getVersionCode()), paramsCopy);
        }
    }

    private static void putToMap(String key, String value, HashMap<String, String> map) {
        // Existing keys are never overwritten, so a value from the tag's action params wins over
        // the defaults; null or empty values are skipped.
        if(map != null && !TextUtils.isEmpty(value) && !map.containsKey(key)) {
            map.put(key, value);
        }
    }

    /**
     * 把时间戳字符串转换为日期实例
     *
     * #EXT-X-PROGRAM-DATE-TIME:2019-03-23T19:30:20.621Z
     * yyyy-MM-ddTHH:mm:ss.SSSZ
     */
    public static long convertStringDateToMillis(String date) {
        long times = 0;
        try {
            if (date != null && date.startsWith(VIDEO_TAG_TIME_STAMP)) {
                // The timestamp is taken from index 25 up to 44, so
                // "#EXT-X-PROGRAM-DATE-TIME:2019-03-23T19:30:20.621Z" yields
                // "2019-03-23T19:30:20", dropping the milliseconds and zone. A line of exactly 44
                // characters fails this check and returns 0.
                if (date.length() > 44) {
                    String timeStr = date.substring(25, 44);
                    Date dateObj = timeStr2Date(timeStr, "yyyy-MM-dd'T'HH:mm:ss");
                    if (dateObj != null) {
                        times = dateObj.getTime();
                    }
                }
            }
        } catch (Exception e) {
            Loger.d(TAG, "-->convertStringDateToMillis()--Exception:" + e);
        }
        return times;
    }

    /**
     * 把时间戳字符串转换为日期实例
     */
    private static synchronized Date timeStr2Date(String dateString, String pattern) {
        Date date = null;
        try {
            if (!TextUtils.isEmpty(dateString)) {
                // The method is synchronized because the format object gets a new pattern and is
                // then used to parse, and SimpleDateFormat is not thread-safe; any exception gives
                // null.
                SimpleDateFormat format = DateUtil.getBjDateFormatInstance();
                format.applyPattern(pattern);
                date = format.parse(dateString);
            }
        } catch (Exception e) {
            Loger.e(TAG, "Exception happens in DataUtil.timeStr2Date():" + e.toString());
        }
        return date;
    }

    public static String decodeParam(String param) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(param)) {
                result = URLDecoder.decode(param, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Empty input or a failed decode returns "" rather than null.
        return TextUtils.isEmpty(result) ? "" : result;
    }

    public static String encodeParam(String param){
        String result = null;
        try {
            if (!TextUtils.isEmpty(param)) {
                result = URLEncoder.encode(param, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Same empty-string result as decodeParam; URLEncoder turns spaces into '+'.
        return TextUtils.isEmpty(result) ? "" : result;
    }
}
