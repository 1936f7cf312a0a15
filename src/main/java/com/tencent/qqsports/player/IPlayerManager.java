package com.tencent.qqsports.player;

import android.view.View;

import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.player.mediaplayer.WrapMediaPlayer;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;

/**
 * 视频播放器管理类
 *
 */
public interface IPlayerManager extends ILiveBackPlayMgr, IVideoInfoListener {
    
    long TIME_POLL_PERIOD = 1000L;
    int DEF_SCALE_YTPE = 0; // 默认的视频适应窗口（适屏）都传此值
    
    /**
     * 鉴权获取播放信息, 鉴权完成后播放器自动开始播放
     *
     * @param videoInfo vid, albumId等数据集合
     * @param netVideoInfo 视频的网络信息
     * @param scaleType 缩放类型
     * @param startPos vod视频开始播放的位置，live, 设置为-1
     */
    void authAndOpenVideo(final IVideoInfo videoInfo, final NetVideoInfo netVideoInfo, int scaleType, final long startPos);

    /**
     * 停止播放
     *
     * @param needNotify 是否需要停止后报播放器停止回调
     */
    void stop(boolean needNotify);

    /**
     * seek到视频的指定位置
     *
     * @param pos 指定的位置
     */
    void seekTo(long pos);

    /**
     * 设置视频的缩放类型
     *
     * @param type 缩放类型
     */
    default void setScaleType(int type) {}

    /**
     * 获取总的时长
     *
     * @return 总时长
     */
    long getDuration();

    /**
     * 获取当前的播放位置
     *
     * @return 当前的播放位置
     */
    long getCurrentPosition();

    /**
     * 获取缓冲的百分比
     *
     * @return 缓冲的百分比
     */
    int getBufferPercentage();

    /**
     * a.直播强制获取实际直播点，b.回看强制获取回看的点（用于直播or回看的区分显示）
     * 
     * @return
     */
    long getRealCurrentPosition();

    /**
     * Null by default, so callers must handle a player without a wrapped media player.
     */
    default WrapMediaPlayer getWrapMediaPlayer() {
        return null;
    }

    /**
     * 将播放器绑定到某一个TextureView
     * @param textureView
     * @param useSurfaceTexture 使用surfaceTexture的情况
     */
    default void attachMediaPlayer(WrapMediaPlayer textureView, boolean useSurfaceTexture){}
    
    /**
     * 将播放器从TextureView解绑定
     *
     */
    
    default void detachMediaPlayer(){}

    /**
     * capture image
     * @param type
     * @param pos 时间，ms为单位
     * @return -1 is bad, !=-1 is good.
     */
    default int captureImageInTime(int type, int pos) {
        // -1 reports that no image was captured.
        return -1;
    }
    /**
     * 释放播放器,回收播放器实例
     *
     */
    
    default void recycleMediaPlayer(){}

    /**
     * 发起投屏操作
     * @param appType - 投屏时的业务类型：直播或点播
     */
    default void doCast(int appType) { }

    /**
     * 是否播放完成卡住时的暂停
     */
    default boolean isPlayingOnPause() {
        return false;
    }
    
    /**
     * 设置播放器的静音
     *
     * @param isMute
     */
    default boolean setOutputMute(boolean isMute) {
        // Returns the requested state unchanged without touching any player.
        return isMute;
    }

    /**
     * 确保有声
     *
     */
    void adjustVolume(boolean isOutputMute, float gain);

    default void notifyAdMiniWin(boolean start) {};
    
    /**
     * 替换直播流
     *
     * @param liveId
     */
    default boolean switchLiveId(String liveId) {
        // false tells the caller the live stream was not switched.
        return false;
    }
    /**
     * 切换播放的清晰度流
     *
     * @param newInfo 新的清晰度信息
     */
    void switchDefn(IDefinitionInfo newInfo);

    /**
     * 切换播放的speedRatio信息
     *
     * @param newInfo 新的speedRatio信息
     */
    void switchSpeedRatio(SpeedRatioInfo newInfo);

    /**
     * 同步播放器信息
     *
     * @param use 是否同步
     */
    void syncPlayerInfo(boolean use);

    /**
     * 返回是否处理back键事件
     *
     */
    default boolean dealBackKeyUp() {
        // false leaves the back key unhandled by the player.
        return false;
    }

    /**
     * 播放过程中刷新鉴权信息
     */
    void refreshAuthInfo(IVideoInfo videoInfo, int definition, long startPos);

    default void onRefreshAuthInfoAction(final int retry) {}

    String getStreamDumpInfo();

    long getPlayedTime();

    default boolean storeSurfaceTexture() {
        // By default nothing is stored and false is returned.
        return false;
    }

    default void resumeSurfaceTexture() {

    }

    default View getTvkVideoView() {
        // Null when the implementation has no player view to expose.
        return null;
    }
}
