/*
 * Plain serializable carrier for the share fields below, with no behavior of its own; callers read
 * and fill the public fields directly.
 */
package com.tencent.qqsports.servicepojo.webview;

import java.io.Serializable;

public class JsShareParam implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3469885014540789859L;
    /**
     * 标题
     */
    public String title;
    /**
     * 二级标题
     */
    public String subTitle;
    /**
     * 分享链接
     */
    public String contentUrl;
    /**
     * 海报分享的图片地址
     */
    public String path;

    /**
     * 海报分享的二维码地址
     */
    public String iconUrl;

    /**
     * 海报分享的大图数据
     */
    public String hdImageData;

    /**
     * 需要分享的小程序原始id
     */
    public String userName;
}
