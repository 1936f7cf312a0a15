/*
 * Routes player events to on-screen ad handlers, which are kept in a map keyed by an integer ad
 * type and built on demand from the latest cached video, user, definition and common info. onEvent
 * first handles certain event ids itself: progress, m3u8 tags, the getvinfo response, play, stop,
 * user pause and the pause-ad allow flags. It then forwards every event to each handler still in
 * the map. The anchor ad, loaded after the getvinfo response, returns break-time lists through the
 * inner listener, and progress updates check those lists to fire mid-break notifications or load
 * corner ads. Handlers report close, completion and errors through one shared listener that
 * removes them, and a stop event tears everything down.
 */
package com.tencent.ads.tvkbridge.videoad;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.tvkbridge.IFrameAdListener;
import com.tencent.ads.tvkbridge.IQAdMgrListener;
import com.tencent.ads.tvkbridge.data.QAdCommonInfo;
import com.tencent.ads.tvkbridge.data.QAdUserInfo;
import com.tencent.ads.tvkbridge.data.QAdVideoInfo;
import com.tencent.ads.tvkbridge.videoad.breakAd.IQAdGetAdBreakTime;
import com.tencent.ads.tvkbridge.videoad.breakAd.QAdBreakTimeInfo;
import com.tencent.ads.tvkbridge.videoad.breakAd.QAdLiveIVBAdBreakTimeInfo;
import com.tencent.ads.tvkbridge.videoad.impl.QAdAnchorAdImpl;
import com.tencent.ads.tvkbridge.videoad.impl.QAdBaseFrameImpl;
import com.tencent.ads.tvkbridge.videoad.impl.QAdIvbCornerImpl;
import com.tencent.ads.tvkbridge.videoad.impl.QAdLiveCornerAdImpl;
import com.tencent.ads.tvkbridge.videoad.impl.QAdPauseVideoImpl;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.AdView;
import com.tencent.ams.adcore.view.AdServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 所有FrameAd的管理类，接收播放器的事件，分发给具体的广告处理类执行
 */
public class QAdFrameAdManager {

    private static final String TAG = QAdFrameAdManager.class.getSimpleName();

    // 用于保存直播角标广告请求过的key；请求过的广告sequenceId不再请求
    private static List<String> seqIdList = new ArrayList<String>();

    /**
     * Holds at most one handler per ad type: loading a type first closes any handler of that type,
     * and closeAdByType removes it. ConcurrentHashMap iterators do not throw when another thread
     * removes an entry during a loop.
     */
    private ConcurrentHashMap<Integer, QAdBaseFrameImpl> mQAdFrameAdMap = new ConcurrentHashMap<Integer, QAdBaseFrameImpl>();
    /**
     * This and the next three fields are copied into each new handler, and the update methods push
     * changes to existing handlers. isAdParamsReady requires video info, user info, definition and
     * context, but not common info.
     */
    private volatile QAdVideoInfo mQAdVideoInfo;
    private volatile QAdUserInfo mQAdUserInfo;
    private volatile String mDefinition;
    private volatile QAdCommonInfo mQAdCommonInfo;
    private volatile Context mContext;
    private volatile IQAdMgrListener mQAdMgrListener;
    private volatile ViewGroup mFrameAdViewGroup;
    /**
     * Set by the play event and cleared by stop and release, so an anchor ad created after
     * playback has started can be sent the play event it missed.
     */
    private volatile boolean mPlayerPlayed;

    /**
     * Registered in the constructor and unregistered in release; its callbacks reload the anchor
     * ad after login or logout.
     */
    private AdServiceListener mLoginStatusListener;

    /**
     * Created lazily by the first anchor load and reused afterwards, so every anchor ad delivers
     * break times into this manager's fields.
     */
    private GetAdBreakTimeListener mGetAdBreakTimeListener;

    /**
     * 中插广告时间点
     */
    private volatile List<QAdBreakTimeInfo> mMidBreakTimes;

    /**
     * IVB广告时间点
     */
    private volatile List<QAdBreakTimeInfo> mIvbBreakTimes;

    /**
     * SuperIVB广告时间点
     */
    private volatile List<QAdBreakTimeInfo> mSIvbBreakTimes;

    /**
     * 直播IVB广告时间
     */
    private volatile QAdLiveIVBAdBreakTimeInfo mLiveIvbBreakTime;

    /**
     * Last progress value accepted by handlePositionUpdate. A break time t counts as crossed when
     * this value is below t and the new position is at least t. It starts at 0 and release sets it
     * to -1.
     */
    private volatile long mCurPlayerPosition;

    /**
     * Starts true; events 18 and 19 switch it, and handleOnPlayerUserPause reads it.
     */
    private volatile boolean mCanShowPauseAd = true;

    /**
     * 是否已经请求了superCorner
     */
    private volatile boolean mIsSuperIvbLoaded;

    /**
     * Registers for login changes at once, so release must run to unregister the listener from the
     * global service handler.
     */
    public QAdFrameAdManager(Context context) {
        mContext = context;
        registerLoginStatusListener();
        SLog.i(TAG, "onCreate：context = " + context);
    }

    /**
     * Only later-created handlers see the new context; existing handlers keep the one they were
     * built with.
     */
    public void updateContext(Context context) {
        mContext = context;
    }

    public void setQAdMgrListener(IQAdMgrListener qAdMgrListener) {
        mQAdMgrListener = qAdMgrListener;
    }

    /**
     * Synchronized like the other update methods, so a load cannot read half-updated fields or
     * miss the push to a handler it is adding to the map.
     */
    public synchronized void updateUserInfo(QAdUserInfo qAdUserInfo) {
        mQAdUserInfo = qAdUserInfo;
        for (QAdBaseFrameImpl adBaseFrame : mQAdFrameAdMap.values()) {
            adBaseFrame.updateUserInfo(qAdUserInfo);
        }
    }

    public synchronized void updateVideoInfo(QAdVideoInfo qAdVideoInfo) {
        mQAdVideoInfo = qAdVideoInfo;
        for (QAdBaseFrameImpl adBaseFrame : mQAdFrameAdMap.values()) {
            adBaseFrame.updateVideoInfo(qAdVideoInfo);
        }
    }

    public synchronized void updateDefinition(String definition) {
        mDefinition = definition;
        for (QAdBaseFrameImpl adBaseFrame : mQAdFrameAdMap.values()) {
            adBaseFrame.updateDefinition(definition);
        }
    }

    public synchronized void updateQAdCommonInfo(QAdCommonInfo qAdCommonInfo) {
        mQAdCommonInfo = qAdCommonInfo;
        for (QAdBaseFrameImpl adBaseFrame : mQAdFrameAdMap.values()) {
            adBaseFrame.updateQAdCommonInfo(qAdCommonInfo);
        }
    }

    /**
     * Not synchronized and not pushed to handlers, so only handlers created afterwards are
     * attached to the new group.
     */
    public void updateFrameAdViewGroup(ViewGroup viewGroup) {
        mFrameAdViewGroup = viewGroup;
    }

    /**
     * The first handler that consumes the touch stops the search; the order is ConcurrentHashMap
     * iteration order, not creation order.
     */
    public synchronized boolean onTouchEvent(View v, MotionEvent ev) {
        for (QAdBaseFrameImpl adBaseFrame : mQAdFrameAdMap.values()) {
            if (adBaseFrame.onTouchEvent(v, ev)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean onKeyEvent(KeyEvent event) {
        for (QAdBaseFrameImpl adBaseFrame : mQAdFrameAdMap.values()) {
            if (adBaseFrame.onKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes and releases each handler but leaves it in the map; callers that also want the map
     * emptied follow with release, as handleOnPlayerStop does.
     */
    public synchronized void close() {
        for (QAdBaseFrameImpl adBaseFrame : mQAdFrameAdMap.values()) {
            adBaseFrame.closeAd(AdView.SkipCause.USER_RETURN);
            adBaseFrame.release();
        }
    }

    /**
     * Resets the manager for reuse, but seqIdList is static, so clearing it also forgets
     * live-corner keys recorded by any other manager instance.
     */
    public synchronized void release() {
        SLog.i(TAG, "release");

        unRegisterLoginListener();

        mContext = null;
        mPlayerPlayed = false;
        mQAdMgrListener = null;
        seqIdList.clear();
        mQAdFrameAdMap.clear();
        // The break-time lists are the objects passed in by GetAdBreakTimeListener, so clear
        // empties that same list object before the reference is dropped.
        if (mMidBreakTimes != null) {
            mMidBreakTimes.clear();
            mMidBreakTimes = null;
        }
        if (mIvbBreakTimes != null) {
            mIvbBreakTimes.clear();
            mIvbBreakTimes = null;
        }
        if (mSIvbBreakTimes != null) {
            mSIvbBreakTimes.clear();
            mSIvbBreakTimes = null;
        }
        // With -1 stored, the next accepted update must be at least 999 away; a first update at 0
        // gives |0 - (-1)| = 1 and is skipped.
        mCurPlayerPosition = -1;
        mIsSuperIvbLoaded = false;
    }

    /**
     * The switch runs the manager-level reaction first and the forwarding loop runs second. After
     * a stop event, release has already emptied the map, so handlers are not forwarded that stop.
     */
    public void onEvent(int eventId, int intParam1, int intParam2,
            String stringParam, Object objParam) {
        switch (eventId) {
            case 12:
                // 播放进度更新
                long adPosition = objParam instanceof Long ? ((Long) objParam).longValue() : -1;
                // A payload that is not a Long becomes -1, which handlePositionUpdate drops.
                handlePositionUpdate(adPosition);
                break;
            case 10:
                // 接收m3u8 tag事件
                String value = objParam instanceof String ? (String) objParam : "";
                // A payload that is not a String is passed on as an empty string for the parser to
                // reject.
                handleOnPlayerPrivateHlsM3u8Tag(value);
                break;
            case 11:
                // The anchor ad is only posted here, so it does not yet exist when this same event
                // 11 is forwarded to the handlers below.
                handleOnPlayerGetvinfoResponse();
                break;
            case 1:
                handleOnPlayerPlay();
                break;
            // These three ids all take the same full teardown path.
            case 4:
            case 5:
            case 6:
                handleOnPlayerStop();
                break;
            case 9:
                // The payload may carry the view group that should host the pause ad.
                handleOnPlayerUserPause(objParam);
                break;
            case 18:
                // Events 18 and 19 only toggle the flag that gates pause ads on user pause.
                mCanShowPauseAd = true;
                break;
            case 19:
                mCanShowPauseAd = false;
                break;
            default:
                break;
        }

        // Runs under the manager lock, so forwarding cannot interleave with a load adding to the
        // map or an update pushing new info.
        synchronized (this) {
            for (QAdBaseFrameImpl adBaseFrame : mQAdFrameAdMap.values()) {
                adBaseFrame.onEvent(eventId, intParam1, intParam2, stringParam, objParam);
            }
        }
    }

    /**
     * 处理播放
     */
    private synchronized void handleOnPlayerPlay() {
        SLog.i(TAG, "[frame] ad process , player_play");
        mPlayerPlayed = true;
    }

    /**
     * 处理hls m3u8
     */
    private void handleOnPlayerPrivateHlsM3u8Tag(String value) {
        // A null result means the tag could not be parsed as a live corner tag.
        QAdLiveCornerInfoFromM3u8 adLiveCornerInfoFromM3u8 = QAdLiveCornerInfoFromM3u8
                .parseLiveIvbInfo(value);
        if (adLiveCornerInfoFromM3u8 == null) {
            SLog.i(TAG, "[frame] ad process , player_m3u8_tag , pare error , no live ad event");
            return;
        }

        // Only tags whose event id matches this literal go on to load a live corner ad.
        if (!"10001".equals(adLiveCornerInfoFromM3u8.eventId)) {
            SLog.i(TAG, "[frame] ad process , player_m3u8_tag , pare error , not live ad event id : "
                    + adLiveCornerInfoFromM3u8.eventId);
            return;
        }

        dealLiveCornerAd(adLiveCornerInfoFromM3u8);
    }

    /**
     * 处理返回 getvinfo
     */
    private void handleOnPlayerGetvinfoResponse() {
        // With no view group to post to, the getvinfo response loads no anchor ad.
        if (mFrameAdViewGroup == null) {
            return;
        }
        // post runs loadAnchorAd later on the thread that owns the view group, so the handler's
        // views are built there.
        mFrameAdViewGroup.post(new Runnable() {
            @Override
            public void run() {
                loadAnchorAd();
            }
        });
    }

    /**
     * 处理用户暂停
     */
    private void handleOnPlayerUserPause(Object objParam) {

        // An explicit view in the payload wins, and a null payload falls back to the frame view
        // group.
        Object viewObj = objParam == null ? mFrameAdViewGroup : objParam;
        // Also refuses while event 19 has disabled pause ads, or when the fallback group is still
        // null.
        if (!(viewObj instanceof ViewGroup) || !mCanShowPauseAd) {
            SLog.i(TAG, "[frame] ad process , player_user_pause , view is error");
            return;
        }

        ViewGroup viewGroup = (ViewGroup) viewObj;
        loadPauseAd(viewGroup);
    }

    /**
     * 处理播放停止
     */
    private synchronized void handleOnPlayerStop() {
        SLog.i(TAG, "[frame] ad process , player_stop");
        mPlayerPlayed = false;
        // close must run before release, because release empties the map that close iterates.
        // release also unregisters the login listener, so later logins no longer reload the anchor
        // ad.
        close();
        release();
    }

    /**
     * 处理播放进度的更新
     */
    private synchronized void handlePositionUpdate(long position) {
        // -1 is the sentinel onEvent uses for a missing or non-Long position.
        if (position == -1) {
            SLog.i(TAG, "handlePositionUpdate: position is null");
            return;
        }

        // Reads the play type directly, so video info has to be set before progress events arrive.
        if (mQAdVideoInfo.getPlayType() == 1) {
            // 如果是直播，不需要走broadBreak通知
            return;
        }

        // 进度变化小于1s，不执行
        if (Math.abs(position - mCurPlayerPosition) < 1000L) {
            return;
        }

        // Reached only after a change of at least 1000 ms from the last accepted position, in
        // either direction. A seek backwards is therefore accepted too, and crossing the same
        // break time forward again fires it again.
        SLog.i(TAG, "handlePositionUpdate: position = " + position);

        // 处理中插消息
        handleMidBreakRequest(position);

        // 处理ivb消息
        handleIvbBreakRequest(position);

        // 处理super ivb消息
        handleSuperIvbBreakRequest(position);

        // Stored after all three handlers so they compare against the same previous position.
        // Skipped small steps do not move it: 5000 then 5800 leaves 5000, and 6100 is then
        // processed.
        mCurPlayerPosition = position;
    }

    /**
     * 处理中插请求
     */
    private synchronized void handleMidBreakRequest(long position) {
        // The lists arrive only after the anchor ad reports them, so until then no break is
        // checked.
        if (Utils.isEmpty(mMidBreakTimes)) {
            return;
        }

        for (QAdBreakTimeInfo breakTimeInfo : mMidBreakTimes) {
            if (breakTimeInfo == null) {
                continue;
            }

            if (breakTimeInfo.adBreakTime <= 0) {
                continue;
            }

            // Example: previous 29000, new 30500, break 30000 fires once; the next update starts
            // from 30500, so it does not repeat. Only the manager listener is notified, with event
            // 20 and the break info; nothing is loaded here.
            if (mCurPlayerPosition < breakTimeInfo.adBreakTime
                    && position >= breakTimeInfo.adBreakTime
                    && mQAdMgrListener != null) {
                mQAdMgrListener.onPlayerEvent(20, 0, 0, "",
                        breakTimeInfo);
            }
        }
    }

    /**
     * 处理IVB请求
     */
    private synchronized void handleIvbBreakRequest(long position) {
        if (Utils.isEmpty(mIvbBreakTimes)) {
            return;
        }

        if (mQAdVideoInfo.getPlayType() == 1) {
            // 直播不处理，直播的广告角标通过m3u8 tag请求
            SLog.i(TAG, "handleIvbBreakRequest: video is live");
            return;
        }

        for (QAdBreakTimeInfo breakTimeInfo : mIvbBreakTimes) {
            if (breakTimeInfo == null) {
                continue;
            }

            if (breakTimeInfo.adBreakTime <= 0) {
                continue;
            }

            // The same crossing test as mid breaks. Each load closes the prior type-5 handler, so
            // if one jump crosses several break times, only the last one's handler stays.
            if (mCurPlayerPosition < breakTimeInfo.adBreakTime && position >= breakTimeInfo.adBreakTime) {
                loadIvbCornerAd(breakTimeInfo);
                SLog.i(TAG, "[frame] [ivb] ad process , request ad , not live video , need request : "
                        + breakTimeInfo);
            }
        }
    }

    /**
     * 处理super ivb请求
     */
    private synchronized void handleSuperIvbBreakRequest(long position) {
        // The flag allows one super corner load until closeAdByType(9) or release clears it.
        if (mIsSuperIvbLoaded || Utils.isEmpty(mSIvbBreakTimes)) {
            return;
        }

        if (mQAdVideoInfo.getPlayType() == 1) {
            // 直播不处理，直播的广告角标通过m3u8 tag请求
            SLog.i(TAG, "handleSuperIvbBreakRequest: video is live");
            return;
        }

        for (QAdBreakTimeInfo breakTimeInfo : mSIvbBreakTimes) {
            if (breakTimeInfo == null) {
                continue;
            }

            // Together this skips only negative times; a time of 0 passes on.
            if (breakTimeInfo.adBreakTime != 0 && (breakTimeInfo.adBreakTime <= 0)) {
                continue;
            }

            // A break time of 0 matches on any accepted update, so it loads at the first one.
            // Closing the type-9 handler clears the flag, so such an entry matches again on the
            // next accepted update. Within one call, each matching entry loads and replaces the
            // previous one.
            if (breakTimeInfo.adBreakTime == 0 || (mCurPlayerPosition < breakTimeInfo.adBreakTime
                    && position >= breakTimeInfo.adBreakTime)) {
                loadIvbSuperCornerAd(breakTimeInfo);
                SLog.i(TAG, "[frame] [ivb] ad process , request ad , not live video , need request : "
                        + breakTimeInfo);
            }
        }
    }

    /**
     * Replaces any current pause handler. The new one is put in the map before loadAd, so any
     * callback from loading can find it and remove it by type.
     */
    private synchronized void loadPauseAd(ViewGroup viewGroup) {
        if (!isAdParamsReady()) {
            SLog.i(TAG, "[frame] [anchor] ad process , load ad , but material not ready");
            return;
        }
        SLog.i(TAG, "[frame] [pause] ad process , load ad");
        closeAdByType(2);

        QAdPauseVideoImpl pauseVideo = new QAdPauseVideoImpl(mContext, viewGroup);
        pauseVideo.updateVideoInfo(mQAdVideoInfo);
        pauseVideo.updateUserInfo(mQAdUserInfo);
        pauseVideo.updateDefinition(mDefinition);
        pauseVideo.updateQAdCommonInfo(mQAdCommonInfo);
        pauseVideo.setFrameAdListener(mFrameAdListener);
        mQAdFrameAdMap.put(2, pauseVideo);

        pauseVideo.loadAd();
    }

    /**
     * At most one anchor ad exists until it is closed. Video on demand only, because live corner
     * ads come from m3u8 tags instead.
     */
    private synchronized void loadAnchorAd() {
        if (mQAdFrameAdMap.containsKey(15)) {
            return;
        }

        if (!isAdParamsReady() || mFrameAdViewGroup == null || mQAdVideoInfo.getPlayType() == 1) {
            SLog.i(TAG, "[frame] [anchor] ad process , load ad , but material not ready");
            return;
        }

        if (mGetAdBreakTimeListener == null) {
            mGetAdBreakTimeListener = new GetAdBreakTimeListener();
        }

        SLog.i(TAG, "loadAnchorAd");

        final QAdAnchorAdImpl anchorAd = new QAdAnchorAdImpl(mContext, mFrameAdViewGroup);
        anchorAd.updateVideoInfo(mQAdVideoInfo);
        anchorAd.updateUserInfo(mQAdUserInfo);
        anchorAd.updateDefinition(mDefinition);
        anchorAd.updateQAdCommonInfo(mQAdCommonInfo);
        anchorAd.setFrameAdListener(mFrameAdListener);
        anchorAd.setGetAdBreakTimeListener(mGetAdBreakTimeListener);
        mQAdFrameAdMap.put(15, anchorAd);
        anchorAd.loadAd();
        // Replays the play event for a handler created after playback started, using -1 and nulls
        // as its parameters.
        if (mPlayerPlayed) {
            anchorAd.onEvent(1, -1, -1, null, null);
        }
    }

    /**
     * Used by the login callbacks: removing type 15 first lets the containsKey guard in
     * loadAnchorAd pass, so a fresh anchor ad is requested.
     */
    private void reloadAnchorAd() {
        closeAdByType(15);
        loadAnchorAd();
    }

    /**
     * The checks, including recording the sequence key, run now under the lock; only the load
     * itself is posted to the view thread.
     */
    private synchronized void dealLiveCornerAd(final QAdLiveCornerInfoFromM3u8 adLiveCornerInfoFromM3u8) {
        if (!canLoadLiveCorner(adLiveCornerInfoFromM3u8)) {
            return;
        }

        if (mFrameAdViewGroup != null) {
            mFrameAdViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    loadLiveCornerAd(adLiveCornerInfoFromM3u8);
                }
            });
        }
    }

    /**
     * checkSeqId records the key as a side effect, so it runs last, and only after readiness and
     * the live check have passed. Calling this twice for one tag would reject the second call.
     */
    private synchronized boolean canLoadLiveCorner(QAdLiveCornerInfoFromM3u8 adLiveCornerInfoFromM3u8) {
        if (!isAdParamsReady() || mFrameAdViewGroup == null) {
            SLog.i(TAG, "[frame] [live ivb] ad process , load live ivb ad , but material not ready");
            return false;
        }

        if (mQAdVideoInfo.getPlayType() != 1) {
            SLog.i(TAG, "[frame] [live ivb] ad process , request live ivb ad, not live video");
            return false;
        }

        // sequence_id都一致的不请求
        if (!checkSeqId(mQAdVideoInfo, adLiveCornerInfoFromM3u8.seqId)) {
            SLog.d(TAG, "seqId is equal, should not load ad");
            return false;
        }

        return true;
    }

    /**
     * Runs later from a posted Runnable, so it re-checks the view group and context, which release
     * may have cleared meanwhile.
     */
    private synchronized void loadLiveCornerAd(QAdLiveCornerInfoFromM3u8 adLiveCornerInfoFromM3u8) {
        SLog.i_file(TAG, "[frame] [live ivb] ad process , live ," + "load live ivb ad ");

        // While a live corner is showing, a new tag is dropped, and its key was already recorded,
        // so that tag is never retried.
        if (mQAdFrameAdMap.containsKey(18)) {
            return;
        }

        if (mFrameAdViewGroup == null || mContext == null) {
            return;
        }

        QAdLiveCornerAdImpl liveCornerAd = new QAdLiveCornerAdImpl(mContext, mFrameAdViewGroup);
        liveCornerAd.updateVideoInfo(mQAdVideoInfo);
        liveCornerAd.updateUserInfo(mQAdUserInfo);
        liveCornerAd.updateDefinition(mDefinition);
        liveCornerAd.updateQAdCommonInfo(mQAdCommonInfo);
        liveCornerAd.setFrameAdListener(mFrameAdListener);
        mQAdFrameAdMap.put(18, liveCornerAd);

        liveCornerAd.loadAd(adLiveCornerInfoFromM3u8);
    }

    /**
     * Replaces any current type-5 corner; the false argument is the only difference from the super
     * corner path below.
     */
    private synchronized void loadIvbCornerAd(QAdBreakTimeInfo ivbBreakTime) {
        if (!isAdParamsReady()) {
            SLog.i(TAG, "loadIvbCornerAd ad process , load ad , but material not ready");
            return;
        }
        SLog.i(TAG, "[frame] [ivbCorner] ad process , load ad");

        // 关闭之前的角标广告
        closeAdByType(5);

        QAdIvbCornerImpl ivbCorner = new QAdIvbCornerImpl(mContext, mFrameAdViewGroup, false);
        ivbCorner.updateVideoInfo(mQAdVideoInfo);
        ivbCorner.updateUserInfo(mQAdUserInfo);
        ivbCorner.updateDefinition(mDefinition);
        ivbCorner.updateQAdCommonInfo(mQAdCommonInfo);
        ivbCorner.setFrameAdListener(mFrameAdListener);
        mQAdFrameAdMap.put(5, ivbCorner);

        ivbCorner.loadAd(ivbBreakTime);
    }

    private synchronized void loadIvbSuperCornerAd(QAdBreakTimeInfo ivbBreakTime) {
        if (!isAdParamsReady()) {
            SLog.i(TAG, "loadIvbSuperCornerAd ad process , load ad , but material not ready");
            return;
        }
        SLog.i(TAG, "[frame] [ivbSuperCorner] ad process , load ad");

        // 先关闭之前的super角标广告
        closeAdByType(9);
        // Set after closeAdByType(9), which clears the flag, so the flag stays true for the
        // handler created next.
        mIsSuperIvbLoaded = true;

        QAdIvbCornerImpl ivbCorner = new QAdIvbCornerImpl(mContext, mFrameAdViewGroup, true);
        ivbCorner.updateVideoInfo(mQAdVideoInfo);
        ivbCorner.updateUserInfo(mQAdUserInfo);
        ivbCorner.updateDefinition(mDefinition);
        ivbCorner.updateQAdCommonInfo(mQAdCommonInfo);
        ivbCorner.setFrameAdListener(mFrameAdListener);
        mQAdFrameAdMap.put(9, ivbCorner);

        ivbCorner.loadAd(ivbBreakTime);
    }

    /**
     * sequence_id过滤：以直播pid和sequence_id组成key，已请求过的key不再请求广告
     */
    private synchronized boolean checkSeqId(QAdVideoInfo videoInfo, String seqId) {
        if (videoInfo != null) {
            String key = videoInfo.getAdRequestParamMap().get("livepid") + "_"
                    + seqId;
            for (String s : seqIdList) {
                if (s.equals(key)) {
                    SLog.i_file(TAG, "checkSeqId failed, repeat key: " + key);
                    return false;
                }
            }
            seqIdList.add(key);

            return true;
        }

        return false;
    }

    /**
     * Common info is not part of readiness, so handlers may be built with a null one.
     */
    private synchronized boolean isAdParamsReady() {
        return mQAdVideoInfo != null
                && mQAdUserInfo != null
                && mDefinition != null
                && mContext != null;
    }

    /**
     * The handler is removed under the lock but closed outside it. If closeAd triggers a callback
     * that calls closeAdByType again for the same type, the remove finds nothing and the handler
     * is not closed twice.
     */
    private void closeAdByType(int adType) {
        QAdBaseFrameImpl ad = null;
        synchronized (this) {
            ad = mQAdFrameAdMap.remove(adType);
        }
        if (ad != null) {
            SLog.i(TAG, "[frame] [pause] ad process , destroy");
            ad.closeAd(AdView.SkipCause.USER_RETURN);
            ad.release();

            if (adType == 9) {
                // Clearing the flag lets the next progress update request a super corner again.
                mIsSuperIvbLoaded = false;
            }
        }
    }

    /**
     * One listener instance is shared by every handler; its adType argument selects which map
     * entry to act on.
     */
    private volatile IFrameAdListener mFrameAdListener = new IFrameAdListener() {

        @Override
        public boolean onCloseFrameAd(int adType) {
            SLog.i_file(TAG, "onCloseFrameAd, adType = " + adType);
            // Always reports the close as handled, even when no handler of that type was in the
            // map.
            closeAdByType(adType);
            return true;
        }

        @Override
        public void onAdCompletion(int adType) {
            SLog.i_file(TAG, "onCloseFrameAd, adType = " + adType);
            closeAdByType(adType);
        }

        @Override
        public void onReceivedFrameAd(int adType, Object adInfo) {
            SLog.i(TAG, "onReceivedFrameAd, adType = " + adType);
            SLog.i_file(TAG, "onReceivedFrameAd, adType = " + adType);
            // A received pause ad closes the live corner ad, so the two types are not shown
            // together.
            if (adType == 2) {
                closeAdByType(18);
            }
        }

        @Override
        public void onGetFrameAdError(int adType, int errorCode, String errorMsg) {
            SLog.i_file(TAG, "onGetFrameAdError, adType = " + adType);
            // A failed load removes its handler, so a later trigger can create a fresh one of that
            // type.
            closeAdByType(adType);
        }

        @Override
        public void onPauseAdApplied(int adType) {
            // 现阶段什么也不做
        }

        @Override
        public void onResumeAdApplied(int adType) {
            // 现阶段什么也不做
        }

        @Override
        public long onGetPlayerPosition(int adType) {
            // Read into a local once, so a concurrent release nulling the field cannot take effect
            // between the check and the call; returns 0 when no manager listener is set.
            IQAdMgrListener listener = mQAdMgrListener;
            if (listener != null) {
                return listener.onGetPlayerPosition();
            }
            return 0;
        }

        @Override
        public void onLandingViewWillPresent(int adType) {
            SLog.i_file(TAG, "onLandingViewWillPresent, adType = " + adType);
            IQAdMgrListener listener = mQAdMgrListener;
            if (listener != null) {
                listener.onLandingViewWillPresent(adType);
            }
        }

        @Override
        public void onLandingViewClosed(int adType) {
            SLog.i_file(TAG, "onLandingViewClosed, adType = " + adType);
            IQAdMgrListener listener = mQAdMgrListener;
            if (listener != null) {
                listener.onLandingViewClosed(adType);
            }
        }

        @Override
        public Object onCustomCommand(int adType, String command, Object params) {
            SLog.i_file(TAG, "frame [pause] ad event , on custom command , type :" + command);
            IQAdMgrListener listener = mQAdMgrListener;
            if (listener != null) {
                return listener.onCustomCommand(adType, command, params);
            }
            // Without a manager listener, custom commands get null.
            return null;
        }

        @Override
        public void onExitFullScreenClick(int adType) {
            SLog.i_file(TAG, "onExitFullScreenClick, adType = " + adType);
            IQAdMgrListener listener = mQAdMgrListener;
            if (listener != null) {
                listener.onExitFullScreenClick(adType);
            }
        }

    };

    /**
     * Without a global service handler, no listener is registered, and login changes never reload
     * the anchor ad.
     */
    private void registerLoginStatusListener() {
        AdServiceHandler serviceHandler = AppAdConfig.getInstance().getAdServiceHandler();
        if (serviceHandler == null) {
            return;
        }
        mLoginStatusListener = new AdServiceListener() {
            @Override
            protected void handleLoginFinish(boolean success, int loginType, int loginAccountType,
                    String uin, String skey) {
                super.handleLoginFinish(success, loginType, loginAccountType, uin, skey);
                // Calls reloadAnchorAd directly on the callback's thread, not through a post to
                // the view group.
                reloadAnchorAd();
            }

            @Override
            protected void handleLoginCancel(boolean success, int result) {
                super.handleLoginCancel(success, result);
            }

            @Override
            protected void handleLogoutFinish(boolean success, int result, int logoutType) {
                super.handleLogoutFinish(success, result, logoutType);
                reloadAnchorAd();
            }
        };
        serviceHandler.registerLoginStatusListener(mLoginStatusListener);
    }

    private void unRegisterLoginListener() {
        AdServiceHandler serviceHandler = AppAdConfig.getInstance().getAdServiceHandler();
        if (serviceHandler != null && mLoginStatusListener != null) {
            serviceHandler.unregisterLoginStatusListener(mLoginStatusListener);
            // Nulling the field makes a second release skip the unregister call.
            mLoginStatusListener = null;
        }
    }

    /**
     * Stores each received list by reference and ignores null, so a null report keeps whatever
     * list was stored before.
     */
    private class GetAdBreakTimeListener implements IQAdGetAdBreakTime.GetAdBreakTimeListener {
        @Override
        public void onReceivedMidAdBreakTime(List<QAdBreakTimeInfo> midBreakTimes) {
            if (midBreakTimes != null) {
                SLog.i(TAG, "ad event , receive mid ad break time , send");
                // Progress updates read this list from now on; it replaces any earlier one rather
                // than merging with it.
                mMidBreakTimes = midBreakTimes;
            } else {
                SLog.w(TAG, "ad event , receive mid ad break time , but null");
            }
        }

        @Override
        public void onReceivedIVBAdBreakTime(List<QAdBreakTimeInfo> ivbBreakTimes) {
            if (ivbBreakTimes != null) {
                SLog.i(TAG, "ad event , receive ivb ad break time , send");
                mIvbBreakTimes = ivbBreakTimes;
            } else {
                SLog.i(TAG, "ad event , receive ivb ad break time , but null");
            }
        }

        @Override
        public void onReceivedSuperIVBAdBreakTime(List<QAdBreakTimeInfo> sIvbBreakTime) {
            if (sIvbBreakTime != null) {
                SLog.i(TAG, "ad event , receive super ivb ad break time , send");
                mSIvbBreakTimes = sIvbBreakTime;
            } else {
                SLog.i(TAG, "ad event , receive super ivb ad break time , but null");
            }
        }

        @Override
        public void onReceivedLiveIVBAdBreakTime(QAdLiveIVBAdBreakTimeInfo liveIVBAdBreakTimeInfo) {
            if (liveIVBAdBreakTimeInfo != null) {
                SLog.i(TAG, "ad event , receive live ivb ad break time , send");
                // Stored for the live case; release does not clear this field.
                mLiveIvbBreakTime = liveIVBAdBreakTimeInfo;
            } else {
                SLog.i(TAG, "ad event , receive live ivb ad break time , but null");
            }
        }
    }
}
