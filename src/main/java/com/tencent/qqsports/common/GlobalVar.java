/*
 * Process-wide mutable business identifiers; each is null until some code assigns it, and nothing
 * here synchronizes access.
 */
package com.tencent.qqsports.common;

/**
 * 与业务强相关的参数，在可在启动业务时设置，可用于上报等处
 * */
public class GlobalVar {
    public static String QIMEI;

    public static String xgToken; // 信鸽推送token

    public static String omgBizId; // 业务ID

    public static String omdId;

    public static String callType; // 业务调用类型

    public static String callPlatform; // 业务平台

    public static String TAID;

    public static String OAID;
}
