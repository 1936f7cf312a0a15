// Stand-in for the player-ad SDK's HTTP request.
package com.tencent.ads.common.dataservice.http;

import com.tencent.ads.common.dataservice.Request;

public interface HttpRequest extends Request {
}
