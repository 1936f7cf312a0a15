/*
 * Forwards page events to an optional ITitle: the web client is passed on when it is set, title
 * changes update the text, and errors or timeouts blank it to an empty string. onDestroy drops
 * both references, after which every callback does nothing.
 */
package com.tencent.okweb.framework.component;

import com.tencent.okweb.framework.core.client.BaseWebClient;

/**
 * 管理Title
 */
public class TitleController implements IComponent {

    private ITitle mTitle;
    private BaseWebClient mClient;

    public TitleController(ITitle title){
        mTitle = title;
    }

    @Override
    public void setWebClient(BaseWebClient client) {
        mClient = client;
        if (mTitle != null){
            mTitle.setWebClient(mClient);
        }
    }

    @Override
    public void onTitleChange(String title) {
        if (mTitle != null){
            mTitle.setTitle(title);
        }
    }

    @Override
    public void onPageError(String url, String message, boolean canRetry) {
        // Blanking the title means a failed page does not keep showing the title of the page
        // loaded before it.
        if (mTitle != null){
            mTitle.setTitle("");
        }
    }

    @Override
    public void onTimeout(String message) {
        if (mTitle != null){
            mTitle.setTitle("");
        }
    }

    @Override
    public void onDestroy() {
        mClient = null;
        mTitle = null;
    }

    @Override
    public void onPageBegin(boolean isMainFrame) {

    }

    @Override
    public void onPageComplete() {

    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void reset() {

    }
}
