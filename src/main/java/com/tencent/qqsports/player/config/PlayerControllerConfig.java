/*
 * Holds two controller configs, isConfig for the inner screen and fsConfig for fullscreen;
 * EMPTY_CONFIG leaves both null.
 */
package com.tencent.qqsports.player.config;

/**
 * 播放器控制器配置项，包含小屏幕(Inner Screen),全屏(FullScreen)
 */
public class PlayerControllerConfig {
    public ControllerConfig isConfig;
    public ControllerConfig fsConfig;

    public static PlayerControllerConfig EMPTY_CONFIG = new PlayerControllerConfig();

    public interface Builder {
        PlayerControllerConfig build();
    }
}
