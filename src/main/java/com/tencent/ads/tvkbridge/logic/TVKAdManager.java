/*
 * Connects a player's ad interface to a QAdManager ad engine. Player calls and player events come
 * in through the public methods and onEvent. Engine callbacks come back through the inner
 * QAdListener, which packs each one into a Message and posts it to an EventHandler on the looper
 * given at construction, so the doOn* methods that update state and notify the ITVKAdListener run
 * on that looper in the order their messages come due. Both paths share mAdStates, one cached
 * state per ad type, and mPlayerState, the last player state and position. The open-media event
 * starts a session by creating or reusing the engine and resetting the cached ad states; stop,
 * error and release tear the engine down again.
 */
package com.tencent.ads.tvkbridge.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.tvkbridge.IQAdMgrListener;
import com.tencent.ads.tvkbridge.QAdManager;
import com.tencent.ads.tvkbridge.data.QAdCommonInfo;
import com.tencent.ads.tvkbridge.data.QAdErrorInfo;
import com.tencent.ads.tvkbridge.data.QAdStatus;
import com.tencent.ads.tvkbridge.data.QAdVideoInfo;
import com.tencent.ads.tvkbridge.data.QAdVideoItem;
import com.tencent.ads.tvkbridge.videoad.QAdUtils;
import com.tencent.ads.utility.SLog;
import com.tencent.qqlive.tvkplayer.ad.api.ITVKAdCommons;
import com.tencent.qqlive.tvkplayer.ad.api.ITVKAdListener;
import com.tencent.qqlive.tvkplayer.ad.api.ITVKAdManager;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.ITVKPlayerLogged;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerLogContext;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ITVKAdManager for the player and ITVKPlayerLogged so that logContext can retag every
 * later log line.
 */
public class TVKAdManager implements ITVKAdManager,
        ITVKPlayerLogged {

    private static final boolean ENV_DEBUG = false;

    /**
     * Log tag; logContext replaces it with one built from the player's log context, and the inner
     * listener's log lines use the new tag as well.
     */
    private String mTAG = "TVKPlayer-AD[TVKAdManager.java]";

    private Context mContext;
    /**
     * The ad engine. It is null before the first open-media event, and again after a normal stop,
     * an error, a type 3 end while the player sits at state 7, or release. Every public method
     * that uses it checks for null and falls back to a fixed result.
     */
    private QAdManager mQADManager;
    private ITVKAdListener mListener;
    /**
     * A single callback object that createQADManager attaches to whichever engine it sets up;
     * releaseQADManager detaches it before dropping the engine.
     */
    private QAdListener mQADListener;

    /**
     * Open-media parameters kept between events: handlePlayerOpenNormal fills the fields, and the
     * doUpdate* methods read them back to rebuild what the engine is sent.
     */
    private TVKQAdCommons.AdParams mAdParams;
    /**
     * Last player state and playback position as passed to recordPlayerStatus; the dirty-callback
     * check, the completed-player guards and onGetPlayerPosition all read it.
     */
    private TVKQAdCommons.PlayerStates mPlayerState;
    /**
     * Three holders, for ad types 1, 2 and 3, built in initParams; within this class only
     * recordAdStatus writes their states and getAdStateWithType reads them.
     */
    private TVKQAdCommons.AdStateHolder[] mAdStates;

    /**
     * Guards mHandler so that the null check and the post or removal that follows cannot
     * interleave with releaseHandler setting the handler to null.
     */
    private final Object mHandlerLock = new Object();
    /**
     * Handler on the constructor's looper; every engine callback reaches its doOn* method through
     * it. After release it is null and internalMessage drops new events.
     */
    private EventHandler mHandler;

    /**
     * Private message codes for mHandler. Each ID_AD_* stands for one QAdListener callback, and
     * ID_INTER_WAIT_TIMEOUT is the self-posted ad request timeout. They are only posted to and
     * read from this class's own handler, so they only need to differ from one another.
     */
    private static final int ID_INDEX_BASE = 0x1000;
    private static final int ID_AD_REQUEST_START = ID_INDEX_BASE + 100;
    private static final int ID_AD_REQUEST_DONE = ID_INDEX_BASE + 101;
    private static final int ID_AD_PREPARED = ID_INDEX_BASE + 102;
    private static final int ID_AD_PLAYING = ID_INDEX_BASE + 103;
    private static final int ID_AD_PAUSED = ID_INDEX_BASE + 104;
    private static final int ID_AD_COMPLETE = ID_INDEX_BASE + 105;
    private static final int ID_AD_DOWNLOADED = ID_INDEX_BASE + 106;
    private static final int ID_AD_ERROR = ID_INDEX_BASE + 107;
    private static final int ID_AD_CLICK_SKIP = ID_INDEX_BASE + 108;
    private static final int ID_AD_RETURN_CLICK = ID_INDEX_BASE + 109;
    private static final int ID_AD_FULL_SCREEN_CLICK = ID_INDEX_BASE + 110;
    private static final int ID_AD_EXIT_FULL_SCREEN = ID_INDEX_BASE + 111;
    private static final int ID_AD_WARNER_CLICK = ID_INDEX_BASE + 112;
    private static final int ID_AD_LANDING_VIEW_SHOW = ID_INDEX_BASE + 113;
    private static final int ID_AD_LANDING_VIEW_CLOSE = ID_INDEX_BASE + 114;
    private static final int ID_AD_PAUSE_APPLIED = ID_INDEX_BASE + 115;
    private static final int ID_AD_RESUME_APPLIED = ID_INDEX_BASE + 116;
    private static final int ID_AD_MID_COUNT_START = ID_INDEX_BASE + 117;
    private static final int ID_AD_MID_COUNT = ID_INDEX_BASE + 118;
    private static final int ID_AD_MID_COUNT_DONE = ID_INDEX_BASE + 119;
    private static final int ID_AD_FINISH_AD = ID_INDEX_BASE + 120;
    private static final int ID_AD_SWITCH_SCROLL_AD = ID_INDEX_BASE + 121;
    private static final int ID_AD_EVENT = ID_INDEX_BASE + 122;
    private static final int ID_AD_VOLUME_CHANGE = ID_INDEX_BASE + 123;
    /**
     * Posted with a delay from handlePlayerCGIStart and removed when ad type 1 prepares, plays,
     * errors or finishes; if it comes due first, doOnAdTimeOut ends that ad with an error.
     */
    private static final int ID_INTER_WAIT_TIMEOUT = ID_INDEX_BASE + 200;

    /**
     * Current player view; may be null, in which case the engine is created or updated with no
     * view.
     */
    private ITVKVideoViewBase mView;

    /**
     * Recomputed from the ad params map whenever doUpdateVideoInfo stores new video info. When
     * true, isRunning counts a type 1 ad at state 5 as running, and a normal stop that arrives
     * while the player is at state 5 is ignored.
     */
    private boolean isPreloadRequest;

    /**
     * Only wires fields and the handler; no engine exists until the first open-media event reaches
     * onEvent.
     */
    public TVKAdManager(Context ctx, ITVKVideoViewBase view,
                 ITVKAdListener listener, Looper looper) {
        SLog.i(mTAG, "construction");
        initParams(ctx, view, listener, looper);
    }

    /**
     * Stores the view and hands it to an existing engine. A null view is passed on as null, and a
     * non-null one is cast to ViewGroup. Without an engine the view is only kept, for
     * createQADManager to use on the next open.
     */
    @Override
    public void updatePlayerView(ITVKVideoViewBase view) {
        mView = view;
        if (null == view && null != mQADManager) {
            SLog.i(mTAG, "inner event : update view , 纯音频模式");
            mQADManager.updatePlayerView(null);
        } else if (null != mQADManager) {
            SLog.i(mTAG, "inner event : update view");
            mQADManager.updatePlayerView((ViewGroup) mView);
        }
    }

    /**
     * Starts the engine's current ad only when the cached state allows it, and returns the
     * converted ad type together with whether the start went ahead. An adType of -1 means there
     * was no engine, no status or no convertible type.
     */
    @Override
    public ITVKAdCommons.AdResult startAd() {
        ITVKAdCommons.AdResult result = new ITVKAdCommons.AdResult();
        if (null == mQADManager) {
            SLog.i(mTAG, "api action : start ad , manager null");
            result.adType = -1;
            result.success = false;
            return result;
        }
        // step 1 : check ad status
        QAdStatus qadStatus = mQADManager.getAdStatus();
        if (null != qadStatus) {
            SLog.i(mTAG, "startAd, current Status = "
                    + qadStatus.getQAdPlayerStatus());
        }
        if (null == qadStatus) {
            SLog.w(mTAG, "api action : start ad , ad status null");
            result.adType = -1;
            result.success = false;
            return result;
        }
        if (TVKQAdCommons.convertAdType(qadStatus.getAdType()) == -1) {
            SLog.w(mTAG, "api action : start ad , ad type none");
            result.adType = -1;
            result.success = false;
            return result;
        }
        // step 2 : sync state info
        recordAdStatus(TVKQAdCommons.convertAdType(qadStatus.getAdType()),
                TVKQAdCommons.convertAdState(qadStatus.getQAdPlayerStatus()));
        // The engine's live state is pushed into the cache first, but the decision below reads the
        // cached value, so a backward move that the cache rejects leaves the older, higher state
        // in force. Example: type 1 cached at 6 while the engine reports 5; 6 > 5 is rejected,
        // adState stays 6, and the method reports success without calling startAd.
        int adType = TVKQAdCommons.convertAdType(qadStatus.getAdType());
        int adState = getAdStateWithType(TVKQAdCommons.convertAdType(
                qadStatus.getAdType()));
        // step 3 : if ad is playing , do nothing
        if (adState == 6) {
            SLog.w(mTAG, "api action : start ad , return coz ad is running , "
                    + "state : "
                    + TVKQAdCommons.AdStateHolder.stateString(adState));
            // A running ad counts as a successful start without a second startAd call.
            result.adType = adType;
            result.success = true;
            return result;
        }
        // step 4 : check ad start ability
        boolean adReady = adState == 5
                || adState == 6;
        // States 5 and 7 can be started; 6 already returned above, so its term in the test above
        // never decides anything. A cached 7, the state isPausing reports, goes through the same
        // startAd call.
        adReady = adReady || (adState == 7);
        if (!adReady) {
            SLog.w(mTAG, "api action : start ad , ad status not ready , "
                    + "state : "
                    + TVKQAdCommons.AdStateHolder.stateString(adState));
            result.adType = adType;
            result.success = false;
            return result;
        }
        // step 5 : start ad
        if (!mQADManager.startAd()) {
            SLog.w(mTAG, "api action : start ad , "
                    + "ad status is ready , but start failed.");
            result.adType = adType;
            result.success = false;
            return result;
        }
        SLog.i(mTAG, "api called : start ad , "
                + TVKQAdCommons.AdStateHolder.typeString(adType) + " - "
                + TVKQAdCommons.AdStateHolder.stateString(adState) + " start");
        result.adType = adType;
        result.success = true;
        return result;
    }

    /**
     * Returns false without an engine, otherwise the engine's own answer. The cached state is not
     * touched here; it changes when the engine's pause callback arrives.
     */
    @Override
    public boolean pauseAd() {
        SLog.i(mTAG, "api call : pause ad");
        if (null == mQADManager) {
            return false;
        }
        SLog.i(mTAG, "api action : pause ad");
        return mQADManager.pauseAd();
    }

    /**
     * closeType is translated by convertCloseReason before it reaches the engine. Without an
     * engine nothing happens, and the cached state waits for the engine's callbacks.
     */
    @Override
    public void closeAd(int closeType) {
        SLog.i(mTAG, "api call : close ad");
        if (null == mQADManager) {
            return;
        }
        SLog.i(mTAG, "api action : close ad");
        mQADManager.closeAd(TVKQAdCommons.convertCloseReason(closeType));
    }

    /**
     * With no engine this reports true, unlike pauseAd, so a skip with nothing to skip counts as
     * done.
     */
    @Override
    public boolean skipAd(int closeType) {
        SLog.i(mTAG, "api call : skip ad");
        if (null == mQADManager) {
            return true;
        }
        return mQADManager.skipAd(TVKQAdCommons.convertSkipReason(closeType));
    }

    /**
     * The order matters. The handler goes first, so pending engine callbacks are dropped before
     * the engine is closed with reason 102 and detached. Then a() is called on the ad params and
     * clean() on the player state. From here on, internalMessage drops every event because
     * mHandler is null.
     */
    @Override
    public void release() {
        SLog.i(mTAG, "api action : release");
        releaseHandler();
        releaseQADManager();
        mAdParams.a();
        mPlayerState.clean();
        mView = null;
    }

    @Override
    public void setOutputMute(boolean isMute) {
        if (mQADManager != null) {
            mQADManager.setOutputMute(isMute);
        }
    }

    @Override
    public void setAudioGainRatio(float ratio) {
        if (mQADManager != null) {
            mQADManager.setAudioGainRatio(ratio);
        }
    }

    /**
     * Answers from the cached state of the given type, not from the engine's status. States 1 or 8
     * give -1000, 2 through 5 give 0, 6 or 7 ask the engine, and any other state leaves the
     * initial 0. An unknown type has no holder, reads as 1, and so yields -1000, the same as
     * having no engine.
     */
    @Override
    public long getRemainTime(int adType) {
        if (mQADManager == null) {
            SLog.i(mTAG,
                    "api action : p2p get ad remain time , manager null , "
                            + "return -1000");
            return -1000L;
        }
        long remainTime = 0;
        int state = getAdStateWithType(adType);
        if (state == 1 || state == 8) {
            remainTime = -1000L;
        } else if (state == 2 || state == 3
                || state == 4 || state == 5) {
            SLog.i(mTAG,
                    "api action : p2p get ad remain time , not running , "
                            + "return 0 ");
            remainTime = 0;
        } else if (state == 6
                || state == 7) {
            remainTime = mQADManager.getRemainTime();
        }
        return remainTime;
    }

    /**
     * Unlike startAd, this reads the engine's live status, converted, and leaves the cache alone.
     * With no engine it instead resets all three cached states to 1, which recordAdStatus always
     * accepts, and returns 1. A null status also returns 1.
     */
    @Override
    public int getAdState() {
        if (mQADManager == null) {
            recordAdStatus(1, 1);
            recordAdStatus(2, 1);
            recordAdStatus(3, 1);
            return 1;
        }
        int adState = 1;
        QAdStatus qs = mQADManager.getAdStatus();
        if (null == qs) {
            SLog.i(mTAG, "api action : get ad state , qad state return : null");
            return adState;
        }
        adState = qs.getQAdPlayerStatus();
        adState = TVKQAdCommons.convertAdState(adState);
        SLog.i(mTAG, "api action : get ad state , qad state return : "
                + TVKQAdCommons.AdStateHolder.stateString(adState));
        return adState;
    }

    /**
     * -1 when there is no engine or no status; otherwise the engine's type passed through
     * convertAdType, which can itself return -1.
     */
    @Override
    public int getAdType() {
        if (mQADManager == null) {
            return -1;
        }
        QAdStatus qs = mQADManager.getAdStatus();
        if (null == qs) {
            return -1;
        }
        int type = qs.getAdType();
        return TVKQAdCommons.convertAdType(type);
    }

    /**
     * True only when the engine's live converted state is 7; no engine or no status reads as not
     * pausing.
     */
    @Override
    public boolean isPausing() {
        if (mQADManager == null) {
            return false;
        }
        QAdStatus qs = mQADManager.getAdStatus();
        if (null == qs) {
            return false;
        } else {
            int state = qs.getQAdPlayerStatus();
            int realState = TVKQAdCommons.convertAdState(state);
            return realState == 7;
        }
    }

    /**
     * Same pattern as isPausing, but tests for state 6.
     */
    @Override
    public boolean isPlaying() {
        if (mQADManager == null) {
            return false;
        }
        QAdStatus qs = mQADManager.getAdStatus();
        if (null == qs) {
            return false;
        } else {
            int state = qs.getQAdPlayerStatus();
            int realState = TVKQAdCommons.convertAdState(state);
            return realState == 6;
        }
    }

    /**
     * Counts three cases as running: live state 6 or 7 for any type, type 1 at state 4, and type 1
     * at state 5 when the stored video info marked a preload request. Example: type 1 at state 5
     * is running only if isPreloadRequest is true; type 2 at state 5 never is.
     */
    @Override
    public boolean isRunning() {
        if (mQADManager == null) {
            return false;
        }
        QAdStatus qs = mQADManager.getAdStatus();
        if (null == qs) {
            return false;
        }
        // pre
        int type = qs.getAdType();
        type = TVKQAdCommons.convertAdType(type);
        int state = qs.getQAdPlayerStatus();
        int realState = TVKQAdCommons.convertAdState(state);
        boolean isPreAdPreparing = (realState == 4)
                && type == 1;
        boolean isPreloadPlaying = isPreloadRequest
                && realState == 5
                && type == 1;

        // cur
        boolean curRunning = (realState == 6)
                || (realState == 7);

        boolean isRunning = curRunning || isPreAdPreparing || isPreloadPlaying;
        if (isPreAdPreparing) {
            SLog.w(mTAG, "api action : is running , "
                    + "pre ad is preparing , mark running");
        }
        return isRunning;
    }

    /**
     * Dispatches on type: 4 takes a Boolean click switch, 3 a String map of extra ad request
     * parameters, and 5 a strategy map. A value of the wrong class is logged and dropped, and any
     * other type is ignored.
     */
    @Override
    public void onRealTimeInfoChange(int type, Object value) {
        SLog.i(mTAG, "api call : onRealTimeInfoChange : " + type);
        switch (type) {
            case 4: {
                if (value instanceof Boolean) {
                    doSetEnableClick((boolean) value);
                } else {
                    SLog.w(mTAG, "value is null or not Boolean");
                }
                break;
            }
            case 3: {
                if (value instanceof Map) {
                    Map<String, String> v = (Map<String, String>) value;
                    // An empty map or missing video info does nothing. Otherwise the entries are
                    // added to the stored video info, which is then resent in full through
                    // doUpdateVideoInfo; that resend also recomputes isPreloadRequest.
                    if (v.size() > 0 && mAdParams.a != null) {
                        mAdParams.a.addAdRequestParamMap(v);
                        doUpdateVideoInfo(mAdParams.a);
                    }
                } else {
                    SLog.w(mTAG, "value is null or not Map<String, String>");
                }
                break;
            }
            case 5: {
                if (value instanceof Map) {
                    doSetRealTimeStrategy((Map<String, Object>) value);
                } else {
                    SLog.w(mTAG, "value is null or not Map");
                }
                break;
            }
        }
    }

    /**
     * A non-null userInfo is stored even without an engine and sent in converted form when an
     * engine exists. A null userInfo keeps the stored one and sends nothing.
     */
    @Override
    public void updateUserInfo(TVKUserInfo userInfo) {
        if (userInfo != null && mAdParams != null) {
            mAdParams.b = userInfo;
        }
        if (null != mQADManager && null != mAdParams) {
            if (userInfo == null) {
                return;
            }
            SLog.i(mTAG, "inner event : update userInfo");
            mQADManager.updateUserInfo(TVKQAdCommons.convertUserInfo(mAdParams.b));
        }
    }

    /**
     * The same path the open-media event uses, so isPreloadRequest is recomputed here too.
     */
    @Override
    public void updateVideoInfo(TVKPlayerVideoInfo videoInfo) {
        doUpdateVideoInfo(videoInfo);
    }

    @Override
    public void updateDefinition(String definition) {
        doUpdateDefinition(definition);
    }

    /**
     * The event counts as consumed only if an engine exists and reports that it handled it;
     * onKeyEvent below follows the same rule.
     */
    @Override
    public boolean onTouchEvent(View view, MotionEvent event) {
        SLog.i(mTAG, "api call : touch event:" + event + ", view:" + view);
        return null != mQADManager && mQADManager.onTouchEvent(view, event);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        SLog.i(mTAG, "api call : key event :" + event);
        return null != mQADManager && mQADManager.onKeyEvent(event);
    }

    @Override
    public boolean isLandingViewPresent() {
        SLog.i(mTAG, "api call : isLandingViewPresent : " + false);
        return false;
    }

    @Override
    public void removeLandingView() {
        SLog.i(mTAG, "api call : removeLandingView");
    }

    /**
     * 0 without an engine; otherwise the engine's ad position, which is separate from the player
     * position kept in mPlayerState.
     */
    @Override
    public long getCurrentPosition() {
        if (null == mQADManager) {
            return 0;
        }
        return mQADManager.getAdCurrentPosition();
    }

    @Override
    public boolean isContinuePlaying() {
        if (null == mQADManager) {
            return false;
        }
        return mQADManager.isContinuePlaying();
    }

    /**
     * Player events are handled on the calling thread rather than posted to mHandler;
     * doOnPlayerEvent updates local state and then forwards the event to the engine.
     */
    @Override
    public void onEvent(int what, int param1, int param2, String info,
                        Object object) {
        doOnPlayerEvent(what, param1, param2, info, object);
    }

    /**
     * With needReset, clean() runs first, as on open media. Every state change in this class
     * passes position 0; only handlePlayerTiming passes a real position, together with the
     * unchanged state.
     */
    private void recordPlayerStatus(int state, long position,
                                    boolean needReset) {
        if (needReset) {
            mPlayerState.clean();
        }
        mPlayerState.record(state);
        mPlayerState.record(position);
    }

    /**
     * Updates the cached state of one ad type and returns true only if the value was written;
     * callers use that result so the listener hears of each state once. State 1 (the initial
     * value) and state 8 (written on completion, error and timeout) are always written, as are 7
     * and any move away from 7. Type 2 takes every value. Other moves must go up. Example: type 1
     * at 3 receiving 5 is written, at 5 receiving 3 is rejected, and at 5 receiving 5 returns
     * false without logging.
     */
    private boolean recordAdStatus(int adType, int state) {
        TVKQAdCommons.AdStateHolder cur = null;
        // The loop keeps the last holder whose type matches; a type with no holder, such as -1, is
        // rejected.
        for (TVKQAdCommons.AdStateHolder holder : mAdStates) {
            if (holder.mAdType == adType) {
                cur = holder;
            }
        }
        if (cur == null) {
            return false;
        }
        boolean mountAd = state == 8
                || state == 1;
        // Because leaving 7 is always allowed, a paused ad can go back to playing (6) even though
        // 6 is the lower number.
        if (mountAd || state == 7 || cur.mAdState == 7) {
            SLog.i(mTAG, "ad state update : "
                    + TVKQAdCommons.AdStateHolder.typeString(cur.mAdType) + " [ "
                    + TVKQAdCommons.AdStateHolder.stateString(cur.mAdState)
                    + " -> "
                    + TVKQAdCommons.AdStateHolder.stateString(state)
                    + " ]");
            cur.mAdState = state;
            return true;
        } else if (adType == 2) {
            SLog.i(mTAG, "ad state update : "
                    + TVKQAdCommons.AdStateHolder.typeString(cur.mAdType) + " [ "
                    + TVKQAdCommons.AdStateHolder.stateString(cur.mAdState)
                    + " -> "
                    + TVKQAdCommons.AdStateHolder.stateString(state)
                    + " ]");
            cur.mAdState = state;
            return true;
        } else if (cur.mAdState > state) {
            SLog.w(mTAG, "ad state update : "
                    + TVKQAdCommons.AdStateHolder.typeString(cur.mAdType) + " [ "
                    + TVKQAdCommons.AdStateHolder.stateString(cur.mAdState)
                    + " -> "
                    + TVKQAdCommons.AdStateHolder.stateString(state)
                    + " ] , failed , cause state less");
            return false;
        } else if (cur.mAdState == state) {
            return false;
        } else {
            SLog.i(mTAG, "ad state update : "
                    + TVKQAdCommons.AdStateHolder.typeString(cur.mAdType) + " [ "
                    + TVKQAdCommons.AdStateHolder.stateString(cur.mAdState)
                    + " -> "
                    + TVKQAdCommons.AdStateHolder.stateString(state)
                    + " ]");
            cur.mAdState = state;
            printAdStates();
            return true;
        }
    }

    /**
     * An unknown type reads as 1, the initial state, which getRemainTime turns into -1000 and
     * startAd treats as not ready.
     */
    private int getAdStateWithType(int adType) {
        for (TVKQAdCommons.AdStateHolder holder : mAdStates) {
            if (holder.mAdType == adType) {
                return holder.mAdState;
            }
        }
        return 1;
    }

    /**
     * Called only from initParams; nothing in this class creates a handler again after
     * releaseHandler.
     */
    private void createHandler(Looper looper) {
        SLog.i(mTAG, "inner event : create handler");
        mHandler = new EventHandler(looper);
    }

    /**
     * Removes every pending message, including a scheduled timeout, and nulls the handler under
     * the lock, so no post can slip in between those two steps.
     */
    private void releaseHandler() {
        synchronized (mHandlerLock) {
            SLog.i(mTAG, "inner event : release handler");
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }
    }

    /**
     * Reuses an existing engine, refreshing its view (only when that view is a ViewGroup) and its
     * context, or builds a new one. Either way the shared listener and fresh common info are
     * attached before the engine is stored in mQADManager.
     */
    private void createQADManager() {
        QAdManager manager;
        if (null != mQADManager) {
            manager = mQADManager;
            if (mView instanceof ViewGroup) {
                manager.updatePlayerView((ViewGroup) mView);
            }
            manager.updateContext(mContext);
        } else {
            SLog.i(mTAG, "inner event : create QAdManager");
            manager = new QAdManager(mContext,
                    null == mView ? null : (ViewGroup) mView);
        }
        manager.setQAdMgrListener(mQADListener);
        manager.updateQAdCommonInfo(TVKQAdCommons.makeQAdCommonInfo(mContext));
        mQADManager = manager;
    }

    /**
     * Closes any ad with reason 102, detaches the listener and drops the engine; a second call
     * does nothing. It is synchronized on the instance, while the handler is guarded separately by
     * mHandlerLock.
     */
    private synchronized void releaseQADManager() {
        if (mQADManager != null) {
            SLog.i(mTAG, "inner event : release QADManager");
            mQADManager.closeAd(102);
            mQADManager.setQAdMgrListener(null);
            mQADManager = null;
        }
    }

    /**
     * Posts one engine or internal event to mHandler after delay milliseconds. With shouldObject
     * set, a null object drops the event. With needRemove set, pending messages with the same id
     * are removed first, so only the newest survives; the click and UI callbacks use this, while
     * state callbacks keep every message in order.
     */
    private void internalMessage(int id, int arg1, int arg2, Object object,
                                 boolean shouldObject, boolean needRemove,
                                 long delay) {
        synchronized (mHandlerLock) {
            if (mHandler == null) {
                SLog.i(mTAG, messageToCommand(id)
                        + " , send failed , handler null");
                return;
            }
            if (shouldObject && object == null) {
                SLog.i(mTAG, messageToCommand(id)
                        + ", send failed , params null");
                return;
            }
            if (needRemove) {
                mHandler.removeMessages(id);
            }
            Message msg = mHandler.obtainMessage();
            msg.what = id;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = object;
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Stores a non-null userInfo and sends its converted form when an engine exists; a null
     * userInfo is neither stored nor sent.
     */
    private void doUpdateUserInfo(TVKUserInfo userInfo) {
        if (userInfo != null && mAdParams != null) {
            mAdParams.b = userInfo;
        }
        if (null != mQADManager && null != mAdParams) {
            if (userInfo == null) {
                return;
            }
            SLog.i(mTAG, "inner event : update userInfo");
            mQADManager.updateUserInfo(TVKQAdCommons.convertUserInfo(mAdParams.b));
        }
    }

    /**
     * Stores the video info, recomputes isPreloadRequest from its ad params map and, when an
     * engine exists, sends a converted QAdVideoInfo together with the skip-end position, duration
     * and flow id held in d, e and f. Null input stores nothing and sends nothing.
     */
    private void doUpdateVideoInfo(TVKPlayerVideoInfo videoInfo) {
        if (videoInfo != null && mAdParams != null) {
            mAdParams.a = videoInfo;
            Map<String, String> info =
                    mAdParams.a.getAdParamsMap();
            isPreloadRequest = QAdUtils.isPreloadReq(info);
        }
        if (null != mQADManager && null != mAdParams) {
            if (videoInfo == null) {
                return;
            }
            SLog.i(mTAG, "inner event : update video info");
            QAdVideoInfo qv = TVKQAdCommons.convertVideoInfo(mAdParams.a);
            qv.setSkipEndMilsec(mAdParams.d);
            qv.setVideoDuration(mAdParams.e);
            qv.setFlowId(mAdParams.f);
            mQADManager.updateVideoInfo(qv);
        }
    }

    /**
     * Only a positive duration is stored in e. The video info is resent whenever an engine and
     * stored video info exist, so a zero or negative duration leaves the previous value in e.
     */
    private void doUpdateVideoInfoDuration(long duration) {
        if (duration > 0 && mAdParams != null) {
            mAdParams.e = duration;
        }
        if (null != mQADManager && null != mAdParams && null != mAdParams.a) {
            SLog.i(mTAG, "inner event : update video info duration : "
                    + duration);
            QAdVideoInfo qv = TVKQAdCommons.convertVideoInfo(mAdParams.a);
            qv.setSkipEndMilsec(mAdParams.d);
            qv.setVideoDuration(mAdParams.e);
            qv.setFlowId(mAdParams.f);
            mQADManager.updateVideoInfo(qv);
        }
    }

    /**
     * The frame-ad container comes from the video info's extra object. It is sent only when that
     * object is a ViewGroup and an engine exists; otherwise nothing is sent.
     */
    private void doUpdateFrameView(TVKPlayerVideoInfo videoInfo) {
        ViewGroup dv = null;
        if (videoInfo != null && videoInfo.getExtraObject() != null &&
                videoInfo.getExtraObject() instanceof ViewGroup) {
            dv = (ViewGroup) videoInfo.getExtraObject();
        }
        if (null != mQADManager && null != mAdParams && null != dv) {
            SLog.i(mTAG, "inner event : update frame ad view");
            mQADManager.updateFrameAdViewGroup(dv);
        }
    }

    /**
     * Stores and forwards a non-null definition; a null one keeps the stored value and sends
     * nothing.
     */
    private void doUpdateDefinition(String def) {
        if (def != null && mAdParams != null) {
            mAdParams.c = def;
        }
        if (null != def && null != mQADManager && null != mAdParams) {
            SLog.i(mTAG, "inner event : update definition");
            mQADManager.updateDefinition(mAdParams.c);
        }
    }

    /**
     * Open media calls this after createQADManager has already given the engine common info, so
     * the engine also receives a fresh copy through setConfigInfo.
     */
    private void doUpdateAdCommonInfo(QAdCommonInfo adCommonInfo) {
        if (adCommonInfo != null && null != mQADManager) {
            mQADManager.setConfigInfo(adCommonInfo);
        }
    }

    private void doSetEnableClick(boolean enable) {
        if (null != mQADManager) {
            mQADManager.setEnableClick(enable);
        }
    }

    private void doSetRealTimeStrategy(Map<String, Object> strategy) {
        if (null != mQADManager && null != strategy) {
            mQADManager.setRealTimeStrategy(strategy);
        }
    }

    /**
     * Runs on mHandler. A convertible, non-dirty request moves that type to state 2 and tells the
     * listener. A dirty one logs both state tables, closes the engine's ad with reason 102 and
     * reports nothing.
     */
    private void doOnAdRequestBegin(int adType, String adInfo) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : ad start request , invalid type");
            return;
        }
        if (isDirtyAdCallback(lcType, 1)) {
            SLog.w(mTAG, "qad event : ad start request , type :"
                    + TVKQAdCommons.AdStateHolder.typeString(lcType)
                    + ", dirty call back");
            printAdStates();
            mPlayerState.print();
            if (null != mQADManager) {
                mQADManager.closeAd(102);
            }
            return;
        }
        SLog.i(mTAG, "qad event : ad start request , type :"
                + TVKQAdCommons.AdStateHolder.typeString(lcType));
        // Unlike the later callbacks, the listener hears about the request even when the cache
        // refuses state 2.
        recordAdStatus(TVKQAdCommons.convertAdType(adType),
                2);
        if (null != mListener) {
            mListener.onAdRequest(lcType, adInfo);
        }
    }

    /**
     * Moves the type to state 3 and passes the item summaries to the listener only if that move
     * was written, so a repeated receive callback is not reported twice. timeout arrives as the
     * message's int arg2.
     */
    private void doOnAdReceived(int adType, long timeout, List<QAdVideoItem> vl) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : ad received , invalid type");
            return;
        }
        if (isDirtyAdCallback(lcType, 2)) {
            SLog.w(mTAG,
                    "qad event : ad received , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType)
                            + ", dirty call back");
            printAdStates();
            mPlayerState.print();
            if (null != mQADManager) {
                mQADManager.closeAd(102);
            }
            return;
        }

        // Keys are list positions and null items are skipped, so a list [A, null, B] yields keys 0
        // and 2; each value holds format, vid and duration as strings.
        HashMap<Integer, Object> params = new HashMap<Integer, Object>();
        if (vl != null) {
            for (int i = 0; i < vl.size(); i++) {
                QAdVideoItem item = vl.get(i);
                if (item == null) {
                    continue;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("format", String.valueOf(item.getEncodeFormat()));
                map.put("vid", String.valueOf(item.getVid()));
                map.put("duration", String.valueOf(item.getDuration()));
                params.put(i, map);
            }
        }

        SLog.i(mTAG, "qad event : ad received , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (recordAdStatus(lcType, 3)) {
            if (null != mListener) {
                mListener.onAdReceived(lcType, timeout, params);
            }
        }
    }

    /**
     * A prepared type 1 ad cancels the pending request timeout before the state moves to 5; the
     * listener hears of it only if 5 was written, so a repeated prepared callback stays silent.
     */
    private void doOnAdPrepared(int adType, long timeout) {
        SLog.w(mTAG, "qad event : ad prepared , qad type : " + adType + ", allDuration : " + timeout);
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : ad prepared , invalid type");
            return;
        }
        if (isDirtyAdCallback(lcType, 3)) {
            SLog.w(mTAG,
                    "qad event : ad prepared , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType)
                            + ", dirty call back");
            printAdStates();
            mPlayerState.print();
            if (null != mQADManager) {
                mQADManager.closeAd(102);
            }
            return;
        }
        SLog.i(mTAG, "qad event : ad prepared , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType));
        // The handler is checked and used under the same lock that releaseHandler takes.
        synchronized (mHandlerLock) {
            if (mHandler != null && lcType == 1) {
                mHandler.removeMessages(ID_INTER_WAIT_TIMEOUT);
            }
        }
        if (recordAdStatus(lcType, 5)) {
            if (null != mListener) {
                mListener.onAdPrepared(lcType, timeout);
            }
        }
    }

    /**
     * Same shape as doOnAdPrepared, with state 6; the timeout is cancelled here too, in case the
     * playing callback is the first to arrive.
     */
    private void doOnAdPlaying(int adType, int playTime) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event :  ad playing , invalid type");
            return;
        }
        if (isDirtyAdCallback(lcType, 4)) {
            SLog.w(mTAG,
                    "qad event : ad playing , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType)
                            + ", dirty call back");
            printAdStates();
            mPlayerState.print();
            if (null != mQADManager) {
                mQADManager.closeAd(102);
            }
            return;
        }
        SLog.i(mTAG, "qad event : ad playing , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType) +
                ", played : " + playTime);
        synchronized (mHandlerLock) {
            if (mHandler != null && lcType == 1) {
                mHandler.removeMessages(ID_INTER_WAIT_TIMEOUT);
            }
        }
        if (recordAdStatus(lcType, 6)) {
            if (null != mListener) {
                mListener.onAdPlaying(lcType, playTime);
            }
        }
    }

    /**
     * Records state 7 and notifies no one. A dirty pause is only logged; unlike the request,
     * receive, prepare and playing paths, it does not close the ad.
     */
    private void doOnAdPause(int adType, int playTime) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event :  ad paused , invalid type");
            return;
        }
        if (isDirtyAdCallback(lcType, 5)) {
            SLog.w(mTAG, "qad event : ad paused , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType)
                    + ", dirty call back");
            printAdStates();
            mPlayerState.print();
            return;
        }
        SLog.i(mTAG,
                "qad event : ad paused , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType)
                        + ", played : " + playTime);
        recordAdStatus(lcType, 7);
    }

    /**
     * preState is read before the move to 8 because recordAdStatus always accepts 8, even 8 to 8.
     * The early return on a preState of 8 is what keeps a second completion, or a completion after
     * an error, from reaching the listener again.
     */
    private void doOnAdComplete(int adType, int playTime) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        int preState = getAdStateWithType(lcType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : ad completion , invalid type");
            return;
        }
        if (isDirtyAdCallback(lcType, 6)) {
            SLog.w(mTAG, "qad event : ad completion , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType)
                    + ", dirty call back");
            printAdStates();
            mPlayerState.print();
            return;
        }
        // A type 3 completion after the player has reached state 7 releases the engine first; the
        // cached state change and the notification below still proceed.
        if (lcType == 3 &&
                mPlayerState.currentState() == 7) {
            SLog.i(mTAG, "qad event : ad completion , posAd");
            releaseQADManager();
        }
        SLog.i(mTAG, "qad event : ad completion , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (preState == 8) {
            SLog.i(mTAG, "qad event : ad completion , type :"
                    + TVKQAdCommons.AdStateHolder.typeString(lcType) + " , but done");
            return;
        }
        if (recordAdStatus(lcType, 8)) {
            if (null != mListener) {
                mListener.onAdComplete(lcType, playTime);
            }
        }
    }

    /**
     * Only relays to the listener; the cached state does not change.
     */
    private void doOnAdDownloaded(int adType) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : ad downloaded , invalid type");
            return;
        }
        if (isDirtyAdCallback(lcType, 8)) {
            SLog.w(mTAG,
                    "qad event : ad downloaded , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType)
                            + ", dirty call back");
            printAdStates();
            mPlayerState.print();
            return;
        }
        SLog.i(mTAG, "qad event : ad downloaded , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (null != mListener) {
            mListener.onAdDownloaded(lcType);
        }
    }

    /**
     * Cancels the type 1 timeout and closes the ad before the dirty check, so even a dirty error
     * leaves the engine's ad closed. A clean error moves the type to 8, which is always accepted,
     * and reports an AdErrorInfo built from the engine's info. adInfo must be non-null, since both
     * log lines read its message.
     */
    private void doOnAdError(int adType, int errType, int adErr,
                             QAdErrorInfo adInfo) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : ad error , invalid type");
            return;
        }
        synchronized (mHandlerLock) {
            if (mHandler != null && lcType == 1) {
                mHandler.removeMessages(ID_INTER_WAIT_TIMEOUT);
            }
        }
        if (null != mQADManager) {
            mQADManager.closeAd(102);
        }
        if (isDirtyAdCallback(lcType, 9)) {
            SLog.w(mTAG,
                    "qad event : ad error , "
                            + TVKQAdCommons.AdStateHolder.typeString(lcType)
                            + " | "
                            + TVKQAdCommons.adErrString(TVKQAdCommons.convertAdErrType(errType), adErr,
                            adInfo.getErrorMsg())
                            + ", dirty call back");
            printAdStates();
            mPlayerState.print();
            return;
        }
        SLog.w(mTAG, "qad event : ad error , "
                + TVKQAdCommons.AdStateHolder.typeString(lcType)
                + " | "
                + TVKQAdCommons.adErrString(TVKQAdCommons.convertAdErrType(errType), adErr,
                adInfo.getErrorMsg()));
        // As in doOnAdComplete, a type 3 error after the player has reached state 7 releases the
        // engine.
        if (lcType == 3 &&
                mPlayerState.currentState() == 7) {
            releaseQADManager();
        }
        if (recordAdStatus(lcType, 8)) {
            if (null != mListener) {
                ITVKAdCommons.AdErrorInfo adErrorInfo = new ITVKAdCommons.
                        AdErrorInfo();
                adErrorInfo.adType = lcType;
                adErrorInfo.errorType = errType;
                adErrorInfo.errorCode = adErr;
                adErrorInfo.errorMsg = adInfo.getErrorMsg();
                adErrorInfo.playTime = adInfo.getPlayTime();
                // vipNoAd depends only on error code 200.
                adErrorInfo.vipNoAd = (adErr == 200);
                adErrorInfo.strategyNoAd = adInfo.isIsNoAdForStrategy();
                mListener.onAdError(lcType, TVKQAdCommons.convertAdErrType(errType), adErr,
                        adErrorInfo);
            }
        }
    }

    /**
     * Takes the same closing steps as doOnAdError but changes no cached state; a clean finish is
     * reported as onFinishScrollAd.
     */
    private void doOnFinishAd(int adType) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, " ad finish , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType)
                    + ", dirty call back");
            return;
        }
        synchronized (mHandlerLock) {
            if (mHandler != null && lcType == 1) {
                mHandler.removeMessages(ID_INTER_WAIT_TIMEOUT);
            }
        }
        if (null != mQADManager) {
            mQADManager.closeAd(102);
        }
        if (isDirtyAdCallback(lcType, 9)) {
            SLog.w(mTAG, "qad event : ad finish , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType)
                    + ", dirty call back");
            printAdStates();
            mPlayerState.print();
            return;
        }
        SLog.i(mTAG, "qad event : ad finish , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (null != mListener) {
            mListener.onFinishScrollAd(lcType);
        }
    }

    /**
     * This and the click, screen, landing, applied, volume and count-down relays below only
     * convert the type and forward to the listener; they skip the dirty check and leave the cached
     * states unchanged.
     */
    private void doOnClickSkip(int adType, int playTime,
                               boolean isInterVip, boolean isShowClock) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : click ad skip , invalid type");
            return;
        }
        SLog.w(mTAG, "qad event : click ad skip , notify app");
        if (null != mListener) {
            mListener.onClickSkip(lcType, playTime, isInterVip, isShowClock);
        }
    }

    private void doOnReturnClick(int adType, int playTime) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : ad return , invalid type");
            return;
        }
        SLog.i(mTAG, "qad event : ad return , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (null != mListener) {
            mListener.onReturnClick(lcType, playTime);
        }
    }

    private void doOnFullScreenClick(int adType) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : ad full screen , invalid type");
            return;
        }
        SLog.i(mTAG, "qad event : ad full screen , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (null != mListener) {
            mListener.onFullScreenClick(lcType);
        }
    }

    private void doOnExitFullScreenClick(int adType) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : ad small screen , invalid type");
            return;
        }
        SLog.i(mTAG, "qad event : ad small screen , type :" + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (null != mListener) {
            mListener.onExitFullScreenClick(lcType);
        }
    }

    private void doOnWarnerTipClick(int type) {
        int lcType = TVKQAdCommons.convertAdType(type);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : ad warnerTip , invalid type");
            return;
        }
        SLog.i(mTAG, "qad event : ad warnerTip , type :"
                + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (null != mListener) {
            mListener.onWarnerTipClick(lcType);
        }
    }

    private void doOnLandingViewWillPresent(int type) {
        int lcType = TVKQAdCommons.convertAdType(type);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : landing view present , invalid type");
            return;
        }
        SLog.i(mTAG, "qad event : landing view present , type :"
                + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (null != mListener) {
            mListener.onLandingViewWillPresent(lcType);
        }
    }

    private void doOnLandingViewClosed(int type) {
        int lcType = TVKQAdCommons.convertAdType(type);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : landing view close , invalid type");
            return;
        }
        SLog.i(mTAG, "qad event : landing view close , type :"
                + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (null != mListener) {
            mListener.onLandingViewClosed(lcType);
        }
    }

    private void doOnPauseAdApplied(int type) {
        int lcType = TVKQAdCommons.convertAdType(type);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : pause applied , invalid type");
            return;
        }
        SLog.i(mTAG, "qad event : pause applied , type :"
                + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (null != mListener) {
            mListener.onPauseAdApplied(lcType);
        }
    }

    private void doOnResumeAdApplied(int type) {
        int lcType = TVKQAdCommons.convertAdType(type);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : resume applied, invalid type");
            return;
        }
        SLog.i(mTAG, "qad event : resume applied , type :"
                + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (null != mListener) {
            mListener.onResumeAdApplied(lcType);
        }
    }

    /**
     * Volume changes carry no ad type, so nothing is filtered out here.
     */
    private void doOnVolumeChange(float volume) {
        SLog.i(mTAG, "qad event : volume change value :" + volume);
        if (null != mListener) {
            mListener.onVolumeChange(volume);
        }
    }

    /**
     * The current and total values come straight from the MidAdCountParams that QAdListener built.
     */
    private void doOnMidAdCountDownStart(int adType, long current, long total) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : mid ad start count , invalid type");
            return;
        }
        SLog.i(mTAG, "qad event : mid ad start count , type :"
                + TVKQAdCommons.AdStateHolder.typeString(lcType));
        if (null != mListener) {
            mListener.onAdCountDownStart(lcType, current, total);
        }
    }

    private void doOnMidAdCountDown(int adType, long current, long total) {
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : mid ad count , invalid type");
            return;
        }
        SLog.i(mTAG, "qad event : mid ad count " + current + " - " + total );
        if(null != mListener){
            mListener.onAdCountDown(lcType, current, total);
        }
    }

    private void doOnMidAdCountDownCompletion(int adType){
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            SLog.w(mTAG, "qad event : mid ad count completion , invalid type");
            return;
        }
        SLog.i(mTAG, "qad event : mid count complete");
        if(null != mListener){
            mListener.onAdCountDownComplete(lcType);
        }
    }

    /**
     * Unlike the other relays, an unconvertible type returns here without a log line.
     */
    private void doOnSwitchScrollAd(int adType, int total, Object adVideoItem, Object adControllerParams){
        int lcType = TVKQAdCommons.convertAdType(adType);
        if (lcType == -1) {
            return;
        }
        SLog.i(mTAG, "qad event : ad switch");
        if(null != mListener){
            mListener.onSwitchScrollAd(lcType, total, adVideoItem, adControllerParams);
        }
    }

    private void doOnAdEvent(int what, int param1, int param2, String info,
                             Object object) {

    }

    /**
     * Runs when no prepared, playing, error or finish callback for type 1 removed
     * ID_INTER_WAIT_TIMEOUT in time. It closes the ad, forces type 1 to state 8, and reports a
     * synthetic error: type 1, error type 1 (passed as is, not through convertAdErrType), code
     * 10000, message "time out".
     */
    private void doOnAdTimeOut() {
        SLog.w(mTAG, "ad event : pre ad internal timeout");
        if (null != mQADManager) {
            mQADManager.closeAd(102);
        }
        recordAdStatus(1, 8);
        if (null != mListener) {
            ITVKAdCommons.AdErrorInfo adErrorInfo = new ITVKAdCommons.
                    AdErrorInfo();
            adErrorInfo.adType = 1;
            adErrorInfo.errorType = 1;
            adErrorInfo.errorCode = 10000;
            adErrorInfo.errorMsg = "time out";
            adErrorInfo.vipNoAd = false;
            adErrorInfo.strategyNoAd = false;
            adErrorInfo.playTime = 0;
            mListener.onAdError(adErrorInfo.adType,
                    adErrorInfo.errorType, adErrorInfo.errorCode,
                    adErrorInfo);
        }
    }

    /**
     * Rebuilds the tag from the player's context; every later log line, including those from the
     * inner listener, uses the new tag.
     */
    @Override
    public void logContext(TVKPlayerLogContext context) {
        mTAG = TVKPlayerLogContext.commonPlayerTag(context.tagPrefix(), context.lifeCycleId(),
                context.playTaskId(), "TVKAdManager");
    }

    /**
     * Updates local state for the codes it recognises, then forwards every event, recognised or
     * not, through sendPlayerEvent. When a stop or an error has already released the engine, this
     * final forward finds no engine and does nothing.
     */
    private void doOnPlayerEvent(int what, int param1, int param2, String info,
                                 Object object) {
        switch (what) {
            case 10100:
                handlePlayerPrepareStart();
                break;
            case 10005:
                handlePlayerOpen(object);
                break;
            case 10006:
                handlePlayerCGIStart();
                break;
            case 10007:
                handlePlayerCGIED();
                break;
            case 16000:
                // The timing payload must be a Long; the cast unboxes it.
                handlePlayerTiming((long) object);
                break;
            case 10800:
                handlePlayerDefinitionStart();
                break;
            case 10802:
                handlePlayerDefinitionDone();
                break;
            case 10102:
                handlePlayerPrepared(object);
                break;
            case 10103:
                handlePlayerPlaying();
                break;
            case 10107:
                handlePlayerStop();
                break;
            case 10113:
                handlePlayerComplete();
                break;
            case 10108:
                handlePlayerError();
                break;
            default:
                break;
        }
        sendPlayerEvent(what, param1, param2, info, object);
    }

    private void handlePlayerOpen(Object object) {
        handlePlayerOpenNormal(object);
    }

    /**
     * Starts a playback session: refreshes or builds the engine, resets all three ad states to 1,
     * copies the open-media parameters, then pushes them to the engine and resets the player state
     * to 1 with position 0.
     */
    private void handlePlayerOpenNormal(Object object) {
        SLog.i(mTAG, "player event : Open Media");
        mAdParams.a();
        createQADManager();
        // recordAdStatus always accepts state 1, so these resets succeed whatever state the
        // previous video left behind.
        recordAdStatus(1, 1);
        recordAdStatus(2, 1);
        recordAdStatus(3, 1);
        // Without a parameter object nothing is copied, and the play-type checks below read a and
        // b as they stand.
        if (object != null) {
            mAdParams.a = ((TVKEventParams.OpenMediaParam) object).mPlayerVideoInfo;
            mAdParams.b = ((TVKEventParams.OpenMediaParam) object).mUserInfo;
            mAdParams.c = ((TVKEventParams.OpenMediaParam) object).mDefinition;
            mAdParams.d = ((TVKEventParams.OpenMediaParam) object).mSkipEndPosition;
            handlePlayerFlowId(((TVKEventParams.OpenMediaParam) object).mFlowId);
        }
        // Play types 1 to 5 only choose the log wording here; type 3 also changes the duration
        // below.
        if (mAdParams.a.getPlayType() == 2) {
            SLog.i(mTAG, "player event : open media | vod | vid : "
                    + mAdParams.a.getVid() + " | vip : " + mAdParams.b.isVip());
        } else if (mAdParams.a.getPlayType() == 1) {
            SLog.i(mTAG, "player event : open media | live | vid : "
                    + mAdParams.a.getVid() + " | vip : " + mAdParams.b.isVip());
        } else if (mAdParams.a.getPlayType() == 5) {
            SLog.i(mTAG, "player event : open media | ex url  | vip : "
                    + mAdParams.b.isVip());
        } else if(mAdParams.a.getPlayType() == 4){
            SLog.i(mTAG, "player event : open media | local  | vip : "
                    + mAdParams.b.isVip());
        } else if (mAdParams.a.getPlayType() == 3) {
            SLog.i(mTAG, "player event : open media | offline | vid : "
                    + mAdParams.a.getVid() + " | vip : " + mAdParams.b.isVip());
        }
        // For play type 3 the duration comes from the download proxy, and it has to be set before
        // doUpdateVideoInfo, which sends e along with the info.
        if (mAdParams.a.getPlayType() == 3) {
            mAdParams.e = getVideoDurationForOfflinePlay(mAdParams.a,
                    mAdParams.c);
            SLog.i(mTAG, "player event : : open media | offline , duration from"
                    + " p2p is : " + mAdParams.e);
        }
        // Video info goes first because it also sets isPreloadRequest; each later send is skipped
        // when its value is null or, for the frame view, not a ViewGroup.
        doUpdateVideoInfo(mAdParams.a);
        doUpdateUserInfo(mAdParams.b);
        doUpdateDefinition(mAdParams.c);
        doUpdateFrameView(mAdParams.a);
        doUpdateAdCommonInfo(TVKQAdCommons.makeQAdCommonInfo(mContext));
        // Recording 1 here moves the player out of any 7 left by the previous video; the other
        // handlers check for 7 to ignore events.
        recordPlayerStatus(1, 0, true);
    }

    /**
     * Ignored once the player is at state 7. Otherwise it records state 2 and, unless a definition
     * switch is in progress, arms the ad timeout: getAdRequestTimeout returns seconds, converted
     * here to milliseconds, and needRemove replaces any earlier timeout. Example: a delay of 7
     * schedules ID_INTER_WAIT_TIMEOUT 7000 ms ahead.
     */
    private void handlePlayerCGIStart() {
        if (mPlayerState.currentState() ==
                7) {
            SLog.i(mTAG, "player event : cgi start , "
                    + "but player is complete. ignore");
            return;
        }
        SLog.i(mTAG, "player event : cgi start");
        recordPlayerStatus(2, 0, false);
        if (!mPlayerState.isSwitchDefinition()) {
            // Reads the play type from the video info stored by open media.
            long delay = getAdRequestTimeout(mAdParams.a.getPlayType());
            SLog.i(mTAG, "player event : cig start , wait ad time out , time :"
                    + (delay * 1000));
            internalMessage(ID_INTER_WAIT_TIMEOUT,
                    0, 0, null, false, true, delay * 1000);
        }
    }

    /**
     * Same completed-player guard as CGI start; it only records state 3.
     */
    private void handlePlayerCGIED() {
        if (mPlayerState.currentState() ==
                7) {
            SLog.i(mTAG, "player event : cig end , "
                    + "but player is complete. ignore");
            return;
        }
        SLog.i(mTAG, "player event : cig end");
        recordPlayerStatus(3, 0, false);
    }

    /**
     * Same guard; only records state 4.
     */
    private void handlePlayerPrepareStart() {
        if (mPlayerState.currentState() ==
                7) {
            SLog.i(mTAG, "player event : preparing , "
                    + "but player is complete. ignore");
            return;
        }
        SLog.i(mTAG, "player event : preparing");
        recordPlayerStatus(4, 0, false);
    }

    /**
     * Records state 5, takes the duration from the OnPreapredParam when present, and resends the
     * video info with it.
     */
    private void handlePlayerPrepared(Object object) {
        if (mPlayerState.currentState() ==
                7) {
            SLog.i(mTAG, "player event : prepared , "
                    + "but player is complete. ignore");
            return;
        }
        SLog.i(mTAG, "player event : prepared");
        recordPlayerStatus(5, 0, false);
        // Without an OnPreapredParam, the duration already in e is resent.
        if (object instanceof TVKEventParams.OnPreapredParam) {
            mAdParams.e = ((TVKEventParams.OnPreapredParam) object).duration;
        }
        doUpdateVideoInfoDuration(mAdParams.e);
    }

    /**
     * Records player state 6, then closes the engine's ad with reason 102 when the engine has no
     * status, when its current ad is type 1 in any state, or when any ad is at state 6; otherwise
     * the ad is left alone. With the player at 6, later type 1 callbacks count as dirty.
     */
    private void handlePlayerPlaying() {
        if (mPlayerState.currentState() ==
                7) {
            SLog.i(mTAG, "player event : playing , "
                    + "but player is complete. ignore");
            return;
        }
        SLog.i(mTAG, "player event : playing");
        recordPlayerStatus(6, 0, false);
        if (mQADManager == null) {
            SLog.i(mTAG, "player event : playing , "
                    + "ad manager null , do nothing here");
            return;
        }
        QAdStatus status = mQADManager.getAdStatus();
        if (null == status) {
            SLog.i(mTAG, "player event : playing , "
                    + "ad status null , try close ad");
            mQADManager.closeAd(102);
            return;
        }
        int type = TVKQAdCommons.convertAdType(status.getAdType());
        int state = TVKQAdCommons.convertAdState(status.getQAdPlayerStatus());
        if (type == 1) {
            SLog.i(mTAG, "player event : playing , "
                    + "try close pre ad if ad running");
            mQADManager.closeAd(102);
            return;
        }
        if (state == 6) {
            SLog.i(mTAG,
                    "player event : playing , try close ad with state is running");
            mQADManager.closeAd(102);
            return;
        }
        SLog.i(mTAG,
                "player event : playing , no ad need to close");
    }

    /**
     * record(true) here and record(false) when the switch is done bracket a definition switch;
     * isSwitchDefinition is then consulted by stop, CGI start and sendPlayerEvent.
     */
    private void handlePlayerDefinitionStart() {
        SLog.i(mTAG, "player event : definition switch start");
        mPlayerState.record(true);
    }

    private void handlePlayerDefinitionDone() {
        SLog.i(mTAG, "player event : definition switch done");
        mPlayerState.record(false);
    }

    /**
     * Keeps the current state and stores the new position, which onGetPlayerPosition hands to the
     * engine.
     */
    private void handlePlayerTiming(long position) {
        int state = mPlayerState.currentState();
        recordPlayerStatus(state, position, false);
    }

    /**
     * During a definition switch a stop is only logged, so the engine survives the switch.
     */
    private void handlePlayerStop() {
        if (mPlayerState.isSwitchDefinition()) {
            handlePlayerStopWithDefinitionSwitch();
        } else {
            handlePlayerStopNormal();
        }
    }

    /**
     * Skips when the player has already reached 7, when a preload request is only prepared (state
     * 5), or when there is no engine. Otherwise it records 7, closes the ad with reason 1,
     * forwards the stop itself and releases the engine.
     */
    private void handlePlayerStopNormal() {
        if (mPlayerState.currentState() ==
                7) {
            SLog.i(mTAG, "player event : stop , but player is complete");
            return;
        }
        if (isPreloadRequest && mPlayerState.currentState() ==
                5) {
            SLog.i(mTAG, "player event : stop , but player is prepared");
            return;
        }
        if (null == mQADManager) {
            SLog.i(mTAG, "player event : stop , but adManager is released");
            return;
        }
        SLog.i(mTAG, "player event : stop");
        recordPlayerStatus(7, 0, false);
        SLog.i(mTAG, "player event : stop , close ad");
        mQADManager.closeAd(1);
        // Forwarded here because releaseQADManager comes next and would leave no engine for the
        // forward in doOnPlayerEvent.
        sendPlayerEvent(10107, 0, 0, null, null);
        releaseQADManager();
    }

    private void handlePlayerStopWithDefinitionSwitch() {
        SLog.i(mTAG, "player event : stop , switch definition");
    }

    /**
     * Only records state 7; the engine stays, and the other handlers' guards start ignoring their
     * events.
     */
    private void handlePlayerComplete() {
        SLog.i(mTAG, "player event : completion");
        recordPlayerStatus(7, 0, false);
    }

    /**
     * Like a normal stop, but it closes with reason 102, forwards 10108, and has no preload
     * exception.
     */
    private void handlePlayerError() {
        SLog.w(mTAG, "player event : error");
        if (mPlayerState.currentState() ==
                7) {
            SLog.i(mTAG, "player event : error , but player is complete");
            return;
        }
        if (null == mQADManager) {
            SLog.i(mTAG, "player event : error , but adManager is released");
            return;
        }
        recordPlayerStatus(7, 0, false);
        mQADManager.closeAd(102);
        sendPlayerEvent(10108, 0, 0, null, null);
        releaseQADManager();
    }

    /**
     * A null or empty flow id is stored as an empty string rather than null.
     */
    private void handlePlayerFlowId(String flowId) {
        if (TextUtils.isEmpty(flowId)) {
            flowId = "";
        }
        if (null != mAdParams) {
            SLog.i(mTAG, "player event : update flowId " + flowId);
            mAdParams.f = flowId;
        }
    }

    /**
     * convertEvent maps the player code to an engine code; 0 means the engine has no counterpart
     * and the event is dropped. When the video's config map has playmode gaotie_LAN, 10104 is
     * dropped before any other check.
     */
    private void sendPlayerEvent(int what, int param1, int param2, String info,
                                 Object object) {
        int qst = TVKQAdCommons.convertEvent(what);
        // a non-first start is reported to the ad sdk as a switch start
        if (1 == qst
                && (object instanceof TVKEventParams.StartPlayParam)
                && !((TVKEventParams.StartPlayParam) object).isFirstStart) {
            qst = 3;
        }
        if (what == 10104 &&
                mAdParams.a != null &&
                "gaotie_LAN".equals(
                        mAdParams.a.getConfigMapValue("playmode", ""))) {
            SLog.e(mTAG, "gaotie LAN, not show pause ad, return");
            return;
        }
        boolean canPlay = qst != 0;
        // canNotify marks the events that are held back: 10200, 10201 and stop (10107), and only
        // while a definition switch is in progress.
        boolean canNotify = (what == 10200 ||
                what == 10201)
                || (what == 10107);
        canNotify = canNotify && mPlayerState.isSwitchDefinition();
        if (canPlay && !canNotify) {
            if (null != mQADManager) {
                mQADManager.onPlayerEvent(qst, param1, param2, info, object);
                // For 10104 with a positive param1, the engine also receives its event 9 with the
                // same object, right after the translated event.
                if (what == 10104) {
                    if (param1 > 0) {
                        mQADManager.onPlayerEvent(
                                9,
                                0, 0, "", object);
                    }
                }
            }
        }
    }

    /**
     * -----------------------------------------------------------------------------
     * event callback
     * -----------------------------------------------------------------------------
     */

    private class EventHandler extends Handler {

        /**
         * Bound to the constructor's looper, so the doOn* methods run there one at a time.
         */
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            TVKAdManager.this.handleMessage(msg);
        }
    }

    /**
     * Unpacks each message the way its QAdListener sender packed it: small values in arg1 and
     * arg2, bundles in obj. The casts here must match the object types that were posted.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case ID_AD_REQUEST_START:
                TVKQAdCommons.AdRequestParam adreq =
                        (TVKQAdCommons.AdRequestParam) msg.obj;
                doOnAdRequestBegin(adreq.a, adreq.b);
                break;
            case ID_AD_REQUEST_DONE:
                // The duration arrives as an int in arg2 and widens back to long on the way in.
                doOnAdReceived(msg.arg1, msg.arg2, (List<QAdVideoItem>) msg.obj);
                break;
            case ID_AD_PREPARED:
                doOnAdPrepared(msg.arg1, msg.arg2);
                break;
            case ID_AD_PLAYING:
                doOnAdPlaying(msg.arg1, msg.arg2);
                break;
            case ID_AD_PAUSED:
                doOnAdPause(msg.arg1, msg.arg2);
                break;
            case ID_AD_COMPLETE:
                doOnAdComplete(msg.arg1, msg.arg2);
                break;
            case ID_AD_DOWNLOADED:
                doOnAdDownloaded(msg.arg1);
                break;
            case ID_AD_EVENT:
                TVKQAdCommons.AdEventParams adei =
                        (TVKQAdCommons.AdEventParams) msg.obj;
                doOnAdEvent(adei.a, adei.b, adei.c, adei.d, adei.e);
                break;
            case ID_AD_ERROR:
                TVKQAdCommons.AdErrorParams aderr =
                        (TVKQAdCommons.AdErrorParams) msg.obj;
                doOnAdError(aderr.a, aderr.b, aderr.c, aderr.d);
                break;
            case ID_INTER_WAIT_TIMEOUT:
                doOnAdTimeOut();
                break;
            case ID_AD_CLICK_SKIP: {
                TVKQAdCommons.AdClickSkipParams csi = (TVKQAdCommons.AdClickSkipParams) (msg.obj);
                doOnClickSkip(csi.a, csi.b, csi.c, csi.d);
                break;
            }
            case ID_AD_RETURN_CLICK:
                doOnReturnClick(msg.arg1, msg.arg2);
                break;
            case ID_AD_FULL_SCREEN_CLICK:
                doOnFullScreenClick(msg.arg1);
                break;
            case ID_AD_EXIT_FULL_SCREEN:
                doOnExitFullScreenClick(msg.arg1);
                break;
            case ID_AD_WARNER_CLICK:
                doOnWarnerTipClick(msg.arg1);
                break;
            case ID_AD_LANDING_VIEW_SHOW:
                doOnLandingViewWillPresent(msg.arg1);
                break;
            case ID_AD_LANDING_VIEW_CLOSE:
                doOnLandingViewClosed(msg.arg1);
                break;
            case ID_AD_PAUSE_APPLIED:
                doOnPauseAdApplied(msg.arg1);
                break;
            case ID_AD_RESUME_APPLIED:
                doOnResumeAdApplied(msg.arg1);
                break;
            case ID_AD_MID_COUNT_START:
                doOnMidAdCountDownStart(((TVKQAdCommons.MidAdCountParams) msg.obj).a,
                                ((TVKQAdCommons.MidAdCountParams) msg.obj).b,
                                ((TVKQAdCommons.MidAdCountParams) msg.obj).c);
                break;
            case ID_AD_MID_COUNT:
                doOnMidAdCountDown(((TVKQAdCommons.MidAdCountParams) msg.obj).a,
                                ((TVKQAdCommons.MidAdCountParams) msg.obj).b,
                                ((TVKQAdCommons.MidAdCountParams) msg.obj).c);
                break;
            case ID_AD_MID_COUNT_DONE:
                doOnMidAdCountDownCompletion(msg.arg1);
                break;
            case ID_AD_FINISH_AD:
                doOnFinishAd(msg.arg1);
                break;
            case ID_AD_SWITCH_SCROLL_AD:
                TVKQAdCommons.AdSwitchScrollAdParams switchScrollAdParams =
                        (TVKQAdCommons.AdSwitchScrollAdParams) (msg.obj);
                doOnSwitchScrollAd(switchScrollAdParams.a,
                        switchScrollAdParams.b,
                        switchScrollAdParams.c,
                        switchScrollAdParams.d);
                break;
            case ID_AD_VOLUME_CHANGE:
                // Unboxes the Float that onVolumeChange put into obj.
                doOnVolumeChange((float) (msg.obj));
                break;
            default:
                break;
        }
    }

    /**
     * Used only in internalMessage's drop logs; ids without a case, such as playing, paused and
     * volume, fall back to the numeric text.
     */
    private String messageToCommand(int msgId) {
        String msgStr = "command unknown, id:" + msgId;
        switch (msgId) {
            case ID_AD_REQUEST_START:
                msgStr = "[ad] -> cgi start";
                break;
            case ID_AD_REQUEST_DONE:
                msgStr = "[ad] -> cgi end";
                break;
            case ID_AD_PREPARED:
                msgStr = "[ad] -> prepared";
                break;
            case ID_AD_COMPLETE:
                msgStr = "[ad] -> complete";
                break;
            case ID_AD_DOWNLOADED:
                msgStr = "[ad] -> downloaded";
                break;
            case ID_AD_EVENT:
                msgStr = "[ad] -> event";
                break;
            case ID_AD_ERROR:
                msgStr = "[ad] -> error";
                break;
            case ID_INTER_WAIT_TIMEOUT:
                msgStr = "[inner] -> " + "wait pre timeout";
                break;
            case ID_AD_CLICK_SKIP:
                msgStr = "[ad] -> click skip";
                break;
            case ID_AD_RETURN_CLICK:
                msgStr = "[ad] -> return click";
                break;
            case ID_AD_FULL_SCREEN_CLICK:
                msgStr = "[ad] -> full screen";
                break;
            case ID_AD_EXIT_FULL_SCREEN:
                msgStr = "[ad] -> exit full screen";
                break;
            case ID_AD_WARNER_CLICK:
                msgStr = "[ad] -> warner tip click";
                break;
            case ID_AD_LANDING_VIEW_CLOSE:
                msgStr = "[ad] -> landing close";
                break;
            case ID_AD_LANDING_VIEW_SHOW:
                msgStr = "[ad] -> landing view show";
                break;
            case ID_AD_PAUSE_APPLIED:
                msgStr = "[ad] -> pause applied";
                break;
            case ID_AD_RESUME_APPLIED:
                msgStr = "[ad] -> resume applied";
                break;
            case ID_AD_MID_COUNT_START:
                msgStr = "[ad] -> mid count start";
                break;
            case ID_AD_MID_COUNT_DONE:
                msgStr = "[ad] -> mid count done";
                break;
            case ID_AD_MID_COUNT:
                msgStr = "[ad] -> mid counting";
                break;
            case ID_AD_FINISH_AD:
                msgStr = "[ad] -> finish scroll";
                break;
            case ID_AD_SWITCH_SCROLL_AD:
                msgStr = "[ad] -> switch scroll";
                break;
        }
        return msgStr;
    }

    /**
     * -----------------------------------------------------------------------------
     * init
     * -----------------------------------------------------------------------------
     */

    private void initParams(Context ctx, ITVKVideoViewBase view,
                            ITVKAdListener listener, Looper looper) {
        // Sets up everything the other methods use without null checks: params, listener, player
        // state, one holder per ad type at state 1, and finally the handler.
        mView = view;
        mContext = ctx;
        mListener = listener;
        mAdParams = new TVKQAdCommons.AdParams();
        mQADListener = new QAdListener();
        mPlayerState = new TVKQAdCommons.PlayerStates();
        // The player state starts at 0, which none of the handlers' guards test for, so no event
        // is ignored before open media.
        mPlayerState.record(0);
        mPlayerState.record(0L);
        mAdStates = new TVKQAdCommons.AdStateHolder[3];
        mAdStates[0] = new TVKQAdCommons.AdStateHolder(1,
                1);
        mAdStates[1] = new TVKQAdCommons.AdStateHolder(2,
                1);
        mAdStates[2] = new TVKQAdCommons.AdStateHolder(3,
                1);
        createHandler(looper);
    }

    /**
     * -----------------------------------------------------------------------------
     * ad
     * -----------------------------------------------------------------------------
     */

    private class QAdListener implements IQAdMgrListener {
        /**
         * Each engine callback runs on whatever thread the engine calls from, and only logs and
         * posts a message; the real work happens in the matching doOn* method on mHandler's
         * looper. onGetPlayerPosition, onCustomCommand and onPlayerEvent are the exceptions and
         * answer directly.
         */
        @Override
        public void onAdRequestBegin(int adType, String redirectUrl) {
            SLog.i(mTAG, "onAdRequestBegin, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            // The request carries a String, so it travels as an AdRequestParam in obj rather than
            // in arg1 and arg2.
            TVKQAdCommons.AdRequestParam params = new TVKQAdCommons.AdRequestParam();
            params.a = adType;
            params.b = redirectUrl;
            internalMessage(ID_AD_REQUEST_START,
                    0, 0, params, true, false, 0);
        }

        @Override
        public void onAdReceived(int adType, long allDuration,
                                 List<QAdVideoItem> videoItems) {
            SLog.i(mTAG, "onAdReceived, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            // A null videoItems list makes internalMessage drop the whole receive event, because
            // shouldObject is true; allDuration is narrowed to int to fit in arg2.
            internalMessage(ID_AD_REQUEST_DONE,
                    adType, (int) allDuration, videoItems, true, false, 0);
        }

        @Override
        public void onAdPrepared(int adType, long timeout) {
            SLog.i(mTAG, "onAdPrepared, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            // Prepared, playing, pause and completion keep every message (needRemove false), so
            // state changes are handled in the order they were posted.
            internalMessage(ID_AD_PREPARED,
                    adType, (int) timeout, null, false, false, 0);
        }

        @Override
        public void onAdPlaying(int adType, long playTime) {
            SLog.i(mTAG, "onAdPlaying, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_PLAYING,
                    adType, (int) playTime, null, false, false, 0);
        }

        @Override
        public void onAdPause(int adType, long playTime) {
            SLog.i(mTAG, "onAdPause, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_PAUSED, adType, (int) playTime, null, false,
                    false, 0);
        }

        @Override
        public void onAdCompletion(int adType, long playTime) {
            SLog.i(mTAG, "onAdCompletion, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_COMPLETE,
                    adType, (int) playTime, null, false, false, 0);
        }

        @Override
        public void onAdDownloaded(int adType) {
            SLog.i(mTAG, "onAdDownloaded, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_DOWNLOADED, adType, 0, null, false, false, 0);
        }

        @Override
        public void onAdError(int adType, int errorType, int errorCode,
                              QAdErrorInfo adErrInfo) {
            SLog.i(mTAG, "onAdError, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            TVKQAdCommons.AdErrorParams params = new TVKQAdCommons.AdErrorParams();
            params.a = adType;
            params.b = errorType;
            params.c = errorCode;
            params.d = adErrInfo;
            // The error details travel as one AdErrorParams object, so the QAdErrorInfo reaches
            // doOnAdError on the looper.
            internalMessage(ID_AD_ERROR, 0, 0, params, true, false, 0);
        }

        @Override
        public void onClickSkip(int adType, long playTime, boolean isVipNoAd,
                                boolean showCountDownClock) {
            SLog.i(mTAG, "onClickSkip, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            TVKQAdCommons.AdClickSkipParams params = new TVKQAdCommons.AdClickSkipParams();
            params.a = adType;
            params.b = (int) playTime;
            params.c = isVipNoAd;
            params.d = showCountDownClock;
            // Click and UI callbacks pass needRemove true, so when several of one kind are queued
            // only the latest is handled.
            internalMessage(ID_AD_CLICK_SKIP, 0, 0, params, true, true, 0);
        }

        @Override
        public void onReturnClick(int adType, long playTime) {
            SLog.i(mTAG, "onReturnClick, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_RETURN_CLICK, adType, (int) playTime, null,
                    false, true, 0);
        }

        @Override
        public void onFullScreenClick(int adType) {
            SLog.i(mTAG, "onFullScreenClick, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_FULL_SCREEN_CLICK, adType, 0, null, false,
                    true, 0);
        }

        @Override
        public void onExitFullScreenClick(int adType) {
            SLog.i(mTAG, "onExitFullScreenClick, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_EXIT_FULL_SCREEN, adType, 0, null, false, true,
                    0);
        }

        @Override
        public void onWarnerTipClick(int adType) {
            SLog.i(mTAG, "onWarnerTipClick, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_WARNER_CLICK, adType, 0, null, false, true,
                    0);
        }

        @Override
        public void onLandingViewWillPresent(int adType) {
            SLog.i(mTAG, "onLandingViewWillPresent, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_LANDING_VIEW_SHOW, adType, 0, null, false,
                    true, 0);
        }

        @Override
        public void onLandingViewClosed(int adType) {
            SLog.i(mTAG, "onLandingViewClosed, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_LANDING_VIEW_CLOSE, adType, 0, null, false,
                    true, 0);
        }

        @Override
        public void onVolumeChange(float volume) {
            SLog.i(mTAG, "onVolumeChange, value : " + volume);
            // volume is boxed into obj because arg1 and arg2 only hold ints.
            internalMessage(ID_AD_VOLUME_CHANGE, 0, 0, volume, false,
                    true, 0);
        }

        @Override
        public void onPauseAdApplied(int adType) {
            SLog.i(mTAG, "onPauseAdApplied, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_PAUSE_APPLIED, adType, 0, null, false, true,
                    0);
        }

        @Override
        public void onResumeAdApplied(int adType) {
            SLog.i(mTAG, "onResumeAdApplied, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_RESUME_APPLIED, adType, 0, null, false, true,
                    0);
        }

        /**
         * Read directly on the engine's thread from the position that handlePlayerTiming records.
         */
        @Override
        public long onGetPlayerPosition() {
            if (mPlayerState == null) {
                return 0;
            }
            return mPlayerState.currentPosition();
        }

        @Override
        public void onMidAdCountDownStart(int adType, long leftTime, long totalTime) {
            TVKQAdCommons.MidAdCountParams params = new TVKQAdCommons.MidAdCountParams();
            params.a = adType;
            params.b = leftTime;
            params.c = totalTime;
            // The left and total times travel in the params object, since arg2 cannot hold two
            // longs.
            internalMessage(ID_AD_MID_COUNT_START, adType, 0, params, true, false, 0);
        }

        @Override
        public void onMidAdCountDown(int adType, long leftTime, long totalTime) {
            TVKQAdCommons.MidAdCountParams params = new TVKQAdCommons.MidAdCountParams();
            params.a = adType;
            params.b = leftTime;
            params.c = totalTime;
            internalMessage(ID_AD_MID_COUNT, adType, 0, params, true, false, 0);
        }

        @Override
        public void onMidAdCountDownCompletion(int adType) {
            SLog.i(mTAG, "onMidAdCountDownCompletion, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_MID_COUNT_DONE, adType, 0, null, false, false, 0);
        }

        @Override
        public void onSwitchScrollAd(int adType, Object adItem, Object controllerParams){
            SLog.i(mTAG, "onSwitchScrollAd, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            TVKQAdCommons.AdSwitchScrollAdParams params = new TVKQAdCommons.AdSwitchScrollAdParams();
            params.a = adType;
            params.c = adItem;
            params.d = controllerParams;
            internalMessage(ID_AD_SWITCH_SCROLL_AD, 0, 0, params, true, true, 0);
        }

        @Override
        public void onFinishAd(int adType) {
            SLog.i(mTAG, "onFinishAd, " +
                    TVKQAdCommons.QAdStrUtils.a(adType));
            internalMessage(ID_AD_FINISH_AD, adType, 0, null, false, false, 0);
        }

        /**
         * Answered directly: an unconvertible type returns null without asking the listener;
         * otherwise the listener's return value is passed back to the engine.
         */
        @Override
        public Object onCustomCommand(int commandType, String command, Object params) {
            SLog.i(mTAG, "onCustomCommand, " +
                    TVKQAdCommons.QAdStrUtils.a(commandType));
            int lqt = TVKQAdCommons.convertAdType(commandType);
            if (lqt == -1) {
                return null;
            }
            if (null != mListener) {
                return mListener.onCustomCommand(lqt, command, params);
            }
            return null;
        }

        /**
         * Player events raised by the engine are passed straight back into the engine, not posted
         * to the handler.
         */
        @Override
        public void onPlayerEvent(int commandId, int param1, int param2,
                                  String info, Object object) {
            if (null != mQADManager) {
                mQADManager.onPlayerEvent(commandId, param1, param2, info,
                        object);
            }
        }
    }

    /**
     * -----------------------------------------------------------------------------
     * util
     * -----------------------------------------------------------------------------
     */

    private boolean isDirtyAdCallback(int adType, int adCallbackType) {
        // Only type 1 callbacks can be dirty; types 2 and 3, and any other type, never are. The
        // callers pass these kinds: 1 request, 2 received, 3 prepared, 4 playing, 5 pause, 6
        // completion, 8 downloaded, 9 error or finish.
        boolean dirty = false;
        if (adType == 1) {
            dirty = isDirtyPreAdCallback(adCallbackType);
        } else if (adType == 2) {
            dirty = false;
        } else if (adType == 3) {
            dirty = false;
        }
        return dirty;
    }

    private boolean isDirtyPreAdCallback(int adCallbackType) {
        // Decided by the player's state. Once the player is at 6, every type 1 callback is dirty;
        // at 7 only kinds 6, 7 and 9 pass; any other player state marks none dirty. Example:
        // prepared (3) arriving after the player started playing is dirty, so doOnAdPrepared
        // closes the ad with reason 102 and the listener is not told.
        if (mPlayerState.currentState() ==
                6) {
            return true;
        } else if (mPlayerState.currentState() ==
                7) {
            if (adCallbackType == 6
                    || adCallbackType == 9
                    || adCallbackType == 7) {
                return false;
            }
            return true;
        }
        return false;
    }

    private long getVideoDurationForOfflinePlay(TVKPlayerVideoInfo info,
            String def) {
        // 0 unless the play type is 3 and the use_proxy config is on; in that case the proxy's
        // recorded duration for this vid and definition is returned.
        if (3 != info.getPlayType()) {
            return 0;
        }
        if (!TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
            return 0;
        }

        return TPDownloadProxyHelper.getRecordDuration(info.getVid(), def);
    }

    /**
     * Returns seconds: get_ad_timeout plus 2 for most play types, and offline_get_ad_timeout plus
     * 1 for play types 3, 4 and 5. Example: with offline_get_ad_timeout at 3, play type 4 waits 4
     * seconds, which handlePlayerCGIStart schedules as 4000 ms.
     */
    private long getAdRequestTimeout(int playType) {
        int delay = TVKMediaPlayerConfig.PlayerConfig.get_ad_timeout.getValue() + 2;
        if (playType == 5) {
            delay = TVKMediaPlayerConfig.PlayerConfig.offline_get_ad_timeout.getValue() + 1;
        } else if (playType == 3 || playType == 4) {
            delay = TVKMediaPlayerConfig.PlayerConfig.offline_get_ad_timeout.getValue() + 1;
        }
        return delay;
    }

    /**
     * Writes all holders as one log line separated by " | "; it runs on upward state moves and for
     * every dirty callback.
     */
    private void printAdStates() {
        StringBuilder sb = new StringBuilder("ad states ");
        sb.append("[ ");
        if (null != mAdStates) {
            for (int i = 0; i < mAdStates.length; i++) {
                sb.append(mAdStates[i].toString());
                sb.append(i < mAdStates.length - 1 ? " | " : "");
            }
            sb.append(" ]");
        } else {
            sb.append("]");
        }
        SLog.i(mTAG, sb.toString());
    }

}
