/*
 * Type-and-value tag whose toString yields its JSON form through the shared Gson.
 */
package com.lanvenex.projection.wan.websocket.entity;

import com.lanvenex.aiagent.base.utils.JSON;

/**
 * 标签信息
 */
public class Tag {

    /**
     * 标签类型
     */
    public String type;


    /**
     * 标签值
     */
    public String value;

    @Override
    public String toString() {
        return JSON.gson().toJson(this);
    }
}
