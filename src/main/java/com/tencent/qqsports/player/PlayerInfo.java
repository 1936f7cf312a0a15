/*
 * Holds per-player state that other player code sets and reads: a splash-ad flag, a live
 * camera-view flag, whether to keep playing on resume, the landscape layout mode, and scale and
 * translation values. It only stores values; the landscape helpers compare mLandscapeShowMode
 * against the LANDSCAPE_TYPE_ constants.
 */
package com.tencent.qqsports.player;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.pojos.PlayerScaleInfo;

public class PlayerInfo {
    /**
     * Landscape layout codes 0 to 4. The field starts at 0, which is LANDSCAPE_TYPE_NONE.
     */
    public static final int LANDSCAPE_TYPE_NONE = 0;
    public static final int LANDSCAPE_TYPE_MORE = 1;
    public static final int LANDSCAPE_TYPE_HALF = 2;
    public static final int LANDSCAPE_TYPE_FULL = 3;
    public static final int LANDSCAPE_TYPE_DOUBLE_PLAYER = 4;

    private static final String TAG = "PlayerInfo";

    private boolean mIsShowSplashAd;
    private boolean isCameraView;//是否是直播镜头；默认是不是直播视角
    private boolean mContinuePlayingOnResume; // 在onResume过程中是否继续播放
    private PlayerScaleInfo mScaleInfo; // 播放器scale信息
    /**
     * Expected to hold a LANDSCAPE_TYPE_ code. The setter does not check the range, so any other
     * int makes both helpers return false.
     */
    private int mLandscapeShowMode;

    /**
     * 设置是否是直播镜头
     */
    public void setCameraView(boolean isCameraView) {
        this.isCameraView = isCameraView;
    }

    public boolean isCameraView() {
        return isCameraView;
    }

    public void setLandscapeShowMode(int landscapeShowMode) {
        mLandscapeShowMode = landscapeShowMode;
    }

    public int getLandscapeShowMode() {
        return mLandscapeShowMode;
    }

    public boolean isLandscapeMoreMode() {
        return mLandscapeShowMode == LANDSCAPE_TYPE_MORE;
    }

    public boolean isLandscapeDoublePlayer() {
        return mLandscapeShowMode == LANDSCAPE_TYPE_DOUBLE_PLAYER;
    }

    public void setShowSplashAd(boolean showSplashAd) {
        mIsShowSplashAd = showSplashAd;
    }

    public boolean isShowSplashAd() {
        return mIsShowSplashAd;
    }

    public void setContinuePlayingOnResume(boolean continuePlayingOnResume) {
        mContinuePlayingOnResume = continuePlayingOnResume;
    }

    public boolean isContinuePlayingOnResume() {
        return mContinuePlayingOnResume;
    }

    /**
     * Returns null until setScaleInfo has been called once.
     */
    public PlayerScaleInfo getScaleInfo() {
        return mScaleInfo;
    }

    /**
     * Creates the PlayerScaleInfo once and then overwrites all four values in place, so an object
     * already returned by getScaleInfo reflects later calls.
     */
    public void setScaleInfo(float scaleX, float scaleY, int translationX, int translationY) {
        Loger.d(TAG, "setScaleInfo, scaleX = " + scaleX + ", scaleY = " + scaleY
                + ", transX = " + translationX + ", transY = " + translationY);
        if (mScaleInfo == null) {
            mScaleInfo = new PlayerScaleInfo();
        }
        mScaleInfo.setScaleX(scaleX);
        mScaleInfo.setScaleY(scaleY);
        mScaleInfo.setTranslationX(translationX);
        mScaleInfo.setTranslationY(translationY);
    }
}
