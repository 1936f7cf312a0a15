// Stand-in for the player-ad SDK's lives response: the parsed VideoInfo as result, with the raw body that gets cached.
package com.tencent.ads.common.dataservice.lives;

import com.tencent.ads.common.dataservice.http.HttpResponse;

public interface LivesResponse extends HttpResponse {
    byte[] rawData();
}
