// Stand-in for the player-ad SDK's HTTP response: status, headers, and the result or error.
package com.tencent.ads.common.dataservice.http;

import com.tencent.ads.common.dataservice.Response;

import org.apache.http.NameValuePair;

import java.util.List;

public interface HttpResponse extends Response {
    int statusCode();

    List<NameValuePair> headers();
}
