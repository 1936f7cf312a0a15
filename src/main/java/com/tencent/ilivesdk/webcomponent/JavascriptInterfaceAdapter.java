package com.tencent.ilivesdk.webcomponent;

import android.app.Activity;

import java.util.Map;

/**
 * Host hooks that the web component's JS modules hand on to, such as the page's share request.
 */
public interface JavascriptInterfaceAdapter {
    void openSharePage(Map<String, String> args, Activity activity);
}
