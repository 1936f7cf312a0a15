/*
 * Three callbacks for a page load's begin, finish and error, each with the view and a string
 * field.
 */
package com.tencent.qqsports.modules.interfaces.webview;

import android.view.View;

public interface WebViewLoadResultListener {
    void onLoadBegin(View view, String field);

    void onLoadFinished(View view, String field);

    void onLoadError(View view, String field);
}
