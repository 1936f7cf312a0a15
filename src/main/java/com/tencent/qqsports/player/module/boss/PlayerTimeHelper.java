/*
 * Tracks two timings for one player: total play time and first-frame latency. Play time is kept as
 * an open segment start that calculatePlayedTime closes into a running total, so pause, buffering
 * start and completion close a segment, while video start and buffering end open one. A
 * first-frame start stamped by onRecordFstFrameStart is reported through PlayerBeaconActionEvent
 * when the video starts with its first frame ready or the frame renders, then cleared so each
 * stamp is reported at most once. The pause stamp is kept apart to judge whether a resume follows
 * a long break.
 */
package com.tencent.qqsports.player.module.boss;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.utils.PlayerBeaconActionEvent;

/**
 * Desc: 视频播放相关时长计算帮助类
 * <p/>
 *
 */

public class PlayerTimeHelper {
    private static final String TAG = "PlayerTimeHelper";
    private long mStartPlayTs = 0, mPlayedTime = 0; // 视频播放相关时长
    private long mPausedTs = 0; // 非关闭情况下暂停时间
    private long mFstFrameStartTime; // sports视频首帧播放开始时记录时间，用于首帧时间统计
    private boolean mIsPreloadPlayer; // 是否预加载的视频，预加载的视频有可能首帧已缓存
    private IVideoInfo mVideoInfo; //当前视频信息记录

    // 暂停超过20s后再次拉起视为长时间拉起
    private static final long LIVE_REOPEN_THRESHOLD = 20 * 1000;

    /**
     * 判断是否为长时间暂停后的再次拉起
     * @return true-再次拉起超过阈值暂停时间
     */
    public boolean isReopenResumeForLiveVideo() {
        // A zero stamp means no pause is pending, so this is false after resume or reset; paused
        // 25000 ms ago gives true, exactly 20000 ms gives false because the test is strict.
        return mPausedTs > 0 && (System.currentTimeMillis() - mPausedTs) > LIVE_REOPEN_THRESHOLD;
    }

    /**
     * 视频首帧开始播放时记录时间，用于首帧时间统计
     * @param isPreload 是否为预加载的播放控制器，预播放的控制器首帧数据可能已缓存完毕
     */
    public void onRecordFstFrameStart(boolean isPreload) {
        mFstFrameStartTime = System.currentTimeMillis();

        mIsPreloadPlayer = isPreload;
        Loger.d(TAG, "record fst frame: " + mFstFrameStartTime + ", isPreload: " + mIsPreloadPlayer);
    }

    /**
     * 弹出付费弹层或vip弹层前，终止首帧时间的统计
     */
    public void onPrePlayVipMask() {
        Loger.d(TAG, "onPrePlayVipMask: " + mVideoInfo);

        clearFstFrameTime();
    }

    /**
     * 计算视频播放时长
     */
    public void calculatePlayedTime() {
        // Zero marks no open segment, so back-to-back closes such as pause then buffering add the
        // time only once.
        if (mStartPlayTs > 0) {
            final long playedTs = System.currentTimeMillis() - mStartPlayTs;
            // Clamping stops a backwards system clock from subtracting from the total.
            mPlayedTime += Math.max(playedTs, 0);
            mStartPlayTs = 0;

            Loger.d(TAG, "playedTime: " + mPlayedTime + ", vinfo: " + mVideoInfo);
        }
    }

    public long getPlayedTime() {
        return mPlayedTime;
    }

    /**
     * 视频信息变化时，清除之前的播放时间记录
     * @param vinfo 新的视频信息
     */
    public void onUpdateVideoInfo(final IVideoInfo vinfo) {
        mVideoInfo = vinfo;
        // Play-time totals restart for the new video, but a pending first-frame stamp is kept.
        clearPlayedTime();
    }

    /**
     * 视频正常播放时记录播放开始时间，用于计算播放总时长
     * @param isFstFrame 首帧是否已就绪
     */
    public void onVideoStart(boolean isFstFrame) {
        // Overwriting an open segment here drops its elapsed time uncounted.
        mStartPlayTs = System.currentTimeMillis();
        Loger.d(TAG, "onVideoStart, isFstFrameReady: " + isFstFrame);
        if (isFstFrame) {
            trackSportsFstFrameCost();
        }
    }

    /**
     * 首帧数据渲染完毕回调，统计首帧耗时
     */
    public void onFstVideoFrameRendered() {
        trackSportsFstFrameCost();
    }

    /**
     * 统计首帧耗时
     */
    private void trackSportsFstFrameCost() {
        // Zero means no stamp or already reported, so if both onVideoStart and
        // onFstVideoFrameRendered arrive only the first one reports.
        if (mFstFrameStartTime > 0) {
            long fstFrameCost = System.currentTimeMillis() - mFstFrameStartTime;
            Loger.d(TAG, "sports fst frame cost time: " + fstFrameCost + ", isPreload: " + mIsPreloadPlayer + ", vinfo: " + mVideoInfo);
            PlayerBeaconActionEvent.trackPlayerSportsFstFrameCost(mVideoInfo, mIsPreloadPlayer, fstFrameCost);
            clearFstFrameTime();
        }
    }

    /**
     * 暂停回调，计算播放时长
     */
    public void onVideoPause() {
        mPausedTs = System.currentTimeMillis();
        calculatePlayedTime();
    }

    /**
     * 播放回调，清空暂停状态记录时间
     */
    public void onVideoResume() {
        mPausedTs = 0;
    }

    /**
     * 开始缓冲，计算播放时长
     */
    public void onStartBuffering() {
        calculatePlayedTime();
    }

    /**
     * 结束缓冲，回复计时开始
     */
    public void onFinishBuffering() {
        // Reopens the segment closed by onStartBuffering, so buffering time stays out of the
        // total.
        mStartPlayTs = System.currentTimeMillis();
    }

    /**
     * 视频播放完毕回调，统计播放时长
     */
    public void onVideoComplete() {
        // Clearing first means no first-frame cost is reported after completion unless a new start
        // is stamped.
        clearFstFrameTime();
        calculatePlayedTime();
    }

    /**
     * 播放器重置时执行清空
     */
    public void onPlayerReset() {
        Loger.d(TAG, "onPlayerReset: " + mVideoInfo);

        clearFstFrameTime();
        clearPlayedTime();
    }

    /**
     * 销毁时清理首帧及播放时长相关记录
     */
    public void onDestroy() {
        clearFstFrameTime();
        clearPlayedTime();
    }

    private void clearPlayedTime() {
        mStartPlayTs = 0;
        mPlayedTime = 0;
        // Resetting the pause stamp makes isReopenResumeForLiveVideo false until the next pause.
        mPausedTs = 0;
    }

    private void clearFstFrameTime() {
        mFstFrameStartTime = 0;
        mIsPreloadPlayer = false;
    }
}
