/*
 * Single callback with a response code and parsed JSON object.
 */
package com.tencent.falco.base.libapi.http;

import org.json.JSONObject;

public interface HttpResponse {
    void onResponse(int code, JSONObject object);
}
