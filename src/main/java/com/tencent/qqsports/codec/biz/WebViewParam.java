/*
 * Plain holder for a web page request: the URL, an open-type code and an extra object.
 * newUrlInstance fills in all three in one call.
 */
package com.tencent.qqsports.codec.biz;

public class WebViewParam {

    public int openType;
    public String url;
    public Object mExtraObj;


    public static WebViewParam newUrlInstance(String url, int openType, Object extraObj) {
        WebViewParam instance = new WebViewParam();
        instance.openType = openType;
        instance.url = url;
        instance.mExtraObj = extraObj;
        return instance;
    }
}
