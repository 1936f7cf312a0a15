/*
 * Reports a web view's loading progress, passing the view and new progress value.
 */
package com.tencent.qqsports.modules.interfaces.webview;

import android.view.View;

public interface IWebViewProgressListener {
    void onProgressChanged(View view, int newProgress);
}
