/*
 * Two string helpers for URLs: one strips the scheme, query and fragment, and the other inserts a
 * query parameter ahead of any fragment.
 */
package com.tencent.okweb.utils;

import android.text.TextUtils;

public class OkWebUrlUtil {

    /**
     * 获取去除参数和#符的绝对url
     */
    public static String getAbsoluteUrlPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String suffixUrl = url.substring(url.indexOf(":") + 3);
        String[] paramArray = suffixUrl.split("\\?");//[0]:无参数url,[1]：参数
        String[] fragmentArray = paramArray[0].contains("#") ? paramArray[0].split("#") : paramArray;//[0]:无参数无#号的url,[1]：去#号部分

        return fragmentArray[0];
    }

    /**
     * 在url上添加一个参数
     *
     * @param url      需要加参数的url
     * @param addParam 添加的参数，例如“a=b”
     * @return 新参数后的url
     */
    public static String addParamToUrl(String url, String addParam) {

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(addParam)) {
            return url;
        }

        String resultUrl;

        // Only the part before the first '#' gets the parameter, and the later pieces are rejoined
        // with '#'; for example "a?x=1#f" with "k=v" gives "a?k=v&x=1#f".
        if (url.contains("#")) {
            String[] urls = url.split("#");
            String baseUrl = urls[0];
            StringBuilder other = new StringBuilder("");
            for (int i = 1, len = urls.length; i < len; i++) {
                other.append("#").append(urls[i]);
            }
            String otherStr = other.toString();

            if (baseUrl.contains("?")) {
                // replace acts on every '?' in the base, and it puts the new parameter ahead of
                // the existing ones.
                baseUrl = baseUrl.replace("?", "?" + addParam + "&");
            } else {
                baseUrl += "?" + addParam;
            }

            resultUrl = baseUrl + otherStr;
        } else {
            if (url.contains("?")) {
                resultUrl = url.replace("?", "?" + addParam + "&");
            } else {
                resultUrl = url + "?" + addParam;
            }
        }

        return resultUrl;
    }
}
