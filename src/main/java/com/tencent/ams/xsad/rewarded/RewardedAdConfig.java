/*
 * Holds process-wide settings for rewarded ads in one shared instance: the order and resource
 * loaders, the request URL, log support, the player class, the theme color and the notch height.
 * Most members are plain getters and setters. The resource loader falls back to a default, and a
 * notch height change is pushed to one registered listener.
 */
package com.tencent.ams.xsad.rewarded;

import com.tencent.ams.xsad.rewarded.loader.DefaultRewardedAdResLoader;
import com.tencent.ams.xsad.rewarded.loader.RewardedAdOrderLoader;
import com.tencent.ams.xsad.rewarded.loader.RewardedAdResLoader;
import com.tencent.ams.xsad.rewarded.player.RewardedAdPlayer;
import com.tencent.ams.xsad.rewarded.utils.LogSupport;

public class RewardedAdConfig {
    /**
     * Created when the class loads; getInstance returns this same object every time.
     */
    private static RewardedAdConfig instance = new RewardedAdConfig();

    private RewardedAdOrderLoader mAdOrderLoader;
    private String                mAdRequestUrl;
    private RewardedAdResLoader   mAdResLoader;
    private LogSupport            mLogSupport;
    private Class<? extends RewardedAdPlayer> mAdPlayerClazz;
    /**
     * Returned by getThemeColor until setThemeColor replaces it.
     */
    private String mThemeColor = "#0080FE";

    /**
     * Holds only one listener, so each call to the setter replaces the one before.
     */
    private NotchHeightChangeListener mNotchHeightChangeListener;
    private int mNotchHeight;

    public static RewardedAdConfig getInstance() {
        return instance;
    }

    public void setAdOrderLoader(RewardedAdOrderLoader adOrderLoader) {
        mAdOrderLoader = adOrderLoader;
    }

    public RewardedAdOrderLoader getAdOrderLoader() {
        return mAdOrderLoader;
    }

    public void setAdRequestUrl(String url) {
        mAdRequestUrl = url;
    }

    public String getAdRequestUrl() {
        return mAdRequestUrl;
    }

    public void setAdResLoader(RewardedAdResLoader adResLoader) {
        mAdResLoader = adResLoader;
    }

    public RewardedAdResLoader getAdResLoader() {
        // When no loader has been set, or it was set to null, callers get
        // DefaultRewardedAdResLoader's instance.
        return mAdResLoader != null ? mAdResLoader : DefaultRewardedAdResLoader.getInstance();
    }

    public void setLogSupport(LogSupport logSupport) {
        mLogSupport = logSupport;
    }

    public LogSupport getLogSupport() {
        return mLogSupport;
    }

    public void setAdPlayerClazz(Class<? extends RewardedAdPlayer> clazz) {
        mAdPlayerClazz = clazz;
    }

    public Class<? extends RewardedAdPlayer> getAdPlayerClazz() {
        return mAdPlayerClazz;
    }

    public void setThemeColor(String color) {
        mThemeColor = color;
    }

    public String getThemeColor() {
        return mThemeColor;
    }

    public void setNotchHeight(int height) {
        // The listener fires only on a real change. Starting from the default 0, setNotchHeight(0)
        // does nothing, while setNotchHeight(80) stores 80 and reports 80.
        if (mNotchHeight != height) {
            mNotchHeight = height;
            if (mNotchHeightChangeListener != null) {
                mNotchHeightChangeListener.onNotchHeightChanged(height);
            }
        }
    }

    public int getNotchHeight() {
        return mNotchHeight;
    }

    /**
     * Passing null stops notifications, because setNotchHeight checks for null before calling.
     */
    public void setNotchHeightChangeListener(NotchHeightChangeListener l) {
        mNotchHeightChangeListener = l;
    }

    public interface NotchHeightChangeListener {

        void onNotchHeightChanged(int notchHeight);
    }
}
