/*
 * Serializable description of one web-triggered download; the manager reads taskId, url, md5,
 * fileSize and packageName from it.
 */
package com.tencent.qqsports.jsbridge.webdown;

import java.io.Serializable;

/**
 * Html5 下载信息
 */
public class WebDownloadInfo implements Serializable {
    private static final long serialVersionUID = 1831401705434694635L;
    public String url;
    public String md5;
    public String packageName;
    public String scheme;
    public String taskId;
    public String name;
    public String logo;
    public String callbackName;
    public String callbackMode;
    public String fileSize;
}
