// Stand-in for the player-ad SDK's data-service response: a result, or an error.
package com.tencent.ads.common.dataservice;

public interface Response {
    Object result();

    Object error();
}
