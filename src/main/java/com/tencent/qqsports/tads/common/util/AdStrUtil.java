/*
 * String helpers for ad URLs, sizes and semicolon-separated remark records. getHost and urlEncode
 * use java.net classes. getUrlParam, checkReportGetUrl and appendIsInstalledParam work on query
 * strings by plain splitting and appending, so values are never decoded. The size helpers format
 * through one shared DecimalFormat with one decimal place, and the remark helpers overwrite one
 * fixed field and rebuild the record.
 */
package com.tencent.qqsports.tads.common.util;

import android.text.TextUtils;

import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 类AdStrUtil的实现描述：String工具
 */

public class AdStrUtil {
    private static final String TAG = "AdStrUtil";
    /**
     * "##0.0" gives at least one integer digit and exactly one decimal: 4.5f becomes "4.5" and 11f
     * becomes "11.0".
     */
    private static final DecimalFormat DECIMALFORMAT = new DecimalFormat("##0.0");

    /**
     * 通过截取字符串，获得主机地址
     *
     * @param url 链接
     * @return 主机地址
     */
    public static String getHost(String url) {
        // Empty input and a malformed URL both give "", so callers cannot tell them apart.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        URL parsedUrl;
        try {
            parsedUrl = new URL(url);
        } catch (Throwable e) {
            return "";
        }
        return parsedUrl.getHost();
    }

    /**
     * 将字节转为KB,MB
     *
     * @param size 大小，单位B
     * @return 用KB，MB做单位, 如12.3MB
     */
    public static String getSize(int size) {
        String resultStr = "";
        if (size <= 0) {
            return resultStr;
        }
        if (size < 1024) {
            resultStr = size + "B";
        } else {
            // Integer division truncates: 1536 bytes shows as "1KB", not 1.5.
            int kb = size / 1024;
            if (kb < 1024) {
                resultStr = kb + "KB";
            } else {
                // MB and GB start from the truncated KB value, e.g. 1572864 bytes → 1536 KB → 1.5f
                // → "1.5MB".
                float mb = kb / 1024.0f;
                if (mb < 1024.0f) {
                    resultStr = getFormatDecimal(mb) + "MB";
                } else {
                    float gb = mb / 1024.0f;
                    resultStr = getFormatDecimal(gb) + "GB";
                }
            }
        }
        return resultStr;
    }

    /**
     * 把浮点数按一位小数点换算，显示为字符串 (如4.5,11.0等)
     */
    public static String getFormatDecimal(float num) {
        return DECIMALFORMAT.format(num);
    }


    /**
     * 获取在notification显示的下载内容
     *
     * @param downloadedSize 已下载大小
     * @param totalSize      下载总长度
     * @return notification显示的文字
     */
    public static String getDownloadContentForNotification(long downloadedSize, long totalSize) {
        String notificationContent = "正在下载";
        // Negative progress is clamped to 0 and progress above the total to the total; a total of
        // zero or less keeps the plain text.
        downloadedSize = (downloadedSize < 0) ? 0 : downloadedSize;
        if (totalSize <= 0) {
            return notificationContent;
        }
        downloadedSize = (downloadedSize > totalSize) ? totalSize : downloadedSize;
        final int KB = 1024;
        final int MB = KB * KB;
        // Totals under 1 KB are still shown in KB, e.g. 512 of 512 bytes → "0.5KB/0.5KB".
        if (totalSize < KB) {
            notificationContent = getFormatDecimal(downloadedSize / 1024f) + "KB" + "/" +
                    getFormatDecimal(totalSize / 1024f) + "KB";
        } else {
            // e.g. 1048576 of 2097152 bytes → "1.0MB/2.0MB".
            notificationContent = getFormatDecimal(downloadedSize / (float) MB) + "MB" + "/" +
                    getFormatDecimal(totalSize / (float) MB) + "MB";
        }
        return notificationContent;
    }

    public static String updateCanDownloadWithoutWifiRemark(String remark) {
        String result = null;
        if (remark == null || "".equals(remark)) {
            return result;
        }
        if (!remark.contains(";")) {
            return result;
        }
        // split drops trailing empty fields, so "a;b;c;;" gives only three elements and the method
        // returns null.
        String[] array = remark.split(";");
        if (array == null || array.length < 4) {
            return result;
        }
        StringBuilder sBuilder = new StringBuilder();
        // Sets field index 3 to "1"; the loop adds ";" after each field and the last one is cut
        // off, so "a;b;c;0;e" becomes "a;b;c;1;e".
        array[3] = "1";
        for (String str : array) {
            sBuilder.append(str).append(";");
        }
        if (sBuilder.length() > 0) {
            result = sBuilder.substring(0, sBuilder.length() - 1);
        }
        return result;
    }

    public static String updateApkStartFrom(String remark) {
        String result = null;
        if (remark == null || "".equals(remark)) {
            return result;
        }
        if (!remark.contains(";")) {
            return result;
        }
        String[] array = remark.split(";");
        if (array == null || array.length < 5) {
            return result;
        }
        StringBuilder sBuilder = new StringBuilder();
        // Same rebuild, but sets field index 4 to "0" and needs at least five fields.
        array[4] = "0";
        for (String str : array) {
            sBuilder.append(str).append(";");
        }
        if (sBuilder.length() > 0) {
            result = sBuilder.substring(0, sBuilder.length() - 1);
        }
        return result;
    }

    public static String getUrlParam(String src, String param) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(param)) {
            return "";
        }

        // Only the text between the first and second "?" is searched, and a "#fragment" stays part
        // of the last value.
        String[] params = src.split("[?]");
        if (params.length <= 1) {
            return "";
        }

        String para = params[1];
        if (TextUtils.isEmpty(para)) {
            return "";
        }

        String[] paramArray = para.split("[&]");
        if (paramArray.length == 0) {
            return "";
        }

        for (String paraStr : paramArray) {
            if (TextUtils.isEmpty(paraStr)) {
                continue;
            }

            // Pairs without exactly one "=" are skipped, so "k=" and "k=a=b" never match; the
            // first matching key wins and its value is returned undecoded.
            String[] kv = paraStr.split("[=]");
            if (kv.length != 2) {
                continue;
            }

            if (param.equals(kv[0])) {
                return kv[1];
            }
        }

        return "";
    }

    public static String urlEncode(Object src) {
        if (src == null) {
            return "";
        }
        String srcStr = src.toString();
        if (TextUtils.isEmpty(srcStr)) {
            return "";
        }

        String result = "";
        try {
            // URLEncoder turns spaces into "+", which becomes "%20"; a literal "+" is already
            // "%2B", so the replace does not touch it.
            result = URLEncoder.encode(srcStr, "UTF-8").replace("+", "%20");
        } catch (Throwable e) {
            ALog.getInstance().e(TAG, e.getMessage());
        }
        return result;
    }

    public static String checkReportGetUrl(String src) {
        if (src == null) {
            return "";
        }

        if (AdCommonUtil.isHttp(src)) {
            if (!src.contains("?")) {
                src = src + "?";
            }

            if (!src.endsWith("&") && !src.endsWith("?")) {
                src = src + "&";
            }
        }

        return src;
    }

    public static String spliceReportExtendParams(StringBuilder report, HashMap<String, String> extendParams) {
        // Appends each non-empty key as key=encodedValue& to the caller's builder, changing it in
        // place; a trailing "&" remains.
        if (TextUtils.isEmpty(report)) {
            return "";
        }
        if (!AdCommonUtil.isEmpty(extendParams)) {
            for (Map.Entry<String, String> entry : extendParams.entrySet()) {
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                report.append(key).append("=").append(AdStrUtil.urlEncode(entry.getValue())).append("&");
            }
        }
        return report.toString();
    }

    public static String appendIsInstalledParam(String target, String packageName) {
        if (!AdCommonUtil.isHttp(target) || TextUtils.isEmpty(packageName)) {
            return target;
        }
        // Any occurrence of "isinstalled" in the URL, even inside another parameter, stops the
        // parameter from being added.
        if (!target.contains("isinstalled")) {
            if (!target.contains("?")) {
                target = target + "?";
            }
            if (!target.endsWith("&") && !target.endsWith("?")) {
                target = target + "&";
            }
            target = target + "isinstalled=" + (AdApkUtil.isApkInstalled(packageName) ? "1" : "0");
        }
        return target;
    }

    public static String getAdTypeStrByID(int adId) {
        String typeStr = null;
        // An unlisted id returns null.
        switch (adId) {
            case 2:
                typeStr = "pic";
                break;
            case 13:
                typeStr = "list_banner";
                break;
            case 5:
                typeStr = "comment";
                break;
            case 10:
                typeStr = "rel_reading";
                break;
            case 1:
                typeStr = "stream";
                break;
            case 6:
                typeStr = "photos";
                break;
            case 71:
                typeStr = "energy_naming";
                break;
            case 73:
                typeStr = "match_naming";
                break;
            case 11:
                typeStr = "album";
                break;
            case 15:
                typeStr = "rel_photo";
                break;
            case 23:
                typeStr = "hot_selection";
                break;
            case 22:
                typeStr = "video_topic_stream";
                break;
            default:
                break;
        }
        return typeStr;
    }

    public static String nonNullString(String src) {
        return src == null ? "" : src;
    }
}
