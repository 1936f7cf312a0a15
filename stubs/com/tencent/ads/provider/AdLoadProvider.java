// Stand-in for the player-ad SDK's host hook that loads an ad request through the host's own channel (ad services are not rebuilt).
package com.tencent.ads.provider;

public interface AdLoadProvider {

    void loadAsync(String requestId, String params, String headers, AdLoadHandler handler);

    interface AdLoadHandler {
        void onRequestStart(int statusCode);

        void onRequestFinish(int statusCode, String responseBody, String cookies);

        void onRequestFailed(int statusCode, String error);
    }
}
