/*
 * Holds shared constants: the key names for ad request parameters and the integer codes for each
 * effect action type.
 */
package com.tencent.rewardedad.controller.utils;

public class AdParam {
    public static final String SLOT = "slot";
    public static final String POSW = "posw";
    public static final String POSH = "posh";
    public static final String PARAM_CHANNEL = "channel";
    public static final String PARAM_LOID = "loid";
    public static final String AD_REQ_DATA = "adReqData";

    // 直接下载应用
    public static final int EFFECT_ACT_TYPE_DOWNLOAD = 1;
    public static final int EFFECT_ACT_TYPE_OPENMINIGAME = 9;
    // 打开落地页面
    public static final int EFFECT_ACT_TYPE_OPENAPP_H5 = 6;
    // 双重跳转
    public static final int EFFECT_ACT_TYPE_DOUBLELINK = 10;

    public static final int EFFECT_ACT_TYPE_OPENAPP = 3;
}
