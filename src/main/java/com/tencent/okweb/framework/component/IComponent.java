package com.tencent.okweb.framework.component;

import com.tencent.okweb.framework.core.client.BaseWebClient;

/**
 * A piece of page UI (title, progress bar, error view) told of the page's load events.
 */
public interface IComponent {
    void setWebClient(BaseWebClient client);

    void onPageBegin(boolean isMainFrame);

    void onPageError(String url, String message, boolean canRetry);

    void onPageComplete();

    void onTimeout(String message);

    void onTitleChange(String title);

    void onBackPress();

    void reset();

    void onDestroy();
}
