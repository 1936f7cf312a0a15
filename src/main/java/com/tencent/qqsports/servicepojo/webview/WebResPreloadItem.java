/*
 * Serializable holder of four public strings that describe one web resource preload rule; the
 * fixed serialVersionUID keeps serialized forms readable.
 */
package com.tencent.qqsports.servicepojo.webview;

import java.io.Serializable;

public class WebResPreloadItem implements Serializable {
    private static final long serialVersionUID = -1922333225377856704L;

    public String url;     //要拦截资源的url，前缀
    public String md5reg;  //获取本地文件的正则
    public String desc;    //描述
    public String mimetype; //用于匹配请求资源的mime
}
