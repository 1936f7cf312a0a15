/*
 * Holds the settings for one call to TadHttpService.addRequestTask: the listener to notify, the
 * real-time flag that picks the timeout and retry settings, the SplashRequest with URL and body,
 * and the total wait limit.
 */
package com.tencent.ams.splash.http;

// 通用http请求
public class TadHttpRequest {

    private TadHttpListener mListener;
    private boolean isRealTimeRequest = false;

    private SplashRequest splashRequest;

    // 请求总超时时间
    private long mTotalTimeout;


    public TadHttpListener getListener() {
        return mListener;
    }

    public void setListener(TadHttpListener mListener) {
        this.mListener = mListener;
    }

    public boolean isRealTimeRequest() {
        return isRealTimeRequest;
    }

    public void setRealTimeRequest(boolean isRealTimeRequest) {
        this.isRealTimeRequest = isRealTimeRequest;
    }

    public SplashRequest getSplashRequest() {
        return splashRequest;
    }

    public void setSplashRequest(SplashRequest splashRequest) {
        this.splashRequest = splashRequest;
    }

    public void setTotalTimeout(long timeout) {
        this.mTotalTimeout = timeout;
    }

    /**
     * In milliseconds; when the service blocks the caller, zero or less means waiting with no
     * limit.
     */
    public long getTotalTimeout() {
        return mTotalTimeout;
    }
}
