/*
 * Web fragment that loads or preloads URLs and reports progress through WebLoadResultListener. It
 * also calls page functions with parameters and sets the background colour.
 */
package com.tencent.qqsports.codec.biz;

import android.content.Context;
import android.view.View;

public interface IWebViewFragment extends ICustomViewFragment {

    void loadUrl(String url);

    void stopLoading();

    View preloadUrl(Context context, String url);

    void setWebLoadResultListener(WebLoadResultListener listener);

    boolean notifyH5WithParam(String function, String params);

    void setWebViewBgColor(int backgroundColor);
}
