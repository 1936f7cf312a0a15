/*
 * Fields of a WeChat pay request, all as strings, including the signature.
 */
package com.tencent.falco.base.libapi.wxsdk;

public class WxPayData {
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
