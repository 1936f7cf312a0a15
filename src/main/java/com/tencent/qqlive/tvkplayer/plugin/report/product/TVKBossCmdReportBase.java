/*
 * Collects per-session playback and ad metrics from player plugin events and sends them once as a
 * custom key-value report under the event name each subclass passes in. onEvent looks up each
 * event code in a handler map built at construction, and the handlers update timing fields and a
 * CommonParameters snapshot. When any of three end codes arrives, msgLoad builds the report on the
 * caller's thread, and a thread-pool task adds device and network fields and sends it. A snapshot
 * can also be written to a disk cache shared by all instances under a flowId_eventName key; the
 * first instance created in the process resends leftovers, and a session's own copy is removed
 * when it ends.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.product;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.plugin.report.options.TVKReportOptions;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKDiskReadWrite;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.qqsports.common.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class TVKBossCmdReportBase implements ITVKPluginBase {
    private static final String TAG = "TVKPlayer[TVKBossCmdReportBase.java]";

    /**
     * Keyed by event code and filled once in the constructor; onEvent ignores any code with no
     * entry here.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<Integer, MessageExecutor>();

    /**
     * Last position received by the 16000 handler, first set from the open request's start
     * position; used to tell whether playback moved between ticks.
     */
    protected long mCurrentPosition = 0;

    /**
     * Reset to false by the constructor and only read by the 10016 handler, so snapshots are saved
     * only once a subclass turns it on.
     */
    protected boolean mIsNeedSaveReport = false;

    /**
     * Key names of the report's key-value pairs; msgLoad and constructCommParams write them, and
     * only the play-duration key is visible to subclasses.
     */
    protected static final String KEY_PLAY_DURATION = "play";
    private static final String KEY_QQ = "qq";
    private static final String KEY_BIZ_TYPE = "biz_type";
    private static final String KEY_MOBLIE_NETWORK_TYPE = "network_type";
    private static final String KEY_PLAY_STATUS = "play_status";
    private static final String KEY_MCC = "mcc";
    private static final String KEY_MNC = "mnc";
    private static final String KEY_MAC = "mac";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_DEVID = "devid";
    private static final String KEY_GUID = "guid";
    private static final String KEY_OS_VERSION = "os_ver";
    private static final String KEY_DEVMODEL = "dev_model";
    private static final String KEY_NETWORK_TYPE = "net_type";
    private static final String KEY_APP_VERSION = "app_ver";
    private static final String KEY_CURRENT_TIME = "current_time";
    private static final String KEY_PLAYER_VER = "player_ver";
    private static final String KEY_PLAY_VER = "play_ver";
    private static final String KEY_AD_CALL = "adcall";
    private static final String KEY_AD_TIME = "ad_time";
    private static final String KEY_AD_PLAY_TIME = "ad_play_time";
    private static final String KEY_AD_COMPLETE = "ad_play_step";
    private static final String KEY_CURRENT_PLAY_COVER_ID = "ablum";
    private static final String KEY_IS_HOT_PLAY = "hot_play_flag";
    private static final String KEY_IS_VIP = "is_vip";
    private static final String KEY_VUSER_ID = "vuserid";
    private static final String KEY_PAY_TYPE = "pay_type";
    private static final String KEY_REAL_EVENT_TIME = "realEventTime";
    private static final String KEY_MARKET_ID = "market_id";
    private static final String KEY_OPENID = "openid";
    private static final String KEY_THRID_PARTY_APP_VERSION = "th3_app";
    private static final String KEY_MAIN_LOGIN = "main_login";
    private static final String KEY_STA_GUID = "sta_guid";
    private static final String KEY_QQ_OPENID = "qq_openid";
    private static final String KEY_WX_OPENID = "wx_openid";
    private static final String KEY_DEVTYPE = "devtype";

    /**
     * Static and guarded by the class lock, so the resend of saved reports runs at most once per
     * process, whichever instance is created first.
     */
    private static boolean Init = false;
    
    /**
     * Stored next to the saved parameters so handleLastMsg knows which event to resend; it is
     * removed again before sending.
     */
    public static final String REPORT_EVENT_ID = "report_event_id";
    /**
     * Set to flowId + "_" + event name on each open; it names the cache entry, and while it is
     * null or empty saveMessage and delMessage do nothing.
     */
    public String mSavedKey;
    /**
     * elapsedRealtime at the start of the current ad segment; zero means no segment is being
     * timed.
     */
    private long mPreAdStartTime;

    private long mPlayStartTime;
    /**
     * True from the 10103 event until an end event or 10104; play time for play types 1 and 8 only
     * grows while it is true.
     */
    private boolean isVideoPlaying;

    /**
     * One disk cache shared by every instance, created lazily under the class lock.
     */
    public static TVKDiskReadWrite mCache;
    private Context mCtx = null;
    /**
     * Becomes true once this session's report is sent and blocks further sends until init clears
     * it on the next open.
     */
    private boolean mSendEnable = false;
    /**
     * Replaced by a fresh object on every open, so values never leak from one session into the
     * next.
     */
    private CommonParameters mCommonParams = new CommonParameters();
    private String mEventName = null;
    /**
     * Makes 10016 save at most one snapshot until 10901 clears it.
     */
    private boolean mSaveFin = false;

    /**
     * True between a 10111 and a 10112 event; ticks during that window add no play time for play
     * types 1 and 8.
     */
    private boolean mIsBuffering;

    /**
     * Values written under pay_type; the live and on-demand video info handlers each choose one.
     */
    private final static int PAY_TYPE_UNPAYED = 1;
    private final static int PAY_TYPE_PAYED = 2;
    private final static int PAY_TYPE_NO_DEFI = 9;
    private final static int PAY_TYPE_NO_NEED_PAY = 0;    // 无需付费

    public TVKPlayerVideoInfo mPlayerVideoInfo;

    /**
     * Sent as the devtype value on every report.
     */
    private final static int ANDROID_PHONE_APP = 2;

    /**
     * hot_play_flag value used when the play_window option is mini_video.
     */
    private final static int REPORT_TYPE_STATUS_SMALLWINDOW_STARTPLAY = 2;

    /**
     * Per-session values that msgLoad copies into the report; every field except flowId returns to
     * its default when a new session opens.
     */
    private static class CommonParameters { 
        private String qq;
        private int hotPlay;
        private String coverId;
        private long playDuration;          // 播放时长

        private int playStatus;  // 播放状态 2：正常播放
        private boolean adCall;      // adcall
        private long adTime;            // ad_time
        private long adPlayTime;            // 广告已播放时长

        private int adPlayStep = 50;       // ad_play_step

        private String vuserId;
        private String openId;
        private boolean isVip;
        private int payType;
        private int mainLogin;
        /**
         * The only field init carries over into the new object.
         */
        private String flowId;

        private String qqOpenId;        // qq open_id
        private String wxOpenId;        // wx open_id
    }

    /**
     * The cache and handler map must exist before any event arrives, so both are set up here; the
     * resend of old reports runs later on the thread pool.
     */
    public TVKBossCmdReportBase(Context ctx, String EventName) {
        mCtx = ctx;

        /*
         * 初始化缓存实例
         */
        synchronized (TVKBossCmdReportBase.class) {
            // Checked and created under the class lock so concurrent constructors cannot create
            // two caches.
            if (null == mCache) {
                mCache = new TVKDiskReadWrite(ctx, "TVKBossCmdReportBase");
            }
        }

        msgFunctionInit();

        mEventName = EventName;

        mIsNeedSaveReport = false;

        // 如果之前写到缓存里还没有发送成功的，要再发送一遍
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Taking the same class lock as the cache creation means only one resend pass
                // runs, even when several instances start together.
                synchronized (TVKBossCmdReportBase.class) {
                    if (!Init) {
                        handleLastMsg(mCtx);
                        Init = true;
                    }
                }
            }
        });
    }

    /**
     * Sends each saved report under the event id stored in it by saveMessage, then removes its
     * file so it is not sent again. Null entries are skipped. An entry with an empty id stops the
     * loop, so entries after it are not sent in this pass.
     */
    private void handleLastMsg(Context ctx) {  
        Map<String, Properties> mapProperty = null;

        try {
            // The map is keyed by cache file name; any read failure is logged and ends the whole
            // pass.
            mapProperty = (Map<String, Properties>) mCache.readAllFileForMap();
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
            return;
        }

        if (mapProperty == null) {
            return;
        }

        for (Map.Entry<String, Properties> entry : mapProperty.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }

            Properties prop = entry.getValue();
            String eventId = prop.getProperty(REPORT_EVENT_ID);
            // Removed so the bookkeeping key is not sent as a report parameter.
            prop.remove(REPORT_EVENT_ID);

            if (TextUtils.isEmpty(eventId)) {
                TVKLogUtil.e(TAG, "report saved report message, event name is empty, return");
                return;
            }
            TVKProperties properties = new TVKProperties(prop);
            TVKLogUtil.i(TAG, "report saved report message, eventId:" + eventId + ", params:" + properties);
            _sendEvent(ctx, eventId, properties);
            // _sendEvent catches its own exceptions, so the file is removed even if tracking
            // failed.
            mCache.rmFile(entry.getKey());
        }

        return;
    }

    /**
     * Clears all session counters and flags for a new session while keeping flowId, which
     * openMediaPlayer overwrites right after.
     */
    private void init() {        
        String strFlowId = mCommonParams.flowId;

        // A fresh object resets adPlayStep to 50 and pay, login and play status to zero.
        mCommonParams = new CommonParameters();
        mCommonParams.flowId = strFlowId;
        mCommonParams.playDuration = 0;
        mIsBuffering = false;
        isVideoPlaying = false;
        mSendEnable = false;
        mPreAdStartTime = 0;
        mPlayStartTime = 0;
        mCurrentPosition = 0;
    }

    /**
     * Adds the session part of a report: user and login ids, versions, cover id, play time, ad
     * metrics, pay type and timestamps. Keys are skipped in three cases: biz_type when the channel
     * id is empty, ablum when there is no cover id, and play when duration is zero.
     */
    protected void msgLoad(TVKProperties property) {
        property.put(KEY_QQ, mCommonParams.qq);

        property.put(KEY_STA_GUID, TVKCommParams.getStaGuid());

        if (!TextUtils.isEmpty(TVKVersion.getPlayerChannelId())) {
            property.put(KEY_BIZ_TYPE, TVKVersion.getPlayerChannelId());
        }
        property.put(KEY_APP_VERSION, TVKVersion.getPlayerVersion());
        property.put(KEY_THRID_PARTY_APP_VERSION, TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext()));
        property.put(KEY_PLAYER_VER, TVKVersion.getPlayerVersion());
        property.put(KEY_PLAY_VER, TVKVersion.getPlayerVersion());

        if (!TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext())))) {
            property.put(KEY_MARKET_ID, String.valueOf(TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext())));
        }

        property.put(KEY_IS_HOT_PLAY, mCommonParams.hotPlay);
        if (!TextUtils.isEmpty(mCommonParams.coverId)) {
            property.put(KEY_CURRENT_PLAY_COVER_ID, mCommonParams.coverId);
        }

        property.put(KEY_OPENID, mCommonParams.openId);

        if (mCommonParams.playDuration > 0) {
            property.put(KEY_PLAY_DURATION, mCommonParams.playDuration);
        }
        property.put(KEY_PLAY_STATUS, mCommonParams.playStatus);

        property.put(KEY_AD_CALL, mCommonParams.adCall ? 1 : 0);
        property.put(KEY_AD_TIME, mCommonParams.adTime);
        property.put(KEY_AD_PLAY_TIME, mCommonParams.adPlayTime);
        property.put(KEY_AD_COMPLETE, mCommonParams.adPlayStep);

        property.put(KEY_VUSER_ID, mCommonParams.vuserId);

        property.put(KEY_IS_VIP, mCommonParams.isVip ? 1 : 0);
        property.put(KEY_PAY_TYPE, mCommonParams.payType);

        // Both timestamp keys read the same wall clock at build time, which for saved snapshots is
        // when they were saved, not when they are resent.
        property.put(KEY_REAL_EVENT_TIME, System.currentTimeMillis());

        property.put(KEY_MAIN_LOGIN, mCommonParams.mainLogin);
        property.put(KEY_QQ_OPENID, mCommonParams.qqOpenId);
        property.put(KEY_WX_OPENID, mCommonParams.wxOpenId);
        property.put(KEY_CURRENT_TIME, System.currentTimeMillis());
        property.put(KEY_DEVTYPE, Integer.toString(ANDROID_PHONE_APP));   // devtype = 2

        // Report properties supplied with the video info are added last, after every built-in key.
        if (null != mPlayerVideoInfo && null != mPlayerVideoInfo.getReportInfoProperties()) {
            property.putAll(mPlayerVideoInfo.getReportInfoProperties());
        }

    }

    /**
     * Any exception from the tracker is caught and logged, so the pool task or resend loop that
     * called it keeps going, and the content is logged either way.
     */
    void _sendEvent(Context context, String eventID, TVKProperties property) {
        try {
            TVKReportOptions.trackCustomKVEvent(context, eventID, property.getProperties());
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        TVKLogUtil.i(TAG, "Cmd:" + eventID + ", Msg Content =>" + property.toString());

    }

    /**
     * Adds device and network fields; it is called only inside pool tasks, so these lookups stay
     * off the event thread. guid and devid both carry the device id, and IMEI, IMSI and MAC are
     * added only when they are non-empty.
     */
    void constructCommParams(final TVKProperties property) {
        property.put(KEY_NETWORK_TYPE, TVKVcSystemInfo.getNetWorkType(TVKCommParams.getApplicationContext()));
        property.put(KEY_MOBLIE_NETWORK_TYPE, TVKVcSystemInfo.getNetworkClass(TVKCommParams.getApplicationContext()));
        property.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
        property.put(KEY_DEVMODEL, SystemUtil.getModel());

        if (null != TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext())) {
            property.put(KEY_GUID, TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()));
            property.put(KEY_DEVID, TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()));
        }

        if (!TextUtils.isEmpty(TVKVcSystemInfo.getDeviceIMEI(TVKCommParams.getApplicationContext()))) {
            property.put(KEY_IMEI, TVKVcSystemInfo.getDeviceIMEI(TVKCommParams.getApplicationContext()));
        }
        if (!TextUtils.isEmpty(TVKVcSystemInfo.getDeviceIMSI(TVKCommParams.getApplicationContext()))) {
            property.put(KEY_IMSI, TVKVcSystemInfo.getDeviceIMSI(TVKCommParams.getApplicationContext()));
        }

        if (!TextUtils.isEmpty(TVKVcSystemInfo.getDeviceMacAddr(TVKCommParams.getApplicationContext()))) {
            property.put(KEY_MAC, TVKVcSystemInfo.getDeviceMacAddr(TVKCommParams.getApplicationContext()));
        }

        if (!TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo.getMCC(TVKCommParams.getApplicationContext())))) {
            property.put(KEY_MCC, String.valueOf(TVKVcSystemInfo.getMCC(TVKCommParams.getApplicationContext())));
        }
        if (!TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo.getMNC(TVKCommParams.getApplicationContext())))) {
            property.put(KEY_MNC, String.valueOf(TVKVcSystemInfo.getMNC(TVKCommParams.getApplicationContext())));
        }

    }

    /**
     * The caller has already filled the session part; this adds device fields and sends on the
     * pool, in that order, so the sent report holds both.
     */
    private void sendEvent(final Context context, final TVKProperties property, final String eventName) {
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                constructCommParams(property);
                _sendEvent(context, eventName, property);
            }
        });
    }

    /**
     * Deletes the saved copy on the pool so event handlers do no disk I/O; an empty key, as before
     * any open, is skipped.
     */
    private void delMessage(final String key) {
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                TVKLogUtil.i(TAG, "remove saved report message, key:" + key);
                if (TextUtils.isEmpty(key)) {
                    TVKLogUtil.i(TAG, "savedkey is empty, return");
                    return;
                }

                mCache.rmFile(key);
            }
        });
    }

    /**
     * Session values are copied right away, so an init that runs before the pool task cannot
     * change the snapshot; device fields, the event id and the disk write follow on the pool.
     */
    void saveMessage() {
        final TVKProperties properties = new TVKProperties();
        msgLoad(properties);

        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                constructCommParams(properties);

                properties.put(REPORT_EVENT_ID, mEventName);
                TVKLogUtil.i(TAG, "save report message, key:" + mSavedKey + ", event id:" + mEventName + ", params:" + properties);
                if (TextUtils.isEmpty(mSavedKey)) {
                    TVKLogUtil.i(TAG, "savedkey is empty, return");
                    return;
                }

                mCache.writeFile(mSavedKey, properties.getProperties());
            }
        });

    }

    /**
     * Only the first end event of a session sends; later ones find mSendEnable set and return
     * until the next open resets it.
     */
    private void playVideoFinish() {
        if (!mSendEnable) {
            mSendEnable = true;
            final TVKProperties property = new TVKProperties();
            msgLoad(property);
            sendEvent(mCtx, property, mEventName);
        }
    }

    /**
     * Adds the time since the ad segment began and sets the start to zero so a second call adds
     * nothing. Example: start 10000 ms and call at 25000 ms adds 15000 ms; an immediate second
     * call is a no-op.
     */
    private void calPreAdPlayTime() {
        if (mPreAdStartTime <= 0)
            return;
        mCommonParams.adPlayTime += (SystemClock.elapsedRealtime() - mPreAdStartTime);
        mPreAdStartTime = 0;
    }

    /**
     * Same arguments as onEvent; the first one is the event code used as the map key.
     */
    interface MessageExecutor {
        void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj);
    }

    // Maps player event ids to their handlers
    private void msgFunctionInit() {
        // The payload is an OpenMediaParam, and opening starts a new session.
        mMessageHandler.put(10005, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                TVKEventParams.OpenMediaParam msg = (TVKEventParams.OpenMediaParam) obj;
                openMediaPlayer(msg);
            }
        });

        // Marks playback as running and sets play status 2.
        mMessageHandler.put(10103, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                mCommonParams.playStatus = 2;
                mPlayStartTime = SystemClock.elapsedRealtime();
                isVideoPlaying = true;
            }
        });

        mMessageHandler.put(10300, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                mCommonParams.adCall = true;
            }
        });

        // Copies the ad duration from the ad response into ad_time.
        mMessageHandler.put(10302, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                TVKEventParams.AdCgiResponseParam msg = (TVKEventParams.AdCgiResponseParam) obj;
                mCommonParams.adTime = msg.mAdDuration;
            }
        });

        // Starts timing an ad segment; the time is added by calPreAdPlayTime on 10503, 10900 or an
        // end event.
        mMessageHandler.put(10502, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                mPreAdStartTime = SystemClock.elapsedRealtime();
            }
        });

        // 10107, 10108 and 10113 share this body. Ad time is closed first so it is included in the
        // report, and the saved copy is dropped because the live report is about to be sent.
        mMessageHandler.put(10107, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                isVideoPlaying = false;

                calPreAdPlayTime();
                delMessage(mSavedKey);

                playVideoFinish();
            }
        });

        mMessageHandler.put(10108, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                isVideoPlaying = false;

                calPreAdPlayTime();
                delMessage(mSavedKey);

                playVideoFinish();
            }
        });

        mMessageHandler.put(10113, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                isVideoPlaying = false;

                calPreAdPlayTime();
                delMessage(mSavedKey);

                playVideoFinish();
            }
        });

        // Closes any running ad segment and moves ad_play_step from its default 50 to 60.
        mMessageHandler.put(10503, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                calPreAdPlayTime();

                mCommonParams.adPlayStep = 60;
            }
        });

        // Stops play-time counting for play types 1 and 8 without sending a report.
        mMessageHandler.put(10104, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                isVideoPlaying = false;
            }
        });

        // Closes any running ad segment without changing the ad step.
        mMessageHandler.put(10900, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                calPreAdPlayTime();
            }
        });

        // Clears the save flag so a later 10016 can save again, and deletes the snapshot saved so
        // far.
        mMessageHandler.put(10901, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                mSaveFin = false;
                delMessage(mSavedKey);
            }
        });

        // Saves a snapshot at most once between 10901 events, and only when a subclass has enabled
        // saving.
        mMessageHandler.put(10016, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                if (mSaveFin == false && mIsNeedSaveReport) {
                    mSaveFin = true;
                    saveMessage();
                }
            }
        });
        // Pay type comes from whichever kind of video info the response carries; other kinds or a
        // null info leave it as it was.
        mMessageHandler.put(10201, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                TVKEventParams.GetVInfoResponseParam param = (TVKEventParams.GetVInfoResponseParam) obj;
                if (null != param.videoInfo) {
                    if (param.videoInfo instanceof TVKVideoInfo) {
                        processVideoInfo(param);
                    } else if (param.videoInfo instanceof TVKLiveVideoInfo) {
                        processLiveVideoInfo(param);
                    }
                }
            }
        });

        // The payload is the current position as a Long, and nCurDuration is added as play time.
        // Play types 1 and 8 count while playing and not buffering; other types count only if the
        // position moved, so a tick at 5000 after 5000 adds nothing, while 6000 adds it.
        mMessageHandler.put(16000, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                Long pos = (Long) obj;                
                if (mPlayerVideoInfo != null) {
                    if (mPlayerVideoInfo.getPlayType() == 1
                            || mPlayerVideoInfo.getPlayType() == 8) {
                        if (isVideoPlaying && !mIsBuffering) {
                            addPlayTime(nCurDuration);
                        }
                    } else {
                        if (pos != mCurrentPosition) {
                            addPlayTime(nCurDuration);
                        }
                    }

                }
                // Stored even without video info, so the next comparison uses the latest position.
                mCurrentPosition = pos;
            }
        });

        mMessageHandler.put(10111, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                mIsBuffering = true;

            }
        });
        mMessageHandler.put(10112, new MessageExecutor() {
            @Override
            public void execute(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
                mIsBuffering = false;

            }
        });

    }

    /**
     * Routes each plugin event to its handler by code; codes with no handler are ignored.
     */
    @Override
    public void onEvent(int errCode, int nCurDuration, int nTotalDuration, String strMsg, Object obj) {
        MessageExecutor handler = mMessageHandler.get(errCode);
        if (handler != null) {
            handler.execute(errCode, nCurDuration, nTotalDuration, strMsg, obj);
        }
    }

    /**
     * Live mapping: pay flag 0 with need-pay 1 gives unpaid (1); both 1 gives paid (2); any other
     * pair gives no need to pay (0).
     */
    private void processLiveVideoInfo(TVKEventParams.GetVInfoResponseParam param) {
        if (!(param.videoInfo instanceof TVKLiveVideoInfo)) {
        	return;
        }
        TVKLiveVideoInfo liveVideoInfo = (TVKLiveVideoInfo) param.videoInfo;
       
        int vipType = liveVideoInfo.getIsPay();
        int isPayType = liveVideoInfo.getNeedPay();

        int payType = PAY_TYPE_NO_NEED_PAY;
        if (vipType == 0 && 1 == isPayType) {
            payType = PAY_TYPE_UNPAYED;
        } else if (1 == vipType && 1 == isPayType) {
            payType = PAY_TYPE_PAYED;
        }
        
        mCommonParams.payType = payType;
    }
    
    
    /**
     * On-demand mapping: st 8 gives unpaid (1) whatever payCh is; st 2 gives paid (2) when payCh >
     * 0 and no need to pay (0) when payCh is 0; anything else gives 9. Example: st 2 with payCh 3
     * gives 2.
     */
    private void processVideoInfo(TVKEventParams.GetVInfoResponseParam param) {
        if (!(param.videoInfo instanceof TVKVideoInfo)) {
        	return;
        }
        
        TVKVideoInfo videoInfo =  (TVKVideoInfo) param.videoInfo;
        
        int payCh = videoInfo.getPayCh(); // 0位免费, 非0位付费
        int st = videoInfo.getSt();
        int payType = PAY_TYPE_NO_DEFI;
        if (8 == st) {
            payType = PAY_TYPE_UNPAYED;
        } else if (payCh > 0 && 2 == st) {
            payType = PAY_TYPE_PAYED;
        } else if (payCh == 0 && 2 == st) {
            payType = PAY_TYPE_NO_NEED_PAY;
        } else {
            payType = PAY_TYPE_NO_DEFI;
        }
        mCommonParams.payType = payType;
    }

    /**
     * A null request is ignored and the previous session stays in place; otherwise init clears the
     * old session before the new values are filled in.
     */
    private void openMediaPlayer(TVKEventParams.OpenMediaParam msg) {
        if (msg == null) {
            return;
        }

        init();
        mPlayerVideoInfo = msg.mPlayerVideoInfo;
        mCommonParams.flowId = msg.mFlowId;        
        mCurrentPosition = msg.mStartPosition;

        // For example, flow id "f1" and event name "ev" give the key "f1_ev", so each flow and
        // event pair has its own cache entry.
        mSavedKey = msg.mFlowId + "_" + mEventName;

        int nHotPlay = 0;
        if (mPlayerVideoInfo != null) {
            // The play_window option chooses hot_play_flag: hot_video gives 1, mini_video gives 2
            // and any other value gives 0.
            if ("hot_video".equalsIgnoreCase(mPlayerVideoInfo.getConfigMapValue("play_window", ""))) {
                nHotPlay = 1;
            } else if ("mini_video".equalsIgnoreCase(mPlayerVideoInfo.getConfigMapValue("play_window", ""))) {
                nHotPlay = REPORT_TYPE_STATUS_SMALLWINDOW_STARTPLAY;
            } else {
                nHotPlay = 0;
            }
            // The cover id is reported only when it is set and differs from the video id.
            if (!TextUtils.isEmpty(mPlayerVideoInfo.getCid()) 
                    && !mPlayerVideoInfo.getCid().equals(mPlayerVideoInfo.getVid())) {
                mCommonParams.coverId = mPlayerVideoInfo.getCid();
            }
        }
        mCommonParams.hotPlay = nHotPlay;

        // Without user info, these fields keep the defaults from init, including main_login 0.
        if (msg.mUserInfo != null) {
            mCommonParams.qq = msg.mUserInfo.getUin();

            mCommonParams.vuserId = msg.mUserInfo.getVUserId();
            // openid and wx_openid both come from getWxOpenID, while qq_openid comes from
            // getOpenId.
            mCommonParams.openId = msg.mUserInfo.getWxOpenID();

            mCommonParams.isVip = msg.mUserInfo.isVip();
            
            mCommonParams.qqOpenId = msg.mUserInfo.getOpenId();
            mCommonParams.wxOpenId = msg.mUserInfo.getWxOpenID();
            
            // main_login is 1 for QQ login, 2 for WX login and 0 for any other login type.
            int nLoginType = 2;
            if (TVKUserInfo.LoginType.LOGIN_QQ == msg.mUserInfo.getLoginType()) {
                nLoginType = 1;
            } else if (TVKUserInfo.LoginType.LOGIN_WX == msg.mUserInfo.getLoginType()) {
                nLoginType = 2;
            } else {
                nLoginType = 0;
            }

            mCommonParams.mainLogin = nLoginType;
        }
    }

    private void addPlayTime(long duration) {
        mCommonParams.playDuration += duration;
    }

    /**
     * Returns the play time added since the last open.
     */
    public long getPlayTime() {
        return mCommonParams.playDuration;
    }
}
