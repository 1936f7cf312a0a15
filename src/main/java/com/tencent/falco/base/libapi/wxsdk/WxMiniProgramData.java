/*
 * Fields of a mini-program share: title, description, web URL, cover URL, origin id and path.
 */
package com.tencent.falco.base.libapi.wxsdk;

public class WxMiniProgramData {
    public String title;
    public String description;
    public String webURL;
    public String coverURL;
    public String originID;
    public String path;
}
