/*
 * Everything a WeChat share may carry: texts, links, an image as URL, bytes or drawable id, audio,
 * and a mini-program target; the two booleans mark text-only and big-image shares.
 */
package com.tencent.falco.base.libapi.wxsdk;

public class WxShareData {
    public String title;
    public String content;
    public String description;
    public String url;
    public String imgUrl;
    public String audioUrl;
    public byte[] imgByteArr;
    public int drawableId;
    public int defaultImgResId;
    public boolean isTextMsg;
    public boolean isShareBigImg;
    public String miniProgramPath;
    public String miniProgramUserName;
    public int miniProgramType;
}
