/*
 * Serializable gift data attached to a danmaku comment: the gift's id, name, effect, count, price
 * and unit, and the idol's nickname, avatar, id and account type. No accessors are declared here.
 */
package com.tencent.qqsports.player.module.danmaku.pojo;

import java.io.Serializable;

public class DMGiftInfo implements Serializable {

    private static final long serialVersionUID = 2865302094805186857L;
    private String strEffectId;//礼物特效id
    private String strGiftName;//礼物名称
    private String strGiftId;//礼物Id
    private String strStarNick;//偶像昵称
    private String strStarHeadUrl;//偶像用户头像
    private String strStarAccountId;//偶像Id
    private int dwToolCount;//礼物数量
    private int dwToolPrice;//礼物价格
    private int dwStarAccountType;//偶像账号属性
    private String strToolUnit;//礼物单位

}
