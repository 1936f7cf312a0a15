package com.tencent.qqsports.player.boss;

/**
 * Description: 播放层模块定义
 */

public interface BossModuleDef {
    /**
     * 播放层设置模块
     */
    String PLAYER_SETTING = "settings";
}
