/*
 * Collects quality measurements for one playback session from player events and sends each
 * finished stage as a key-value event made of a common header plus a JSON data body. onEvent turns
 * an incoming event code into an internal command through mEventMaps, stamps it with the
 * wall-clock time and the last known position, and posts it to a handler on a dedicated report
 * thread, where _handleMessage dispatches it to the executor that msgFunctionInit registered. Most
 * stages are start/report pairs: the start fills one of the nested holder objects, and the report
 * builds the body, calls msgHeaderLoading (which uses up a sequence number), passes the result to
 * sendEvent and resets the holder. When playback finishes, every open stage is flushed in a fixed
 * order. On command 14116 the same flush is written to a disk cache under the flow id instead, and
 * the first instance started in a later process replays it. init must run before any event is
 * posted, and release stops the thread.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerCommonEnum;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.tools.TVKCodecUtils;
import com.tencent.qqlive.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.plugin.report.options.TVKReportOptions;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKDiskReadWrite;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogReporter;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKPlayerUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单次播放相关信息
 */
public class TVKFeiTianQualityReportImpl implements ITVKPluginBase, ITVKFeiTianQualityReport {
    public static final String TAG = "TVKReport-feitian[TVKFeiTianQualityReportImpl.java]";
    /**
     * Values for the freetype header field; freeTypeParse and freeTypeConvert choose one of them,
     * and REPORT_FREE_TYPE_NONE is the fallback when no entry matches.
     */
    public static final int REPORT_FREE_TYPE_NONE = 0;
    public static final int REPORT_FREE_TYPE_UNICOM_MONTHLY_PAYMENT = 10;
    public static final int REPORT_FREE_TYPE_UNICOM_XIAOWANG = 11;
    public static final int REPORT_FREE_TYPE_UNICOM_DAWANG = 12;
    public static final int REPORT_FREE_TYPE_TELECOM = 20;
    public static final int REPORT_FREE_TYPE_CHINA_MOBILE = 30;
    /**
     * Step codes: each report writes one of these into the "step" header field to show which stage
     * its body describes. They are separate from the internal command codes that key
     * mMessageHandler.
     */
    private static final int PLAYER_CREATE_EVENT = 5;
    private static final int ENTER_DETAIL_PAGE_EVENT = 0;
    private static final int AD_CGI_EVENT = 10;
    private static final int GETVINFO_EVENT = 15;
    private static final int GETVKEY_EVENT = 20;
    private static final int VIDEO_LOADING_EVENT = 30;
    private static final int SECOND_BUFFERING_EVENT = 35;
    private static final int SEEK_EVENT = 40;
    private static final int SWITCH_DEF_EVENT = 45;
    private static final int SWITCH_AUDIO_EVENT = 46;
    private static final int SWITCH_CDN = 47;
    private static final int ENTER_BACKGROUND_EVENT = 48;
    private static final int ENTER_FOREGROUND_EVENT = 49;
    private static final int PLAY_FIN_EVENT = 50;
    private static final int VIDEO_FIRST_FRAME_EVENT = 32;
    private static final int SWITCH_DEF_LOADING_EVENT = 31;
    private static final int AD_LOADING_EVENT = 25;
    private static final int LOAD_SUBTITLE_EVENT = 33;
    /**
     * Keys inside the ext object that privateDataLoading builds for the finish report.
     */
    private static final String DECODE_MODE = "decode_mode";
    private static final String FAST_OPEN = "fastopen";
    /**
     * Live reports and cache replay both go out under EVENT_ID_SDK through _sendEvent.
     */
    private static final String EVENT_ID = "boss_cmd_player_quality_feitian";
    private static final String EVENT_ID_SDK = "boss_cmd_player_quality_feitian_sdk";
    private static final String EVENT_ID_TEST = "boss_cmd_player_quality_feitian_test";
    private static final int REPORT_PLATFORM_TV = 50;
    private static final int REPORT_PLATFORM_ANDROID = 10;
    /**
     * Internal message codes for the shutdown handshake and for the one-time cache replay. No
     * value in mEventMaps equals either of them, so they cannot collide with a mapped command.
     */
    private static final int EXIT_THR = 0x7FFFFFFD;
    private static final int FIRST_ENTER = 0x7FFFFFFC;
    /**
     * Maps event codes received by onEvent to the internal command codes that key mMessageHandler;
     * an event code with no entry is dropped. It is filled once in the static block and shared by
     * all instances.
     */
    private static Map<Integer, Integer> mEventMaps = new HashMap<Integer, Integer>();
    /**
     * Values for mPlayFinParam.reason. playVideoFinishReport uses CLOSE_APP for a saved (cached)
     * finish and CLOSE_PLAYER for a live one.
     */
    private static final int QUIT_REASON_TYPE_UNKONW = 0;
    private static final int QUIT_REASON_TYPE_CLOSE_PLAYER = 1;
    private static final int QUIT_REASON_TYPE_CLOSE_APP = 2;
    private static final int PLAYER_TYPE_UNKONW = -1;
    private static final int PLAYER_TYPE_SYSTEM = 0;
    private static final int PLAYER_TYPE_SELF = 1;
    /**
     * Values that updateNetworkType returns for the "network" header field.
     */
    private static final int NETWORK_TYPE_UNKNOW = 0;
    private static final int NETWORK_TYPE_WIFI = 1;
    private static final int NETWORK_TYPE_2G = 2;
    private static final int NETWORK_TYPE_3G = 3;
    private static final int NETWORK_TYPE_4G = 4;
    private static final int NETWORK_TYPE_5G = 5;
    private static final int NETWORK_TYPE_LINE = 10;
    /**
     * Each START/END pair below is false/true. A tracker whose flag equals START is idle; its
     * start method sets the flag to END, meaning a measurement is open. Its report method runs
     * only while the flag is END and normally puts it back to START.
     */
    private static final boolean SWITCHDEF_STATUS_START = false;
    private static final boolean SWITCHDEF_STATUS_END = !SWITCHDEF_STATUS_START;
    private static final boolean SWITCHDEFLOADING_STATUS_START = false;
    private static final boolean SWITCHDEFLOADING_STATUS_END = !SWITCHDEFLOADING_STATUS_START;
    private static final boolean VIDEOFIRST_STATUS_START = false;
    private static final boolean VIDEOFIRST_STATUS_END = !VIDEOFIRST_STATUS_START;
    private static final boolean STATE_LOAD_SUBTITLE_START = false;
    private static final boolean STATE_LOAD_SUBTITLE_END = !STATE_LOAD_SUBTITLE_START;
    private static final boolean STATE_SWITCH_AUDIO_START = false;
    private static final boolean STATE_SWITCH_AUDIO_END = !STATE_SWITCH_AUDIO_START;
    /**
     * mAppState uses these two: FRONTGROUND is false and BACKROUND is true.
     */
    private static final boolean FRONTGROUND = false;
    private static final boolean BACKROUND = !FRONTGROUND;
    private static final boolean STATE_VIDEO_FIRST_FRAME_START = false;
    private static final boolean STATE_VIDEO_FIRST_FRAME_END = !STATE_VIDEO_FIRST_FRAME_START;
    /**
     * Static, so only the first instance in the process that runs init posts FIRST_ENTER and
     * replays the cached reports.
     */
    private static boolean mInit = false;
    /**
     * Tolerance used by handleSpeedRatioChanged when comparing the playback speed ratio to 1.0.
     */
    private final float FLOAT_COMPARE_THRESHOLD = 0.0001f;
    /**
     * Monitor for the shutdown handshake that release uses before API 18: the caller waits on it,
     * and EvHandler notifies it when it handles EXIT_THR.
     */
    private final Object mExitThread = new Object();
    /**
     * Last playback position received through command 4102. onEvent copies it into every
     * ReportMessage, so a message carries the position known when the event arrived, not when the
     * message is handled.
     */
    private long mCurrentPosition = 0;
    private EvHandler mEvHandler;
    private HandlerThread mSyncThread;
    private Context mCtx;
    /**
     * Static disk cache shared by all instances and created once in init under the class lock. It
     * holds saved reports keyed by flow id.
     */
    private static TVKDiskReadWrite mCache;
    /**
     * Table from command code to executor. msgFunctionInit fills it once in the constructor, and
     * _handleMessage reads it.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<Integer, MessageExecutor>();
    private TVKUserInfo mUserInfo;
    private TVKVideoInfo mVideoInfo;
    private TVKPlayerVideoInfo mPlayerVideoInfo;
    private UserDeviceParam mUserDev = new UserDeviceParam();
    private VideoParam mVideoParam = new VideoParam();
    private ExParam mExParam = new ExParam();
    private EnterDetailPageParam mEnterDetailPageParam = new EnterDetailPageParam();
    private PlayerCreateParam mPlayerCreateParam = new PlayerCreateParam();
    private AdCgiParam mAdCgiParam = new AdCgiParam();
    private GetvinfoParam mGetvinfoParam = new GetvinfoParam();
    private GetvkeyParam mGetvkeyParam = new GetvkeyParam();
    private AdLoadingParamRecord mAdLoadingParamRecord = new AdLoadingParamRecord();
    /**
     * Ad descriptions from the ad CGI response, keyed by each ad's index. It is cleared when an ad
     * CGI request starts (5106) and read by adLoadingReport, which sends nothing while it is
     * empty.
     */
    private SparseArray<AdLoadingParam> mAdLoadingInfo = new SparseArray<AdLoadingParam>();
    private VideoFirstLoadingParam mVideoFirstLoadingParam = new VideoFirstLoadingParam();
    private VideoFirstFrameParam mVideoFirstFrameParam = new VideoFirstFrameParam();
    private SecodeBufferingTotalParam mSecodeBufferingTotalParam =
            new SecodeBufferingTotalParam();
    private SeekRecordParam mSeekRecordParam = new SeekRecordParam();
    private PlayFinParam mPlayFinParam = new PlayFinParam();
    private EnterBackground mEnterBackground = new EnterBackground();
    private ReturnForeground mReturnForeground = new ReturnForeground();
    private PrivateData mPrivData = new PrivateData();
    private SwitchDefParam mSwitchDefParam = new SwitchDefParam();
    private SwitchDefLoadingParam mSwitchDefLoadingParam = new SwitchDefLoadingParam();
    private LoadSubtitleParam mLoadSubtitleParam = new LoadSubtitleParam();
    private SwitchAudioTrackParam mSwitchAudioParam = new SwitchAudioTrackParam();
    /**
     * Index in mVideoInfo's URL list of the URL being played, or -1 when unknown. Together with
     * mCurrentCDNId it supplies the urlindex and vt fields of several reports.
     */
    private int mCurrentUrlIndex = -1;
    private int mCurrentCDNId = -1;
    private String mCurrentCdnUrl = null;
    /**
     * Set when updateUrlIndexAndVt sees a URL that differs from mCurrentCdnUrl, and cleared on
     * each getvinfo response. switchCdnReport sends nothing while it is false.
     */
    private boolean mIsSwitchCdnUrl = false;
    private boolean mVideoFirstStatus = VIDEOFIRST_STATUS_START;
    private boolean mSwitchLoadingStatus = SWITCHDEFLOADING_STATUS_START;
    private boolean mSwitchStatus = SWITCHDEF_STATUS_START;
    private boolean mAppState = FRONTGROUND;
    private boolean mVideoFirstFrameState = STATE_VIDEO_FIRST_FRAME_START;
    private boolean mLoadSubtitleState = STATE_LOAD_SUBTITLE_START;
    private boolean mSwitchAudioStatus = STATE_SWITCH_AUDIO_START;
    /**
     * mQuit is set by the handler thread under mExitThread when it handles EXIT_THR, and release
     * waits for it. Once mRelease is true, inform drops every further command.
     */
    private boolean mQuit = false;
    private boolean mRelease = false;
    /**
     * Play type taken from the player video info; while it equals 1, _handleMessage ignores every
     * command.
     */
    private int mPlayType = -1;
    /**
     * Copy of the header sequence number taken just before a save. When the app returns to
     * foreground, mUserDev.seq is rewound to it, so the numbers used up by the saved reports are
     * reused.
     */
    private int mSeq = 0;
    /**
     * Coarse playback state driven by commands. playVideoFinish uses it to decide whether an open
     * subtitle load is reported as cancelled.
     */
    private PLAYER_STATUS mPlayStatue = PLAYER_STATUS.PREPARING;
    /**
     * Reports built with save=true collect here until saveMessage writes them to mCache under the
     * flow id and drops the list.
     */
    private ArrayList<Properties> mSaveMsg = null;
    /**
     * True once a save has happened in the current foreground period, so repeated 14116 commands
     * save only once. Returning to foreground clears it.
     */
    private boolean mSaveFin = false;
    /**
     * True from a seek start (5176) until its end. While it is true, buffering start and end
     * commands are timed as seek buffering instead of second buffering.
     */
    private boolean mIsSeeking = false;
    /**
     * Guards the finish flush so that 5196 handles only the first of its mapped events in a
     * session; allPramsReset clears it on the next open.
     */
    private boolean mHasSendFinshPlay = false;
    /**
     * Context values stamped onto each second-buffering record. mLastScene becomes 2 when the
     * speed ratio differs from 1 and becomes 1 on realtime state 1. mLastEvent becomes 1 on a seek
     * or a non-zero start position, 2 on background or foreground, and 3 on realtime state 2 or 3.
     */
    private int mLastScene = 0;
    private int mLastEvent = 0;
    /**
     * Latest dBm value computed by the signal listener; msgHeaderLoading writes it into the header
     * under sstrength.
     */
    private int mSignalStrength = 0;
    /**
     * Download status from command 14299; it is stored as the reason of each new second-buffering
     * record.
     */
    private int mDownLoadStatus = 0;
    private TelephonyManager mTelMgr = null;
    /**
     * Turns the platform's signal-strength callback into a dBm value for mSignalStrength. Any
     * exception is logged and leaves the previous value in place.
     */
    private PhoneStateListener mylistener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            int signalDbm = 0;
            try {
                // For LTE the value comes from the tenth space-separated token of the
                // SignalStrength text, or 0 when that token is not a number. When there are ten or
                // fewer tokens, the LTE case falls through to the GSM formula below.
                String[] values = signalStrength.toString().split(" ");
                int networkType = mTelMgr.getNetworkType();
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE
                        && values.length > 9) {
                    signalDbm = TVKUtils.optInt(values[9], 0);
                } else if (networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || networkType == TelephonyManager.NETWORK_TYPE_HSPA
                        || networkType == TelephonyManager.NETWORK_TYPE_HSUPA
                        || networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
                    // For these network types the result depends on the network operator code.
                    // Codes starting with the three listed prefixes leave 0, two exact codes read
                    // the CDMA or EVDO dBm, and any other code also leaves 0. A missing telephony
                    // service returns without updating mSignalStrength.
                    TelephonyManager tm = (TelephonyManager) mCtx.
                            getSystemService(Context.TELEPHONY_SERVICE);
                    if (null == tm) {
                        return;
                    }
                    String operator = tm.getNetworkOperator();
                    if (null != operator && !operator.startsWith("46000")
                            && !operator.startsWith("46002") && !operator.startsWith("46007")) {
                        if ("46001".equals(operator)) {
                            signalDbm = signalStrength.getCdmaDbm();
                        } else if ("46003".equals(operator)) {
                            signalDbm = signalStrength.getEvdoDbm();
                        }
                    }
                } else {
                    // All remaining types convert the GSM signal level linearly; for example, a
                    // level of 20 gives 20 * 2 - 113 = -73.
                    signalDbm = signalStrength.getGsmSignalStrength() * 2 - 113;
                }
                mSignalStrength = signalDbm;
            } catch (Throwable e) {
                TVKLogUtil.w(TAG, "onSignalStrengthsChanged," + e.toString());
            }
        }
    };
    private TVKLogReporter mLocalLogReporter;

    /**
     * One executor per internal command; it receives the Android Message whose obj is a
     * ReportMessage.
     */
    interface MessageExecutor {
        void execute(Message message);
    }

    /**
     * Playback states set by commands 5147, 14100, 14098, 14099, 5166 and 5167. BUFFERING is
     * entered only when bufferingRecordStart accepts the start.
     */
    enum PLAYER_STATUS {
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSE,
        BUFFERING,
        STOP
    }

    static {
        // 10107 and 10108 both map to 5196, and 10102 and 10601 both map to 5147, so either event
        // of a pair runs the same executor.
        mEventMaps.put(10005, 4104);
        mEventMaps.put(10201, 4097);
        mEventMaps.put(10100, 5097);
        mEventMaps.put(10101, 5098);
        mEventMaps.put(10102, 5147);
        mEventMaps.put(10103, 14100);
        mEventMaps.put(10104, 14098);
        mEventMaps.put(10107, 5196);
        mEventMaps.put(10108, 5196);
        mEventMaps.put(10109, 5176);
        mEventMaps.put(10110, 5177);
        mEventMaps.put(14000, 14101);
        mEventMaps.put(10111, 5166);
        mEventMaps.put(10112, 5167);
        mEventMaps.put(10200, 5116);
        mEventMaps.put(10300, 5106);
        mEventMaps.put(10302, 5108);
        mEventMaps.put(10400, 5126);
        mEventMaps.put(10401, 5127);
        mEventMaps.put(10500, 5137);
        mEventMaps.put(10501, 5138);
        mEventMaps.put(10502, 5139);
        mEventMaps.put(10503, 5140);
        mEventMaps.put(10600, 5146);
        mEventMaps.put(10601, 5147);
        mEventMaps.put(10700, 5156);
        mEventMaps.put(10701, 5157);
        mEventMaps.put(10800, 5186);
        mEventMaps.put(10802, 5187);
        mEventMaps.put(10900, 14106);
        mEventMaps.put(10901, 14107);
        mEventMaps.put(10016, 14116);
        mEventMaps.put(16550, 14117);
        mEventMaps.put(15300, 14196);
        mEventMaps.put(15302, 14197);
        mEventMaps.put(15501, 14296);
        mEventMaps.put(15502, 14297);
        mEventMaps.put(15504, 14298);
        mEventMaps.put(15503, 14299);
        mEventMaps.put(16200, 14396);
        mEventMaps.put(16201, 14397);
        mEventMaps.put(16500, 14496);
        mEventMaps.put(16501, 14597);
        mEventMaps.put(16700, 14696);
        mEventMaps.put(16701, 14697);
        mEventMaps.put(15800, 14796);
        mEventMaps.put(15801, 14797);
        mEventMaps.put(15802, 14798);
        mEventMaps.put(15803, 14799);
        mEventMaps.put(15505, 4101);
        mEventMaps.put(16000, 4102);
        mEventMaps.put(13004, 4103);
    }

    /**
     * Runs every posted command on mSyncThread, so the executors change report state from that one
     * thread. It handles the two internal codes FIRST_ENTER and EXIT_THR itself.
     */
    @SuppressWarnings("unused")
    private class EvHandler extends Handler {
        /**
         * Per-handler guard, so a second FIRST_ENTER on the same handler does not replay the cache
         * again.
         */
        private boolean mNeedLastMsg = true;

        EvHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == FIRST_ENTER && mNeedLastMsg) {
                handleLastMsg(mCtx, EVENT_ID_SDK);
                mNeedLastMsg = false;
            } else if (msg.what == EXIT_THR) {
                // mQuit is set while the lock is held, so release, which waits on the same
                // monitor, sees it as soon as it wakes.
                synchronized (mExitThread) {
                    mExitThread.notify();
                    mQuit = true;
                }
            } else {
                _handleMessage(msg);
            }
        }
    }

    /**
     * Registers the command executors but starts no thread. init must run before onEvent or
     * inform, because both need mEvHandler.
     */
    public TVKFeiTianQualityReportImpl(final Context ctx) {
        mCtx = ctx;
        mLocalLogReporter = new TVKLogReporter();
        msgFunctionInit();
    }

    /**
     * Creates the shared cache once, starts the report thread and its handler, and registers for
     * signal strength updates. The first instance in the process also posts FIRST_ENTER, so cached
     * reports from an earlier run are replayed on the new thread.
     */
    public void init() {
        synchronized (TVKFeiTianQualityReportImpl.class) {
            if (null == mCache) {
                mCache = new TVKDiskReadWrite(mCtx, "TVKFeiTianQualityReportImpl");
            }
        }
        mSyncThread = TVKHandlerThreadPool.getInstance().obtain("TVK-ReportsyncThread");
        mSyncThread.start();
        // The handler is bound to the pool thread's looper, so every command posted through inform
        // runs in order on that thread.
        mEvHandler = new EvHandler(mSyncThread.getLooper());
        signalStrengthRegister(mCtx);
        synchronized (TVKFeiTianQualityReportImpl.class) {
            if (mInit == false) {
                mInit = true;
                inform(FIRST_ENTER, null);
            }
        }
    }

    /**
     * Called with the URL that the download layer reports (command 14296). Only a URL that
     * differs, ignoring case, from mCurrentCdnUrl counts: it marks a CDN switch and is looked up
     * in the current URL list, where the last matching entry wins. Example: with list [a, b], url
     * "B" gives index 1 and b's vt; a URL not in the list leaves the index and CDN id at -1.
     */
    private void updateUrlIndexAndVt(String url) {
        if (TextUtils.isEmpty(url)) {
            TVKLogUtil.w(TAG, "updateUrlIndexAndVt, url is null ,return");
            return;
        }
        if (!url.equalsIgnoreCase(mCurrentCdnUrl)) {
            mIsSwitchCdnUrl = true;
            mCurrentCdnUrl = url;
            mCurrentUrlIndex = -1;
            mCurrentCDNId = -1;

            if (null != mVideoInfo && null != mVideoInfo.getUrlList()) {
                for (int i = 0; i < mVideoInfo.getUrlList().size(); i++) {
                    TVKVideoInfo.ReferUrl referUrl = mVideoInfo.getUrlList().get(i);
                    if (url.equalsIgnoreCase(referUrl.getUrl())) {
                        mCurrentUrlIndex = i;
                        mCurrentCDNId = referUrl.getVt();
                    }
                }
            }
            // allPramsReset sets cdnId to -2, so the first URL seen after an open fills it. Later
            // switches leave it alone here, although videoLoadingReport can still overwrite it.
            if (mUserDev.cdnId < 0) {
                mUserDev.cdnId = mCurrentCDNId;
            }
        }
    }

    /**
     * Sends step ENTER_BACKGROUND_EVENT with the payload as reason and the message's position and
     * timestamp as ptime and optime, then clears the holder. It runs only when command 14106
     * arrives while the app is in foreground.
     */
    private void exitBackgroundReport(final Context ctx, final ReportMessage msg) {

        // The int cast unboxes the payload, so the event behind 14106 must carry an Integer.
        mEnterBackground.reason = (int) msg.payload;
        mEnterBackground.position = msg.position;
        mEnterBackground.operateTime = msg.timestamp;
        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, ENTER_BACKGROUND_EVENT);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("reason",
                    mEnterBackground.reason + "");
            dataObj.put("ptime",
                    mEnterBackground.position + "");
            dataObj.put("optime",
                    mEnterBackground.operateTime + "");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        sendEvent(reportInfo, ctx, dataObj, false);
        enterBackgroundReset();
    }

    /**
     * Sends step ENTER_FOREGROUND_EVENT with the reason payload, position and timestamp, then
     * clears the holder. It runs only when 14107 arrives while the app is in background.
     */
    private void enterForegoundReport(final Context ctx, final ReportMessage msg) {

        mReturnForeground.reason = (int) msg.payload;
        mReturnForeground.position = msg.position;
        mReturnForeground.operateTime = msg.timestamp;
        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, ENTER_FOREGROUND_EVENT);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("reason",
                    mReturnForeground.reason + "");
            dataObj.put("ptime",
                    mReturnForeground.position + "");
            dataObj.put("optime",
                    mReturnForeground.operateTime + "");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        sendEvent(reportInfo, ctx, dataObj, false);
        returnForegroundReset();
    }

    /**
     * The command codes here are the values of mEventMaps. Several executors only record a start
     * time, while their paired executor builds and sends the report.
     */
    private void msgFunctionInit() {
        mMessageHandler.put(4104, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                ReportMessage reportMsg = (ReportMessage) msg.obj;
                openMediaPlayer(
                        (TVKEventParams.OpenMediaParam) reportMsg.payload);
            }
        });

        // Order matters here. The response is stored first, because later reports use mVideoInfo
        // and the URL state; the versions are filled next, and then the getvinfo report goes out
        // with the updated header.
        mMessageHandler.put(4097, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                ReportMessage reportMsg = (ReportMessage) msg.obj;
                updateGetvinfoResponse(
                        (TVKEventParams.GetVInfoResponseParam) reportMsg.payload);
                updateVersionInfo();
                getvinfoReport(mCtx, reportMsg);
            }
        });

        mMessageHandler.put(4099, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                updateDevInfo();
            }
        });

        mMessageHandler.put(4101,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        updateDownloadProgress(reportMsg);
                    }
                });

        mMessageHandler.put(4102,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        updatePosition(reportMsg);
                    }
                });

        mMessageHandler.put(4103,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        setIsUseProxy(reportMsg.arg1);
                    }
                });

        // 5097 only records when player creation started; 5098 closes the measurement and reports
        // it.
        mMessageHandler.put(5097,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        mPlayerCreateParam.startTime = reportMsg.timestamp;
                    }
                });

        mMessageHandler.put(5098,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        playerCreateReport(mCtx, reportMsg);
                    }
                });

        // An ad CGI start also drops the ad descriptions from any earlier response.
        mMessageHandler.put(5106,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        mAdCgiParam.startTime = reportMsg.timestamp;
                        mAdLoadingInfo.clear();
                    }
                });

        mMessageHandler.put(5108,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        adCgiReport(mCtx, reportMsg);
                    }
                });

        mMessageHandler.put(5116,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        getvinfoStart(reportMsg);
                    }
                });

        mMessageHandler.put(5126,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mGetvkeyParam.startTime = System.currentTimeMillis();
                    }
                });

        mMessageHandler.put(5127,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        getvkeyReport(mCtx);
                    }
                });

        mMessageHandler.put(5137,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        // Each ad loading start discards the earlier records, so the ad report
                        // describes the latest loading only.
                        _adLoadingReset();
                        adLoadingStart(reportMsg.timestamp);
                    }
                });

        mMessageHandler.put(5138,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        adLoadingEnd(reportMsg.timestamp);
                    }
                });

        mMessageHandler.put(5139,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        adPlayStart(reportMsg.timestamp);
                    }
                });

        // Report, then reset, so each ad produces at most one ad loading event, and a later finish
        // flush finds state 2 and skips it.
        mMessageHandler.put(5140,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        adLoadingReport(mCtx, reportMsg, null, false);
                        _adLoadingReset();
                    }
                });

        mMessageHandler.put(5146,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        videoLoadingStart(reportMsg);
                    }
                });

        // Reports the first loading and then marks the player PREPARED.
        mMessageHandler.put(5147,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        videoLoadingReport(mCtx, reportMsg, null, false);
                        mPlayStatue = PLAYER_STATUS.PREPARED;
                    }
                });

        mMessageHandler.put(14100,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mPlayStatue = PLAYER_STATUS.PLAYING;
                    }
                });

        mMessageHandler.put(14098,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mPlayStatue = PLAYER_STATUS.PAUSE;
                    }
                });

        mMessageHandler.put(14099,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mPlayStatue = PLAYER_STATUS.PLAYING;
                    }
                });

        // During a seek, the buffering belongs to the seek record. Otherwise it opens a
        // second-buffering record and, if accepted, sets BUFFERING. A rejected start (buffering
        // already open, or near the end with compact reporting) keeps the previous state.
        mMessageHandler.put(5166,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        if (mIsSeeking) {
                            seekStartBuffing(reportMsg);
                        } else {
                            int ret = bufferingRecordStart(reportMsg);
                            if (ret < 0) {
                                return;
                            }
                            mPlayStatue = PLAYER_STATUS.BUFFERING;
                        }
                    }
                });

        // During a seek this ends seek buffering. Otherwise it returns to PLAYING and closes the
        // open second-buffering record with no error code.
        mMessageHandler.put(5167,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        if (mIsSeeking) {
                            seekEndofBuffing(reportMsg);
                        } else {
                            mPlayStatue = PLAYER_STATUS.PLAYING;
                            bufferingRecordEnd(reportMsg.timestamp, "");
                        }
                    }
                });

        mMessageHandler.put(5168,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        bufferingRecordReport(mCtx, reportMsg, false);
                    }
                });

        // A seek that starts while second buffering is open closes that buffering at this
        // timestamp and restarts the timing as seek buffering, so the same stall is not counted
        // twice.
        mMessageHandler.put(5176,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        mLastEvent = 1;
                        if (mSecodeBufferingTotalParam.buffering) {
                            bufferingRecordEnd(reportMsg.timestamp, "");
                            seekStartBuffing(reportMsg);
                        }
                        seekRecordStart(reportMsg);
                    }
                });

        mMessageHandler.put(5177,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        seekRecordEnd(reportMsg, null);
                    }
                });

        // The float cast unboxes the payload, so it must be a Float speed ratio.
        mMessageHandler.put(14101,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        handleSpeedRatioChanged((float) reportMsg.payload);
                    }
                });

        // A definition-switch loading that starts while another is open first reports the open
        // one, then opens the new one.
        mMessageHandler.put(5156,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        if (mSwitchLoadingStatus) {
                            switchDefLoadingReport(mCtx, reportMsg, null, false);
                        }
                        switchDefLoadingStart(reportMsg);
                    }
                });

        mMessageHandler.put(5157,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        switchDefLoadingReport(mCtx, reportMsg, null, false);
                    }
                });

        // Same pattern for the definition switch itself: an open switch is reported before the new
        // one starts.
        mMessageHandler.put(5186,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        if (mSwitchStatus) {
                            switchDefReport(mCtx, reportMsg, null, false);
                        }
                        switchDefStart(reportMsg);
                    }
                });

        // The end of a definition switch flushes everything open. The seek record is closed and
        // reported, buffering is closed and reported, and then the switch itself is reported, each
        // taking the next header seq.
        mMessageHandler.put(5187,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        seekRecordEnd(reportMsg, null);
                        seekRecordReport(mCtx, reportMsg, false);
                        bufferingRecordEnd(reportMsg.timestamp, null);
                        bufferingRecordReport(mCtx, reportMsg, false);
                        switchDefReport(mCtx, reportMsg, null, false);
                    }
                });

        // Either finish event runs the flush once per session. The cached copy under the flow id
        // is deleted first, since the reports are now sent live and must not be replayed on the
        // next start.
        mMessageHandler.put(5196,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        if (mHasSendFinshPlay == false) {
                            mHasSendFinshPlay = true;
                            delMessage(mVideoParam.flowId);
                            playVideoFinish(reportMsg, false);
                        }
                    }
                });

        // Going to background while in foreground sends the background event; the state flag and
        // the last event are set in any case.
        mMessageHandler.put(14106,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        if (!mAppState) {
                            exitBackgroundReport(mCtx, reportMsg);
                        }
                        mAppState = BACKROUND;
                        mLastEvent = 2;
                    }
                });

        // Returning from background deletes the saved copy and rewinds seq to the value taken
        // before the save, so the live reports that follow reuse those sequence numbers. mSaveFin
        // is cleared so a later 14116 can save again.
        mMessageHandler.put(14107,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        if (mAppState) {
                            delMessage(mVideoParam.flowId);
                            mUserDev.seq = mSeq;
                            enterForegoundReport(mCtx, reportMsg);
                        }
                        mSaveFin = false;
                        mAppState = FRONTGROUND;
                        mLastEvent = 2;
                    }
                });

        // Saves a full finish flush to disk once per foreground period. seq is remembered first
        // because the save uses up header sequence numbers while sending nothing.
        mMessageHandler.put(14116,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        if (!mSaveFin) {
                            mSeq = mUserDev.seq;
                            saveMessage(reportMsg, mVideoParam.flowId);
                            mSaveFin = true;
                        }
                    }
                });

        mMessageHandler.put(14117,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        handleOnRealTimeInfoChanged(reportMsg.arg1, reportMsg.payload);
                    }
                });

        // Appends the decoder type to decodeMode with '.' between entries: "" followed by 1 and
        // then 3 gives "1.3". PLAYER_VIDEO_DECODER_FFMPEG and PLAYER_AUDIO_DECODER_MEDIACODEC also
        // set the local log reporter's player type to 2.
        mMessageHandler.put(14196,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        if (!TextUtils.isEmpty(mPrivData.decodeMode)) {
                            mPrivData.decodeMode += '.';
                        }
                        int playCoreType = (int) reportMsg.payload;
                        mPrivData.decodeMode += playCoreType;
                        if (playCoreType == TVKPlayerCommonEnum.PLAYER_VIDEO_DECODER_FFMPEG) {
                            mLocalLogReporter.setCurrentPlayerType(2);
                        } else if (playCoreType
                                == TVKPlayerCommonEnum.PLAYER_AUDIO_DECODER_MEDIACODEC) {
                            mLocalLogReporter.setCurrentPlayerType(2);
                        }
                    }
                });

        mMessageHandler.put(14197,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        if (!TextUtils.isEmpty(mPrivData.decodeMode)) {
                            mPrivData.decodeMode += '.';
                        }
                        mPrivData.decodeMode += (int) reportMsg.payload;
                    }
                });

        mMessageHandler.put(14296,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        if (reportMsg.payload instanceof String) {
                            updateUrlIndexAndVt((String) reportMsg.payload);
                        }
                    }
                });

        // The CDN info is stored first, so the cdnip of the switch report is current.
        mMessageHandler.put(14297,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        updateCDNInfo(reportMsg);
                        switchCdnReport(reportMsg, "");
                    }
                });

        // Only a DownLoadProtocolInfo payload updates the protocol fields; any other payload is
        // ignored.
        mMessageHandler.put(14298,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        if (reportMsg.payload instanceof
                                TVKEventParams.DownLoadProtocolInfo) {
                            mUserDev.protocol =
                                      ((TVKEventParams.DownLoadProtocolInfo)reportMsg.payload)
                                              .protocolName;
                            mUserDev.protocolVer =
                                    ((TVKEventParams.DownLoadProtocolInfo)reportMsg.payload)
                                            .protocolVersion;
                        }
                    }
                });

        mMessageHandler.put(14299,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        mDownLoadStatus = reportMsg.arg1;
                    }
                });

        mMessageHandler.put(14396,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        videoFirstVideoDecoderStart(reportMsg.timestamp);
                    }
                });

        mMessageHandler.put(14397,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        videoFirstFrameReport(mCtx, reportMsg, null, false);
                    }
                });

        // Counts jump events for the finish report; finishPlayParamsReset sets both counters back
        // to 0.
        mMessageHandler.put(14496,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mPlayFinParam.videoJumpCount++;
                    }
                });

        mMessageHandler.put(14597,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mPlayFinParam.audioJumpCount++;
                    }
                });

        mMessageHandler.put(14696,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        loadSubtitleStart(reportMsg);
                    }
                });

        mMessageHandler.put(14697,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        loadSubtitleReport(reportMsg, "");
                    }
                });

        // An automatic switch records the play position and auto=1. After that, 14797 records the
        // track URL, 14798 the load start time, and 14799 sends the report.
        mMessageHandler.put(14796,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        mSwitchAudioParam.playStartTime = reportMsg.position;
                        mSwitchAudioParam.auto = 1;
                    }
                });

        mMessageHandler.put(14797,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        switchAudioStart(reportMsg);
                    }
                });

        mMessageHandler.put(14798,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        mSwitchAudioParam.loadStartTime = reportMsg.timestamp;
                    }
                });

        mMessageHandler.put(14799,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage reportMsg = (ReportMessage) msg.obj;
                        switchAudioReport(reportMsg, "");
                    }
                });

    }

    /**
     * 4104 (open) resets every tracker before the play type check, so even an ignored session
     * starts from a clean state. Play type 1 then blocks this command and every later one until
     * the next open with a different type.
     */
    private void _handleMessage(final Message msg) {
        if (msg.what == 4104) {
            allPramsReset();
            ReportMessage reportMessage = (ReportMessage)msg.obj;
            TVKEventParams.OpenMediaParam param
                    = (TVKEventParams.OpenMediaParam)reportMessage.payload;
            if (null != param.mPlayerVideoInfo) {
                mPlayType = param.mPlayerVideoInfo.getPlayType();
            }
        }

        if (mPlayType == 1) {
            return;
        }

        MessageExecutor handler = mMessageHandler.get(msg.what);
        if (handler != null) {
            handler.execute(msg);
        }
    }

    /**
     * Opens the first-frame measurement at the decoder start time; without this,
     * videoFirstFrameReport refuses to send.
     */
    private void videoFirstVideoDecoderStart(final long timeStamp) {
        mVideoFirstFrameParam.startTime = timeStamp;
        mVideoFirstFrameState = STATE_VIDEO_FIRST_FRAME_END;
    }

    /**
     * Sends step VIDEO_FIRST_FRAME_EVENT covering the time from decoder start to this message's
     * time. A missing code is sent as "0", and any other code passes through errFormat. The state
     * is closed before sending, so a second report without a new start is refused.
     */
    private void videoFirstFrameReport(final Context ctx, final ReportMessage msg,
                                       final String errCode, final boolean save) {
        if (mVideoFirstFrameState != STATE_VIDEO_FIRST_FRAME_END) {
            TVKLogUtil.w(TAG, "video first frame state err.");
            return;
        }
        mVideoFirstFrameParam.endTime = msg.timestamp;
        mVideoFirstFrameParam.code = errCode;

        if (!TextUtils.isEmpty(mVideoFirstFrameParam.code)) {
            mVideoFirstFrameParam.code = errFormat(mVideoFirstFrameParam.code);
        } else {
            mVideoFirstFrameParam.code = "0";
        }

        mVideoFirstFrameState = STATE_VIDEO_FIRST_FRAME_START;
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("stime",
                    mVideoFirstFrameParam.startTime);
            dataObj.put("etime",
                    mVideoFirstFrameParam.endTime);
            dataObj.put("code",
                    (!TextUtils.isEmpty(mVideoFirstFrameParam.code))
                            ? mVideoFirstFrameParam.code : "0");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, VIDEO_FIRST_FRAME_EVENT);
        sendEvent(reportInfo, ctx, dataObj, save);

        if (save == false) {
            VideoFirstFrameParamsReset();
        }
    }

    /**
     * Error code used when the finish flush cuts an open subtitle load short: "10204.115004".
     */
    private String getSubtitleCancelCode() {
        return String.valueOf(10204) + "."
                + String.valueOf(115004);
    }

    /**
     * Opens a subtitle load at the message time. The URL is the first one in the subtitle's list
     * when a SubTitle payload has any, and vt is fixed at 0.
     */
    private void loadSubtitleStart(final ReportMessage msg) {
        mLoadSubtitleParam.startTime = msg.timestamp;
        mLoadSubtitleParam.vt = 0;
        if (msg.payload instanceof TVKNetVideoInfo.SubTitle) {
            TVKNetVideoInfo.SubTitle subTitle = (TVKNetVideoInfo.SubTitle) msg.payload;
            if (subTitle.getUrlList() != null && subTitle.getUrlList().size() > 0) {
                mLoadSubtitleParam.url = subTitle.getUrlList().get(0);
            }
        }
        mLoadSubtitleState = STATE_LOAD_SUBTITLE_END;
    }

    /**
     * Closes an open subtitle load. An error code inside a SubtitleLoadEndParam payload takes
     * priority over the errCode argument. bufferduration is the elapsed time: a start of 2000 and
     * an end of 2600 give 600.
     */
    private void loadSubtitleReport(final ReportMessage msg, final String errCode) {
        if (mLoadSubtitleState != STATE_LOAD_SUBTITLE_END) {
            TVKLogUtil.w(TAG, "loadSubtitleReport state err.");
            return;
        }
        mLoadSubtitleParam.endTime = msg.timestamp;
        mLoadSubtitleParam.bufferDuration = mLoadSubtitleParam.endTime - mLoadSubtitleParam.startTime;

        if (msg.payload != null && msg.payload instanceof TVKEventParams.SubtitleLoadEndParam) {
            mLoadSubtitleParam.code =
                    ((TVKEventParams.SubtitleLoadEndParam) msg.payload).errorCode;
        } else {
            mLoadSubtitleParam.code = errCode;
        }
        mLoadSubtitleParam.urlIndex = 1;
        mLoadSubtitleState = STATE_LOAD_SUBTITLE_START;

        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("stime",
                    mLoadSubtitleParam.startTime);
            dataObj.put("etime",
                    mLoadSubtitleParam.endTime);
            dataObj.put("bufferduration",
                    mLoadSubtitleParam.bufferDuration);
            dataObj.put("url",
                    mLoadSubtitleParam.url);
            dataObj.put("vt",
                    mLoadSubtitleParam.vt);
            dataObj.put("urlindex",
                    mLoadSubtitleParam.urlIndex);
            dataObj.put("code",
                    (!TextUtils.isEmpty(mLoadSubtitleParam.code))
                            ? mLoadSubtitleParam.code : "0");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, LOAD_SUBTITLE_EVENT);
        sendEvent(reportInfo, mCtx, dataObj, false);
        subtitleParamReset();
    }

    /**
     * Opens an audio-track switch; when the video info has a current audio track, its URL is taken
     * and format is set to 0.
     */
    private void switchAudioStart(final ReportMessage msg) {
        if (null != mVideoInfo && null != mVideoInfo.getCurAudioTrack()) {
            mSwitchAudioParam.url = mVideoInfo.getCurAudioTrack().getAudioPlayUrl();
            mSwitchAudioParam.format = 0;
        }
        mSwitchAudioStatus = STATE_SWITCH_AUDIO_END;
    }

    /**
     * Reports an open audio-track switch; the play times are positions and the load times are
     * wall-clock times. multitrack in this header and later ones becomes 1 when format is not 1
     * and no error code was passed, and 0 otherwise. urlindex is the current URL index for format
     * 1 and 0 otherwise; vt is the current CDN id when the URL index is known and 0 otherwise.
     */
    private void switchAudioReport(final ReportMessage msg, final String errCode) {
        if (mSwitchAudioStatus != STATE_SWITCH_AUDIO_END) {
            TVKLogUtil.w(TAG, "switchAudioReport state err.");
            return;
        }
        mSwitchAudioParam.playEndTime = msg.position;
        mSwitchAudioParam.loadEndTime = msg.timestamp;
        mSwitchAudioParam.code = errCode;
        if (mSwitchAudioParam.format != 1 && TextUtils.isEmpty(mSwitchAudioParam.code)) {
            mVideoParam.multiTrack = 1;
        } else {
            mVideoParam.multiTrack = 0;
        }

        if (!TextUtils.isEmpty(mSwitchAudioParam.code)) {
            mSwitchAudioParam.code = String.valueOf(10200) +
                    "." + mLoadSubtitleParam.code;
        }

        if (TextUtils.isEmpty(mSwitchAudioParam.url)
                && mSwitchAudioParam.format == 1) {
            mSwitchAudioParam.url = TextUtils.isEmpty(mCurrentCdnUrl) ? "" : mCurrentCdnUrl;
        }

        if (mSwitchAudioParam.format == 1) {
            mSwitchAudioParam.urlIndex = mCurrentUrlIndex;
        } else {
            mSwitchAudioParam.urlIndex = 0;
        }

        if (mCurrentUrlIndex >= 0) {
            mSwitchAudioParam.vt = mCurrentCDNId;
        } else {
            mSwitchAudioParam.vt = 0;
        }

        mSwitchAudioStatus = STATE_SWITCH_AUDIO_START;

        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("auto",
                    mSwitchAudioParam.auto);
            dataObj.put("format",
                    mSwitchAudioParam.format);
            dataObj.put("pstime",
                    mSwitchAudioParam.playStartTime);
            dataObj.put("petime",
                    mSwitchAudioParam.playEndTime);
            dataObj.put("lstime",
                    mSwitchAudioParam.loadStartTime);
            dataObj.put("letime",
                    mSwitchAudioParam.loadEndTime);
            dataObj.put("url",
                    mSwitchAudioParam.url);
            dataObj.put("vt",
                    mSwitchAudioParam.vt);
            dataObj.put("urlindex",
                    mSwitchAudioParam.urlIndex);
            dataObj.put("code",
                    (!TextUtils.isEmpty(mSwitchAudioParam.code))
                            ? mSwitchAudioParam.code : "0");

        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        TVKLogUtil.i(TAG, "switchAudioReport, resultJson:" + dataObj.toString());

        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, SWITCH_AUDIO_EVENT);
        sendEvent(reportInfo, mCtx, dataObj, false);

        switchAudioParamReset();
    }

    /**
     * Copies the CDN IP and user IP from a switchCDNEventParam payload into the header fields,
     * turning nulls into empty strings; any other payload changes nothing.
     */
    private void updateCDNInfo(final ReportMessage msg) {
        if (msg.payload instanceof TVKEventParams.switchCDNEventParam) {
            TVKEventParams.switchCDNEventParam cdnInfo =
                    (TVKEventParams.switchCDNEventParam) msg.payload;
            TVKLogUtil.i(TAG, "cdnInfo:" + cdnInfo);
            mUserDev.cdnIp = (cdnInfo.cdnIp != null) ? cdnInfo.cdnIp : "";
            mUserDev.uip = (cdnInfo.uIp != null) ? cdnInfo.uIp : "";
        }
    }

    /**
     * Sends step SWITCH_CDN only when the played URL has changed since the last getvinfo response;
     * stime and etime are both the message time. A non-empty errorStr in the payload replaces
     * errCode, then ';' becomes '.' and errFormat applies: "123;45" becomes "123.45" and then
     * "10123.45".
     */
    private void switchCdnReport(final ReportMessage msg, final String errCode) {
        if (!mIsSwitchCdnUrl) {
            return;
        }
        String bTime = String.valueOf(msg.timestamp);
        String eTime = String.valueOf(msg.timestamp);
        String err = errCode;
        if (msg.payload instanceof TVKEventParams.switchCDNEventParam) {
            TVKEventParams.switchCDNEventParam param =
                    (TVKEventParams.switchCDNEventParam) msg.payload;
            if (!TextUtils.isEmpty(param.errorStr)) {
                err = param.errorStr;
            }
        }
        if (err != null) {
            try {
                err = errFormat(err.replace(";", "."));
            } catch (Exception ex) {
                TVKLogUtil.w(TAG, "switchCdnReport:" + ex.toString());
            }
        }
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("stime",
                    bTime);
            dataObj.put("etime",
                    eTime);
            dataObj.put("url",
                    mCurrentCdnUrl);
            dataObj.put("vt",
                    mCurrentCDNId);
            dataObj.put("urlindex",
                    mCurrentUrlIndex);
            dataObj.put("cdnip",
                    mUserDev.cdnIp);
            dataObj.put("code",
                    err);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, SWITCH_CDN);
        sendEvent(reportInfo, mCtx, dataObj, false);
    }

    /**
     * Any ratio farther than the threshold from 1.0 sets the scene to 2 for later buffering
     * records: 1.5 does, 1.00005 does not. Returning to 1.0 does not clear the scene.
     */
    private void handleSpeedRatioChanged(final float speedRatio) {
        if (Math.abs(speedRatio - 1.0f) > FLOAT_COMPARE_THRESHOLD) {
            mLastScene = 2;
        }
    }

    /**
     * Only type 2 with an Integer value is used: 1 sets the scene, 2 or 3 sets the last event, and
     * everything else is ignored.
     */
    private void handleOnRealTimeInfoChanged(final int type, final Object value) {
        if (type == 2) {
            if (value != null && (value instanceof Integer)) {
                int state = ((int) value);
                if (state == 1) {
                    mLastScene = 1;
                } else if (state == 2 || state == 3) {
                    mLastEvent = 3;
                }
            }
        }
    }

    /**
     * Runs the whole finish flush in save mode, which fills mSaveMsg instead of sending, then
     * writes the list to the cache file named by the flow id. Without a flow id nothing is built,
     * because sendEvent would not keep the reports anyway.
     */
    private void saveMessage(final ReportMessage msg, final String flowId) {
        if (TextUtils.isEmpty(flowId)) {
            return;
        }
        playVideoFinish(msg, true);
        if (mSaveMsg != null && mSaveMsg.size() > 0) {
            mCache.writeFile(flowId, mSaveMsg);
        }
        mSaveMsg = null;
    }

    /**
     * Removes the cached reports for one flow id; a failure is only logged.
     */
    private void delMessage(final String flowId) {
        if (TextUtils.isEmpty(flowId)) {
            return;
        }
        try {
            mCache.rmFile(flowId);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Cached entries hold "data" and "ext" as strings (see sendEvent and playVideoFinishReport);
     * they are parsed back into JSON before sending. An entry whose JSON does not parse is skipped
     * and the rest still go out. Each file is removed once replayed, so a later start does not
     * send it again. A failed cache read sends nothing.
     */
    private void handleLastMsg(final Context ctx, final String eventId) {
        Map<String, ArrayList<Properties>> arr2 = null;
        ArrayList<Properties> arr1 = null;
        Properties ppts = null;
        try {
            // Unchecked cast: each cache file is read back as the Properties list that saveMessage
            // wrote for one flow id.
            arr2 = (Map<String, ArrayList<Properties>>) mCache.readAllFileForMap();
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
            return;
        }
        if (arr2 == null) {
            return;
        }
        for (Map.Entry<String, ArrayList<Properties>> entry : arr2.entrySet()) {
            arr1 = entry.getValue();
            if (arr1 != null) {
                for (int j = 0; j < arr1.size(); j++) {
                    ppts = arr1.get(j);
                    if (ppts != null) {
                        try {
                            Object obj = ppts.remove("data");
                            ppts.put("data",
                                    new JSONObject((String) obj));
                            // ext is restored only when non-empty, so an entry saved without ext
                            // is sent without it.
                            Object obj1 = ppts.remove("ext");
                            if (!TextUtils.isEmpty((String) obj1)) {
                                ppts.put("ext",
                                        new JSONObject((String) obj1));
                            }
                        } catch (JSONException e) {
                            TVKLogUtil.e(TAG, e);
                            continue;
                        }
                        TVKProperties reportInfo = new TVKProperties(ppts);
                        _sendEvent(ctx, eventId, reportInfo);
                    }
                }
            }
            delMessage(entry.getKey());
        }
    }

    /**
     * Flushes every open tracker in a fixed order: ad, first loading, first frame, subtitle, seek,
     * second buffering, switch-def loading, switch-def, finish. The header seq values follow that
     * order. The error code of a PlayErrorParam payload is passed to most stages. With save=true
     * nothing is sent and most resets are skipped, so a later live flush reports the same data
     * again.
     */
    private void playVideoFinish(final ReportMessage msg, final boolean save) {
        String srcErrCode = null;
        Object obj = msg.payload;
        if (obj != null && obj instanceof TVKEventParams.PlayErrorParam) {
            srcErrCode = ((TVKEventParams.PlayErrorParam) obj).errorCode;
        }
        long curTime = msg.timestamp;
        adLoadingReport(mCtx, msg, srcErrCode, save);
        if (save == false) {
            _adLoadingReset();
        }

        videoLoadingReport(mCtx, msg, srcErrCode, save);

        videoFirstFrameReport(mCtx, msg, srcErrCode, save);

        // A subtitle load still open after playback has got past PREPARED, and lasting at least
        // 3000 ms, is reported with the cancel code. For example, a load started at 10000
        // qualifies at finish time 13500 but not at 12000.
        if ((mPlayStatue != PLAYER_STATUS.PREPARING
                && mPlayStatue != PLAYER_STATUS.PREPARED)
                && mLoadSubtitleState == STATE_LOAD_SUBTITLE_END
                && curTime - mLoadSubtitleParam.startTime >= 3000) {
            TVKLogUtil.i(TAG, "playVideoFinish , cancel load subtitle and report");
            loadSubtitleReport(msg, getSubtitleCancelCode());
        }

        seekRecordEnd(msg, srcErrCode);

        seekRecordReport(mCtx, msg, save);

        bufferingRecordEnd(curTime, srcErrCode);

        bufferingRecordReport(mCtx, msg, save);

        // The switch-def loading and switch-def reports run only while a switch is open.
        if (mSwitchLoadingStatus == SWITCHDEFLOADING_STATUS_END) {
            switchDefLoadingReport(mCtx, msg, srcErrCode, save);
        }

        if (mSwitchStatus == SWITCHDEF_STATUS_END) {
            switchDefReport(mCtx, msg, srcErrCode, save);
        }

        playVideoFinishReport(mCtx, msg, save);
    }

    private void finishPlayParamsReset() {
        mPlayFinParam.reason = 0;
        mPlayFinParam.playDuration = 0;
        mPlayFinParam.code = "";
        mPlayFinParam.endTime = 0;
        mPlayFinParam.videoJumpCount = 0;
        mPlayFinParam.audioJumpCount = 0;
    }

    private void switchDefParamsReset() {
        mSwitchDefParam.reason = 0;
        mSwitchDefParam.auto = 0;
        mSwitchDefParam.format = 0;
        mSwitchDefParam.playStartTime = 0;
        mSwitchDefParam.playEndTime = 0;
        mSwitchDefParam.code = "";
        mSwitchDefParam.bufferStartTime = 0;
        mSwitchDefParam.bufferEndTime = 0;
        mSwitchDefParam.url = "";
        mSwitchDefParam.vt = 0;
        mSwitchDefParam.urlIndex = 0;
        mSwitchStatus = SWITCHDEF_STATUS_START;
    }

    private void switchDefLoadingParamsReset() {
        mSwitchDefLoadingParam.type = 0;
        mSwitchDefLoadingParam.startTime = 0;
        mSwitchDefLoadingParam.endTime = 0;
        mSwitchDefLoadingParam.bufferDuration = 0;
        mSwitchDefLoadingParam.code = "";
        mSwitchDefLoadingParam.url = "";
        mSwitchDefLoadingParam.vt = 0;
        mSwitchDefLoadingParam.urlIndex = 0;
        mSwitchLoadingStatus = SWITCHDEFLOADING_STATUS_START;
    }

    /**
     * Dropping the records makes the next bufferingRecordStart create a fresh list with count and
     * total at 0.
     */
    private void secodeBufferingParamsReset() {
        if (mSecodeBufferingTotalParam.records != null) {
            mSecodeBufferingTotalParam.records.clear();
            mSecodeBufferingTotalParam.records = null;
        }
        mSecodeBufferingTotalParam.count = 0;
        mSecodeBufferingTotalParam.totalDuration = 0;
        mSecodeBufferingTotalParam.startTime = 0;
        mSecodeBufferingTotalParam.buffering = false;
    }

    /**
     * Dropping the records makes the next seekRecordStart create a fresh list and zero the totals;
     * idle true lets a new seek open.
     */
    private void seekRecordParamsReset() {
        if (mSeekRecordParam.records != null) {
            mSeekRecordParam.records.clear();
            mSeekRecordParam.records = null;
        }
        mSeekRecordParam.count = 0;
        mSeekRecordParam.bufferCount = 0;
        mSeekRecordParam.bufferDuration = 0;
        mSeekRecordParam.idle = true;
        mSeekRecordParam.startTime = 0;
        mSeekRecordParam.fromPosition = 0;
        mSeekRecordParam.bufferStartTime = 0;
        mSeekRecordParam.bufferEndTime = 0;
    }

    private void firstLoadingParamsReset() {
        mVideoFirstLoadingParam.startTime = 0;
        mVideoFirstLoadingParam.endTime = 0;
        mVideoFirstLoadingParam.bufferDuration = 0;
        mVideoFirstLoadingParam.code = "";
        mVideoFirstLoadingParam.url = "";
        mVideoFirstLoadingParam.vt = 0;
        mVideoFirstLoadingParam.urlIndex = 0;
        mVideoFirstStatus = VIDEOFIRST_STATUS_START;
    }

    private void VideoFirstFrameParamsReset() {
        mVideoFirstFrameState = STATE_VIDEO_FIRST_FRAME_START;
        mVideoFirstFrameParam.startTime = 0;
        mVideoFirstFrameParam.endTime = 0;
        mVideoFirstFrameParam.code = "";
    }

    private void getvkeyParamsReset() {
        mGetvkeyParam.startTime = 0;
        mGetvkeyParam.endTime = 0;
        mGetvkeyParam.ip = "";
        mGetvkeyParam.code = "";
    }

    private void getVinfoParamsReset() {
        mGetvinfoParam.startTime = 0;
        mGetvinfoParam.endTime = 0;
        mGetvinfoParam.ip = "";
        mGetvinfoParam.code = "";
    }

    private void adCgiParamsReset() {
        mAdCgiParam.startTime = 0;
        mAdCgiParam.endTime = 0;
        mAdCgiParam.ip = "";
        mAdCgiParam.code = "";
    }

    private void playerCreateParamsReset() {
        mPlayerCreateParam.startTime = 0;
        mPlayerCreateParam.endTime = 0;
        mPlayerCreateParam.code = "";
    }

    private void enterDetailPageParamsReset() {
        mEnterDetailPageParam.startTime = 0;
        mEnterDetailPageParam.code = "";
    }

    private void subtitleParamReset() {
        mLoadSubtitleParam.startTime = 0;
        mLoadSubtitleParam.endTime = 0;
        mLoadSubtitleParam.bufferDuration = 0;
        mLoadSubtitleParam.url = "";
        mLoadSubtitleParam.vt = 0;
        mLoadSubtitleParam.urlIndex = 0;
        mLoadSubtitleParam.code = "";
        mLoadSubtitleState = STATE_LOAD_SUBTITLE_START;
    }

    private void switchAudioParamReset() {
        mSwitchAudioParam.auto = 0;
        mSwitchAudioParam.format = 0;
        mSwitchAudioParam.playStartTime = 0;
        mSwitchAudioParam.playEndTime = 0;
        mSwitchAudioParam.loadStartTime = 0;
        mSwitchAudioParam.loadEndTime = 0;
        mSwitchAudioParam.url = "";
        mSwitchAudioParam.vt = 0;
        mSwitchAudioParam.urlIndex = 0;
        mSwitchAudioParam.code = "";
        mSwitchAudioStatus = STATE_SWITCH_AUDIO_START;
    }

    /**
     * Called on every open (4104) before the new session's data arrives. It returns every tracker
     * and most header fields to their initial values; seq restarts at 0, and cdnId becomes -2 so
     * updateUrlIndexAndVt fills it again. Device and version fields filled by updateDevInfo and
     * updateVersionInfo are kept, as are the current URL fields.
     */
    private void allPramsReset() {
        mHasSendFinshPlay = false;
        mLocalLogReporter.reset();
        mUserDev.seq = 0;
        mUserDev.cdnId = -2;
        mLastScene = 0;
        mLastEvent = 0;
        finishPlayParamsReset();
        switchDefParamsReset();
        switchDefLoadingParamsReset();
        secodeBufferingParamsReset();
        seekRecordParamsReset();
        firstLoadingParamsReset();
        VideoFirstFrameParamsReset();
        _adLoadingReset();
        getvkeyParamsReset();
        getVinfoParamsReset();
        subtitleParamReset();
        switchAudioParamReset();
        adCgiParamsReset();
        playerCreateParamsReset();
        enterDetailPageParamsReset();
        getvinfoRepReset();
        playerInfoReset();
        videoInfoReset();
        userInfoReset();
        downloadKitInfoReset();
        returnForegroundReset();
        enterBackgroundReset();
        privateParamReset();
        mCurrentPosition = 0;
        mAdLoadingInfo.clear();
        extraInfoReset();
    }

    /**
     * Posts a command to the report thread, or drops it after release. It needs init to have
     * created mEvHandler.
     */
    @Override
    public void inform(final int cmd, final Object obj) {
        if (mRelease) {
            return;
        }
        Message msg = mEvHandler.obtainMessage(cmd, obj);
        msg.sendToTarget();
    }

    /**
     * Stops signal listening, stops the report thread and waits for it to end. On API 18 and
     * later, quitSafely lets commands already queued run first. On older versions an EXIT_THR
     * message is queued behind them, and the caller waits in 5000 ms slices until the handler
     * confirms before quitting the looper.
     */
    @Override
    public void release() {
        mRelease = true;
        signalStrengthUnRegister();
        if (mSyncThread != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                mSyncThread.quitSafely();
            } else {
                synchronized (mExitThread) {
                    // Cleared under the lock before the message is sent, so the handler cannot set
                    // it before this thread starts waiting.
                    mQuit = false;
                    Message msg = Message.obtain();
                    msg.what = EXIT_THR;
                    mEvHandler.sendMessage(msg);
                    while (mQuit == false) {
                        try {
                            mExitThread.wait(5000, 0);
                        } catch (InterruptedException e) {
                            TVKLogUtil.e(TAG, e);
                        }
                    }
                }
                mSyncThread.quit();
            }
            try {
                // Blocks until the report thread's looper has finished.
                mSyncThread.join();
            } catch (InterruptedException e) {
                TVKLogUtil.e(TAG, e);
            }
            mSyncThread = null;
        }
    }

    /**
     * Fills the common header that every report carries. seq is post-incremented: after an open
     * the first report gets 0, the next 1, and so on, and every call uses up one number even when
     * the report is only saved. network and baseid are computed again on each call.
     */
    private void msgHeaderLoading(final TVKProperties msg, final int step) {
        msg.put("seq", mUserDev.seq++);
        msg.put("step", step);
        msg.put("loginid", mUserDev.loginId);
        msg.put("loginex", mUserDev.loginEx);
        msg.put("logintype", mUserDev.loginType);
        msg.put("guid", mUserDev.guid);
        msg.put("uip", mUserDev.uip);
        msg.put("cdnuip", mUserDev.cdnUip);
        msg.put("cdnip", mUserDev.cdnIp);
        msg.put("longitude",
                String.valueOf(mUserDev.longitude));
        msg.put("latitude",
                String.valueOf(mUserDev.latitude));
        msg.put("vip", mUserDev.vip);
        msg.put("downloadkit", mUserDev.downloadKit);
        msg.put("online", mUserDev.online);
        msg.put("p2p", mUserDev.p2p);
        msg.put("freetype", mUserDev.freeType);
        msg.put("sstrength", mUserDev.signalStrength);
        msg.put("network", updateNetworkType(mCtx));
        msg.put("speed", mUserDev.speed);
        msg.put("device", mUserDev.device);
        msg.put("resolution", mUserDev.resolution);
        msg.put("osver", mUserDev.osVer);
        msg.put("testid", mUserDev.testId);
        msg.put("p2pver", mUserDev.p2pVer);
        msg.put("appver", mUserDev.appVer);
        msg.put("playerver", mUserDev.playerVer);
        msg.put("playertype", mUserDev.playerType);
        msg.put("confid", mUserDev.confId);
        msg.put("cdnid", mUserDev.cdnId);
        msg.put("proto", mUserDev.protocol);
        msg.put("protover", mUserDev.protocolVer);
        msg.put("bizid", mUserDev.bizId);
        msg.put("hevclv", mUserDev.hevcLevel);

        msg.put("flowid", mVideoParam.flowId);
        msg.put("platform", TVKVersion.getPlatform());
        msg.put("dltype", mVideoParam.dlType);
        msg.put("vid", mVideoParam.vid);
        msg.put("fmt", mVideoParam.format);
        msg.put("rate", mVideoParam.rate);
        msg.put("clip", mVideoParam.clip);
        msg.put("status", mVideoParam.status);
        msg.put("type", mVideoParam.type);
        msg.put("duration",
                String.valueOf(mVideoParam.duration));
        msg.put("effecttype",
                String.valueOf(mVideoParam.effectType));
        msg.put("multitrack", mVideoParam.multiTrack);
        msg.put("cid", mExParam.cid);
        msg.put("subtitles", mExParam.subtitles);
        msg.put("selsubtitles", mExParam.selSubtitles);
        msg.put("baseid", getPhoneInfo(mCtx));
        msg.put("sstrength", String.valueOf(mSignalStrength));
    }

    /**
     * Builds the ext object for the finish report. As a side effect, an empty decode mode is
     * stored as "0" in mPrivData. omgid is copied from the caller's report properties when they
     * exist.
     */
    private JSONObject privateDataLoading() {
        JSONObject ext = new JSONObject();
        try {
            ext.put(FAST_OPEN, String.valueOf(mPrivData.fastOpen));
            if (TextUtils.isEmpty(mPrivData.decodeMode)) {
                mPrivData.decodeMode = "0";
            }
            ext.put(DECODE_MODE, String.valueOf(mPrivData.decodeMode));
            if (mPrivData.reportInfo != null) {
                Object obj = mPrivData.reportInfo.getProperties().
                        get("omgid");
                ext.put("omgid", obj);
            }
            ext.put("offline",
                    String.valueOf(mExParam.offline));
            TVKLogUtil.i(TAG, "privateDataLoading ==> " + ext.toString());
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        return ext;
    }

    /**
     * Hands the properties to the custom event tracker and logs them; exceptions from either step
     * are logged and not rethrown.
     */
    private void _sendEvent(final Context ctx, final String eventId,
                            final TVKProperties reportInfo) {
        try {
            TVKReportOptions.trackCustomKVEvent(ctx, eventId, reportInfo.getProperties());
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        try {
            TVKLogUtil.i(TAG, "Cmd:" + eventId
                    + ", Msg Content =>" + reportInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Live reports carry data as a JSONObject and go out at once. Saved reports carry data in its
     * string form so the Properties can be written to disk, and they are kept only when a flow id
     * is set.
     */
    private void sendEvent(final TVKProperties reportInfo, final Context ctx,
                           final JSONObject msg, final boolean save) {
        if (save) {
            reportInfo.put("data", msg.toString());
            if (null == mSaveMsg) {
                mSaveMsg = new ArrayList<Properties>();
            }
            if (!TextUtils.isEmpty(mVideoParam.flowId)) {
                mSaveMsg.add(reportInfo.getProperties());
                TVKLogUtil.i(TAG, "Write Disk Event Msg ==> (" + reportInfo.toString() + ")");
            }
        } else {
            reportInfo.put("data", msg);
            _sendEvent(mCtx, EVENT_ID_SDK, reportInfo);
        }
    }

    /**
     * Prefixes "10" to codes whose first '.' is at index 3: "123.456" becomes "10123.456".
     * "1234.5", codes without a dot and empty codes are returned unchanged.
     */
    private String errFormat(final String err) {
        if (!TextUtils.isEmpty(err) && err.indexOf(".") == 3) {
            return String.format("%d%s", 10, err);
        } else {
            return err;
        }
    }

    /**
     * Handles the open command. It refreshes device, version, user and video info and records the
     * flow id, which serves as cache key and header field. When the video info's config map holds
     * a positive enter_detail_page_timestamp, it sends step ENTER_DETAIL_PAGE_EVENT with that
     * time.
     */
    private void openMediaPlayer(final TVKEventParams.OpenMediaParam param) {
        updateDevInfo();
        updateVersionInfo();
        updateUserInfo(param.mUserInfo);
        updateVideoInfo(param.mPlayerVideoInfo);
        mVideoParam.flowId = param.mFlowId;
        // Starting from a non-zero position counts as last event 1 for buffering records.
        if (param.mStartPosition > 0) {
            mLastEvent = 1;
        }
        String enterDetailPageStamp = mPlayerVideoInfo.
                getConfigMapValue("enter_detail_page_timestamp", "");
        if (!TextUtils.isEmpty(enterDetailPageStamp)
                && TVKUtils.optLong(enterDetailPageStamp, 0) > 0) {
            enterDetailParamReport(mCtx,
                    TVKUtils.optLong(enterDetailPageStamp, 0));
        }
    }

    private void enterDetailParamReport(final Context ctx, final long enterDetailPageStamp) {
        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, ENTER_DETAIL_PAGE_EVENT);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("stime",
                    enterDetailPageStamp);
            dataObj.put("code",
                    "0");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(reportInfo, ctx, dataObj, false);
        enterDetailPageParamsReset();
    }

    /**
     * Closes the player-create measurement opened by 5097. Player type 1 maps to header playertype
     * 0 and type 2 maps to 1. An error code passes through errFormat; with no code, "0" is sent.
     */
    private void playerCreateReport(final Context ctx, final ReportMessage msg) {
        mPlayerCreateParam.endTime = msg.timestamp;
        if (msg.payload instanceof TVKEventParams.CreatePlayerDoneParam) {
            TVKEventParams.CreatePlayerDoneParam param =
                    (TVKEventParams.CreatePlayerDoneParam) msg.payload;
            mPlayerCreateParam.code = param.mErrorCode;
            if (!TextUtils.isEmpty(mPlayerCreateParam.code)) {
                mPlayerCreateParam.code = errFormat(mPlayerCreateParam.code);
            }
            if (param.mPlayerType == 1) {
                mUserDev.playerType = 0;
                mLocalLogReporter.setCurrentPlayerType(1);
            } else if (param.mPlayerType == 2) {
                mUserDev.playerType = 1;
            }
        }

        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, PLAYER_CREATE_EVENT);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("stime",
                    mPlayerCreateParam.startTime);
            dataObj.put("etime",
                    mPlayerCreateParam.endTime);
            dataObj.put("code",
                    (!TextUtils.isEmpty(mPlayerCreateParam.code))
                            ? mPlayerCreateParam.code : "0");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(reportInfo, ctx, dataObj, false);
        playerCreateParamsReset();
    }

    /**
     * The payload must be an AdCgiResponseParam. Its ad list is stored in mAdLoadingInfo before
     * the CGI report goes out, so a later ad loading report has descriptions to send.
     */
    private void adCgiReport(final Context ctx, final ReportMessage msg) {
        mAdCgiParam.ip = ((TVKEventParams.AdCgiResponseParam) msg.payload).mIp;
        mAdCgiParam.code = ((TVKEventParams.AdCgiResponseParam) msg.payload).mErrorCode;
        mAdCgiParam.endTime = msg.timestamp;
        adLoadingUpdateInfo(ctx, msg);

        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, AD_CGI_EVENT);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("stime",
                    mAdCgiParam.startTime);
            dataObj.put("etime",
                    mAdCgiParam.endTime);
            dataObj.put("ip",
                    (!TextUtils.isEmpty(mAdCgiParam.ip)) ? mAdCgiParam.ip : "");
            dataObj.put("code",
                    (!TextUtils.isEmpty(mAdCgiParam.code))
                            ? mAdCgiParam.code : "0");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(reportInfo, ctx, dataObj, false);
        adCgiParamsReset();
    }

    private void getvinfoStart(final ReportMessage msg) {
        mGetvinfoParam.startTime = msg.timestamp;
    }

    /**
     * Closes the getvinfo measurement opened by 5116 using the response's error code. It runs
     * after updateGetvinfoResponse, so the header reflects the new video info.
     */
    private void getvinfoReport(final Context ctx, final ReportMessage msg) {
        TVKEventParams.GetVInfoResponseParam param =
                (TVKEventParams.GetVInfoResponseParam) msg.payload;
        if (param != null) {
            mGetvinfoParam.code = param.errorCode;
        }
        if (!TextUtils.isEmpty(mGetvinfoParam.code)) {
            mGetvinfoParam.code = errFormat(mGetvinfoParam.code);
        }

        mGetvinfoParam.endTime = msg.timestamp;

        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, GETVINFO_EVENT);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("stime",
                    mGetvinfoParam.startTime);
            dataObj.put("etime",
                    mGetvinfoParam.endTime);
            dataObj.put("ip",
                    (!TextUtils.isEmpty(mGetvinfoParam.ip)) ? mGetvinfoParam.ip : "");
            dataObj.put("code",
                    (!TextUtils.isEmpty(mGetvinfoParam.code))
                            ? mGetvinfoParam.code : "0");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        sendEvent(reportInfo, ctx, dataObj, false);
        getVinfoParamsReset();
    }

    /**
     * Unlike most stages, the start (5126) and the end both read the clock when the command is
     * handled instead of using the event timestamp.
     */
    private void getvkeyReport(final Context ctx) {
        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, GETVKEY_EVENT);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("stime",
                    mGetvkeyParam.startTime);
            dataObj.put("etime",
                    System.currentTimeMillis());
            dataObj.put("ip",
                    (!TextUtils.isEmpty(mGetvkeyParam.ip)) ? mGetvkeyParam.ip : "");
            dataObj.put("code",
                    (!TextUtils.isEmpty(mGetvkeyParam.code))
                            ? mGetvkeyParam.code : "0");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        sendEvent(reportInfo, ctx, dataObj, false);
        getvkeyParamsReset();
    }

    /**
     * Entries with a negative index are dropped, and when an index repeats, the last entry wins.
     */
    private void adLoadingUpdateInfo(final Context ctx, final ReportMessage msg) {
        if (msg.payload instanceof TVKEventParams.AdCgiResponseParam) {
            TVKEventParams.AdCgiResponseParam param =
                    (TVKEventParams.AdCgiResponseParam) msg.payload;
            if (null == param.adCgiResponseInfos) {
                return;
            }
            for (TVKEventParams.AdCgiResponseInfo info: param.adCgiResponseInfos) {
                AdLoadingParam adLoadingParam = new AdLoadingParam();
                adLoadingParam.format = TVKUtils.optInt(info.mFormat, 0);
                adLoadingParam.duration = info.mDuration;
                adLoadingParam.vid = info.mVid;
                if (info.mIndex >= 0) {
                    mAdLoadingInfo.put(info.mIndex, adLoadingParam);
                }
            }
        }
    }

    /**
     * Appends a record keyed by the current size, remembers its time as the latest accepted one,
     * and moves to state 3. The states are 2 after a reset, 3 while loading, 4 when loading is
     * done and 5 while playing.
     */
    private void adLoadingStart(final long timeStamp) {
        AdLoadingParam record = new AdLoadingParam();
        record.startTime = timeStamp;
        mAdLoadingParamRecord.lastTime = record.startTime;
        mAdLoadingParamRecord.records.put(mAdLoadingParamRecord.records.size(), record);
        mAdLoadingParamRecord.state = 3;
    }

    /**
     * Accepted only in state 3 and only when time has not gone backwards. It sets the loading end
     * on the latest record and moves to state 4; when rejected it returns -1.
     */
    private int adLoadingEnd(final long timeStamp) {
        if (mAdLoadingParamRecord.records == null
                || mAdLoadingParamRecord.state != 3) {
            return -1;
        }
        if (timeStamp < mAdLoadingParamRecord.lastTime) {
            return -1;
        }

        AdLoadingParam record = mAdLoadingParamRecord.records.
                get(mAdLoadingParamRecord.records.size() - 1);
        if (record == null) {
            return -1;
        }

        record.loadingEndTime = timeStamp;
        mAdLoadingParamRecord.lastTime = timeStamp;
        mAdLoadingParamRecord.state = 4;
        return 0;
    }

    /**
     * Accepted only in state 4 with a time no earlier than the last one; it records the play start
     * and moves to state 5.
     */
    private int adPlayStart(final long timeStamp) {
        if (mAdLoadingParamRecord.records == null
                || mAdLoadingParamRecord.state != 4) {
            return -1;
        }
        if (timeStamp < mAdLoadingParamRecord.lastTime) {
            return -1;
        }

        AdLoadingParam record = mAdLoadingParamRecord.records.
                get(mAdLoadingParamRecord.records.size() - 1);
        if (record == null) {
            return -1;
        }

        mAdLoadingParamRecord.state = 5;

        record.playStartTime = timeStamp;
        mAdLoadingParamRecord.lastTime = timeStamp;
        return 0;
    }

    /**
     * Sends step AD_LOADING_EVENT except when no ad loading has started since the last reset
     * (state 2), the CGI gave no ad descriptions, or the time is earlier than the last accepted
     * one. The played time and code come from the payload: stop and error payloads carry an
     * AdPlayFinishParam, and a bare AdPlayFinishParam also supplies the error code.
     */
    private int adLoadingReport(final Context ctx, final ReportMessage msg,
                                final String errCode, final boolean save) {
        if (mAdLoadingParamRecord.records == null || mAdLoadingParamRecord.state == 2) {
            return -1;
        }

        if (mAdLoadingInfo.size() <= 0) {
            return -1;
        }

        long retime = msg.timestamp;
        float playDuration = 0;

        Object obj = msg.payload;
        String code = errCode;

        if (obj instanceof TVKEventParams.StopPlayParam) {
            TVKEventParams.AdPlayFinishParam adPlayFinishParam =
                    (((TVKEventParams.StopPlayParam) obj)).adPlayFinishParam;
            if (adPlayFinishParam != null) {
                playDuration = adPlayFinishParam.mPlayedTime;
            }
        } else if (obj instanceof TVKEventParams.PlayErrorParam) {
            TVKEventParams.AdPlayFinishParam adPlayFinishParam
                    = (((TVKEventParams.PlayErrorParam) obj)).adPlayFinishParam;
            if (null != adPlayFinishParam) {
                playDuration = adPlayFinishParam.mPlayedTime;
            }
        } else if (obj instanceof TVKEventParams.AdPlayFinishParam) {
            playDuration = (((TVKEventParams.AdPlayFinishParam) obj)).mPlayedTime;
            code = (((TVKEventParams.AdPlayFinishParam) obj)).errorCode;
        }

        if (!TextUtils.isEmpty(code)) {
            code = errFormat(code);
        }

        if (retime < mAdLoadingParamRecord.lastTime) {
            return -1;
        }
        AdLoadingParam record = mAdLoadingParamRecord.records.
                get(mAdLoadingParamRecord.records.size() - 1);
        if (record == null) {
            return -1;
        }
        record.playEndTime = retime;

        record.code = code;
        record.playDuration = playDuration;

        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, AD_LOADING_EVENT);
        JSONObject dataObj = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Entries are read by index from 0 to size-1, and an index missing from the map is
            // skipped. The entry at index 0 takes the timings of the latest loading record; the
            // others send their own timing fields, which adLoadingUpdateInfo leaves at their
            // defaults.
            for (int i = 0; i < mAdLoadingInfo.size(); i++) {
                JSONObject jsonItem = new JSONObject();
                AdLoadingParam param = mAdLoadingInfo.get(i);
                if (param != null) {
                    jsonItem.put("vid",
                            param.vid);
                    jsonItem.put("format",
                            param.format);
                    jsonItem.put("duration",
                            param.duration);
                    if (i == 0) {
                        jsonItem.put("stime",
                                record.startTime);
                        jsonItem.put("letime",
                                record.loadingEndTime);
                        jsonItem.put("pstime",
                                record.playStartTime);
                        jsonItem.put("petime",
                                record.playEndTime);
                        jsonItem.put("playduration",
                                record.playDuration);
                        jsonItem.put("code",
                                (!TextUtils.isEmpty(record.code))
                                        ? record.code : "0");
                    } else {
                        jsonItem.put("stime",
                                param.startTime);
                        jsonItem.put("letime",
                                param.loadingEndTime);
                        jsonItem.put("pstime",
                                param.playStartTime);
                        jsonItem.put("petime",
                                param.playEndTime);
                        jsonItem.put("playduration",
                                param.playDuration);
                        jsonItem.put("code",
                                (!TextUtils.isEmpty(param.code))
                                        ? param.code : "0");
                    }
                    jsonArray.put(jsonItem);
                }
            }
            dataObj.put("val", jsonArray);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(reportInfo, ctx, dataObj, save);
        return 0;
    }

    /**
     * Installs a fresh record map and state 2, which turns adLoadingReport into a no-op until the
     * next ad loading start.
     */
    private void _adLoadingReset() {
        if (mAdLoadingParamRecord.records != null) {
            mAdLoadingParamRecord.records.clear();
            mAdLoadingParamRecord.records = null;
        }
        mAdLoadingParamRecord.state = 2;
        mAdLoadingParamRecord.lastTime = 0;
        mAdLoadingParamRecord.count = 0;
        mAdLoadingParamRecord.records = new SparseArray<AdLoadingParam>();
    }

    /**
     * Only the first loading start after a reset opens the measurement; later starts are ignored
     * until it is reported.
     */
    private void videoLoadingStart(final ReportMessage msg) {
        if (mVideoFirstStatus == VIDEOFIRST_STATUS_END) {
            return;
        }
        mVideoFirstLoadingParam.startTime = msg.timestamp;
        mVideoFirstStatus = VIDEOFIRST_STATUS_END;
    }

    /**
     * Sends step VIDEO_LOADING_EVENT for an open first loading. When the played URL's index is
     * known, that index and its CDN id are used; otherwise index 0 and the first URL's vt. The
     * header cdnid is updated before the header is built. vt0 to vtN list each URL's vt up to the
     * index, so index 2 gives vt0, vt1 and vt2. The elapsed time also goes to the local log
     * reporter.
     */
    private void videoLoadingReport(final Context ctx, final ReportMessage msg,
                                    final String errCode, final boolean save) {
        if (mVideoFirstStatus == VIDEOFIRST_STATUS_START) {
            return;
        }
        mVideoFirstLoadingParam.bufferDuration = 800;
        mVideoFirstLoadingParam.endTime = msg.timestamp;

        mVideoFirstLoadingParam.code = errCode;

        if (!TextUtils.isEmpty(mVideoFirstLoadingParam.code)) {
            mVideoFirstLoadingParam.code = errFormat(mVideoFirstLoadingParam.code);
        }

        if (mCurrentUrlIndex >= 0) {
            mVideoFirstLoadingParam.urlIndex = mCurrentUrlIndex;
            mUserDev.cdnId = mCurrentCDNId;
        } else {
            mVideoFirstLoadingParam.urlIndex = 0;
            if (null != mVideoInfo && null != mVideoInfo.getUrlList()) {
                mUserDev.cdnId = mVideoInfo.getUrlList().get(0).getVt();
            }
        }

        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, VIDEO_LOADING_EVENT);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("stime",
                    mVideoFirstLoadingParam.startTime);
            dataObj.put("etime",
                    mVideoFirstLoadingParam.endTime);
            dataObj.put("bufferduration",
                    mVideoFirstLoadingParam.bufferDuration);
            dataObj.put("url",
                    (!TextUtils.isEmpty(mCurrentCdnUrl)) ? mCurrentCdnUrl : "");
            dataObj.put("urlindex",
                    mVideoFirstLoadingParam.urlIndex);
            dataObj.put("vt",
                    mUserDev.cdnId);
            if (mVideoFirstLoadingParam.urlIndex >= 0) {
                if (null != mVideoInfo) {
                    for (int i = 0; i <= mVideoFirstLoadingParam.urlIndex; i++) {
                        dataObj.put("vt"
                                        + String.valueOf(i),
                                mVideoInfo.getUrlList().get(i).getVt());
                    }
                }
            } else {
                dataObj.put("vt"
                        + String.valueOf(0), -1);
            }
            dataObj.put("code",
                    (!TextUtils.isEmpty(mVideoFirstLoadingParam.code))
                            ? mVideoFirstLoadingParam.code : "0");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        sendEvent(reportInfo, ctx, dataObj, save);
        mLocalLogReporter
                .firstBufferReport(mVideoFirstLoadingParam.endTime - mVideoFirstLoadingParam.startTime);

        if (!save) {
            firstLoadingParamsReset();
        }
    }

    /**
     * Opens a definition-switch loading unless one is already open.
     */
    private void switchDefLoadingStart(final ReportMessage msg) {
        if (mSwitchLoadingStatus == SWITCHDEFLOADING_STATUS_END) {
            return;
        }
        mSwitchLoadingStatus = SWITCHDEFLOADING_STATUS_END;
        mSwitchDefLoadingParam.startTime = msg.timestamp;
    }

    /**
     * Reports an open switch-def loading. A non-empty errCode replaces the stored code. vt and
     * urlindex are the current ones, or -1 when the URL index is unknown; type was set by
     * switchDefStart.
     */
    private void switchDefLoadingReport(final Context ctx, final ReportMessage msg,
                                        final String errCode, final boolean save) {
        if (mSwitchLoadingStatus == SWITCHDEFLOADING_STATUS_START) {
            return;
        }
        mSwitchDefLoadingParam.bufferDuration = 0;
        mSwitchDefLoadingParam.endTime = msg.timestamp;

        if (!TextUtils.isEmpty(errCode)) {
            mSwitchDefLoadingParam.code = errCode;
        }

        if (!TextUtils.isEmpty(mSwitchDefLoadingParam.code)) {
            mSwitchDefLoadingParam.code = errFormat(mSwitchDefLoadingParam.code);
        }

        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, SWITCH_DEF_LOADING_EVENT);

        if (mCurrentUrlIndex >= 0) {
            mSwitchDefLoadingParam.vt = mCurrentCDNId;
            mSwitchDefLoadingParam.urlIndex = mCurrentUrlIndex;
        } else {
            mSwitchDefLoadingParam.vt = -1;
            mSwitchDefLoadingParam.urlIndex = -1;
        }

        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("type",
                    mSwitchDefLoadingParam.type);
            dataObj.put("stime",
                    mSwitchDefLoadingParam.startTime);
            dataObj.put("etime",
                    mSwitchDefLoadingParam.endTime);
            dataObj.put("bufferduration",
                    mSwitchDefLoadingParam.bufferDuration);
            dataObj.put("url",
                    (!TextUtils.isEmpty(mCurrentCdnUrl)) ? mCurrentCdnUrl : "");
            dataObj.put("vt",
                    mSwitchDefLoadingParam.vt);
            dataObj.put("urlindex",
                    mSwitchDefLoadingParam.urlIndex);
            dataObj.put("code",
                    (!TextUtils.isEmpty(mSwitchDefLoadingParam.code))
                            ? mSwitchDefLoadingParam.code : "0");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(reportInfo, ctx, dataObj, save);

        if (save == false) {
            switchDefLoadingParamsReset();
        }
    }

    /**
     * Opens a second-buffering record and returns 0. It returns -1 without recording when there is
     * no message, when compact reporting is on with header playertype 0 and the remaining duration
     * is within the configured interval, or when buffering is already open. Once 20 stalls have
     * been counted, the start time is still tracked but no record is added, and 0 is returned so
     * the state still becomes BUFFERING.
     */
    private int bufferingRecordStart(final ReportMessage msg) {
        if (msg == null) {
            return -1;
        }
        long position = msg.position;
        long duration = (long) mVideoParam.duration;
        if (TVKMediaPlayerConfig.PlayerConfig.buffer_report_compact_enable.getValue()
               && mUserDev.playerType == 0 && (duration - position)
                <= TVKMediaPlayerConfig.PlayerConfig.no_buffering_interval_to_end.getValue()
                ) {        //开启压缩并且播放内核是系统播放器并且接近尾端时就不记录缓冲
            return -1;
        }

        if (mSecodeBufferingTotalParam.buffering) {
            return -1;
        }
        mSecodeBufferingTotalParam.buffering = true;

        if (mSecodeBufferingTotalParam.records == null) {
            mSecodeBufferingTotalParam.records = new SparseArray<SecodBufferingParam>();
            mSecodeBufferingTotalParam.count = 0;
            mSecodeBufferingTotalParam.totalDuration = 0;
        }
        if (mSwitchStatus == SWITCHDEF_STATUS_END) {
            mSwitchDefParam.bufferStartTime = msg.timestamp;
        }
        mSecodeBufferingTotalParam.startTime = msg.timestamp;
        if (mSecodeBufferingTotalParam.count >= 20)
        //secode buffering record limit to 20 occurrences
        {
            return 0;
        }
        SecodBufferingParam record = new SecodBufferingParam();

        record.startTime = msg.timestamp;

        record.scene = mLastScene;

        record.lastEvent = mLastEvent;

        record.reason = mDownLoadStatus;

        // The position divided by 1000 with truncation: 65432 gives 65.
        record.playTime = (position / 1000);

        // Keyed by the current size, so records stay at indexes 0..n-1 and the report can read
        // them back by index.
        mSecodeBufferingTotalParam.records.put(mSecodeBufferingTotalParam.records.size(), record);
        return 0;
    }

    /**
     * Closes open buffering. The flag is cleared first, so even a rejected end closes it. An end
     * earlier than the start, or a stall shorter than the configured minimum, is dropped: the
     * record added at start stays without an end time and count does not grow. Example with a
     * minimum of 500: start 1000 and end 1600 add 600 to the total and count; an end at 1300 is
     * dropped.
     */
    private void bufferingRecordEnd(final long timeStamp, final String errCode) {
        if (mSecodeBufferingTotalParam.records == null
                || mSecodeBufferingTotalParam.buffering == false) {
            return;
        }
        mSecodeBufferingTotalParam.buffering = false;

        String code = errCode;

        if (!TextUtils.isEmpty(code)) {
            code = errFormat(code);
        }

        if (timeStamp < mSecodeBufferingTotalParam.startTime) {
            return;
        }

        if (timeStamp - mSecodeBufferingTotalParam.startTime
                < TVKMediaPlayerConfig.PlayerConfig
                .report_second_buffer_min_interval_ms.getValue()) {
            TVKLogUtil.i(TAG, "return ,coz buffer time: "
                    + (timeStamp - mSecodeBufferingTotalParam.startTime)
                    + " less than "
                    + TVKMediaPlayerConfig.PlayerConfig
                    .report_second_buffer_min_interval_ms.getValue());
            return;
        }

        SecodBufferingParam record = mSecodeBufferingTotalParam.records.
                get(mSecodeBufferingTotalParam.records.size() - 1);
        if (record == null) {
            return;
        }
        mSecodeBufferingTotalParam.totalDuration += (timeStamp - mSecodeBufferingTotalParam.startTime);
        mSecodeBufferingTotalParam.buffering = false;
        if (mSwitchStatus == SWITCHDEF_STATUS_END) {
            mSwitchDefParam.bufferEndTime = timeStamp;
        }
        // Beyond 20 counted stalls the last stored record is not overwritten, since no record was
        // added for the later starts.
        mSecodeBufferingTotalParam.count++;
        if (mSecodeBufferingTotalParam.count > 20)
        //secode buffering record limit to 20 occurrences
        {
            return;
        }
        record.endTime = timeStamp;
        record.format = mVideoParam.format;
        record.url = mSwitchDefParam.url;
        record.code = (TextUtils.isEmpty(code))
                ? "0" : code;
        mLocalLogReporter.secondBufferTimeReport(
                (timeStamp - mSecodeBufferingTotalParam.startTime));
    }

    /**
     * Sends step SECOND_BUFFERING_EVENT when at least one stall was counted, with the count and
     * total duration as strings and one item per stored record. Records with no code, because they
     * were dropped or never closed, report an empty url and code "0".
     */
    private void bufferingRecordReport(final Context ctx, final ReportMessage msg,
                                       final boolean save) {
        if (mSecodeBufferingTotalParam.count == 0
                || mSecodeBufferingTotalParam.records == null) {
            return;
        }
        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, SECOND_BUFFERING_EVENT);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("tcount",
                    String.valueOf(mSecodeBufferingTotalParam.count));
            dataObj.put("tduration",
                    String.valueOf(mSecodeBufferingTotalParam.totalDuration));
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mSecodeBufferingTotalParam.records.size(); i++) {
                JSONObject jsonItem = new JSONObject();
                SecodBufferingParam record = mSecodeBufferingTotalParam.records.get(i);
                if (record != null) {
                    jsonItem.put("reason",
                            record.reason);
                    jsonItem.put("format",
                            record.format);
                    jsonItem.put("ptime",
                            record.playTime);
                    jsonItem.put("stime",
                            record.startTime);
                    jsonItem.put("etime",
                            record.endTime);
                    jsonItem.put("scene",
                            record.scene);
                    jsonItem.put("levent",
                            record.lastEvent);
                    if (TextUtils.isEmpty(record.code)) {
                        jsonItem.put("url",
                                "");
                        jsonItem.put("code",
                                "0");
                    } else {
                        jsonItem.put("url",
                                (!TextUtils.isEmpty(record.url)) ? record.url : "");
                        jsonItem.put("code",
                                record.code);
                    }
                    jsonArray.put(jsonItem);
                }
            }
            dataObj.put("val", jsonArray);
        } catch (Exception ex) {
            TVKLogUtil.e(TAG, ex);
        }
        mLocalLogReporter.secondBufferTimesReport(mSecodeBufferingTotalParam.count);
        sendEvent(reportInfo, ctx, dataObj, save);
        if (!save) {
            secodeBufferingParamsReset();
        }
    }

    /**
     * Only remembers when seek buffering began; seekEndofBuffing decides whether it counts.
     */
    private void seekStartBuffing(final ReportMessage msg) {
        mSeekRecordParam.bufferStartTime = msg.timestamp;
    }

    /**
     * Sets bufferEndTime for the current seek: 0 when no buffering started; equal to the start
     * when time ran backwards or the stall was shorter than the configured minimum; otherwise the
     * message time, which also counts the stall. Example with a minimum of 500: start 5000 and end
     * 5800 add 1 to bufferCount and 800 to bufferDuration.
     */
    private void seekEndofBuffing(final ReportMessage msg) {
        if (mSeekRecordParam.bufferStartTime == 0) {
            mSeekRecordParam.bufferEndTime = 0;
            return;
        }
        if (mSeekRecordParam.bufferStartTime > msg.timestamp) {
            mSeekRecordParam.bufferEndTime = mSeekRecordParam.bufferStartTime;
            return;
        }
        if (msg.timestamp - mSeekRecordParam.bufferStartTime
                < TVKMediaPlayerConfig.PlayerConfig
                .report_second_buffer_min_interval_ms.getValue()) {
            TVKLogUtil.i(TAG, "return ,coz buffer time: "
                    + (msg.timestamp - mSeekRecordParam.bufferStartTime)
                    + " less than "
                    + TVKMediaPlayerConfig.PlayerConfig
                    .report_second_buffer_min_interval_ms.getValue());
            mSeekRecordParam.bufferEndTime = mSeekRecordParam.bufferStartTime;
            return;
        }
        mSeekRecordParam.bufferEndTime = msg.timestamp;
        mSeekRecordParam.bufferCount++;
        mSeekRecordParam.bufferDuration += (msg.timestamp - mSeekRecordParam.bufferStartTime);
    }

    /**
     * Marks seeking and opens a seek record unless one is already open; both positions are divided
     * by 1000. The payload must be a StartSeekParam.
     */
    private void seekRecordStart(final ReportMessage msg) {
        mIsSeeking = true;
        if (!mSeekRecordParam.idle) {
            return;
        }
        mSeekRecordParam.fromPosition =
                (((TVKEventParams.StartSeekParam) msg.payload)
                        .mSeekFromPosition / 1000);
        mSeekRecordParam.toPosition =
                (((TVKEventParams.StartSeekParam) msg.payload)
                        .mSeekToPosition / 1000);
        mSeekRecordParam.startTime = msg.timestamp;
        mSeekRecordParam.idle = false;

        if (mSeekRecordParam.records == null) {
            mSeekRecordParam.records = new SparseArray<SeekParam>();
            mSeekRecordParam.count = 0;
            mSeekRecordParam.bufferCount = 0;
            mSeekRecordParam.bufferDuration = 0;
        }
        mSeekRecordParam.startTime = msg.timestamp;

        if (mSeekRecordParam.count >= 20) {
        //SeekRecord limit to 20 occurrences
        }
    }

    /**
     * Closes an open seek. A seek stall with no end yet is ended at this message's time, count
     * grows, and up to 20 seeks are stored with format, code, positions and buffer times. In both
     * branches the start time, from position and buffer times are cleared for the next seek.
     */
    private void seekRecordEnd(final ReportMessage msg, final String errCode) {
        mIsSeeking = false;
        if (mSeekRecordParam.records == null
                || mSeekRecordParam.idle != false) {
            return;
        }
        String code = errCode;
        if (!TextUtils.isEmpty(code)) {
            code = errFormat(code);
        }
        mSeekRecordParam.idle = true;

        if (mSeekRecordParam.bufferEndTime == 0) {
            seekEndofBuffing(msg);
        }

        mSeekRecordParam.count++;
        if (mSeekRecordParam.count > 20) {
            mSeekRecordParam.startTime = 0;
            mSeekRecordParam.fromPosition = 0;
            mSeekRecordParam.bufferStartTime = 0;
            mSeekRecordParam.bufferEndTime = 0;
            return;
        }
        SeekParam hSeekParam = new SeekParam();
        hSeekParam.format = mVideoParam.format;
        hSeekParam.code = (TextUtils.isEmpty(code))
                ? "0" : code;
        hSeekParam.fromPosition = mSeekRecordParam.fromPosition;
        hSeekParam.toPosition = mSeekRecordParam.toPosition;
        hSeekParam.bufferStartTime = mSeekRecordParam.bufferStartTime;
        hSeekParam.bufferEndTime = mSeekRecordParam.bufferEndTime;
        if (mSeekRecordParam.bufferStartTime == 0) {
            hSeekParam.bufferEndTime = 0;
        }
        mSeekRecordParam.records.put(mSeekRecordParam.records.size(), hSeekParam);

        mSeekRecordParam.startTime = 0;
        mSeekRecordParam.fromPosition = 0;
        mSeekRecordParam.bufferStartTime = 0;
        mSeekRecordParam.bufferEndTime = 0;
    }

    /**
     * Sends step SEEK_EVENT with the totals and one item per stored seek when any seek was
     * counted, then resets unless saving.
     */
    private void seekRecordReport(final Context ctx, final ReportMessage msg,
                                  final boolean save) {
        if (mSeekRecordParam.count == 0
                || mSeekRecordParam.records == null) {
            return;
        }
        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, SEEK_EVENT);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("tcount",
                    String.valueOf(mSeekRecordParam.count));
            dataObj.put("tbcount",
                    String.valueOf(mSeekRecordParam.bufferCount));
            dataObj.put("tbduration",
                    String.valueOf(mSeekRecordParam.bufferDuration));
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mSeekRecordParam.records.size(); i++) {
                JSONObject jsonItem = new JSONObject();
                SeekParam hSeekParam = mSeekRecordParam.records.get(i);
                if (hSeekParam != null) {
                    jsonItem.put("format",
                            hSeekParam.format);
                    jsonItem.put("pstime",
                            hSeekParam.fromPosition);
                    jsonItem.put("petime",
                            hSeekParam.toPosition);
                    jsonItem.put("lstime",
                            hSeekParam.bufferStartTime);
                    jsonItem.put("letime",
                            hSeekParam.bufferEndTime);
                    jsonItem.put("code",
                            (TextUtils.isEmpty(hSeekParam.code))
                                    ? "0" : hSeekParam.code);
                    jsonArray.put(jsonItem);
                }
            }
            dataObj.put("val", jsonArray);
        } catch (Exception ex) {
            TVKLogUtil.e(TAG, ex);
        }

        sendEvent(reportInfo, ctx, dataObj, save);
        if (!save) {
            seekRecordParamsReset();
        }
    }

    /**
     * Opens a definition switch unless one is open. The payload must be a SwitchDefinitionParam,
     * and it also chooses the loading type: switch type 2 gives 0; otherwise download type 8 of
     * the current video info gives 2, and anything else gives 1.
     */
    private void switchDefStart(final ReportMessage msg) {
        if (mSwitchStatus == SWITCHDEF_STATUS_END) {
            return;
        }
        mSwitchStatus = SWITCHDEF_STATUS_END;
        mSwitchDefParam.auto = !((TVKEventParams.SwitchDefinitionParam) (msg.payload)).isAuto
                ? 1 : 0; //1手动切换，0自动切换
        mSwitchDefParam.playStartTime = msg.position;

        if (((TVKEventParams.SwitchDefinitionParam) (msg.payload))
                .switchDefinitionType
                == 2) {
            mSwitchDefLoadingParam.type = 0;
        } else if (null != mVideoInfo && mVideoInfo.getDownloadType() == 8) {
            mSwitchDefLoadingParam.type = 2;
        } else {
            mSwitchDefLoadingParam.type = 1;
        }
    }

    /**
     * Reports an open definition switch with the play positions, the current format, and the vt
     * and urlindex of the current URL, or -1 when the index is unknown.
     */
    private void switchDefReport(final Context ctx, final ReportMessage msg,
                                 final String errCode, final boolean save) {
        if (mSwitchStatus == SWITCHDEF_STATUS_START) {
            return;
        }
        mSwitchDefParam.playEndTime = msg.position;
        mSwitchDefParam.code = errCode;

        if (!TextUtils.isEmpty(mSwitchDefParam.code)) {
            mSwitchDefParam.code = errFormat(mSwitchDefParam.code);
        }
        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, SWITCH_DEF_EVENT);

        mSwitchDefParam.format = mVideoParam.format;

        if (mCurrentUrlIndex >= 0) {
            mSwitchDefParam.vt = mCurrentCDNId;
            mSwitchDefParam.urlIndex = mCurrentUrlIndex;
        } else {
            mSwitchDefParam.vt = -1;
            mSwitchDefParam.urlIndex = -1;
        }
        JSONObject dataObj = new JSONObject();

        try {
            dataObj.put("reason",
                    mSwitchDefParam.reason);
            dataObj.put("auto",
                    mSwitchDefParam.auto);
            dataObj.put("format",
                    mSwitchDefParam.format);
            dataObj.put("pstime",
                    mSwitchDefParam.playStartTime);
            dataObj.put("petime",
                    mSwitchDefParam.playEndTime);
            dataObj.put("lstime",
                    System.currentTimeMillis());
            dataObj.put("letime",
                    System.currentTimeMillis());
            dataObj.put("url",
                    (!TextUtils.isEmpty(mCurrentCdnUrl)) ? mCurrentCdnUrl : "");
            dataObj.put("vt",
                    mSwitchDefParam.vt);
            dataObj.put("urlindex",
                    mSwitchDefParam.urlIndex);
            dataObj.put("code",
                    "0");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        sendEvent(reportInfo, ctx, dataObj, save);
        if (save == false) {
            switchDefParamsReset();
        }
    }

    /**
     * Sends step PLAY_FIN_EVENT. reason is CLOSE_APP when saving and CLOSE_PLAYER otherwise, and
     * an error payload gives the code module.errorCode through errFormat. playduration is the
     * accumulated played time divided by 1000, so 65000 gives "65.0". When saving, ext is stored
     * as a string so it can be written to disk, matching the parsing in handleLastMsg.
     */
    private void playVideoFinishReport(final Context ctx, final ReportMessage msg,
                                       final boolean save) {
        TVKProperties reportInfo = new TVKProperties();
        msgHeaderLoading(reportInfo, PLAY_FIN_EVENT);

        if (save) {
            mPlayFinParam.reason = QUIT_REASON_TYPE_CLOSE_APP;
        } else {
            mPlayFinParam.reason = QUIT_REASON_TYPE_CLOSE_PLAYER;
        }

        Object obj = msg.payload;
        TVKEventParams.PlayErrorParam param = null;
        if (obj != null && obj instanceof TVKEventParams.PlayErrorParam) {
            param = (TVKEventParams.PlayErrorParam) obj;
            mPlayFinParam.code = param.module + "." + param.errorCode;
            if (!TextUtils.isEmpty(mPlayFinParam.code)) {
                mPlayFinParam.code = errFormat(mPlayFinParam.code);
            }
        }

        JSONObject dataObj = new JSONObject();

        try {
            dataObj.put("reason",
                    mPlayFinParam.reason);
            dataObj.put("etime",
                    System.currentTimeMillis());
            dataObj.put("playduration",
                    String.valueOf((float) mPlayFinParam.playDuration / 1000));
            dataObj.put("code",
                    (!TextUtils.isEmpty(mPlayFinParam.code))
                            ? mPlayFinParam.code : "0");
            dataObj.put("videojump",
                    String.valueOf(mPlayFinParam.videoJumpCount));
            dataObj.put("audiojump",
                    String.valueOf(mPlayFinParam.audioJumpCount));
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        if (save) {
            reportInfo.put("ext",
                    privateDataLoading().toString());
        } else {
            reportInfo.put("ext", privateDataLoading());
        }
        sendEvent(reportInfo, ctx, dataObj, save);
        mLocalLogReporter.videoJumpTimesReport(mPlayFinParam.videoJumpCount);
        mLocalLogReporter.audioJumpTimesReport(mPlayFinParam.audioJumpCount);

        // The local log reporter gets the part of the raw error code before the first '.', so
        // "1104.2" gives "1104". A code that starts with '.' leaves nothing and is only logged.
        if (null != param && !TextUtils.isEmpty(param.errorCode)) {
            String errorCode = param.errorCode;
            int pointIndex = errorCode.indexOf(".");
            if (pointIndex >= 0) {
                errorCode = errorCode.substring(0, pointIndex);
            }
            if (!TextUtils.isEmpty(errorCode)) {
                mLocalLogReporter.logReport(errorCode, "hd");
            } else {
                TVKLogUtil.w(TAG, "log report error code:" + param.errorCode + "is invalid");
            }
        }
        mLocalLogReporter.logReportByGuid(TVKCommParams.getStaGuid());

        if (!save) {
            finishPlayParamsReset();
        }
    }

    private void cdnInfoReset(final cdnInfo[] info) {
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                info[i] = null;
            }
        }
    }

    private void extraInfoReset() {
        mExParam.cid = "";
        mExParam.offline = 0;
        mExParam.selSubtitles = 0;
        mExParam.subtitles = 0;
    }

    private void privateParamReset() {
        mPrivData.reportInfo = null;
        mPrivData.decodeMode = "";
        mPrivData.fastOpen = 0;
    }

    /**
     * Clears the fields that come from the getvinfo response, including format and rate, which
     * updateGetvinfoResponse fills only while they are 0 or less.
     */
    private void getvinfoRepReset() {
        mUserDev.uip = "";
        mUserDev.testId = 0;
        mVideoParam.format = 0;
        mVideoParam.rate = 0;
        mVideoParam.dlType = 0;
        mVideoParam.duration = 0;
        mVideoParam.effectType = -1;
        mVideoParam.type = 0;
        mVideoParam.status = 0;
        mVideoParam.clip = 0;
        mSwitchDefParam.format = 0;
        mSwitchDefLoadingParam.vt = 0;
        mSwitchDefLoadingParam.urlIndex = 0;
        mSwitchDefParam.vt = 0;
        mSwitchDefParam.urlIndex = 0;
        mVideoFirstLoadingParam.vt = 0;
        mVideoFirstLoadingParam.urlIndex = 0;
        mUserDev.confId = 0;

        mUserDev.downloadKit = -1;
        mUserDev.hevcLevel = 0;
        mVideoParam.multiTrack = 0;
    }

    private void userInfoReset() {
        mUserDev.loginType = 0;
        mUserDev.loginId = "";
        mUserDev.loginEx = "";
        mUserDev.vip = 0;
        mUserDev.freeType = REPORT_FREE_TYPE_NONE;
    }

    private void videoInfoReset() {
        mVideoParam.vid = "";
        mUserDev.online = 0;
        mUserDev.protocol = "";
        mUserDev.protocolVer = "";
        mUserDev.bizId = 0;
        mPlayType = -1;
    }

    private void playerInfoReset() {
        mUserDev.playerType = -1;
    }

    /**
     * Clears the download-layer fields; p2p goes back to -1 until the next getvinfo response sets
     * it to 0 or 1.
     */
    private void downloadKitInfoReset() {
        mUserDev.cdnUip = "";
        mUserDev.cdnIp = "";
        mUserDev.p2p = -1;
        mUserDev.speed = 0;
        mDownLoadStatus = 0;
    }

    /**
     * Stores the video info for later URL lookups and fills header fields from it. effectType is 4
     * for hdr10 with the enhance flag and a codec other than 3; otherwise 1 when super resolution
     * is needed, else 0. The URL state restarts at index 0 with the first CDN id and no switch
     * pending. An exception is logged with the parameter and keeps the fields set before it.
     */
    private void updateGetvinfoResponse(final TVKEventParams.GetVInfoResponseParam param) {
        try {
            if (param.videoInfo instanceof TVKVideoInfo) {
                mVideoInfo = (TVKVideoInfo) param.videoInfo;
                TVKVideoInfo info = (TVKVideoInfo) (param.videoInfo);
                mVideoParam.status = info.getVst();
                mVideoParam.type = info.getType();
                mVideoParam.duration = info.getDuration();
                mVideoParam.clip = info.getSectionNum();
                mVideoParam.dlType = info.getDownloadType();
                mUserDev.testId = info.getTestId();
                mUserDev.p2p = (info.getFp2p() > 0) ? 1 : 0;
                if (!TextUtils.isEmpty(info.getVid())) {
                    mVideoParam.vid = info.getVid();
                }
                if (null != info.getCurDefinition()
                        && info.getCurDefinition().getDefn().equals("hdr10")
                        && info.getCurDefinition().getVideoCodec()
                            != 3
                        && info.getCurDefinition().getHdr10EnHance() == 1) {
                    mVideoParam.effectType = 4;
                } else {
                    if (TVKPlayerUtils.needSuperResolution(info)) {
                        mVideoParam.effectType = 1;
                    } else {
                        mVideoParam.effectType = 0;
                    }
                }
                // format and rate keep the values from the first response after an open; later
                // responses do not change them.
                if (mVideoParam.format <= 0) {
                    if (null != info.getCurDefinition()) {
                        mVideoParam.format = info.getCurDefinition().getDefnId();
                    }
                }
                if (mVideoParam.rate <= 0) {
                    mVideoParam.rate = (int) TVKUtils.optInt(info.getBitrate(), 0);
                }
                mCurrentCdnUrl = info.getPlayUrl();
                mCurrentCDNId = info.getFirstCdnId();
                mCurrentUrlIndex = 0;
                mIsSwitchCdnUrl = false;
                mLocalLogReporter.setTestId(info.getTestId());
                if (info.getCurDefinition() != null) {
                    mLocalLogReporter.setVideoFmt(info.getCurDefinition().getDefnId());
                }
                mLocalLogReporter.setVideoEncodeType(info.isHevc()
                        ? 2 : 1);
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "getvinfo response ==> (" + param + ")");
            TVKLogUtil.e(TAG, e);
        }

    }

    private void handleLoginInfoWithTV(final TVKUserInfo info) {
        if (TVKUserInfo.LoginType.LOGIN_QQ == info.getLoginType()) {
            mUserDev.loginType = 1;
            mUserDev.loginId = info.getOpenId();
            mUserDev.loginEx = "";
        } else if (TVKUserInfo.LoginType.LOGIN_WX == info.getLoginType()
                || TVKUserInfo.LoginType.OTHERS == info.getLoginType()) {
            int loginType = TVKUserInfo.LoginType.OTHERS == info.getLoginType()
                    ? 5 :
                    3;
            mUserDev.loginType = loginType;
            String cookie = info.getLoginCookie();
            String vuserId = null;
            if (cookie != null) {
                try {
                    String[] arr = cookie.split(";");
                    for (int i = 0; i < arr.length; i++) {
                        String[] pair = arr[i].split("=");
                        if (pair.length >= 2) {
                            if (pair[0].equalsIgnoreCase("vuserid")) {
                                vuserId = pair[1];
                            }
                        }
                    }
                } catch (Exception ex) {
                    TVKLogUtil.e(TAG, ex);
                }
            }
            mUserDev.loginId = (TextUtils.isEmpty(vuserId)) ? "" : vuserId;
            mUserDev.loginEx = "";
        }
    }

    /**
     * LOGIN_QQ reports the uin as id and the Wx open id as extra, and LOGIN_WX swaps them. Other
     * types send type 0 and join the non-empty ids as extra with ';': open id "o" and uin "u" give
     * "o;u". loginId is left as it was for other types.
     */
    private void handleLoginInfoWithAphone(final TVKUserInfo info) {
        if (TVKUserInfo.LoginType.LOGIN_QQ == info.getLoginType()) {
            mUserDev.loginType = 1;
            mUserDev.loginId = info.getUin();
            mUserDev.loginEx = info.getWxOpenID();
        } else if (TVKUserInfo.LoginType.LOGIN_WX == info.getLoginType()) {
            mUserDev.loginType = 3;
            mUserDev.loginId = info.getWxOpenID();
            mUserDev.loginEx = info.getUin();
        } else {
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(info.getWxOpenID())) {
                sb.append(info.getWxOpenID());
            }
            if (!TextUtils.isEmpty(sb)) {
                sb.append(";");
            }
            if (!TextUtils.isEmpty(info.getUin())) {
                sb.append(info.getUin());
            }
            mUserDev.loginType = 0;
            mUserDev.loginEx = sb.toString();
        }
    }

    /**
     * Maps the numeric type string: 1 to XIAOWANG, 2 to DAWANG, 0 or 3 to MONTHLY_PAYMENT, and
     * anything else or a non-number to NONE.
     */
    private int freeTypeConvert(final String type) {
        int intValue = TVKUtils.optInt(type, -1);
        switch (intValue) {
            case 1:
                return REPORT_FREE_TYPE_UNICOM_XIAOWANG;
            case 2:
                return REPORT_FREE_TYPE_UNICOM_DAWANG;
            case 0:
            case 3:
                return REPORT_FREE_TYPE_UNICOM_MONTHLY_PAYMENT;
            default:
                return REPORT_FREE_TYPE_NONE;
        }
    }

    /**
     * Checks the request map keys in the order unicomtype, telcom, cmcc and uses the first
     * non-empty one; with no map, or no matching key, the type is NONE.
     */
    private int freeTypeParse() {
        String type = null;
        if (null != TVKCommParams.mFreeNetFlowRequestMap) {
            type = TVKCommParams.mFreeNetFlowRequestMap.
                    get("unicomtype");
            if (type != null && !TextUtils.isEmpty(type)) {
                return freeTypeConvert(type);
            }
            type = TVKCommParams.mFreeNetFlowRequestMap.
                    get("telcom");
            if (type != null && !TextUtils.isEmpty(type)) {
                return REPORT_FREE_TYPE_TELECOM;
            }
            type = TVKCommParams.mFreeNetFlowRequestMap.
                    get("cmcc");
            if (type != null && !TextUtils.isEmpty(type)) {
                return REPORT_FREE_TYPE_CHINA_MOBILE;
            }
        }
        return REPORT_FREE_TYPE_NONE;
    }

    /**
     * A null user info leaves the login fields as allPramsReset set them.
     */
    private void updateUserInfo(final TVKUserInfo info) {
        if (info == null) {
            return;
        }
        mUserInfo = info;
        handleLoginInfoWithAphone(info);
        mUserDev.vip = (info.isVip()) ? 1 : 0;
        mUserDev.freeType = freeTypeParse();
    }

    /**
     * Fills header fields from the player video info; fastopen is 1 when there is no vid and the
     * play type is 2. The file_type config, 0 when missing or not a number, picks the offline
     * value per play type: type 2 with 1 gives 2, type 3 with 2 gives 1, type 4 with 3 gives 3.
     * Play types 2 and 8 are online, so type 3 with file_type "2" gives offline 1 and online 0.
     */
    private void updateVideoInfo(final TVKPlayerVideoInfo info) {
        if (info == null) {
            return;
        }
        mPlayerVideoInfo = info;
        mVideoParam.vid = info.getVid();
        mPlayType = info.getPlayType();
        mExParam.cid = info.getCid();
        mUserDev.bizId = info.getBizId();
        mPrivData.reportInfo = info.getReportInfoProperties();
        int key = 0;
        try {
            key = Integer.parseInt(info.getConfigMapValue("file_type", "0"));
        } catch (Exception ex) {
            TVKLogUtil.w(TAG, ex.toString());
        }

        if (TextUtils.isEmpty(info.getVid())
                && info.getPlayType() == 2) {
            mPrivData.fastOpen = 1;
        }
        int isOfflinePlay = 0;
        int isOnlineVideo = 0;
        switch (info.getPlayType()) {
            case 2:
                isOnlineVideo = 1;
                if (key == 1) {
                    isOfflinePlay = 2;
                }
                break;
            case 3:
                if (key == 2) {
                    isOfflinePlay = 1;
                }
                break;
            case 4:
                if (key == 3) {
                    isOfflinePlay = 3;
                }
                break;
            case 8:
                isOnlineVideo = 1;
                break;
            default:
                break;
        }
        mExParam.offline = isOfflinePlay;
        mUserDev.online = isOnlineVideo;
    }

    /**
     * The mobile network class takes priority over the connection type: class 4, 3, 2 or 5 gives
     * the 4G, 3G, 2G or 5G value. Otherwise type 1 gives WIFI, type 5 gives LINE, and anything
     * else gives UNKNOW. On Android Q and later the class comes from the newer query.
     */
    private int updateNetworkType(final Context context) {
        int type = TVKVcSystemInfo.getNetWorkType(context);
        int networkClass;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            networkClass = TVKVcSystemInfo.getNetWorkClassNew(context);

        } else {
            networkClass = TVKVcSystemInfo.getNetworkClass(context);
        }
        int state;

        if (4 == networkClass) {
            state = NETWORK_TYPE_4G;
        } else if (3 == networkClass) {
            state = NETWORK_TYPE_3G;
        } else if (2 == networkClass) {
            state = NETWORK_TYPE_2G;
        } else if (5 == networkClass) {
            state = NETWORK_TYPE_5G;

        } else if (type == 1) {
            state = NETWORK_TYPE_WIFI;
        } else if (type == 5) {
            state = NETWORK_TYPE_LINE;
        } else {
            state = NETWORK_TYPE_UNKNOW;
        }

        return state;
    }

    /**
     * Device, OS version, resolution (height*width) and guid are filled once and kept across
     * sessions. confid and the HEVC level are refreshed on each call; the level is the larger of
     * the two decoder queries.
     */
    private void updateDevInfo() {

        if (TextUtils.isEmpty(mUserDev.device)) {
            mUserDev.device = SystemUtil.getModel();
        }
        if (TextUtils.isEmpty(mUserDev.osVer)) {
            mUserDev.osVer = String.format("android %s", Build.VERSION.RELEASE);
        }
        if (TextUtils.isEmpty(mUserDev.resolution)) {
            mUserDev.resolution = TVKVcSystemInfo.getScreenHeight(mCtx) + "*" +
                    TVKVcSystemInfo.getScreenWidth(mCtx);
        }
        if (TextUtils.isEmpty(mUserDev.guid)) {
            mUserDev.guid = TVKCommParams.getStaGuid();
        }
        mUserDev.confId = TVKCommParams.getConfid();

        int hevcMaxLv = TVKCodecUtils
                .getHevcDecLevel(102);
        int hevcHighLv = TVKCodecUtils
                .getHevcDecLevel(101);
        mUserDev.hevcLevel = hevcMaxLv > hevcHighLv ? hevcMaxLv : hevcHighLv;
    }

    /**
     * Player and app versions are filled once with every 'V' removed, so "V1.2" becomes "1.2". The
     * download proxy version is read on every call and is empty if the lookup throws.
     */
    private void updateVersionInfo() {
        if (TextUtils.isEmpty(mUserDev.playerVer)) {
            mUserDev.playerVer = TVKVersion.getPlayerVersion();
            if (!TextUtils.isEmpty(mUserDev.playerVer)) {
                if (mUserDev.playerVer.contains("V")) {
                    mUserDev.playerVer = mUserDev.playerVer.replace("V", "");
                }
            }
        }

        if (TextUtils.isEmpty(mUserDev.appVer)) {
            mUserDev.appVer = TVKVcSystemInfo.getAppVersionName(mCtx);
            if (!TextUtils.isEmpty(mUserDev.appVer)) {
                if (mUserDev.appVer.contains("V")) {
                    mUserDev.appVer = mUserDev.appVer.replace("V", "");
                }
            }
        }

        try {
            mUserDev.p2pVer = TPPlayerMgr.getLibVersion("DownloadProxy");
        } catch (Exception e) {
            mUserDev.p2pVer = "";
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Entry point for player events. 11000 starts release on a pool thread and posts nothing;
     * other codes are translated through mEventMaps, and unknown ones are dropped. The timestamp
     * and position are taken here on the caller's thread, so durations measure event times rather
     * than handling times.
     */
    @Override
    public void onEvent(final int what, final int arg1, final int arg2,
                        final String desc, final Object obj) {
        int cmd = -1;
        if (what == 11000) {
            reportRelease();
        } else {
            Integer value = mEventMaps.get(what);
            if (value != null) {
                cmd = value.intValue();
            } else {
                cmd = -1;
            }
        }
        if (cmd > 0) {
            ReportMessage msg = new ReportMessage();
            msg.timestamp = System.currentTimeMillis();
            msg.position = mCurrentPosition;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.extra = desc;
            msg.payload = obj;
            inform(cmd, msg);
        }
    }

    /**
     * release joins the report thread, so it runs on a pool thread instead of blocking the caller.
     * An OutOfMemoryError raised while submitting it is logged.
     */
    private void reportRelease() {
        try {
            TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    release();
                }
            });
        } catch (OutOfMemoryError e) {
            TVKLogUtil.w(TAG, "reportRelease:" + e.toString());
        }
    }

    /**
     * Only a DownLoadProgressInfo payload updates the speed header field.
     */
    private void updateDownloadProgress(final ReportMessage msg) {
        if (msg.payload instanceof TVKEventParams.DownLoadProgressInfo) {
            mUserDev.speed =
                    ((TVKEventParams.DownLoadProgressInfo) (msg
                            .payload)).downloadSpeedKBps;
        }
    }

    /**
     * Played time grows by arg1 only when the position has moved: going from 10000 to 11000 with
     * arg1 1000 adds 1000, while a repeated position adds nothing.
     */
    private void updatePosition(final ReportMessage msg) {
        if (msg.payload instanceof Long) {
            long position = (long) msg.payload;
            if (position != mCurrentPosition) {
                mPlayFinParam.playDuration += msg.arg1;
            }
            mCurrentPosition = position;
        }
    }

    /**
     * Event snapshot passed as Message.obj: the wall-clock timestamp and position from when
     * onEvent ran, the raw args, the description and the event payload.
     */
    private static class ReportMessage {
        long position;
        long timestamp;
        int arg1;
        int arg2;
        String extra;
        Object payload;
    }

    private void enterBackgroundReset() {
        mEnterBackground.reason = 0;
        mEnterBackground.operateTime = 0;
        mEnterBackground.position = 0;
    }

    private void returnForegroundReset() {
        mReturnForeground.reason = 0;
        mReturnForeground.operateTime = 0;
        mReturnForeground.position = 0;
    }

    /**
     * Any positive value marks the proxy as in use (1); anything else gives 0.
     */
    private void setIsUseProxy(final int enable) {
        mUserDev.downloadKit = enable > 0 ? 1 : 0;
    }

    /**
     * Starts signal strength callbacks. Without a telephony service, mTelMgr stays null and
     * getPhoneInfo returns an empty string.
     */
    private void signalStrengthRegister(final Context context) {
        mTelMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelMgr == null) {
            TVKLogUtil.e(TAG, "getSystemService TELEPHONY_SERVICE err.");
            return;
        }
        mTelMgr.listen(mylistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    private void signalStrengthUnRegister() {
        if (mTelMgr == null) {
            return;
        }
        mTelMgr.listen(mylistener, PhoneStateListener.LISTEN_NONE);
    }

    private String getPhoneInfo(final Context context) {
        try {
            if (mTelMgr == null) {
                return "";
            }
            String mcc = "";
            String mnc = "";
            String operator = mTelMgr.getNetworkOperator();
            if (!TextUtils.isEmpty(operator)) {
                mcc = operator.substring(0, 3);
                mnc = operator.substring(3);
            }
            CellLocation location = mTelMgr.getCellLocation();
            if (location instanceof GsmCellLocation) {
                int lac = ((GsmCellLocation) location).getLac();
                int cid = ((GsmCellLocation) location).getCid();
                return String.format("%s.%s.%d.%d", mcc, mnc, lac, cid);
            }
            if (location instanceof CdmaCellLocation) {
                int baseStationId = ((CdmaCellLocation) location).getBaseStationId();
                int systemId = ((CdmaCellLocation) location).getSystemId();
                int networkId = ((CdmaCellLocation) location).getNetworkId();
                return String.format("%s.%s.%d.%d.%d", mcc, mnc, baseStationId, systemId,
                        networkId);
            }
            TVKLogUtil.e(TAG, "getPhoneInfo, unknown celllocation.");
            return String.format("%s.%s.%d.%d", mcc, mnc, 0, 0);
        } catch (Exception e) {
            TVKLogUtil.w(TAG, "getPhoneInfo exception, unknown celllocation.");
            return "0.0.0.0";
        }
    }

    /**
     * Header fields for msgHeaderLoading; seq numbers the reports of a session and is rewound
     * around saves.
     */
    private static class UserDeviceParam {
        private int seq = 0;
        private int loginType;
        private String loginId = "";
        private String loginEx = "";
        private String guid = "";
        private String uip = "";
        private String cdnUip = "";
        private String cdnIp = "";
        private float longitude;
        private float latitude;
        private int vip;
        private int downloadKit = -1;
        private int online;
        private int p2p = -1;
        private int freeType;
        private int signalStrength;
        private int speed;
        private String device = "";
        private String resolution = "";
        private int testId;
        private String osVer = "";
        private String p2pVer = "";
        private String appVer = "";
        private String playerVer = "";
        private int playerType = -1;
        private int confId;
        private int cdnId = -1;
        private String protocol = "";
        private String protocolVer = "";
        private int bizId = 0;
        private int hevcLevel = 0;

    }

    /**
     * Video fields of the header, taken from the player video info and the getvinfo response.
     */
    private static class VideoParam {
        private String flowId = "";
        private int dlType;
        private String vid = "";
        private int format;
        private int rate;
        private int clip;
        private int status;
        private int type;
        private float duration;
        private int effectType;
        private int multiTrack = 0;
    }

    private static class ExParam {
        private String reserved1 = "";
        private String reserved2 = "";
        private String reserved3 = "";
        private String reserved4 = "";
        private String cid = "";
        private int offline = 0;
        private int subtitles = 0;
        private int selSubtitles = 0;
    }

    private static class EnterDetailPageParam {
        private long startTime;
        private String code;
    }

    private static class PlayerCreateParam {
        private long startTime;
        private long endTime;
        private String code;
    }

    // CGI
    private static class AdCgiParam {
        private long startTime;
        private long endTime;
        private String ip = "";
        private String code;
    }

    // getvinfo
    private static class GetvinfoParam {
        private long startTime;
        private long endTime;
        private String ip = "";
        private String code;
    }

    // getvkey
    private static class GetvkeyParam {
        private long startTime;
        private long endTime;
        private String ip = "";
        private String code;
    }

    /**
     * Timing for ad loading. state moves through 2 (reset), 3, 4 and 5 as start, loading end and
     * play start are accepted, and lastTime rejects times that go backwards.
     */
    private static class AdLoadingParamRecord {
        private long lastTime;
        private int count;
        private int state;
        private SparseArray<AdLoadingParam> records;
    }

    private static class AdLoadingParam {
        private long startTime;
        private long loadingEndTime;
        private long playStartTime;
        private long playEndTime;
        private float playDuration;
        private float duration;
        private int format;
        private String code;
        private String vid = "";
    }

    private static class VideoFirstLoadingParam {
        private long startTime;
        private long endTime;
        private int bufferDuration;
        private String url = "";
        private int vt;
        private int urlIndex;
        private String code;
    }

    private static class VideoFirstFrameParam {
        private long startTime;
        private long endTime;
        private String code = "";
    }

    /**
     * Second-buffering totals. buffering is true while a stall is open, startTime is that stall's
     * start, and count includes only stalls that passed the minimum duration.
     */
    private static class SecodeBufferingTotalParam {
        private int count;
        private long totalDuration;
        private boolean buffering;
        private SparseArray<SecodBufferingParam> records;
        private long startTime;
    }

    private static class SecodBufferingParam {
        private int scene;
        private int lastEvent;
        private int reason;
        private int format;
        private long playTime;
        private long startTime;
        private long endTime;
        private String url = "";
        private String code;
    }

    /**
     * Seek totals plus the seek currently open; idle is false while a seek is open.
     */
    private static class SeekRecordParam {
        private int count;
        private int bufferCount;
        private long bufferDuration;
        private boolean idle = true;

        private SparseArray<SeekParam> records;
        private long startTime;
        private long fromPosition;
        private long toPosition;
        private long bufferStartTime;
        private long bufferEndTime;
    }

    private static class SeekParam {
        private int format;
        private long fromPosition = 0;
        private long toPosition = 0;
        private long bufferStartTime = 0;
        private long bufferEndTime = 0;
        private String code;
    }

    private static class SwitchDefLoadingParam {
        private int type;
        private long startTime;
        private long endTime;
        private int bufferDuration;
        private String url = "";
        private int vt;
        private int urlIndex;
        private String code;
    }

    private static class SwitchDefParam {
        private int reason;
        private int auto;
        private int format;
        private long playStartTime;
        private long playEndTime;
        private long bufferStartTime;
        private long bufferEndTime;
        private String url = "";
        private int vt;
        private int urlIndex;
        private String code;
    }

    /**
     * Data for the ext object of the finish report.
     */
    private static class PrivateData {
        private String decodeMode = "";
        private int fastOpen = 0;
        private TVKProperties reportInfo;
    }

    private static class EnterBackground {
        private int reason;
        private long operateTime;
        private long position;
    }

    private static class ReturnForeground {
        private int reason;
        private long operateTime;
        private long position;
    }

    /**
     * playDuration accumulates the arg1 of position updates, and the jump counters grow with 14496
     * and 14597.
     */
    private static class PlayFinParam {
        private int reason;
        private long endTime;
        private float playDuration;
        private String code;
        private int videoJumpCount;
        private int audioJumpCount;
    }

    private static class cdnInfo {

    }

    private static class LoadSubtitleParam {
        private long startTime = 0;
        private long endTime = 0;
        private long bufferDuration = 0;
        private String url = "";
        private int vt;
        private int urlIndex = 0;
        private String code = "";
    }

    /**
     * Audio track switch: the play times are positions and the load times are wall-clock times.
     */
    private static class SwitchAudioTrackParam {
        private int auto = 0;
        private int format = 0;
        private long playStartTime = 0;
        private long playEndTime = 0;
        private long loadStartTime = 0;
        private long loadEndTime = 0;
        private String url = "";
        private int vt = 0;
        private int urlIndex = 0;
        private String code = "";
    }
}
