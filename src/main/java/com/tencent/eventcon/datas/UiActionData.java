package com.tencent.eventcon.datas;

import org.json.JSONObject;

/**
 * Ui Action 外部读取 data 的抽象接口.
 */
public abstract class UiActionData {
    /**
     * Subclasses write into this one object, so every getDataJson call returns the same instance.
     */
    protected JSONObject dataJson = new JSONObject();

    /**
     * Get the data Json.
     * @return Data json.
     */
    public abstract JSONObject getDataJson();
}
