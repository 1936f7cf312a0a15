// Stand-in for the player-ad SDK's HTTP service.
package com.tencent.ads.common.dataservice.http;

import com.tencent.ads.common.dataservice.DataService;

public interface HttpService extends DataService<HttpRequest, HttpResponse> {
}
