/*
 * Contract for a view that renders a page from a JSON URL or a JSON object, is told when the page
 * shows, hides or is destroyed, and passes page load, pager and video events to host listeners.
 */
package com.tencent.montage;

import com.tencent.montage.component.view.MtVideoView;

import org.json.JSONObject;

public interface IMtView
{
    // 设置 json 地址_from_url
    void setJsonUrl(String jsonUrl);

    // 设置 json 数据_from_json
    void setJson(JSONObject json);

    void notifyPageShow();

    void notifyPageHide();

    void notifyPageDestroy();

    /**
     * Each setter returns the view itself so calls can be chained, as MtManager does when it
     * builds a view.
     */
    IMtView setOnPageLoadListener(OnPageLoadListener pageLoadListener);

    IMtView setOnPagerStateChangedListener(OnPagerStateChangedListener pagerStateChangedListener);

    IMtView setOnVideoStateChangedListener(OnVideoStateChangedListener videoStateChangedListener);

    interface OnPageLoadListener
    {
        void onPageLoadStart();
        void onPageLoadFinish();
        void onPageLoadFailed();
    }

    interface OnPagerStateChangedListener
    {
        /**
         * MtView calls this only when the event carries an Integer page index and a Long cost
         * above zero.
         */
        void onPagerPageLoadFinish(int pageIndex, long cost);
    }

    interface OnVideoStateChangedListener
    {
        void onVideoInit(MtVideoView.VideoInfo videoInfo);
        void onVideoPlaying(MtVideoView.VideoInfo videoInfo);
        void onVideoPause(MtVideoView.VideoInfo videoInfo);
        void onVideoComplete(MtVideoView.VideoInfo videoInfo);
        void onVideoPositionUpdate(MtVideoView.VideoInfo videoInfo);
    }
}
