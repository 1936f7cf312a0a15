/*
 * Plain serializable holder for the text and type of a paid-video unlock hint.
 */
package com.tencent.qqsports.servicepojo.player;

import java.io.Serializable;

/**
 * Description: 解锁付费视频提示信息
 */
public class DiamondUnlockTips implements Serializable {
    private static final long serialVersionUID = 1493340666602990269L;

    public String tips;
    public String type; //提示类型
}
