/*
 * Three int codes for a user's VIP level, numbered 0, 1 and 2.
 */
package com.tencent.qqsports.modules.interfaces.pay;

/**
 * Plain ints rather than an enum, so any int can be passed where a status is expected; only these
 * three are named.
 */
public class VipConstants {
    public static final int VIP_NONE_STATUS = 0;   // 普通用户（未开通）
    public static final int NORMAL_VIP_STATUS = 1; // 普通会员
    public static final int SENIOR_VIP_STATUS = 2; // 高级会员
}
