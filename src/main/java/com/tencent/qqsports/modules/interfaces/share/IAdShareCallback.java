/*
 * Callback that receives a share response as a JSONObject.
 */
package com.tencent.qqsports.modules.interfaces.share;

import org.json.JSONObject;

public interface IAdShareCallback {
    void callbackShareResponse(JSONObject jsonObject);
}
