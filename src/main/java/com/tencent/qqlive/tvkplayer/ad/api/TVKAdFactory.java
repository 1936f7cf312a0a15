/*
 * Picks the ad manager for a player. When the is_ad_on config flag is off, or no factory has been
 * installed through initFactory, it returns a TVKNoAdManager; otherwise it returns whatever the
 * installed factory creates. initFactory must therefore run before createAdManager for the factory
 * to be used.
 */
package com.tencent.qqlive.tvkplayer.ad.api;

import android.content.Context;
import android.os.Looper;

import com.tencent.qqlive.tvkplayer.ad.logic.TVKNoAdManager;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

public class TVKAdFactory {

    public interface ITVKAdFactory {
        ITVKAdManager createAdManager(Context context, ITVKVideoViewBase videoViewBase, ITVKAdListener adListener, Looper looper);
    }

    /**
     * A later initFactory call replaces this factory, and passing null restores the no-ad
     * fallback.
     */
    private static ITVKAdFactory mTVKAdFactory;

    public static void initFactory(ITVKAdFactory factory) {
        mTVKAdFactory = factory;
    }

    /**
     * 创建广告管理器
     */
    public static ITVKAdManager createAdManager(Context context, ITVKVideoViewBase videoViewBase, ITVKAdListener adListener,
                                                Looper callbackLooper, Boolean isLive) {
        if (!TVKMediaPlayerConfig.PlayerConfig.is_ad_on.getValue()) {
            return new TVKNoAdManager();
        } else {
            return null == mTVKAdFactory ?
                    new TVKNoAdManager() : mTVKAdFactory.createAdManager(context, videoViewBase, adListener, callbackLooper);
        }
    }
}
