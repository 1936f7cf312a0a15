/*
 * Upload outcome: success carries the response JSON body, failure carries nothing.
 */
package com.tencent.ilivesdk.coverservice_interface;

import org.json.JSONObject;

public interface UploadCoverCallback {
    public void onSuccess(JSONObject body);
    public void onFailed();
}
