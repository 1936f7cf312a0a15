/*
 * Builds the JSON body of a TV list request from the phone info and the bind tags currently held
 * by BindTagManager.
 */
package com.lanvenex.projection.wan.https.body.request;

import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.wan.manager.BindTagManager;
import com.lanvenex.projection.wan.websocket.entity.Tag;

import java.util.concurrent.CopyOnWriteArrayList;

public class TvListReq extends BaseReq {
    public String scene;
    public String type;
    public PhoneInfo phone;
    public CopyOnWriteArrayList<Tag> tags;

    /**
     * Overwrites type, scene, phone and tags on every call, so the same object can be reused.
     * scene is set to null, and Gson leaves null fields out by default.
     */
    public String build(PhoneInfo phone) {
        type = "tv_list";
        scene = null;
        this.phone = phone;
        tags = BindTagManager.getInstance().getTags();

        // If serialization throws, the error is logged and "{}" is returned instead.
        String json = "{}";
        try {
            json = JSON.gson().toJson(this);
        } catch (Exception e) {
            ICLog.error("TvListReq", "Exception," + e);
        }

        return json;
    }
}
