/*
 * Shared payment constants: String function ids naming where a payment was started, parameter
 * keys, exchange types, a dialog request code, balance-state codes, and fixed identifiers for
 * diamond purchases.
 */
package com.tencent.qqsports.modules.interfaces.pay;

public class PayConstants {
    public static final String PAY_SERVICE_NAME = "腾讯体育会员";
    // 支付功能Id
    public static final String PAY_REMOVE_AD_VOD = "401";// 免广告点播
    /**
     * Function ids are Strings holding digits, not ints, so compare them with equals rather than
     * ==.
     */
    public static final String PAY_VIDEO_VOD = "402";
    public static final String PAY_HIGH_DEFN_VOD = "403";// 超清点播
    public static final String PAY_FOREIGN_AUDIO = "404";// 外语语音
    public static final String PAY_MULTI_CAMERA = "405";// 多机位
    public static final String PAY_LOGIN_LIVE = "990";// 登录后观看直播
    public static final String PAY_LOGIN_VOD = "991";// 登录后观看点播
    public static final String PAY_REMOVE_AD_LIVE = "202";// 免广告直播
    public static final String PAY_TRY_SEE_ING = "203";// 试看中
    public static final String PAY_TRY_SEE_AFTER = "204";// 试看结束后
    public static final String PAY_HIGH_DEFN_LIVE = "205";// 超清直播
    public static final String PAY_TRY_SEE_BEFORE = "206";// 试看前
    public static final String PAY_MATCH_BEFORE = "207";// 赛前
    public static final String PAY_VIP_CENTER = "201";// vip权益中心
    public static final String PAY_VIP_PUSH = "301";// push
    public static final String PAY_VIP_TIPS = "302";// vip开通提示
    public static final String PAY_SYSTEM_MSG = "999";// 默认，通用
    // 聊天室相关
    public static final String PAY_CHAT_ROOM_VIP_OVERDATE = "701";// VIP会员已过期
    /**
     * Chat-room ids start with 7, separate from the other id groups above.
     */
    public static final String PAY_CHAT_ROOM_FULL = "702";// 聊天室人数已达上限

    public static final String PAY_LIVE_BACK = "213";// 赛事回顾
    // 支付参数键
    public static final String PRODUCT_ID = "productId";
    public static final String ACTIVITY_ID = "activityId";
    public static final String PAGE_SOURCE = "pay_source";
    /**
     * Exchange types are small distinct ints, 1 and 2; no other value is named here.
     */
    public static final int EXCHANGE_TYPE_DIAMOND = 1;// 兑换类型，兑换钻石
    public static final int EXCHANGE_TYPE_KB = 2;// 兑换类型，兑换KB
    // 钻石不足弹窗请求码。
    public static final int DIAMOND_SHORTAGE_REQ_CODE = 0x201;

    /**
     * 钻石商品的offerId
     */
    public static final String PAY_DIAMOND_OFFERID = "1450003413";
    /**
     * 购买月度订阅的产品ID
     */
    public static final String PAY_MONTH_SUBSCRIBE_PRODUCT_ID = "sports_001";

    // 余额状态
    public static final int KB_DIAMOND_ALL_NOT_ENOUGH = 0x3;
    /**
     * Balance states are 0x1 to 0x3, so the -1 that PayModuleMgr.obtainBalanceDescState returns
     * without a service never matches any of them.
     */
    public static final int KB_NOT_ENOUGH_DIAMOND_ENOUGH = 0x2;
    public static final int KB_ENOUGH = 0x1;

    public static final int BALANCE_NOT_ENOUGH_CODE = 7; //余额不足
    public static final String PAY_SERVICE_CODE = "TXTYPCBY";

    /**
     * 钻石支付使用的渠道
     */
    public static final String DIAMOND_PAY_PF = "qq_m_qq-2001-android-2011-100001";
}
