/*
 * Maps an integer player style to its PlayerControllerConfig, building it on the first request
 * from a registered builder and caching the result. Only style 2 has a builder, so every other
 * style resolves to the shared EMPTY_CONFIG, which is cached as well. The static block fills the
 * builder map before getControllerConfig can be called.
 */
package com.tencent.qqsports.player.config;

import com.tencent.qqsports.player.module.ErrorRetryController;
import com.tencent.qqsports.player.module.MediaPlayManager;
import com.tencent.qqsports.player.module.PlayerNetSpeedController;
import com.tencent.qqsports.player.module.PlayerViewProxyController;
import com.tencent.qqsports.player.module.controllerlayer.FloatPlayerUiController;
import com.tencent.qqsports.player.module.coverlayer.CoverLayerController;
import com.tencent.qqsports.player.module.coverlayer.PlayerSWContentController;
import com.tencent.qqsports.player.module.danmaku.DanmakuController;
import com.tencent.qqsports.player.module.datastat.DataStatController;
import com.tencent.qqsports.player.module.matchlist.PlayerMatchListController;
import com.tencent.qqsports.player.module.misc.PlayerSurfaceBackgroundController;
import com.tencent.qqsports.player.module.more.PlayerLandscapeMoreController;
import com.tencent.qqsports.player.module.orientation.OrientationController;
import com.tencent.qqsports.player.module.replay.lang.SwitchVodLanguageController;
import com.tencent.qqsports.player.module.switchlive.PlayerLiveLangController;
import com.tencent.qqsports.player.module.videopreview.PlayerSeekPreviewController;
import com.tencent.qqsports.player.module.vipreminderlayer.VipReminderLayerController;
import com.tencent.qqsports.player.toast.PlayerTopToastController;

import java.util.HashMap;
import java.util.Map;

/**
 * Player控制器配置，按播放器样式缓存
 */
public class PlayerControllerConfigMgr {

    /**
     * Style to builder registry, read only on a cache miss.
     */
    private static final Map<Integer, PlayerControllerConfig.Builder> mPlayerStyleConfigBuilder
            = new HashMap<Integer, PlayerControllerConfig.Builder>(6);
    /**
     * Style to built config; once a style has an entry its builder is not asked again, so callers
     * share one instance per style.
     */
    private static final Map<Integer, PlayerControllerConfig> mPlayerStyleConfig
            = new HashMap<Integer, PlayerControllerConfig>(6);

    static {
        // Sole registration; a new style needs its builder put here under its key.
        mPlayerStyleConfigBuilder.put(2, getImmerseControllerConfigBuilder());
    }

    /**
     * IMMERSE = 2;
     *
     * @return 该场景的控制器
     */
    private static PlayerControllerConfig.Builder getImmerseControllerConfigBuilder() {
        // Builds fresh configs on each call, but the cache means it runs once for style 2; the
        // inner screen list is flagged WHITE_LIST and the fullscreen list BLACK_LIST.
        return () -> {
            PlayerControllerConfig ret = new PlayerControllerConfig();
            // inner Screen config
            ret.isConfig = new ControllerConfig.Builder(ControllerConfig.WHITE_LIST)
                    .append(MediaPlayManager.class).append(PlayerViewProxyController.class)
                    .append(PlayerNetSpeedController.class).append(OrientationController.class)
                    .append(DanmakuController.class).append(PlayerSeekPreviewController.class)
                    .append(VipReminderLayerController.class).append(PlayerTopToastController.class)
                    .append(ErrorRetryController.class).append(CoverLayerController.class)
                    .append(PlayerLandscapeMoreController.class)
                    .build();

            // full Screen config
            ret.fsConfig = new ControllerConfig.Builder(ControllerConfig.BLACK_LIST)
                    .append(PlayerSWContentController.class).append(PlayerMatchListController.class)
                    .append(PlayerSurfaceBackgroundController.class).append(PlayerLiveLangController.class)
                    .append(SwitchVodLanguageController.class).append(FloatPlayerUiController.class)
                    .append(DataStatController.class).build();
            return ret;
        };
    }

    /**
     * 获取对应样式的配置
     */
    public static PlayerControllerConfig getControllerConfig(final int style) {
        // A first call with 2 misses, builds through the lambda and stores the result; a second
        // call with 2 returns that same instance.
        PlayerControllerConfig config = mPlayerStyleConfig.get(style);
        if (config == null) {
            PlayerControllerConfig.Builder builder = mPlayerStyleConfigBuilder.get(style);
            // An unregistered style such as 5 gets EMPTY_CONFIG, stored under 5 so later calls
            // skip the builder lookup; its isConfig and fsConfig are null.
            config = builder != null ? builder.build() : PlayerControllerConfig.EMPTY_CONFIG;
            mPlayerStyleConfig.put(style, config);
        }
        return config;
    }

}
