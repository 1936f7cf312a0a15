package com.tencent.qqsports.servicepojo.match;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Class Describe: pojo javabean of match detail dm host config
 * 消息Dm配置信息
 */
public class MatchDmConfig implements Serializable {

    private static final long serialVersionUID = -4992172790335672807L;

    private String disable; // 是否为禁用弹幕（“1”禁用，其他情况默认弹幕可用）

    public MatchDmConfig() {
    }


    /**
     * 是否禁用弹幕
     *
     * @return true：禁用, false：可用
     */
    public boolean isDisable() {
        // Only the exact string "1" disables; null or any other value keeps danmaku enabled.
        return TextUtils.equals("1", disable);
    }
}
