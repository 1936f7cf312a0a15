/*
 * Base for request bodies. Each instance starts at version 20 and gets a new auth JSON from
 * AuthHelper in its constructor. toString uses Gson on the runtime object, so subclass fields are
 * included.
 */
package com.lanvenex.projection.wan.https.body.request;

import com.google.gson.JsonObject;
import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.transmissionsdk.auth.AuthHelper;

/**
 * https 协议请求参数基类
 */
abstract class BaseReq {
    public int version = 20;
    public JsonObject auth;

    public BaseReq() {
        auth = AuthHelper.buildAuthJson();
    }

    @Override
    public String toString() {
        return JSON.gson().toJson(this);
    }
}
