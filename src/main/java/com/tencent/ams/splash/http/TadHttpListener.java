package com.tencent.ams.splash.http;

/** Callbacks of one splash HTTP request: started, answered (the body), failed. */
public interface TadHttpListener {

    void onStart();

    void onReceived(String msg);

    void onFailed();
}
