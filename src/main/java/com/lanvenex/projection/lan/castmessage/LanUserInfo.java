/*
 * Maps a PhoneInfo onto the user block of LAN messages, with Gson @SerializedName giving the
 * snake_case keys. Only ph_guid comes from the PhoneInfo's guid; the other fields are filled from
 * phoneInfo.user when it is present, and several are set to empty strings regardless.
 */
package com.lanvenex.projection.lan.castmessage;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.projection.common.entity.PhoneInfo;

public class LanUserInfo {
    // 通用字段
    @SerializedName("ph_guid")
    public String phGuid = "";
    public String appid = "";
    // 交叉登录
    @SerializedName("kt_login")
    public String ktLogin = "";
    @SerializedName("kt_license_account")
    public String ktLicenseAccount = "";
    @SerializedName("kt_nick_name")
    public String ktNickName = "";
    @SerializedName("kt_userid")
    public String ktUserid = "";

    // 主动TV登录
    @SerializedName("license_account")
    public String licenseAccount = "";
    @SerializedName("license_owner")
    public String licenseOwner = "";
    @SerializedName("main_login")
    public String mainLogin = "";
    // 投屏
    public String openid = "";
    public String nick = "";
    public String face = "";
    @SerializedName("access_token")
    public String accessToken = "";
    public String vuserid = "";
    public String vusession = "";
    @SerializedName("oauth_consumer_key")
    public String oauthConsumerKey = "";
    @SerializedName("app_name")
    public String appName = "";

    public LanUserInfo(PhoneInfo phoneInfo) {
        this.phGuid = phoneInfo.guid;
        // Without a user object every field except phGuid keeps its empty-string default.
        if (phoneInfo.user != null) {
            this.appid = phoneInfo.user.appid;

            // The kt_ fields and licenseOwner are always sent empty from this constructor;
            // licenseAccount is never assigned here, so it stays empty too.
            this.ktLogin = "";
            this.ktLicenseAccount = "";
            this.ktNickName = "";
            this.ktUserid = "";

            this.licenseOwner = "";
            // main_login carries the user's type value.
            this.mainLogin = phoneInfo.user.type;

            this.openid = phoneInfo.user.openid;
            this.nick = phoneInfo.user.nick;
            this.face = phoneInfo.user.avatar;
            this.accessToken = phoneInfo.user.accessToken;

            this.vuserid = phoneInfo.user.vuserid;
            this.vusession = phoneInfo.user.vusession;

            // Always empty here, while app_name is read from the PhoneInfo itself rather than from
            // its user.
            this.oauthConsumerKey = "";
            this.appName = phoneInfo.appName;
        }
    }

    @Override
    public String toString() {
        // Serializes through the shared JSON.gson() instance, so the keys follow the
        // @SerializedName values, such as ph_guid.
        return JSON.gson().toJson(this);
    }
}
