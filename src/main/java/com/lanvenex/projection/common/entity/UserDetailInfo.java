/*
 * Account and session data of the logged-in user, kept inside PhoneInfo. It extends CommonRes, so
 * it also carries that response type's fields; SerializedName fixes the snake_case keys, and
 * toString returns its JSON.
 */
package com.lanvenex.projection.common.entity;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.projection.wan.https.body.response.CommonRes;

import java.io.Serializable;

public class UserDetailInfo extends CommonRes implements Serializable {
    public String uin;
    /** The login type: "qq", "wx" or "ph". */
    public String type;
    public String nick;
    public String avatar;
    public String openid;
    public String appid;
    @SerializedName("access_token")
    public String accessToken;
    public String skey;
    @SerializedName("vuserid")
    public String vuserid;
    @SerializedName("vusession")
    public String vusession;
    @SerializedName("is_vip")
    public boolean isVip;

    @Override
    public String toString() {
        return JSON.getInstance().toJson(this);
    }
}
