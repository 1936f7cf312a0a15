/*
 * Title, text, cover image URL and target URL of a Weibo share.
 */
package com.tencent.falco.base.libapi.weibosdk;

public class WeiboShareData {
    public String mTitle;
    public String mContent;
    public String mCoverUrl;
    public String mTargetUrl;
}
