/*
 * Holds a token with its creation time and lifetime in milliseconds, stored as
 * token#createTime#ttl and checked for expiry against the current clock.
 */
package com.tencent.wns.oauth;

import com.tencent.wns.log.WnsLogUtils;

/**
 * Wns登陆过程中接收到包含token相关数据的实体类，包括token值，以及过期时间戳
 */
public class OAuthToken implements Cloneable {
    public String token;
    public long ttl;
    public long createTime;
    /**
     * Set to createTime + ttl by the constructors, but neither isExpired method reads it.
     */
    public transient long expireTime;

    public OAuthToken(String request) {
        String[] arr = request.split("#");
        // Any split other than three parts, such as an empty string or a token containing #,
        // leaves token null and both times 0; non-numeric times throw NumberFormatException.
        if (arr.length == 3) {
            this.token = arr[0];
            this.createTime = Long.parseLong(arr[1]);
            this.ttl = Long.parseLong(arr[2]);
            this.expireTime = this.createTime + ttl;
        }
    }

    /**
     * @param token
     * @param ttl
     *         毫秒
     */
    public OAuthToken(String token, long ttl) {
        this(token, ttl, System.currentTimeMillis());
    }

    /**
     * @param token
     * @param ttl
     *         毫秒
     * @param createTime
     */
    public OAuthToken(String token, long ttl, long createTime) {
        this.token = token;
        this.ttl = ttl;
        this.createTime = createTime;
        this.expireTime = this.createTime + ttl;
    }

    /**
     * @return true 是过期
     */
    public boolean isExpired() {
        WnsLogUtils.v("OAuthToken", "ttl=" + ttl + ",System.currentTimeMillis()=" + System
                .currentTimeMillis() + ", createTime=" + createTime + ",ttl=" + ttl);
        // Example: createTime 1000, ttl 500 and now 1500 give 500 >= 500, so the token counts as
        // expired.
        if ((System.currentTimeMillis() - createTime) >= ttl) {
            return true;
        }
        return false;
    }

    /**
     * The threshold is measured from createTime, the same way ttl is in isExpired().
     */
    public boolean isExpired(long gapBeforeExp) {
        if ((System.currentTimeMillis() - createTime) >= gapBeforeExp) {
            return true;
        }
        return false;
    }

    public String toString() {
        return token + "#" + createTime + "#" + ttl;
    }

    public String toSimpleString() {
        return (token == null ? "0" : token.length()) + "#" + createTime + "#" + ttl;
    }
}
