/*
 * Body for a uin-to-openid request, carrying uin, skey and appid with BaseReq's version and auth.
 */
package com.lanvenex.projection.wan.https.body.request;

public class UinToOpenidReq extends BaseReq{
    public String type;

    public String scene;
    public String uin;
    public String skey;
    public String appid;
}
