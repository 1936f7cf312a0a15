/*
 * Holds the growth-center config parsed from JSON: an entry jump target, a switch string and
 * per-level settings keyed by level string, which isShowIcon reduces to a boolean.
 */
package com.tencent.qqsports.config.userlevel;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 会员等级配置
 * 入口icon配置：iconSwitch "1" 展示，其他关闭；growthCenterJumpData 跳转协议
 * 每个会员等级文案默认配置: levelConfig
 */
public class GrowthCenterLevelConfigPO implements Serializable {

    private static final long serialVersionUID = 2866723780647678465L;

    /**
     * 成长值中心icon跳转
     */
    AppJumpParam growthCenterJumpData;
    
    /**
     * 成长值中心总开关，"1"表示开启，非"1"表示关闭
     */
    String iconSwitch;

    /**
     * 默认等级配置
     */
    HashMap<String, UserLevelConfigPO> levelConfig;
    
    /**
     * True only for exactly "1", so null, empty, "0" or " 1" all mean off.
     */
    boolean isShowIcon() {
        return !TextUtils.isEmpty(iconSwitch) && "1".equals(iconSwitch);
    }
}
