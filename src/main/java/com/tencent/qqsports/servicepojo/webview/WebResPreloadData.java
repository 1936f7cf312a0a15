/*
 * Gson-mapped web resource preload config holding preload items, cache rules and a cross-domain
 * whitelist. getResItem finds a preload item by exact url. isMatchRules and getCacheMD5 both walk
 * the Android regex rules in order: the first tests for any match, and the second pulls capture
 * group 1 through getContentMD5. isEmpty ignores the whitelist.
 */
package com.tencent.qqsports.servicepojo.webview;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebResPreloadData implements Serializable {
    private static final String TAG = WebResPreloadData.class.getSimpleName();
    private static final long serialVersionUID = -7547113773258108711L;
    public List<WebResPreloadItem> preload;
    public CacheRules cacherules;
    /**
     * Maps the hyphenated JSON key, which cannot be a Java field name.
     */
    @SerializedName("cross-domain-whitelist")
    public List<String> crossDomainWhitelist;

    /**
     * 根据url从preload中获取url对应的ResPreloadItem
     */
    public WebResPreloadItem getResItem(String url) {
        // Uses exact, case-sensitive equality; the first matching item wins, null entries are
        // skipped, and null is returned when nothing matches.
        if (!TextUtils.isEmpty(url) && preload != null && preload.size() > 0) {
            for (WebResPreloadItem item : preload) {
                if (item != null && url.equals(item.url)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 检测所加载的url是否匹配安卓端的缓存规则
     */
    public boolean isMatchRules(String url) {
        // find() accepts a match anywhere in the url. The Pattern.matches call in the log line is
        // a separate whole-string test that only feeds the log. Because the try encloses the loop,
        // an exception from any rule ends the scan with false.
        try {
            if (!TextUtils.isEmpty(url) && cacherules != null && cacherules.android != null && cacherules.android.length > 0) {
                for (String regex : cacherules.android) {
                    if (!TextUtils.isEmpty(regex)) {
                        Loger.d(TAG, "isMatchRules ~ Pattern.matches(regex, url)" + Pattern.matches(regex, url) + ";url=" + url + "; regex=" + regex);
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern != null ? pattern.matcher(url) : null;
                        if (matcher != null && matcher.find()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, e.toString());
        }
        return false;
    }

    /**
     * 按安卓端的缓存规则从url中提取内容MD5，取第一个非空结果
     */
    public String getCacheMD5(String url) {
        Loger.d(TAG, "getCacheMD5 called ~ url = " + url);
        String cacheMD5 = null;
        if (!TextUtils.isEmpty(url) && cacherules != null && cacherules.android != null && cacherules.android.length > 0) {
            // Rules are tried in order and the first non-empty group wins; if no rule gives one,
            // the result of the last rule tried is returned, which may be null.
            for(String regex : cacherules.android) {
                if (!TextUtils.isEmpty(regex)) {
                    cacheMD5 = getContentMD5(url, regex);
                    if (!TextUtils.isEmpty(cacheMD5)) {
                        break;
                    }
                }
            }
        }
        return cacheMD5;
    }

    public String getContentMD5(String url, String regex) {
        Loger.d(TAG, "getContentMD5 called ~ url=" + url + "; rule = " + regex);
        String contentMD5 = null;
        try {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(regex)) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern != null ? pattern.matcher(url) : null;
                if (matcher != null && matcher.find()) {
                    // The rule needs a capture group, because without one group(1) throws, the
                    // catch below logs it, and null is returned. Example: rule "_([0-9a-f]+)\.js"
                    // on "app_ab12.js" gives "ab12".
                    contentMD5 = matcher.group(1);
                    Loger.d(TAG, "contentMD5 = matcher.group(1) = " + matcher.group(1));
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, e.toString());
        }
        return contentMD5;
    }

    public boolean isEmpty() {
        // Returns true only when there are no preload items and no Android rules;
        // crossDomainWhitelist is not checked.
        return (preload == null || preload.size() <= 0) && (cacherules == null || cacherules.isEmpty());
    }

    /**
     * android holds the Android cache-rule regexes, and JSON keys with no matching field here are
     * skipped by Gson.
     */
    private static class CacheRules implements Serializable {
        private static final long serialVersionUID = -7547113773258108710L;
        public String[] android;

        private boolean isEmpty() {
            return android == null || android.length <= 0;
        }
    }
}
