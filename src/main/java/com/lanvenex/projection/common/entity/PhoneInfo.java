/*
 * Serializable description of this phone, including the logged-in user; the SerializedName
 * annotations give the snake_case keys used by Gson, and toString returns the JSON helper's
 * rendering.
 */
package com.lanvenex.projection.common.entity;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.aiagent.base.utils.JSON;

import java.io.Serializable;

public class PhoneInfo implements Serializable {
    /**
     * Filled from CommonHelp by PlayData.setPhoneInfo when empty.
     */
    public String guid;
    public String mac;
    public String name;
    public String platform;
    @SerializedName("product_model")
    public String productModel;
    @SerializedName(("app_version"))
    public String appVersion;
    @SerializedName("app_name")
    public String appName;
    @SerializedName("product_device")
    public String productDevice;
    @SerializedName("product_brand")
    public String productBrand;
    @SerializedName("wifi_mac")
    public String wifiMac;
    public String qua;
    public String resolution;
    public UserDetailInfo user;
    public String state;

    @Override
    public String toString() {
        return JSON.getInstance().toJson(this);
    }
}
