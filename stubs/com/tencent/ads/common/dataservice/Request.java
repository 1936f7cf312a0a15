// Stand-in for the player-ad SDK's data-service request.
package com.tencent.ads.common.dataservice;

public interface Request {
    String url();
}
