/*
 * Mutable holder for the QQ login state that TvProjectSetting turns into projection login tokens.
 * Empty fields are tolerated: a null or empty key just leaves out its token.
 */
package com.tencent.qqsports.tvproj.projection;

/**
 * Description: 封装用户信息
 */
public class ProjectionUserInfo {

    /**
     * Copied into every token's uin, even when it is null or empty.
     */
    private String qqNum;          // QQ账号uin, null or ""
    private String userLogo;        // 用户头像
    private String userName;        // qqnick, null or ""
    private boolean isVip;  // 是否QQ VIP
    /**
     * A token of the sKey type is built only when this is non-empty.
     */
    private String sKey;            // QQ skey
    /**
     * Gives an lsKey token under the same non-empty rule as sKey.
     */
    private String lsKey;           // QQ lskey

    public ProjectionUserInfo() {
    }

    /**
     * The vip flag always produces a VIP token, encoded as "1" or "0".
     */
    public ProjectionUserInfo(String qqNum, String userLogo, String userName, boolean vip,
                              String sKey, String lsKey) {
        this.qqNum = qqNum;
        this.userLogo = userLogo;
        this.userName = userName;
        isVip = vip;
        this.sKey = sKey;
        this.lsKey = lsKey;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public String getsKey() {
        return sKey;
    }

    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

    public String getLsKey() {
        return lsKey;
    }

    public void setLsKey(String lsKey) {
        this.lsKey = lsKey;
    }

    public String getQqNum() {
        return qqNum;
    }

    public void setQqNum(String qqNum) {
        this.qqNum = qqNum;
    }
}
