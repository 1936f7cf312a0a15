package com.tencent.ams.adcore.utility;

import android.text.TextUtils;

import com.tencent.ams.adcore.data.AdShareInfo;
import com.tencent.ams.adcore.view.AdCoreJsBridge;
import com.tencent.ams.adcore.webview.AdWebViewWrapper;

/** Builds the share info of a landing page from what it shows: its title and url. */
public class AdShareInfoHelper {

    /** Null when the page has no url. */
    public static AdShareInfo getShareInfo(AdCoreJsBridge bridge, String title,
            AdWebViewWrapper webViewWrapper) {
        String url = webViewWrapper == null ? null : webViewWrapper.getUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new AdShareInfo(null, TextUtils.isEmpty(title) ? url : title, null, url);
    }
}
