// Stand-in for the player-ad SDK's callback of a lives request.
package com.tencent.ads.common.dataservice.lives;

import com.tencent.ads.common.dataservice.RequestHandler;

public interface LivesRequestHandler extends RequestHandler<LivesRequest, LivesResponse> {
}
