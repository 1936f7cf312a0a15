/*
 * Sends a splash ad request over HTTP and gets its result back through the TadRequestListener
 * callbacks it overrides. sendRequest builds a TadHttpRequest with this object as its listener,
 * takes the request body from the SplashManager hook or a default, sets up cookies and queues the
 * task on TadHttpService. onReceived and onFailed log and then pass to the parent class.
 */
package com.tencent.ams.splash.http;

import android.os.Build;

import com.tencent.ams.adcore.service.AdCoreCookie;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.event.EventCenter;

public abstract class LviewTransfer extends TadRequestListener {

    protected String TAG = "LviewTransfer";
    /**
     * Read on each sendRequest call, so a subclass must set it before sending. It marks the HTTP
     * request as real-time and picks between the real-time and preload hook methods.
     */
    protected boolean isRealTimeRequest = false;
    protected final String requestId;

    public LviewTransfer(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onReceived(String jsonStr) {
        SLog.d(TAG, "onReceived");
        super.onReceived(jsonStr);
    }

    @Override
    public void onFailed() {
        SLog.w(TAG, "onFailed");
        super.onFailed();
    }

    public String getRequestId() {
        return requestId;
    }

    public void sendRequest() {
        sendRequest(0);
    }

    public void sendRequest(long requestTimeout) {
        TadHttpRequest request = new TadHttpRequest();
        request.setListener(this);
        request.setRealTimeRequest(isRealTimeRequest);
        // Zero or a negative value leaves the request's own total timeout as it is. The
        // no-argument sendRequest passes 0.
        if (requestTimeout > 0) {
            request.setTotalTimeout(requestTimeout);
        }
        SplashManager.OnSplashRequest onSplashRequest = SplashManager.getOnSplashRequest();
        SplashRequest splashRequest;
        if (onSplashRequest == null) {
            splashRequest = new DefaultSplashRequest(isRealTimeRequest, requestId);
            // 代理为空时使用默认请求并上报调试事件
            EventCenter.getInstance().fireDebugEvent(60, "", null);
        } else {
            splashRequest = isRealTimeRequest
                    ? onSplashRequest.onRealTimeSplashRequest(requestId)
                    : onSplashRequest.onPreloadSplashRequest(requestId);
        }
        request.setSplashRequest(splashRequest);

        // Cookie setup runs on the calling thread before the task is queued, and the time it takes
        // is logged.
        if (Build.VERSION.SDK_INT >= 9) {
            long startTimeMills = System.currentTimeMillis();
            AdCoreCookie.getInstance().initCookie();
            SLog.d(TAG, "sendRequest, initCookie cost: " + (System.currentTimeMillis() - startTimeMills));
        }
        TadHttpService.getInstance().addRequestTask(request);
    }
}
