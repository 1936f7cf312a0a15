/*
 * Shared base for frame ad types: it owns a LinkageAdView, acts as its LinkageAdListener, and
 * forwards the view's callbacks to an IFrameAdListener tagged with the subclass's getAdType(). The
 * host pushes user, video, common and definition info through the update methods, then calls
 * loadAd. loadAd builds the request with QAdUtils.createAdRequest, lets customAdRequest add
 * break-point data and starts the load. Player events become ad view status codes, and close,
 * skip, failure and IVB teardown all end in onAdComplete. release drops the view and the context,
 * so a later loadAd needs updateContext first.
 */
package com.tencent.ads.tvkbridge.videoad.impl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.tvkbridge.IFrameAdListener;
import com.tencent.ads.tvkbridge.data.QAdCommonInfo;
import com.tencent.ads.tvkbridge.data.QAdUserInfo;
import com.tencent.ads.tvkbridge.data.QAdVideoInfo;
import com.tencent.ads.tvkbridge.videoad.QAdUtils;
import com.tencent.ads.tvkbridge.videoad.breakAd.QAdBreakTimeInfo;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ads.view.linkage.LinkageAdListener;
import com.tencent.ads.view.linkage.LinkageAdView;
import com.tencent.ads.view.linkage.LinkageView;

import java.util.List;

/**
 * 广告实现类的统一基类
 * 广告类型由子类通过 getAdType() 指定
 */

public abstract class QAdBaseFrameImpl implements LinkageAdListener {

    /**
     * An instance field rather than a static one, so log lines carry the concrete subclass name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Created in the constructor, and recreated by loadAd after release has cleared it.
     */
    protected LinkageAdView mAdView;
    protected IFrameAdListener iFrameAdListener;
    protected ViewGroup mParentView;
    /**
     * Volatile, so values set by the update methods on one thread are visible to loadAd and to
     * callbacks running on another.
     */
    protected volatile Context mContext;
    protected volatile QAdUserInfo mQAdUserInfo;        // 用户信息
    protected volatile QAdVideoInfo mQAdVideoInfo;      // 视频信息
    protected volatile QAdCommonInfo mQAdCommonInfo;    // 通用信息
    protected volatile String mDefinition;              // 清晰度
    /**
     * When non-null, its index and break time are copied into each request by customAdRequest.
     */
    protected volatile QAdBreakTimeInfo mAdBreakTimeInfo;
    /**
     * Id of the most recent request started by loadAd.
     */
    protected volatile String mRequestID;

    public QAdBaseFrameImpl(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        mAdView = new LinkageAdView(mContext);
        SLog.i(TAG, "onCreate：parentView = " + mParentView);
    }

    public void updateContext(Context context) {
        mContext = context;
    }

    public void setFrameAdListener(IFrameAdListener frameAdListener) {
        iFrameAdListener = frameAdListener;
    }

    /***
     * 广告类型，由子类指定
     */
    public abstract int getAdType();

    /**
     * 更新用户信息
     *
     * @param qAdUserInfo 用户信息
     */
    public synchronized void updateUserInfo(QAdUserInfo qAdUserInfo) {
        SLog.i(TAG, "updateUserInfo：userInfo: " + qAdUserInfo);
        mQAdUserInfo = qAdUserInfo;
    }

    /**
     * 更新视频播放信息
     *
     * @param qAdVideoInfo 视频信息
     */
    public synchronized void updateVideoInfo(QAdVideoInfo qAdVideoInfo) {
        SLog.i(TAG, "updateVideoInfo：videoInfo: " + qAdVideoInfo);
        mQAdVideoInfo = qAdVideoInfo;
    }

    /**
     * 更新清晰度
     *
     * @param definition 清晰度
     */
    public synchronized void updateDefinition(String definition) {
        mDefinition = definition;
    }

    /**
     * 更新通用参数
     *
     * @param qAdCommonInfo 通用信息
     */
    public synchronized void updateQAdCommonInfo(QAdCommonInfo qAdCommonInfo) {
        mQAdCommonInfo = qAdCommonInfo;
    }

    /**
     * 加载广告
     */
    public synchronized void loadAd() {
        // mQAdCommonInfo is not checked here, but createAdRequest returns null without it, so
        // loading then stops silently at the null check below.
        if (mQAdUserInfo == null || mQAdVideoInfo == null || mContext == null) {
            SLog.i(TAG, "loadAd, params is null, mQAdUserInfo = " + mQAdUserInfo + ", mQAdVideoInfo = " + mQAdVideoInfo);
            return;
        }
        // 广告类型由子类通过 getAdType() 指定
        AdRequest adRequest = QAdUtils.createAdRequest(getAdType(), mContext, mQAdVideoInfo, mQAdUserInfo, mQAdCommonInfo);
        if (adRequest == null) {
            return;
        }
        SLog.i_file(TAG, "loadAd：adType = " + getAdType());
        // Runs after createAdRequest, so subclass overrides see the shared fields already filled
        // in.
        customAdRequest(adRequest); // 在 createAdRequest 的基础上，加上自定义的参数
        if (mAdView == null) {
            mAdView = new LinkageAdView(mContext);
        }
        // The listener is attached before loadAd is called, so callbacks raised during the load
        // reach this object.
        mAdView.setAdListener(QAdBaseFrameImpl.this);
        mAdView.loadAd(adRequest);
        mRequestID = adRequest.getRequestId();
    }

    /**
     * 关闭广告，广告关闭回调
     *
     * @param skipCause 关闭原因
     */
    public void closeAd(AdView.SkipCause skipCause) {
        synchronized (this) {
            SLog.i_file(TAG, "closeAd, reason = " + skipCause);
            // The view is told of the skip and closed, then the host gets onCloseFrameAd, then
            // onAdComplete(false) reports completion and calls informAdFinished on the view, which
            // is still held.
            if (mAdView != null) {
                mAdView.informAdSkipped(skipCause);
                mAdView.close();
            }

            if (iFrameAdListener != null) {
                iFrameAdListener.onCloseFrameAd(getAdType());
            }
            onAdComplete(false);
        }
    }

    /**
     * 跳过广告
     *
     * @param skipCause 关闭原因
     * @return true: 跳过成功  false: 不能跳过
     */
    public boolean skipAd(AdView.SkipCause skipCause) {
        synchronized (this) {
            // Only a warner video refuses the skip. Otherwise the close sequence matches closeAd,
            // and true is returned even when no view exists.
            if (mAdView != null && mAdView.isWarnerVideo()) { // 跑马灯广告视频不能跳过
                SLog.i_file(TAG, "skipAd 1, warner video cannot skip");
                return false;
            }

            SLog.i_file(TAG, "skipAd 2, success");
            if (mAdView != null) {
                mAdView.informAdSkipped(skipCause);
                mAdView.close();
            }

            if (iFrameAdListener != null) {
                iFrameAdListener.onCloseFrameAd(getAdType());
            }
            onAdComplete(false);
        }
        return true;
    }

    /**
     * 需要外部调用的 onTouchEvent
     *
     * @param view       触摸 view
     * @param motionEvent MotionEvent
     * @return true: 被处理  false：未被处理
     */
    public boolean onTouchEvent(View view, MotionEvent motionEvent) {
        return mAdView != null && mAdView.onTouchEvent(view, motionEvent);
    }

    /**
     * 需要外部调用的 onKeyEvent
     *
     * @param keyEvent KeyEvent
     * @return true: 被处理  false：未被处理
     */
    public boolean onKeyEvent(KeyEvent keyEvent) {
        return mAdView != null && mAdView.onKeyEvent(keyEvent);
    }

    /**
     * 播放器事件回调
     *
     * @param eventID : 事件ID，类型为 metadata中事件定义
     * @param arg1    : event对应的参数1，int类型
     * @param arg2    : event对应的参数2，int类型
     * @param arg3    : event对应的参数3，String类型
     * @param arg4    : event对应的参数4，Object类型
     */
    public void onEvent(int eventID, int arg1, int arg2, String arg3, Object arg4) {
        // 1: 开始播放
        // 2: 暂停播放
        // 3, 14, 15: 恢复播放
        // 4, 5, 6: 停止播放
        // 7: 开始拖动播放进度
        // 8: 播放器数据加载中
        if (mAdView == null) {
            SLog.e(TAG, "onPlayerStateChange, adView is null");
            return;
        }

        // Any event id outside these cases is ignored, and arg1 to arg4 are never read.
        switch (eventID) {
            case 1:
                SLog.i(TAG, "onPlayerStateChange, state: PLAYER_State_Start_Play");
                mAdView.informPlayerStatus(2);           //开始播放
                break;
            case 2:
                SLog.i(TAG, "onPlayerStateChange, state: PLAYER_State_Pause");
                mAdView.informPlayerStatus(3);          //暂停播放
                break;
            case 3:
            case 14:
            case 15:
                SLog.i(TAG, "onPlayerStateChange, resume, state: " + eventID);
                mAdView.informPlayerStatus(4);         //恢复播放
                break;
            case 4:
            case 5:
            case 6:
                SLog.i(TAG, "onPlayerStateChange, stop, state: " + eventID);
                mAdView.informPlayerStatus(5);           //停止播放
                // A stop event also closes the ad with OTHER_REASON, so the host receives
                // onCloseFrameAd and onAdCompletion after the status update.
                closeAd(AdView.SkipCause.OTHER_REASON);
                break;
            case 7:
                SLog.i(TAG, "onPlayerStateChange, state: PLAYER_State_Start_Seek");
                mAdView.informPlayerStatus(6);          //开始拖动
                break;
            case 8:
                SLog.i(TAG, "onPlayerStateChange, state: PLAYER_State_Player_Loading");
                mAdView.informPlayerStatus(1);  //数据加载中状态
                break;

        }

    }

    /**
     * 释放资源
     */

    public synchronized void release() {
        SLog.i(TAG, "release");

        // The view is closed before it is detached from its parent and dropped; a later loadAd
        // creates a fresh one.
        if (mAdView != null) {
            mAdView.close();
            Utils.removeView(mAdView);
            mAdView = null;
        }

        // Clearing the context makes loadAd return early and onReturnClicked do nothing until
        // updateContext supplies a new context.
        mContext = null;
        mParentView = null;
    }

    @Override
    public int reportPlayPosition() {
        // The position comes from the host listener, cast to int, and is 0 when no listener is
        // set.
        return iFrameAdListener != null ? (int) iFrameAdListener.onGetPlayerPosition(getAdType()) : 0;
    }

    @Override
    public int getDevice() {
        return 0;
    }

    @Override
    public void onLandingViewWillPresent() {
        SLog.i_file(TAG, "onLandingViewWillPresent");
        if (iFrameAdListener != null) {
            iFrameAdListener.onLandingViewWillPresent(getAdType());
        }
    }

    @Override
    public void onLandingViewPresented() {
        // none
    }

    @Override
    public void onLandingViewClosed() {
        SLog.i_file(TAG, "onLandingViewClosed");
        if (iFrameAdListener != null) {
            iFrameAdListener.onLandingViewClosed(getAdType());
        }
    }

    @Override
    public void onFinishAd(int adType) {
        // none
    }

    @Override
    public void onFullScreenClicked() {
        // none
    }

    @Override
    public void onSkipAdClicked() {
        // none
    }

    @Override
    public void onReturnClicked() {
        // Requires a context, so after release the exit-fullscreen request is not passed on.
        if (mContext != null && iFrameAdListener != null){
            SLog.i_file(TAG, "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
            iFrameAdListener.onExitFullScreenClick(getAdType());
        }
    }

    @Override
    public void onPauseApplied() {
        SLog.i_file(TAG, "onPauseAdApplied");
        if (iFrameAdListener != null) {
            iFrameAdListener.onPauseAdApplied(getAdType());
        }
    }

    @Override
    public void onResumeApplied() {
        SLog.i_file(TAG, "onResumeAdApplied");
        if (iFrameAdListener != null) {
            iFrameAdListener.onResumeAdApplied(getAdType());
        }
    }

    @Override
    public void onVolumnChange(float volumnValue) {
        // none
    }

    @Override
    public void onForceSkipAd(boolean isSkipAd) {
        // none
    }

    @Override
    public void onGetTickerInfoList(List<AdTickerInfo> tickerInfoList) {
        // none
    }

    @Override
    public void onSeekAd(int seekTime) {
        // none
    }

    @Override
    public void onIvbDestoryed() {
        // An IVB teardown counts as a normal finish, so informAdFinished is sent as well.
        onAdComplete(false);
    }

    @Override
    public void onWarnerTipClick() {
        // none
    }

    @Override
    public void onSwitchAd(int playMode, AdVideoItem adVideoItem, LinkageView linkageView) {
        // none
    }

    @Override
    public void onReceiveAdSelector(int code) {
        // none
    }

    @Override
    public void onStartRequest(int adType) {
        // none
    }

    @Override
    public void onReceiveAd(AdVideoItem[] adVideoItems, int adType) {
        SLog.i_file(TAG, "onReceiveAd：adType = " + adType + ", adVideoItems = " + adVideoItems);
        if (iFrameAdListener != null) {
            iFrameAdListener.onReceivedFrameAd(adType, adVideoItems);
        }
    }

    @Override
    public void onFailed(ErrorCode errorCode) {
        // A null error code skips the host notification but still completes the ad; code 101 also
        // calls informVideoPlayed on the view.
        if (errorCode != null) {
            SLog.i_file(TAG, "onFailed, errcode: " + errorCode.getCode() + " msg: " + errorCode.getMsg());
            if (iFrameAdListener != null) {
                iFrameAdListener.onGetFrameAdError(getAdType(), errorCode.getCode(), errorCode.getMsg());
            }
            if (101 == errorCode.getCode()) {
                if (mAdView != null) {
                    mAdView.informVideoPlayed();
                }
            }
        }
        // Passing true means the host still gets onAdCompletion, but informAdFinished is not sent.
        onAdComplete(true);
    }

    @Override
    public Object onCustomCommand(String key, Object value) {
        // Returns the host's answer to the custom command, or null when no listener is set.
        if (iFrameAdListener != null) {
            return iFrameAdListener.onCustomCommand(getAdType(), key, value);
        }
        return null;
    }

    /**
     * 广告播放完成
     */
    protected void onAdComplete(boolean isFail) {
        SLog.i_file(TAG, "onAdComplete：isFail = " + isFail);
        // The host's onAdCompletion fires on every call, failures included, whenever a listener is
        // set; only non-failure calls tell the view the ad finished.
        if (iFrameAdListener != null) {
            iFrameAdListener.onAdCompletion(getAdType());
        }
        if (mAdView != null && !isFail) {
            mAdView.informAdFinished();
        }
    }

    /**
     * 自定义 AdRequest
     */
    protected void customAdRequest(AdRequest adRequest) {
        // The default hook copies the break info into the request; for example, index 1 and
        // adBreakTime 600 become setZCIndex(1) and setZCTime(600). With no break info, the request
        // is left as built.
        if (adRequest != null && mAdBreakTimeInfo != null) {
            adRequest.setZCIndex(mAdBreakTimeInfo.index);
            adRequest.setZCTime(mAdBreakTimeInfo.adBreakTime);
        }
    }
}
