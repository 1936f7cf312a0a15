/*
 * Holds the chat room switch and default room id. isOn is true only for the exact string "1", and
 * a null switch counts as off.
 */
package com.tencent.qqsports.config.remoteConfig.pojo;

import java.io.Serializable;

/**
 * @Description 聊天室配置信息
 */
public class FIBAChatRoomConfig implements Serializable {

    private static final long serialVersionUID = -3532588288681144025L;

    private String isOn; // 是否显示：1-显示
    private String defaultTeamId; // 默认聊天室ID

    public boolean isOn() {
        return "1".equals(isOn);
    }

    public String getDefaultTeamId() {
        return defaultTeamId;
    }
}
