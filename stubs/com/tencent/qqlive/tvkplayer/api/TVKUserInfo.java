// Stand-in for the TVK player SDK's TVKUserInfo (maker's player engine, not served): the signed-in user handed to the player.
package com.tencent.qqlive.tvkplayer.api;

public class TVKUserInfo {
    public enum LoginType {
        OTHERS, LOGIN_QQ, LOGIN_WX
    }

    private LoginType mLoginType = LoginType.OTHERS;
    private String mUin;
    private String mWxOpenID;
    private String mLoginCookie;
    private boolean mIsVip;

    public void setLoginType(LoginType loginType) {
        mLoginType = loginType;
    }

    public void setUin(String uin) {
        mUin = uin;
    }

    public void setWx_openID(String wxOpenID) {
        mWxOpenID = wxOpenID;
    }

    public void setLoginCookie(String loginCookie) {
        mLoginCookie = loginCookie;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public void setVip(boolean vip) {
        mIsVip = vip;
    }
}
