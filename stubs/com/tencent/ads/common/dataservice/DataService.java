// Stand-in for the player-ad SDK's data service: runs requests asynchronously or synchronously, and aborts them.
package com.tencent.ads.common.dataservice;

public interface DataService<Q extends Request, R extends Response> {
    void exec(Q request, RequestHandler<Q, R> handler);

    R execSync(Q request);

    void abort(Q request, RequestHandler<Q, R> handler, boolean mayInterruptIfRunning);
}
