/*
 * Holds the host app's login and app data for the TV projection library through one static
 * ITvProjListener set by init. Each getter forwards to that listener. Before init, or after
 * init(null), the boolean getters return false, most string getters return "", and getAppId,
 * getAppSecret and getPlatform return null.
 */
package com.tencent.qqsports.tvproj;

/**
 * TVProj库外部的数据配置类
 */

public class TvProjConfig {
    /**
     * Expected values of getLoginType, per the interface's documentation.
     */
    public static final String WX_LOGIN_TYPE = "wx";
    public static final String QQ_LOGIN_TYPE = "qq";

    /**
     * Static, so the last listener passed to init serves every caller process-wide.
     */
    private static ITvProjListener mTvProjListener;

    /**
     * Calling again replaces the earlier listener; passing null restores the default values.
     */
    public static void init(ITvProjListener listener) {
        mTvProjListener = listener;
    }

    /**
     * Without a listener this reports false, so the user is treated as not logged in.
     */
    public static boolean isLogined() {
        return mTvProjListener != null && mTvProjListener.isLogined();
    }

    public static String getLoginType() {
        return mTvProjListener != null ? mTvProjListener.getLoginType() : "";
    }

    public static String getLoginAppId() {
        return mTvProjListener != null ? mTvProjListener.getLoginAppId() : "";
    }

    public static String getOpenId() {
        return mTvProjListener != null ? mTvProjListener.getOpenId() : "";
    }

    public static String getAccessToken() {
        return mTvProjListener != null ? mTvProjListener.getAccessToken() : "";
    }

    public static String getUserLogo() {
        return mTvProjListener != null ? mTvProjListener.getUserLogo() : "";
    }

    public static boolean isVip() {
        return mTvProjListener != null && mTvProjListener.isVip();
    }

    public static String getAppName() {
        return mTvProjListener != null ? mTvProjListener.getAppName() : "";
    }

    /**
     * Unlike the login getters, this and the next two return null rather than "" when no listener
     * is set.
     */
    public static String getAppId() {
        return mTvProjListener != null ? mTvProjListener.getAppId() : null;
    }

    public static String getAppSecret() {
        return mTvProjListener != null ? mTvProjListener.getAppSecret() : null;
    }

    public static String getPlatform() {
        return mTvProjListener != null ? mTvProjListener.getPlatform() : null;
    }

    // 外部需要实现的数据接口类
    public interface ITvProjListener {

        /**
         * 是否登录了
         *
         * @return boolean true - 已经登录了, false - 未登录
         */
        boolean isLogined();

        /**
         * 获取登录的类型(QQ:对应QQ_LOGIN_TYPE; Weixin:对应WX_LOGIN_TYPE)
         *
         * @return  String      QQ or Weixin
         */
        String getLoginType();

        /**
         * 获取登录的APPID - 腾讯、微信等开放平台申请的appid
         *
         * @return String   appid
         */
        String getLoginAppId();

        /**
         * 获取openId
         *
         * @return String   openId
         */
        String getOpenId();

        /**
         * 获取accessToken
         *
         * @return String   accessToken
         */
        String getAccessToken();

        /**
         * 获取用户头像
         *
         * @return String   用户头像地址
         */
        String getUserLogo();

        /**
         * 是否是VIP身份
         *
         * @return boolean  true - 是VIP; false - 非VIP
         */
        boolean isVip();

        /**
         * 获取应用名称
         *
         * @return String   应用名称
         */
        String getAppName();

        /**
         * 获取应用的appId
         *
         * @return String   应用ID
         */
        String getAppId();

        /**
         * 获取App的密钥
         *
         * @return String   密钥
         */
        String getAppSecret();

        /**
         * 获取平台号
         *
         * @return String   平台号
         */
        String getPlatform();
    }
}
