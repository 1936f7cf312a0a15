/*
 * Drives one video ad slot by sitting between an ad view that loads and shows the ad and a player
 * manager that plays its streams, and reports progress to an IQAdMgrListener. A caller feeds user,
 * video and common info through the update methods, then loadAd builds a request and hands it to
 * the ad view. The ad view's callbacks prepare the player view and open the received stream URLs,
 * and the player's callbacks move mQAdVideoStatus forward. startAd and pauseAd act only in
 * particular states. Completion, skip, close and failure reports all end in onAdVideoFinish, which
 * releases the slot and tells the finish listener.
 */
package com.tencent.ads.tvkbridge.videoad.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.tvkbridge.IQAdMediaPlayer;
import com.tencent.ads.tvkbridge.IQAdMgrListener;
import com.tencent.ads.tvkbridge.data.QAdCommonInfo;
import com.tencent.ads.tvkbridge.data.QAdErrorInfo;
import com.tencent.ads.tvkbridge.data.QAdStatus;
import com.tencent.ads.tvkbridge.data.QAdUserInfo;
import com.tencent.ads.tvkbridge.data.QAdVideoInfo;
import com.tencent.ads.tvkbridge.data.QAdVideoItem;
import com.tencent.ads.tvkbridge.videoad.QAdPlayerManager;
import com.tencent.ads.tvkbridge.videoad.QAdUtils;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdPreChecker;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ads.view.linkage.LinkageAdListener;
import com.tencent.ads.view.linkage.LinkageAdView;
import com.tencent.ads.view.linkage.LinkageView;
import com.tencent.ams.adcore.utility.AdCoreSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Abstract base that implements the player's business and playback callbacks and the ad view's
 * listener in one object. Subclasses must supply getAdType() and may override customAdRequest,
 * isBlackBackGround and the other hooks at the end.
 */
public abstract class QAdBaseVideoImpl implements IQAdMediaPlayer.IQAdMediaPlayerBusinessCallBack,
        IQAdMediaPlayer.IQAdMediaPlayerCallBack, LinkageAdListener {

    /**
     * Total duration summed from the received ad videos in onReceiveAd; it is reported on receive,
     * prepare and completion, and release() resets it to 0.
     */
    protected volatile long mAllAdDuration = 0;
    protected QAdPlayerManager mQAdPlayerManager;
    protected volatile Context mContext;
    protected volatile String mDefinition;
    protected volatile IQAdMgrListener mIQAdMgrListener;
    protected ViewGroup mParentView;
    protected volatile String mRequestID;
    protected boolean mIsPreload;
    protected boolean mIsUpdatePlayerView;
    protected volatile QAdCommonInfo mQAdCommonInfo;
    protected volatile QAdUserInfo mQAdUserInfo;
    protected volatile QAdVideoInfo mQAdVideoInfo;
    protected volatile IVideoAdFinishListener mIVideoAdFinishListener;

    /**
     * Set the first time handleAdVideoDownloaded runs, so the download notice fires at most once
     * per load; release() clears it.
     */
    private volatile boolean mHaveNotifyDownloadDone = false;
    // 1 请求 2 收到广告 3 打开 4 准备好 5 播放 6 暂停 7 结束
    protected volatile int mQAdVideoStatus = 0;
    /**
     * Delay in milliseconds before startAd's fallback closes an ad whose start failed;
     * getEscapeTime chooses between this value and the longer one below.
     */
    private static final long ORIGIN_ESCAPE_TIME = 800;
    private static final long LOWER_VERSION_ESCAPE_TIME = 1300;

    /**
     * True while the ad view has asked for a pause through onPauseApplied; startAd and pauseAd
     * then return true without touching the player until onResumeApplied clears it.
     */
    private volatile boolean mIsPauseBySelf = false;
    /**
     * Result of the last player start attempt in startAd; a preloaded ad whose start failed
     * retries when player event 6 arrives.
     */
    private volatile boolean isStartSuccess = true;
    protected String TAG = getClass().getSimpleName();

    protected boolean mIsOutputMute = false;
    protected int mVolumeStatus = 0;
    /**
     * Last gain ratio requested, stored unscaled so loadAd can apply it again; setAudioGainRatio
     * may send a smaller value to the player.
     */
    protected float mAudioGainRatio = 1.0f;
    protected AdRequest mAdRequest;
    /**
     * Created in the constructor, set to null by release() and recreated by loadAd; most readers
     * copy it to a local, so a concurrent release() cannot null the reference between the check
     * and the call.
     */
    protected LinkageAdView mAdView;

    /**
     * Told the ad type by onAdVideoFinish, after release() has run, at the end of each completion
     * or failure path.
     */
    public interface IVideoAdFinishListener {
        void onVideoAdFinish(int adType);
    }

    /**
     * The player manager is built before the two callbacks are registered, and it receives
     * isBlackBackGround() from the subclass while that subclass's own fields are not yet
     * initialised.
     */
    public QAdBaseVideoImpl(Context context, ViewGroup parentView) {
        mQAdPlayerManager = new QAdPlayerManager(context, parentView, isBlackBackGround());
        mQAdPlayerManager.setQAdMediaPlayerCallBack(this);
        mQAdPlayerManager.setQAdMediaPlayerBusinessCallBack(this);
        mContext = context;
        mParentView = parentView;
        mAdView = new LinkageAdView(mContext);
        SLog.i_file(TAG, "parentView = " + mParentView);
    }

    public synchronized void setQAdMgrListener(IQAdMgrListener listener) {
        mIQAdMgrListener = listener;
    }

    public synchronized void setVideoAdFinishListener(IVideoAdFinishListener listener) {
        mIVideoAdFinishListener = listener;
    }

    /**
     * Neither synchronized nor forwarded to the player manager; after release() clears mContext,
     * loadAd ends the slot at once until a context is set here again.
     */
    public void updateContext(Context context) {
        mContext = context;
    }

    public synchronized void updateUserInfo(QAdUserInfo userInfo) {
        SLog.i_file(TAG, "updateUserInfo：userInfo【" + userInfo + "】");
        mQAdUserInfo = userInfo;
        mQAdPlayerManager.updateUserInfo(userInfo);
    }

    public synchronized void updateVideoInfo(QAdVideoInfo videoInfo) {
        SLog.i_file(TAG, "updateVideoInfo：videoInfo【" + videoInfo + "】");
        mQAdVideoInfo = videoInfo;
        // videoInfo must be non-null because its params map is read at once; mIsPreload is
        // recomputed on every update.
        mIsPreload = QAdUtils.isPreloadReq(mQAdVideoInfo.getAdParamsMap());
    }

    public synchronized void setIsUpdatePlayerView(boolean isUpdatePlayerView) {
        mIsUpdatePlayerView = isUpdatePlayerView;
    }

    public synchronized void updateDefinition(String definition) {
        mDefinition = definition;
    }

    public synchronized void updateQAdCommonInfo(QAdCommonInfo qAdCommonInfo) {
        mQAdCommonInfo = qAdCommonInfo;
    }

    /**
     * A null parent is ignored and the old one kept; unlike the reattach inside startAd, this
     * passes false to the manager.
     */
    public void updatePlayerView(ViewGroup parentView) {
        if (parentView == null) {
            return;
        }
        SLog.i_file(TAG, "updatePlayerView" + parentView);
        mParentView = parentView;
        mQAdPlayerManager.updatePlayerView(mParentView, false);
    }

    public synchronized void loadAd() {
        // Reports the request start before any check, using whatever mRequestID holds from an
        // earlier load; the report near the end carries the new request's ID.
        notifyAdRequestBegin();
        // Missing user info, video info or context ends the slot at once: notifyAdComplete reports
        // completion and then releases everything.
        if (mQAdUserInfo == null || mQAdVideoInfo == null || mContext == null) {
            SLog.i_file(TAG, "loadAd, params is null, mQAdUserInfo = " + mQAdUserInfo + ", mQAdVideoInfo = "
                    + mQAdVideoInfo + ", mDefinition = " + mDefinition);
            notifyAdComplete();
            return;
        }
        mAdRequest = QAdUtils.createAdRequest(getAdType(), mContext, mQAdVideoInfo, mQAdUserInfo, mQAdCommonInfo);
        // A null request returns silently, with no completion reported and the status left
        // unchanged.
        if (mAdRequest == null) {
            return;
        }
        SLog.i_file(TAG, "loadAd：adType = " + getAdType());
        // The volume status is settled before customAdRequest and the ad view see the request, so
        // both get the adjusted value.
        updateVolumeStatus();
        customAdRequest(mAdRequest);
        // 创建广告view
        if (mAdView == null) {
            mAdView = new LinkageAdView(mContext);
        }
        // The listener is set before loadAd so callbacks such as onStartRequest and onReceiveAd
        // reach this object.
        mAdView.setAdListener(this);
        mAdView.loadAd(mAdRequest);
        // 同步音量增益
        setAudioGainRatio(mAudioGainRatio);
        mRequestID = mAdRequest.getRequestId();
        if (mIQAdMgrListener != null) {
            mIQAdMgrListener.onAdRequestBegin(getAdType(), mRequestID);
        }
        // Marks the request as sent; onReceiveAd later moves the status to 2.
        mQAdVideoStatus = 1;
    }

    public synchronized boolean startAd() {
        if (mQAdUserInfo != null && mQAdUserInfo.isVip()) {
            SLog.i(TAG, "startAd 1, return false because user is isVip");
            closeAd(104);
            return false;
        }
        // A non-null reason from the scene check means the ad may not start now, so it is closed
        // with its own reason code and false is returned.
        String intervalReason = AdPreChecker.checkSceneMode(mAdRequest);
        if (intervalReason != null) {
            SLog.i(TAG, "can not startAd, return false because immersive mode interval");
            closeAd(136);
            return false;
        }
        // While the ad view holds a pause, true is returned without starting the player;
        // onResumeApplied clears the flag and calls back in here.
        if (mIsPauseBySelf) {
            SLog.i(TAG, "startAd 1, isPauseBySelf");
            return true;
        } else {
            SLog.d(TAG, "startAd 1: videoStatus = " + mQAdVideoStatus);
            // Only a prepared (4) or paused (6) ad can start; any other status returns false with
            // no side effect.
            if (mQAdVideoStatus == 4
                    || (mQAdVideoStatus == 6)) {
                SLog.i(TAG, "startAd 2, attempt to call mQAdPlayerManager.start()");
                boolean ret = mQAdPlayerManager.start();
                if (ret) {
                    SLog.i_file(TAG, "startAd 3, mQAdPlayerManager.start() success");
                    IQAdMgrListener listener = mIQAdMgrListener;
                    // The playing callback is skipped if the status is already 5, which
                    // onMediaPlayerStatusCallback may have set.
                    if (mQAdVideoStatus != 5 &&  null != listener) {
                        listener.onAdPlaying(getAdType(), mQAdPlayerManager.getCurrentPositionMs());
                        SLog.i(TAG, "startAd, CurrentPositionMs = " + mQAdPlayerManager.getCurrentPositionMs());
                    }

                    if (mParentView != null) {
                        // Attaching the ad view runs later through post on the parent's queue, and
                        // it takes this object's lock again because startAd has released it by
                        // then.
                        mParentView.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (QAdBaseVideoImpl.this) {
                                    if (mAdView != null) {
                                        ViewGroup qAdPlayerLayout = mQAdPlayerManager.getQAdPlayerLayout();
                                        // If the player layout is missing or sits under another
                                        // parent, it is reattached to the current parent before
                                        // the ad view is placed.
                                        if (qAdPlayerLayout == null || qAdPlayerLayout.getParent() != mParentView) {
                                            mQAdPlayerManager.updatePlayerView(mParentView, true);
                                        }
                                        ViewGroup videoLayout = mQAdPlayerManager.getQAdVideoLayout();
                                        // The ad view goes over the video layout when there is
                                        // one, otherwise over the player layout; if both are null
                                        // it stays detached but is still told that playback
                                        // started.
                                        if (videoLayout != null) {
                                            mAdView.attachTo(videoLayout);
                                        } else if (qAdPlayerLayout != null) {
                                            mAdView.attachTo(qAdPlayerLayout);
                                        }
                                        mAdView.informAdPlaying();
                                    }
                                }
                            }
                        });
                    }
                    mQAdVideoStatus = 5;
                }
                isStartSuccess = ret;
                // On a failed start, a delayed check closes the ad unless it has reached status 5
                // by then, for example through a retry from onEvent case 6; with a null parent no
                // fallback is scheduled.
                if (!isStartSuccess) {
                    if (mParentView != null) {
                        mParentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mQAdVideoStatus != 5) {
                                    closeAd(103);
                                }
                            }
                        }, getEscapeTime());
                    }
                }
                // True here means a start was attempted, not that it succeeded.
                return true;
            } else {
                return false;
            }
        }
    }

    public synchronized boolean pauseAd() {
        // The ad view hears about the pause before any state check, so it is told even when this
        // method returns false.
        if (mAdView != null) {
            mAdView.informAdPaused();
        }

        if (mIsPauseBySelf) {
            SLog.i(TAG, "pauseAd 1, isPauseBySelf");
            return true;
        }

        // Only a playing ad is paused; true comes back even if the player refuses, and the status
        // becomes 6 only on success.
        if (mQAdVideoStatus == 5) {
            boolean ret = mQAdPlayerManager.pause();
            SLog.i_file(TAG, "pauseAd 2, attempt to call mQAdPlayerManager.pause()");
            if (ret) {
                SLog.i_file(TAG, "pauseAd 3, mQAdPlayerManager.pause() success");
                IQAdMgrListener listener = mIQAdMgrListener;
                if (mQAdVideoStatus != 6 && null != listener) {
                    listener.onAdPause(getAdType(), mQAdPlayerManager.getCurrentPositionMs());
                }
                mQAdVideoStatus = 6;
            }
            return true;
        }

        return false;
    }

    public void closeAd(int reason) {
        // The player is closed and the status set to 7 under the lock; completion is reported
        // after the lock is released and ends in onAdVideoFinish, which calls release().
        synchronized (this) {
            SLog.i_file(TAG, "closeAd, reason = " + reason);
            mQAdPlayerManager.close();
            mQAdVideoStatus = 7;
            if (mAdView != null) {
                // For a VIP user the ad view hears that the ad is playing just before the skip
                // notice.
                if (mQAdUserInfo != null && mQAdUserInfo.isVip()) {
                    mAdView.informAdPlaying();
                }
                mAdView.informAdSkipped(AdView.SkipCause.USER_SKIP);
            }
        }
        // 回调给上层业务层处理
        notifyAdComplete();
    }

    public boolean skipAd(int reason) {
        synchronized (this) {
            // A warner video cannot be skipped: false is returned with nothing closed or reported;
            // otherwise this works like closeAd without the VIP step and returns true.
            if (mAdView != null && mAdView.isWarnerVideo()) {
                SLog.i(TAG, "skipAd 1, warner video cannot skip");
                return false;
            }
            SLog.i_file(TAG, "skipAd 2, success");
            mQAdPlayerManager.close();
            mQAdVideoStatus = 7;
            if (mAdView != null) {
                mAdView.informAdSkipped(AdView.SkipCause.USER_SKIP);
            }
        }
        // 回调给上层业务层处理
        notifyAdComplete();
        return true;
    }


    /**
     * Frees the ad view and the player and resets per-load state; user info, video info and both
     * listeners are kept, but mContext is nulled, so loadAd needs updateContext first.
     */
    public synchronized void release() {
        SLog.i(TAG, "release");
        if (mAdView != null) {
            mAdView.close();
            // The ad view is taken out of its parent before the reference is dropped; loadAd
            // creates a fresh one.
            Utils.removeView(mAdView);
            mAdView = null;
        }
        mQAdPlayerManager.release();
        mQAdVideoStatus = 7;
        mContext = null;
        mAllAdDuration = 0;
        mHaveNotifyDownloadDone = false;
        mIsPauseBySelf = false;
    }

    /**
     * mIsOutputMute is set before updateVolumeStatus reads it, and the volume status is recomputed
     * before the gain call so the 0.8 scaling check sees the new value; mute maps to gain 0 and
     * unmute to 1, and the player manager's result is returned.
     */
    public boolean setOutputMute(boolean isOutputMute) {
        mIsOutputMute = isOutputMute;

        LinkageAdView adView = mAdView;
        if (adView != null) {
            adView.notifyMuteStatusChanged(isOutputMute);
        }

        updateVolumeStatus();

        if (mIsOutputMute) {
            setAudioGainRatio(0);
        } else {
            setAudioGainRatio(1);
        }

        return mQAdPlayerManager.setOutputMute(isOutputMute);
    }

    public void setAudioGainRatio(float audioGainRatio) {
        mAudioGainRatio = audioGainRatio;
        // Example: ratio 1 with volume status 0 sends 0.8 to the player while 1 is stored; ratio 1
        // with status 1, or ratio 0.5, passes through unchanged.
        if (audioGainRatio == 1 && mVolumeStatus
                == 0) {
            audioGainRatio = audioGainRatio * 0.8f;
        }
        mQAdPlayerManager.setAudioGainRatio(audioGainRatio);
    }

    public void setRealTimeStrategy(Map<String, Object> data) {
        LinkageAdView adView = mAdView;
        if (adView != null) {
            adView.triggerInstantUIStrategy(data);
        }
    }

    public boolean onTouchEvent(View preAdExpoView, MotionEvent event) {
        LinkageAdView adView = mAdView;
        // False when no ad view exists, for instance after release().
        return adView != null && adView.onTouchEvent(preAdExpoView, event);
    }

    public boolean onKeyEvent(KeyEvent event) {
        LinkageAdView adView = mAdView;
        return adView != null && adView.onKeyEvent(event);
    }

    public void setEnableClick(boolean enabled) {
        LinkageAdView adView = mAdView;
        if (adView != null) {
            adView.setEnableClick(enabled);
        }
    }

    public long getRemainTime() {
        // Example: a 15000 ms total with the player at 4000 ms gives 11000 ms left; after
        // release() the total is 0, so the result is then zero minus whatever position the manager
        // reports.
        return mAllAdDuration - getAdCurrentPosition();
    }

    public long getAdCurrentPosition() {
        return mQAdPlayerManager.getCurrentPositionMs();
    }

    public QAdStatus getAdStatus() {
        // A new status object is built on each call from the ad type and the current
        // mQAdVideoStatus.
        QAdStatus status = new QAdStatus();
        status.setAdType(getAdType());
        status.setQAdPlayerStatus(mQAdVideoStatus);
        SLog.i(TAG, "getAdStatus, current Status = " + status.getQAdPlayerStatus());
        return status;
    }

    public boolean isContinuePlaying() {
        return mQAdPlayerManager.isContinuePlaying();
    }

    public void onPlayerEvent(int playerEvent) {
        // 转发事件给广告view
        LinkageAdView adView = mAdView;
        // Player events 16 and 17 map to ad view app statuses 1 and 2; all other values are
        // ignored.
        switch (playerEvent) {
            case 16:
                if (adView != null) {
                    adView.informAppStatus(1);
                }
                break;
            case 17:
                if (adView != null) {
                    adView.informAppStatus(2);
                }
                break;
            default:
                break;
        }
    }


    ///////////////////////////////////////////////////////////////////
    ////// LinkageAdListener
    ///////////////////////////////////////////////////////////////////
    @Override
    public void onFinishAd(int type) {
        // The listener gets this object's getAdType(), not the type passed in, which is only
        // logged.
        IQAdMgrListener listener = mIQAdMgrListener;
        if (listener != null) {
            SLog.i_file(TAG, "onFinishAd, adType = " + type);
            listener.onFinishAd(getAdType());
        }
    }

    /**
     * The player view is prepared when the ad view begins its request, using the preload and
     * update flags set earlier through updateVideoInfo and setIsUpdatePlayerView.
     */
    @Override
    public void onStartRequest(int type) {
        SLog.d(TAG, "onStartRequest, adType = " + type);
        if (mQAdPlayerManager != null) {
            // 初始化播放器view
            mQAdPlayerManager.initView(mIsPreload, mParentView, mIsUpdatePlayerView);
        }
    }

    @Override
    public void onReceiveAd(AdVideoItem[] videos, int type) {
        SLog.i_file(TAG, " onReceiveAd: adType = " + type);
        synchronized (this) {
            // Duration and status 2 are set under the lock; the listener is then told outside it.
            mAllAdDuration = QAdUtils.getAllDuration(videos);
            mQAdVideoStatus = 2;
        }

        // A missing video info gives an empty cid for the URL conversion.
        String cid = mQAdVideoInfo != null ? mQAdVideoInfo.getCid() : "";
        final ArrayList<QAdVideoItem> streamPlayUrlArray = QAdUtils.convertQAdVideoList(videos, cid);
        IQAdMgrListener listener = mIQAdMgrListener;
        if (listener != null) {
            listener.onAdReceived(getAdType(), mAllAdDuration, streamPlayUrlArray);
        }
        synchronized (this) {
            // The status is checked again because closeAd, skipAd or release may have set it to 7
            // while the listener ran; in that case, or with an empty list, the player is not
            // opened.
            if (!Utils.isEmpty(streamPlayUrlArray) && mQAdVideoStatus == 2) {
                SLog.i(TAG, " onReceiveAd， open media player");
                mQAdPlayerManager.openWhenReceived(streamPlayUrlArray);
                mQAdVideoStatus = 3;
            }
        }

        // When every video is already cached, the download notice is sent at once rather than
        // waiting for player event 4; the once-only flag stops that later event from repeating it.
        if (QAdUtils.isAllAdVideoCached(videos)) {
            SLog.i(TAG, " all ad is local file, haveNotify: " + mHaveNotifyDownloadDone);
            handleAdVideoDownloaded();
        }
    }

    @Override
    public void onFailed(ErrorCode errorCode) {
        // A null error code is ignored entirely: the ad view is not told and the slot is not
        // finished.
        if (errorCode != null) {
            SLog.e(TAG, "onFailed, errcode: " + errorCode.getCode() + " msg: " + errorCode.getMsg());
            LinkageAdView adView = mAdView;
            if (adView != null) {
                // 同步给广告view
                adView.informAdFinished();
            }
            notifyGetAdFail(errorCode);
        }
    }

    @Override
    public void onSkipAdClicked() {
        IQAdMgrListener listener = mIQAdMgrListener;
        if (listener != null) {
            SLog.i_file(TAG, " onSkipAdClicked");
            LinkageAdView adView = mAdView;
            // The third argument is always false here; the fourth says whether the ad view holds a
            // warner video, and is false when there is no ad view.
            listener.onClickSkip(getAdType(), mQAdPlayerManager.getCurrentPositionMs(), false,
                    adView == null ? false : adView.isWarnerVideo());
        }
    }

    @Override
    public void onForceSkipAd(boolean isSkipAll) {
        // Skipping everything, or any force skip in the NEWS app, closes the player, tells the ad
        // view and runs the completion path, which releases the slot; otherwise only the next clip
        // is sought and the slot stays active.
        if (isSkipAll || AdSetting.getApp() == AdCoreSetting.APP.NEWS) {
            SLog.i_file(TAG, "onForceSkipAd: skipAll");
            mQAdPlayerManager.close();
            LinkageAdView adView = mAdView;
            if (adView != null) {
                adView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
            }
            handleAdPlayerComplete();
        } else {
            SLog.i_file(TAG, "onForceSkipAd: skip current clip");
            mQAdPlayerManager.seekToNextVideo();
        }
    }

    @Override
    public void onLandingViewWillPresent() {
        SLog.i_file(TAG, "onLandingViewWillPresent");
        IQAdMgrListener listener = mIQAdMgrListener;
        if (listener != null) {
            listener.onLandingViewWillPresent(getAdType());
        }
    }

    @Override
    public void onLandingViewPresented() {
        SLog.i(TAG, "onLandingViewPresented");
    }

    @Override
    public void onLandingViewClosed() {
        SLog.i_file(TAG, "onLandingViewClosed");
        IQAdMgrListener listener = mIQAdMgrListener;
        if (listener != null) {
            listener.onLandingViewClosed(getAdType());
        }
    }

    @Override
    public void onReturnClicked() {
        IQAdMgrListener listener = mIQAdMgrListener;
        // Landscape turns a return press into exit-fullscreen; in portrait, or with a null context
        // after release(), it is a plain return carrying the current position.
        if (mContext != null && mContext.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
            if (listener != null) {
                SLog.i_file(TAG, "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
                listener.onExitFullScreenClick(getAdType());
            }
        } else {
            if (listener != null) {
                SLog.i_file(TAG, "onReturnClicked, return");
                listener.onReturnClick(getAdType(), mQAdPlayerManager.getCurrentPositionMs());
            }
        }
    }

    @Override
    public void onFullScreenClicked() {
        IQAdMgrListener listener = mIQAdMgrListener;
        if (listener != null) {
            SLog.i_file(TAG, "onFullScreenClicked");
            listener.onFullScreenClick(getAdType());
        }
    }

    @Override
    public synchronized void onPauseApplied() {
        SLog.i_file(TAG, "onPauseAdApplied");
        // pauseAd runs before the flag is set because pauseAd returns early, without pausing the
        // player, once the flag is true.
        pauseAd();
        mIsPauseBySelf = true;
    }

    @Override
    public synchronized void onResumeApplied() {
        SLog.i_file(TAG, "onResumeAdApplied");
        // The flag is cleared before startAd, which would otherwise return true without starting
        // the player.
        mIsPauseBySelf = false;
        startAd();
    }

    @Override
    public void onGetTickerInfoList(List<AdTickerInfo> list) {
        SLog.i(TAG, "onGetTickerInfoList: " + list);
    }

    @Override
    public void onIvbDestoryed() {
        SLog.i(TAG, "onIvbDestoryed");
    }

    @Override
    public void onReceiveAdSelector(int state) {
        SLog.i(TAG, "onReceiveAdSelector: " + state);
    }

    /**
     * Seek and switch requests from the ad view are accepted and ignored.
     */
    @Override
    public void onSeekAd(int position) {
    }

    @Override
    public void onSwitchAd(int s, AdVideoItem adVideoItem, LinkageView linkageView) {
    }

    @Override
    public void onVolumnChange(float volumn) {
        // Volume changes from the ad view use the same gain path, so a value of 1 may reach the
        // player as 0.8 when the volume status is 0.
        setAudioGainRatio(volumn);
    }

    @Override
    public Object onCustomCommand(String name, Object object) {
        SLog.i_file(TAG, "onCustomCommand: " + name + ", " + object);
        IQAdMgrListener listener = mIQAdMgrListener;
        // The listener's answer is returned, or null when no listener is set.
        if (listener != null) {
            return listener.onCustomCommand(getAdType(), name, object);
        }
        return null;
    }


    ///////////////////////////////////////////////////////////////////
    ////// IQAdMediaPlayer callbacks
    ///////////////////////////////////////////////////////////////////
    @Override
    public int reportPlayPosition() {
        // The millisecond position is narrowed to int for the player.
        return (int) mQAdPlayerManager.getCurrentPositionMs();
    }

    @Override
    public int getDevice() {
        return QAdCommonInfo.getPlayerLevel();
    }

    @Override
    public void onWarnerTipClick() {
        SLog.i(TAG, "onWarnerTipClick");
        IQAdMgrListener listener = mIQAdMgrListener;
        if (listener != null) {
            listener.onWarnerTipClick(getAdType());
        }
    }

    @Override
    public void onEvent(int what, int arg1, int arg2, Object obj) {
        SLog.i(TAG, "onPlayerEvent, what = " + what + ", arg1 = " + arg1 + ", arg2 = " + arg2 + ", obj = " + obj);
        // Player events route to handlers: 0 completion, 1 prepared, 2 stuck, 3 failure, 4
        // downloaded, and 6 retries a failed start of a preloaded ad; other values are ignored.
        switch (what) {
            case 0:
                handleAdPlayerComplete();
                break;
            case 2:
                handleAdPlayerErrorStuck(arg1);
                break;
            case 1:
                handleAdPlayerPrepared();
                break;
            case 3:
                handleAdPlayerErrorFail(arg1);
                break;
            case 4:
                handleAdVideoDownloaded();
                break;
            case 6:
                if (mIsPreload && !isStartSuccess) {
                    startAd();
                }
                break;
            default:
                break;
        }
    }

    /* 播放器进行操作回调消息 */
    @Override
    public void onMediaPlayerStatusCallback(int status) {
        SLog.i(TAG, "onMediaPlayerStatusCallback, status = " + status);
        // With no listener the method returns before touching the status, so mQAdVideoStatus
        // follows these player codes (4 to 7) only while a listener is set.
        IQAdMgrListener listener = mIQAdMgrListener;
        if (listener == null) {
            return;
        }
        switch (status) {
            case 4:
                listener.onAdPrepared(getAdType(), getAdCurrentPosition());
                mQAdVideoStatus = 4;
                break;
            case 5:
                listener.onAdPlaying(getAdType(), getAdCurrentPosition());
                mQAdVideoStatus = 5;
                break;
            case 6:
                listener.onAdPause(getAdType(), getAdCurrentPosition());
                mQAdVideoStatus = 6;
                break;
            case 7:
                listener.onAdCompletion(getAdType(), getAdCurrentPosition());
                mQAdVideoStatus = 7;
                break;
            default:
                break;
        }
    }

    /**
     * Fixed ad type of the subclass, passed in every listener call; type 1 is also the only type
     * that can get the longer escape delay.
     */
    public abstract int getAdType();

    /**
     * 播放器prepared事件
     */
    protected void handleAdPlayerPrepared() {
        synchronized (this) {
            if (mAdView != null) {
                // 同步给广告view
                mAdView.informAdPrepared();
            }
            // Status moves only from opened (3) to prepared (4), so a late prepare event cannot
            // pull back a playing, paused or finished ad; the listener is told outside the lock
            // and receives the total duration.
            if (mQAdVideoStatus == 3) {
                mQAdVideoStatus = 4;
                SLog.i(TAG, "handleAdPlayerPrepared 1, status change to prepared");
            }
        }
        IQAdMgrListener listener = mIQAdMgrListener;
        if (listener != null) {
            listener.onAdPrepared(getAdType(), mAllAdDuration);
            SLog.i(TAG, "handleAdPlayerPrepared 2, notify ad prepared to player");
        }
    }

    /**
     * 播放器完成播放
     */
    private void handleAdPlayerComplete() {
        SLog.i_file(TAG, "handleAdPlayerComplete");
        // Neither the player nor the status is touched here; the release() at the end of
        // notifyAdComplete closes out the slot.
        LinkageAdView adView = mAdView;
        if (adView != null) {
            // 同步给广告view
            adView.informAdFinished();
        }
        // 回调给上层业务层处理
        notifyAdComplete();
    }

    /**
     * 视频下载完成，只通知一次
     */
    private void handleAdVideoDownloaded() {
        boolean shouldNotify = false;
        // The once-only decision is made under the lock, and the listener is called after the lock
        // is released.
        synchronized (this) {
            if (!mHaveNotifyDownloadDone) {
                SLog.i(TAG, "handleAdVideoDownloaded");
                mHaveNotifyDownloadDone = true;
                shouldNotify = true;
            }
        }
        if (shouldNotify) {
            IQAdMgrListener listener = mIQAdMgrListener;
            if (listener != null) {
                listener.onAdDownloaded(getAdType());
            }
        }
    }

    /**
     * 播放广告失败（出错）
     */
    private void handleAdPlayerErrorFail(int errCode) {
        SLog.i_file(TAG, "handleAdPlayerErrorFail, errorCode = " + errCode);
        // This and the stuck handler below differ only in the skip cause given to the ad view;
        // both report a play failure at the current position and then finish the slot.
        LinkageAdView adView = mAdView;
        if (adView != null) {
            // 同步给广告view
            adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
        }
        // 回调给上层业务层处理
        notifyPlayAdFail(errCode, mQAdPlayerManager.getCurrentPositionMs());
    }

    /**
     * 播放卡住
     */
    private void handleAdPlayerErrorStuck(int errCode) {
        SLog.i_file(TAG, "handleAdPlayerErrorStuck, errorCode = " + errCode);
        LinkageAdView adView = mAdView;
        if (adView != null) {
            // 同步给广告view
            adView.informAdSkipped(AdView.SkipCause.PLAY_STUCK);
        }
        // 回调给上层业务层处理
        notifyPlayAdFail(errCode, mQAdPlayerManager.getCurrentPositionMs());
    }

    /**
     * 广告请求超时
     */
    protected void handleAdRequestTimeout() {
        SLog.i_file(TAG, "handleAdRequestTimeout");
        // The ad view is told the request timed out, then a timeout error is reported and the slot
        // is finished.
        LinkageAdView adView = mAdView;
        if (adView != null) {
            // 同步给广告view
            adView.informAdSkipped(AdView.SkipCause.REQUEST_TIMEOUT);
        }
        // 回调给上层业务层处理
        notifyAdTimeoutFail();
    }

    protected void notifyAdRequestBegin() {
        // Uses the current mRequestID, which may still be null or belong to the previous request.
        if (mIQAdMgrListener != null) {
            mIQAdMgrListener.onAdRequestBegin(getAdType(), mRequestID);
        }
    }

    protected void notifyAdComplete() {
        // Completion always reports the total duration rather than the position reached, then
        // finishes the slot.
        SLog.i_file(TAG, "notifyAdComplete：mAllAdDuration = " + mAllAdDuration);
        IQAdMgrListener listener = mIQAdMgrListener;
        if (listener != null) {
            listener.onAdCompletion(getAdType(), mAllAdDuration);
        }
        onAdVideoFinish();
    }

    private void notifyPlayAdFail(int errCode, long playTime) {
        SLog.i_file(TAG, "notifyPlayAdFail：errorCode = " + errCode + ", playTime = " + playTime);
        IQAdMgrListener listener = mIQAdMgrListener;
        if (listener != null) {
            // Play failures pass 2 as the second argument, together with the position reached.
            listener.onAdError(getAdType(), 2, errCode,
                    new QAdErrorInfo().setPlayTime(playTime));
        }
        onAdVideoFinish();
    }

    private void notifyGetAdFail(ErrorCode errorCode) {
        SLog.i_file(TAG, "notifyGetAdFail：errorCode = " + errorCode);
        if (errorCode != null) {
            IQAdMgrListener listener = mIQAdMgrListener;
            if (listener != null) {
                // Load failures pass 1 with the strategy flag and message; codes 101 and 200 also
                // tell the ad view that the video played.
                listener.onAdError(getAdType(), 1, errorCode.getCode(),
                        new QAdErrorInfo().setIsNoAdForStrategy(errorCode.isNoAdForStrategy())
                                .setErrorMsg(errorCode.getMsg()));
            }
            if (errorCode.getCode() == 101 || errorCode.getCode() == 200) {
                LinkageAdView adView = mAdView;
                if (adView != null) {
                    adView.informVideoPlayed();
                }
            }
        }
        onAdVideoFinish();
    }

    protected void notifyAdTimeoutFail() {
        SLog.i_file(TAG, "notifyAdTimeoutFail");

        IQAdMgrListener listener = mIQAdMgrListener;
        if (listener != null) {
            // Timeouts pass 0 for both the second argument and the error code, with an empty info
            // object.
            listener.onAdError(getAdType(), 0, 0, new QAdErrorInfo());
        }
        onAdVideoFinish();
    }

    private void onAdVideoFinish() {
        SLog.i_file(TAG, "onAdVideoFinish");
        // release() runs before the finish listener is told, so that listener already sees a
        // released instance with status 7 and no context.
        release();
        IVideoAdFinishListener listener = mIVideoAdFinishListener;
        if (listener != null) {
            listener.onVideoAdFinish(getAdType());
        }
    }

    /**
     * Hook called in loadAd after the volume status is set and before the ad view loads the
     * request; the default does nothing.
     */
    protected void customAdRequest(AdRequest adRequest) {

    }

    private void updateVolumeStatus() {
        AdRequest adRequest = mAdRequest;
        if (adRequest != null) {
            mVolumeStatus = adRequest.getVolumeStatus();
            // Example: request status 2, muted and not preloading gives 1; muted and preloading
            // gives 0, because the preload check runs last; status 3 is kept and not written back.
            if (mVolumeStatus != 3) {
                mVolumeStatus = mIsOutputMute ? 1 : mVolumeStatus;
                mVolumeStatus = mIsPreload ? 0 : mVolumeStatus;
                mAdRequest.setVolumeStatus(mVolumeStatus);
            }
        }
    }

    private long getEscapeTime() {
        // Example: type 1 with the strategy on gives 1300 ms below Android N and 800 ms from N up;
        // any other type, or the strategy off, gives 800 ms.
        if (getAdType() == 1
                && AdConfig.getInstance().isEnablePreRollEscapeStrategy()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                SLog.d(TAG, "return "+LOWER_VERSION_ESCAPE_TIME+" for version under N");
                return LOWER_VERSION_ESCAPE_TIME;
            }
            return ORIGIN_ESCAPE_TIME;
        }
        SLog.d(TAG, "ad type is not pre ad or isEnablePreRollEscapeStrategy is off, return "
                +ORIGIN_ESCAPE_TIME);
        return ORIGIN_ESCAPE_TIME;
    }

    /**
     * Read once in the constructor to build the player manager; the default is false.
     */
    protected boolean isBlackBackGround() {
        return false;
    }

    /**
     * Empty hook for subclasses.
     */
    public void handleVideoComplete() {

    }

    /**
     * Default count mode of 1; subclasses may override it.
     */
    public int getPlayerCountMode() {
        return 1;
    }
}
