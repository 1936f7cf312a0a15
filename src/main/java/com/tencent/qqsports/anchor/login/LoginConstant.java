/*
 * App identifiers shared by the WeChat and QQ login flows.
 */
package com.tencent.qqsports.anchor.login;

/**
 * Description: 登录
 */

public class LoginConstant {

    /**
     * 微信开放平台的appId
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";//固定的值，qq登录需要。

}
