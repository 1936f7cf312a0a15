// Stand-in for the player-ad SDK's data-service callback.
package com.tencent.ads.common.dataservice;

public interface RequestHandler<Q extends Request, R extends Response> {
    void onRequestStart(Q request);

    void onRequestFailed(Q request, R response);

    void onRequestFinish(Q request, R response);
}
