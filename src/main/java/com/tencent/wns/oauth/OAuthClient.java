/*
 * Holds the result of an OAuth login (user id, refresh and access tokens, open id, scope, user
 * info and the new-user flag) and turns it into a pipe-separated text record and back. toString
 * writes the fields in the order loginType, uid, uin, openId, refresh token, register flag, user
 * info, access token and VERSION. toSimpleString keeps the same layout but writes token lengths
 * instead of token values. clientFactory takes such a record already split into an array, picks
 * WeChatOAuthClient for login types 1 and 3 and ConcreteOAuthClient otherwise, and fills the
 * client through the setters.
 */
package com.tencent.wns.oauth;

import com.tencent.wns.data.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.log.WnsLogUtils;
import com.tencent.wns.oauth.wechat.WeChatOAuthClient;

/***
 * 授权登陆注册的实体类
 */
public abstract class OAuthClient {
    public static final String TAG = "OAuthClient";
    /***
     * 授权的类型
     */
    public int loginType;
    /**
     * 用户ID信息
     */
    public UserId userId;
    /***
     * 授权登陆返回的访问授权的票据
     */
    public OAuthToken accToken;
    /**
     * Refresh token; it is the only token the four-argument constructor takes, and clientFactory
     * restores it from field 4.
     */
    public OAuthToken refToken;
    /***
     * openid 在各个授权平台，如：微信openid,QQopenid等
     */
    public String openId;
    /***
     *授权作用域权限列表
     */
    public String scope;
    /**
     * 用户的信息（昵称、头像）
     */
    public transient UserInfoObj userInfo;
    /***
     * 是否新用户
     */
    public boolean isRegister;
    /**
     * Written as the last field of both string forms; clientFactory rejects a record whose last
     * field parses to a larger number.
     */
    public static final int VERSION = 2;

    public OAuthClient(String openId, UserId userId, OAuthToken refToken, boolean isRegister) {
        this(userId, null, refToken, openId, null, isRegister);

    }

    public OAuthClient(UserId userId, OAuthToken accToken, OAuthToken refToken, String openId,
                       String scope, boolean isRegister) {
        this.userId = userId;
        this.accToken = accToken;
        this.refToken = refToken;
        this.openId = openId;
        this.scope = scope;
        this.isRegister = isRegister;
    }

    public OAuthClient(UserId userId, OAuthToken accToken, OAuthToken refToken, String openId,
                       String scope, boolean isRegister, UserInfoObj userInfo) {
        this.userId = userId;
        this.accToken = accToken;
        this.refToken = refToken;
        this.openId = openId;
        this.scope = scope;
        this.isRegister = isRegister;
        this.userInfo = userInfo;
    }

    public OAuthClient() {
    }

    public OAuthToken getAccToken() {
        return accToken;
    }

    public void setAccToken(OAuthToken accToken) {
        this.accToken = accToken;
    }

    public OAuthToken getRefToken() {
        return refToken;
    }

    public void setRefToken(OAuthToken refToken) {
        this.refToken = refToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public long getUin() {
        // Returns 0 when no UserId has been set.
        return userId != null ? userId.uin : 0;
    }

    public void setUin(long uin) {
        // Creates the UserId on demand, so uid and uin can be set in either order on a client
        // built with the no-argument constructor, as clientFactory does.
        if (userId == null) {
            userId = new UserId();
        }
        this.userId.uin = uin;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public UserId getUserId() {
        return userId;
    }

    public void setUserId(UserId userId) {
        this.userId = userId;
    }

    public String getUid() {
        return this.userId != null ? userId.uid : null;
    }

    public void setUid(String uid) {
        if (userId == null) {
            userId = new UserId();
        }
        this.userId.uid = uid;
    }

    public UserInfoObj getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoObj userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 输出完整的Token数据
     */
    public String toString() {
        // A null uid or openId is written as the text null by string concatenation, and
        // clientFactory reads it back as that text.
        return loginType + "|" +//
                getUid() + "|" + //
                getUin() + "|" + //
                getOpenId() + "|" + //
                (this.refToken == null ? "" : refToken.toString()) + "|" + //
                isRegister() + "|" + //
                (this.userInfo == null ? "" : userInfo.toSafeFormatedStr()) + "|" + //
                (this.accToken == null ? "" : accToken.toString()) + "|" + //
                VERSION;
    }

    /**
     * Token数据只输出长度
     */
    public String toSimpleString() {
        // Same field order as toString, but OAuthToken.toSimpleString writes the token's length in
        // place of its value.
        return loginType + "|" +//
                getUid() + "|" + //
                getUin() + "|" + //
                getOpenId() + "|" + //
                (this.refToken == null ? "" : refToken.toSimpleString()) + "|" + //
                isRegister() + "|" + //
                (this.userInfo == null ? "" : userInfo.toSafeFormatedStr()) + "|" + //
                (this.accToken == null ? "" : accToken.toSimpleString()) + "|" + //
                VERSION;
    }

    /**
     * 工厂方法
     */
    public static OAuthClient clientFactory(String[] array) {
        if (array == null) {
            return null;
        }
        OAuthClient client = null;
        // Stays -1 when the last field is not a number, which marks a record without a version
        // field.
        int version = -1;
        try {
            version = Integer.parseInt(array[array.length - 1]);
        } catch (NumberFormatException e) {
        }
        // Records without a version need at least seven fields; a versioned record that is too
        // short fails inside the try below with an index error and also gives null.
        if (version == -1 && array.length < 7) {
            return null;
        }
        if (version > VERSION) {
            return null;
        }
        try {
            int loginType = Integer.parseInt(array[0].trim());
            // 1、3 为微信授权类型
            if (loginType == 1
                    || loginType == 3) {
                client = new WeChatOAuthClient();
            } else {
                client = new ConcreteOAuthClient();
            }
            client.setLoginType(loginType);

            client.setUid(array[1].trim());
            client.setUin(Long.parseLong(array[2].trim()));
            client.setOpenId(array[3].trim());
            // A null refresh token was written as an empty field, so OAuthToken gets a one-part
            // split and keeps a null token with zero times.
            client.setRefToken(new OAuthToken(array[4].trim()));
            // Exact, case-sensitive match without trim, unlike the other fields.
            boolean isRegister = array[5].equals("true") ? true : false;
            client.setRegister(isRegister);
            // Unversioned records use the older user-info format and fall back to an empty
            // UserInfoObj; versioned records use the safe format and keep whatever it returns,
            // null included.
            if (version == -1) {
                UserInfoObj info = UserInfoObj.fromFormatedStr(array[6]);
                if (info == null) {
                    info = new UserInfoObj();
                }
                client.setUserInfo(info);
            } else {
                UserInfoObj info = UserInfoObj.fromSafeFormatedStr(array[6]);
                client.setUserInfo(info);
            }
            // A record written by toString with VERSION 2 has nine fields: index 7 is the access
            // token and index 8 is the version.
            if (array.length > 7) {
                client.setAccToken(new OAuthToken(array[7].trim()));
            }
        } catch (Exception e) {
            // Any parse or index error in the fields above ends here, so the caller gets null
            // rather than a partly filled client.
            WnsLogUtils.e(TAG, "clientFactory failed", e);
            return null;
        }
        return client;
    }

}
