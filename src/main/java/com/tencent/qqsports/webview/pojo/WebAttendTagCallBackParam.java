/*
 * Serializable parameter that reports a tag follow change to the web page. newInstance maps true
 * to status 1 and false to status 2.
 */
package com.tencent.qqsports.webview.pojo;

import java.io.Serializable;

public class WebAttendTagCallBackParam implements Serializable {
    private static final long serialVersionUID = 4664084843411755831L;

    public String tagId;
    public int followedStatus;    // 1: 已关注   2: 取消关注

    public static WebAttendTagCallBackParam newInstance(String tagId, boolean isAttend) {
        WebAttendTagCallBackParam param = new WebAttendTagCallBackParam();
        param.tagId = tagId;
        param.followedStatus = isAttend ? 1 : 2;
        return param;
    }
}
