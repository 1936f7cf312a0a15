/*
 * Holds the code that a WeChat login returns.
 */
package com.tencent.falco.base.libapi.wxsdk;

public class WxLoginInfo {
    public String wxCode;
}
