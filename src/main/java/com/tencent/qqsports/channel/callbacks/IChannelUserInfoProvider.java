package com.tencent.qqsports.channel.callbacks;

import com.tencent.qqsports.channel.pojo.LoginUserType;

/**
 * account info
 */
public interface IChannelUserInfoProvider {
    /**
     * 获取userId
     * @return string
     */
    String getUserId();

    /**
     * 获取登陆类型
     * @return 登陆类型
     */
    LoginUserType getUserType();

    /**
     * 获取appId
     * @return string
     */
    String getAppId();

    /**
     * 获取openID
     * @return string
     */
    String getOpenId();

    /**
     * 获取accessToken
     * @return string
     */
    String getAccessToken();

    /**
     * 获取cookieStr
     * @return string
     */
    String getCookieStr();
}
