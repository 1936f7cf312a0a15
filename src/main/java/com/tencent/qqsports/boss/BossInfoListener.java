/*
 * Supplies account and status details for analytics reports: login ids and type, VIP list, common
 * and sports ids, page type for a class, and status flags.
 */
package com.tencent.qqsports.boss;

public interface BossInfoListener {
    /**
     * 通过QQ或者微信登录时候获取QQ号码
     */
    String getLoginQQNum();

    String getLoginVipList();

    /**
     * 微信登录
     */
    boolean isWxLogined();

    String getCommonId();

    int getJumpPageType(Class<?> pClazz);

    String getLoginOpenId();

    /**
     * 获取SportsUid
     */
    String getSportsUid();

    int getKingCardStatusForBoss();

    boolean hasPureStatus();

}
