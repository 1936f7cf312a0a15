/*
 * Builds and sends the cmd 13 VV playback-step reports for one player. onEvent routes player event
 * codes to handlers that fill a shared VvParameters record and then trigger a numbered report
 * step. Each step goes through its own executor, which sends it at most once per playback; a
 * main-content step also records whether its paired ad step was sent. reportEvent assembles the
 * fields with msgLoad. sendEvent then adds common and device fields on the thread pool and either
 * sends the report or, when is_biz_report_ready is "0", writes it to the cache under the saved key
 * plus a step suffix. reportStoreEvent later sends the cached reports, either when readiness "1"
 * arrives or when playback ends and the per-playback state has been reset.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.product;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

/**
 * Extends the base boss-cmd report and relies on its inherited mSavedKey, mCache,
 * mPlayerVideoInfo, constructCommParams and _sendEvent, which are used here but declared there.
 */
public final class TVKBossCmdVV2Report extends TVKBossCmdReportBase
{
    private static final String TAG = "TVKReport-vv[TVKBossCmdVvReport.java]";

    /**
     * Passed to the base constructor. It is also the event name given to _sendEvent and the
     * report_event_id written into stored reports.
     */
    private static final String CMD = "boss_cmd_vv_fix_bug";

    /**
     * Written as the cmd field of every report that msgLoad assembles.
     */
    private static final int CMD_VV = 13;

    // key
    private static final String KEY_CMD = "cmd";
    private static final String KEY_UPC = "upc";
    private static final String KEY_UPC_DESC = "upc_desc";
    private static final String KEY_PLAY_STATUS = "play_status";
    private static final String KEY_PLAY_SERIAL_NUM = "play_serial_number";
    private static final String KEY_PROGRAM_TYPE = "vod_type";
    private static final String KEY_PLAYER_ID = "vid";
    private static final String KEY_CDN_ID = "cdnid";
    private static final String KEY_PAY_TYPE = "pay_type";
    private static final String KEY_DRM_VIDEO = "drm_video";
    private static final String KEY_VIDEO_FORMAT = "vodf";
    private static final String KEY_AUDIO_TYPE = "audioType";
    private static final String KEY_AUDIO_PREVIEW_TIME = "audioPreviewTime";
    private static final String KEY_VR_VIDEO = "vr_video";
    private static final String KEY_NETWORK_TYPE = "net_type";
    private static final String KEY_CURRENT_PLAY_COVER_ID = "ablum";
    /**
     * Filled in vvCommParams as screen width and height joined by "*", for example "1080*2340".
     */
    private static final String KEY_RSLT = "rslt";
    private static final String KEY_EVENT_TIME = "realEventTime";
    private static final String KEY_DEVMODEL = "dev_model";
    private static final String KEY_GUID = "guid";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_DEVID = "devid";
    private static final String KEY_SSID = "ssid";
    private static final String KEY_BSSID = "bssid";
    private static final String KEY_MAC = "mac";
    private static final String KEY_MCC = "mcc";
    private static final String KEY_MNC = "mnc";
    private static final String KEY_OS_VERSION = "os_ver";
    private static final String KEY_DEVMANUFACTURER = "dev_manufacturer";
    private static final String KEY_APP_VERSION = "app_ver";
    private static final String KEY_THRID_PARTY_APP_VERSION = "th3_app";
    private static final String KEY_GETVINFO_ERRCODE = "getvinfo_errcode";
    private static final String KEY_PLAY_MODE = "play_source";
    private static final String KEY_PLAY_URL = "play_url";
    private static final String KEY_USING_DLNA = "use_dlna";
    private static final String KEY_HAS_NETWORK = "net_ok";
    private static final String KEY_MARKET_ID = "market_id";
    private static final String KEY_MOBLIE_NETWORK_TYPE = "network_type";
    private static final String KEY_IS_HOT_PLAY = "hot_play_flag";
    private static final String KEY_PLAYER_TYPE = "player_type";
    private static final String KEY_IS_VIP = "is_vip";
    private static final String KEY_SERIAL_NUM = "serial_number";
    private static final String KEY_BIZ_TYPE = "biz_type";
    private static final String KEY_AD_REPORT_STATUS = "ad_report_status";
    /**
     * Carries the number of the step that produced the report (5 to 14), so stored reports from
     * different steps can be told apart when they are flushed.
     */
    private static final String KEY_FIRST_FRAME_OR_URL = "report_type";
    private static final String KEY_SOURCE_TYPE = "source_type";
    private static final String KEY_REQUEST_ID = "requestid";
    private static final String KEY_VIDEO_DLTYPE = "video_type";
    private static final String KEY_VINFO_DRM = "drm";
    private static final String KEY_VINFO_ENC = "enc";
    private static final String KEY_EFFECT_TYPE = "effecttype";

    // 为"0"时事件先存储，不立即上报
    private static final String IS_BIZ_REPORT_READY = "is_biz_report_ready";

    //业务id
    private static final String KEY_BIZ_ID = "bizid";

    // const value
    private static final int UPC_UNICOM = 1;

    // unknown value
    private static final int DEFAULT_PLAYER = -1;

    // vod mode
    private static final int MODE_VOD = 1;
    private static final int MODE_OFFLINE = 2;
    private static final int MODE_LIVE = 3;
    private static final int MODE_LOCAL = 4;
    private static final int MODE_EXTRA_URL = 6;
    private static final int MODE_BUSWIFI = 5;
    private static final int MODE_LOOP_VOD = 7;
    private static final int MODE_LOOP_LIVE = 8;

    // payType
    private static final int PAY_TYPE_NO_NEED_PAY   = 0; // 未采用业务
    private static final int PAY_TYPE_UNPAYED       = 1; // 未付费
    private static final int PAY_TYPE_PAYED         = 2; // 已付费
    private static final int PAY_TYPE_NO_DEFI       = 9; // 未返回清晰度错误

    // effect
    private static final int PLAYER_RENDER_EFFECT_UNKNOWN = 0;
    private static final int PLAYER_RENDER_EFFECT_HDR10_ENHANCE = 4;

    //cmd 13 reporttype define
    private static final int REPORT_TYPE_STATUS_INIT = 0;               // 初始化
    private static final int REPORT_TYPE_STATUS_STARTPLAY = 2;          // startPlay

    // cmd 13 dlType define
    private static final int DLTYPE_UNKNOW = 0;             // 未初始化
    private static final int DLTYPE_MP4 = 1;                // 普通点播
    private static final int DLTYPE_P2P = 2;                // p2p
    private static final int DLTYPE_HLS = 3;                // 直播
    private static final int DLTYPE_OFFLINE = 4;            // 离线
    private static final int DLTYPE_5MINMP4 = 5;            // 5分钟mp4
    private static final int DLTYPE_20MINMP4 = 6;           // 20分钟mp4
    private static final int DLTYPE_AD = -1;                // 广告

    /**
     * Step numbers used as keys in mReportExectorMaps and also sent as report_type. Each odd step
     * is an ad step and the even step after it is the matching main-content step; the main
     * executor reports whether its ad step was already sent.
     */
    private static final int STEP_AD_GETVINFO_START = 5;
    private static final int STEP_GETVINFO_START = 6;
    private static final int STEP_AD_GETVINFO_COMPLETE = 7;
    private static final int STEP_GETVINFO_COMPLETE = 8;
    private static final int STEP_AD_ONPREPARE = 9;
    private static final int STEP_ONPREPARE = 10;
    private static final int STEP_AD_ONPREPARE_START_PLAY = 11;
    private static final int STEP_ONPREPARE_START_PLAY = 12;
    private static final int STEP_AD_LOOP_START_PLAY = 13;
    private static final int STEP_LOOP_START_PLAY = 14;

    /**
     * Context passed to _sendEvent, both for immediate reports and for reports flushed from the
     * cache.
     */
    private Context mCtx;

    /**
     * Cache key for the report being built. reportEvent sets it to mSavedKey plus "_" and the step
     * number; it stays empty until the first report.
     */
    private String subSaveKey = "";

    /**
     * One executor per step, reached through reportVV. execute receives the step number back as
     * reportType so that it can be sent as report_type.
     */
    interface ReportExecutor
    {
        void execute(int reportType, int errCode);
    }

    /**
     * Handler for one player event code. onEvent calls it with the event's arguments unchanged,
     * and each handler casts extraInfo to the type that its code carries.
     */
    interface MessageExecutor
    {
        void execute(int what, int arg1, int arg2, String playerId, Object extraInfo);
    }

    /**
     * Filled once by reportExecutorInit in the constructor. reportVV ignores any step that has no
     * entry here.
     */
    private Map<Integer, ReportExecutor> mReportExectorMaps = new HashMap<>();

    /**
     * Filled once by msgFunctionInit in the constructor and keyed by event code; onEvent looks
     * handlers up here.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<>();

    /**
     * Per-playback values that msgLoad copies into each report. paramsCleanup replaces the whole
     * object, so the defaults here are what a new playback starts with.
     */
    private static class VvParameters
    {
        private String extraA = "";
        private String extraB = "";
        private String extraC = "";

        /**
         * requestId is set by event 10300. serialNumber is a fresh UUID for each open event 10005.
         * msgLoad omits either one while it is still empty.
         */
        private String requestId = "";
        private String serialNumber = "";

        private String vid = "";
        private String album = "";

        private int errorCode = 0;
        private int playStatus = REPORT_TYPE_STATUS_INIT;
        private int programType = 0;
        private int cdnId = 0;
        private int drmVideo = 0;
        private int payType = 0;
        private int videoFormat = 0;
        private int audioType = 0;
        private int playMode = 0;
        private int vrVideo = 0;
        private int hotPlayFlag = 0;

        private int isVip = 0;
        private int playerType = DEFAULT_PLAYER;
        private int extraU = 0;

        // cmd 13 字段
        private int dlType = DLTYPE_UNKNOW;
        /**
         * Stays -1 until a vinfo response carries a current audio track.
         */
        private long audioPreviewTime = -1;
        private int drm = 0;
        private int enc = 0;
        private String effectType = "";

        // 业务id
        private int bizId = 0;
    }

    /**
     * Changed by the event handlers and read by msgLoad on the calling thread before the report is
     * handed to the thread pool, so each report reflects the state at the moment its step fired.
     */
    private VvParameters mVvParams = new VvParameters();

    /**
     * player_type values, mapped from the player type that event 10101 carries.
     */
    private static final int SYSTEM_PLAYER = 1;
    private static final int TENCENT_PLAYER = 2;

    /**
     * Incremented on each open event 10005 and sent as serial_number. paramsCleanup does not reset
     * it, so it counts opens for the life of this object.
     */
    private int mReportSerialNo = 0;

    /**
     * Source URL from the latest open event. handleVideoInfo reads it to choose between extra-URL
     * mode and local mode, so it has to be set before that call.
     */
    private String mPlayUrl = "";


    /**
     * One flag pair per step pair. Each flag is set the first time its step is sent and blocks
     * later sends of that step until paramsCleanup. The ad flag of a pair is also read as
     * ad_report_status for the main step of that pair.
     */
    private boolean mAdPlayReqStartReported = false;
    private boolean mPlayReqStartReported = false;

    private boolean mAdPlayReqFinishReported = false;
    private boolean mPlayReqFinishReported = false;

    private boolean mAdPlayReadyReported = false;
    private boolean mPlayReadyReported = false;

    private boolean mAdPlayStartReported = false;
    private boolean mPlayStartReported = false;

    private boolean mLoopAdPlayStartReported = false;
    private boolean mLoopPlayStartReported = false;


    /**
     * 构造函数
     *
     * @param ctx
     */

    public TVKBossCmdVV2Report(Context ctx)
    {
        // The base constructor runs first with CMD. Both maps are then filled, so onEvent can
        // dispatch as soon as construction returns.
        super(ctx, CMD);
        mCtx = ctx;

        msgFunctionInit();
        reportExecutorInit();
    }

    /**
     * 组装消息
     *
     * @param p
     */
    private void msgLoad(TVKProperties p, final int reportType, final boolean adReportStatus)
    {
        // Loads the base fields first. A "play" entry, if present, is then removed so it is not
        // sent with this command.
        super.msgLoad(p);

        if (p.has("play"))
            p.remove("play");

        // upc is 1 with the original value as its description when TVKCommParams.mOriginalUpc is
        // set; otherwise upc is 0 with an empty description.
        if (false == TextUtils.isEmpty(TVKCommParams.mOriginalUpc))
        {
            p.put(KEY_UPC, UPC_UNICOM);
            p.put(KEY_UPC_DESC, TVKCommParams.mOriginalUpc);
        }
        else
        {
            p.put(KEY_UPC, 0);
            p.put(KEY_UPC_DESC, "");
        }

        p.put(KEY_SOURCE_TYPE, "-1");

        if (false == TextUtils.isEmpty(TVKVersion.getPlayerChannelId()))
        {
            p.put(KEY_BIZ_TYPE, TVKVersion.getPlayerChannelId());
        }
        // Optional string fields are put only when they are non-empty. For example, a report sent
        // before event 10300 has no requestid, and one sent before event 10005 has no
        // play_serial_number.
        if (false == TextUtils.isEmpty(mVvParams.requestId))
        {
        	p.put(KEY_REQUEST_ID, mVvParams.requestId);
        }
        if (false == TextUtils.isEmpty(mVvParams.serialNumber))
        {
            p.put(KEY_PLAY_SERIAL_NUM, mVvParams.serialNumber);
        }

        p.put(KEY_DRM_VIDEO, String.valueOf(mVvParams.drmVideo));
        p.put(KEY_PAY_TYPE, String.valueOf(mVvParams.payType));

        // realEventTime is taken here, when the step is assembled, not later when the pool task
        // sends or stores the report.
        p.put(KEY_EVENT_TIME, String.valueOf(System.currentTimeMillis()));
        p.put(KEY_VIDEO_FORMAT, String.valueOf(mVvParams.videoFormat));
        p.put(KEY_AUDIO_TYPE, String.valueOf(mVvParams.audioType));
        p.put(KEY_AUDIO_PREVIEW_TIME, String.valueOf(mVvParams.audioPreviewTime));

        p.put(KEY_VR_VIDEO, String.valueOf(mVvParams.vrVideo));

        p.put(KEY_VIDEO_DLTYPE, Integer.toString(mVvParams.dlType));

        p.put(KEY_PLAY_MODE, Integer.toString(mVvParams.playMode));

        TVKLogUtil.i(TAG, "reportvv," + "播放类型(1：在线,2:离线)=" + mVvParams.playMode);

        if (!TextUtils.isEmpty(mVvParams.vid))
        {
            p.put(KEY_PLAYER_ID, mVvParams.vid);
        }

        // cdnid and vod_type are left out while their value is 0 or below, which is the case until
        // a response sets them.
        if (mVvParams.cdnId > 0)
        {
            p.put(KEY_CDN_ID, String.valueOf(mVvParams.cdnId));
        }

        if (mVvParams.programType > 0)
        {
            p.put(KEY_PROGRAM_TYPE, String.valueOf(mVvParams.programType));
        }

        if (false == TextUtils.isEmpty(mVvParams.album))
        {
        	p.put(KEY_CURRENT_PLAY_COVER_ID, mVvParams.album);
        }

        // getvinfo_errcode holds the code passed with the current step, because reportEvent
        // overwrites errorCode on every step. For example, step 8 carries the vinfo response code
        // and a later step 10 carries 0 again.
        p.put(KEY_FIRST_FRAME_OR_URL, String.valueOf(reportType));
        p.put(KEY_GETVINFO_ERRCODE, String.valueOf(mVvParams.errorCode));
        // "1" when the paired ad step had already been sent, otherwise "0". Ad steps always pass
        // false.
        p.put(KEY_AD_REPORT_STATUS, String.valueOf(adReportStatus ? 0x01 : 0));

        p.put(KEY_PLAY_STATUS, String.valueOf(mVvParams.playStatus));
        p.put(KEY_IS_VIP, String.valueOf(mVvParams.isVip));
        p.put(KEY_PLAYER_TYPE, String.valueOf(mVvParams.playerType));
        p.put(KEY_SERIAL_NUM, String.valueOf(mReportSerialNo));

        p.put(KEY_USING_DLNA, String.valueOf(0));
        p.put(KEY_IS_HOT_PLAY, Integer.toString(mVvParams.hotPlayFlag));

        p.put(KEY_CMD, Integer.toString(CMD_VV));
        p.put(KEY_DEVMANUFACTURER, Build.MANUFACTURER);

        // drm and enc hold the raw values from the vinfo response, while drm_video above is 1 only
        // when that drm value is 2.
        p.put(KEY_VINFO_DRM, mVvParams.drm);
        p.put(KEY_VINFO_ENC, mVvParams.enc);
        p.put(KEY_EFFECT_TYPE, mVvParams.effectType);
        p.put(KEY_BIZ_ID, mVvParams.bizId);
    }

    /**
     * 在线程池中补全公共字段后发送消息，业务未就绪时先存储
     *
     * @param ctx
     * @param p
     */
    private void sendEvent(final Context ctx, final TVKProperties p, final String event)
    {
        // Copied before the task is posted, because the next reportEvent on this thread overwrites
        // subSaveKey and the pool task may not have run yet.
        final String saveKey = subSaveKey;
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
        {

            @Override
            public void run()
            {
                // Common fields and then VV device fields are added on the pool thread, on top of
                // the fields msgLoad already put.
                constructCommParams(p);

                vvCommParams(p);

                // The report is stored only when the assembled properties hold is_biz_report_ready
                // equal to "0", ignoring case. When the key is absent or has any other value, the
                // report is sent right away.
                if(p.has(IS_BIZ_REPORT_READY) && p.getProperties().getProperty(IS_BIZ_REPORT_READY).equalsIgnoreCase("0"))
                {
                    // 把事件存储到文件中，先不上报
                    storeEvent(p, saveKey);
                }
                else
                {
                    _sendEvent(ctx, event, p);
                }
            }


        });
    }

    /**
     * VV的增加属性
     *
     * @param p
     */
    private void vvCommParams(TVKProperties p)
    {
        // Device and network fields are read from the application context on each report, not
        // cached, so each report reflects the state when its pool task runs.
        p.put(KEY_SSID, TVKVcSystemInfo.getSSID(TVKCommParams.getApplicationContext()));
        p.put(KEY_BSSID, TVKVcSystemInfo.getBSSID(TVKCommParams.getApplicationContext()));
        p.put(KEY_RSLT, TVKVcSystemInfo.getScreenWidth(TVKCommParams.getApplicationContext()) + "*"
                + TVKVcSystemInfo.getScreenHeight(TVKCommParams.getApplicationContext()));
        // net_ok is "1" when a network is available and "2" otherwise.
        p.put(KEY_HAS_NETWORK, String.valueOf(TVKVcSystemInfo
                .isNetworkAvailable(TVKCommParams.getApplicationContext()) ? 1 : 2));
        // market_id is put only when the string form of the market id is non-empty.
        if (false == TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo
                .getMarketId(TVKCommParams.getApplicationContext()))))
            p.put(KEY_MARKET_ID,
            		String.valueOf(TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext())));

		p.put(KEY_APP_VERSION, TVKVersion.getPlayerVersion());
        p.put(KEY_THRID_PARTY_APP_VERSION, TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext()));
    }

    /**
     * Writes a snapshot under mSavedKey itself, with no step suffix. It uses the inherited
     * one-argument msgLoad, so it carries base, common and VV device fields but none of the step
     * fields added by the msgLoad above. reportStoreEvent also picks it up, because its key
     * contains mSavedKey.
     */
    @Override
    void saveMessage()
    {
        final TVKProperties p = new TVKProperties();
        msgLoad(p);
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                TVKBossCmdVV2Report.this.constructCommParams(p);
                TVKBossCmdVV2Report.this.vvCommParams(p);
                p.put("report_event_id", CMD);
                TVKLogUtil.i(TAG, "save report message, key:" + mSavedKey + ", event id:" + CMD);

                // mSavedKey is checked on the pool thread when the task runs. When it is empty,
                // nothing is written.
                if (TextUtils.isEmpty(mSavedKey))
                {
                    TVKLogUtil.i(TAG, "savedkey is empty, return");
                    return;
                }

                mCache.writeFile(mSavedKey, p.getProperties());
            }
        });
    }

    // 按上报步骤组装并发送消息
    private void reportEvent(int reportType, int errCode, boolean adReportStatus)
    {
        // Every step overwrites the error code, so a code only appears in the report of the step
        // that supplied it.
        mVvParams.errorCode = errCode;

        // sendEvent takes subSaveKey on this thread for storeEvent. The step suffix gives each step
        // its own stored file, e.g. saved key "abc" and step 8 give "abc_8". reportStoreEvent
        // finds it again because it matches names that contain mSavedKey.
        subSaveKey = mSavedKey + "_" + reportType;

        // A new properties object is built for each step, so earlier steps still queued in the
        // pool keep their own values.
        TVKProperties p = new TVKProperties();
        msgLoad(p, reportType, adReportStatus);

        sendEvent(mCtx, p, CMD);
    }

    //设置标志位后存储数据
    private void storeEvent(TVKProperties p, final String saveKey)
    {
        // The event id is stored because reportStoreEvent reads it back to name the event and
        // removes it again before sending.
        p.put("report_event_id", CMD);

        // With no key, the report is logged and dropped: it is neither stored nor sent.
        if(TextUtils.isEmpty(saveKey))
        {
            TVKLogUtil.i(TAG, "savedkey is empty, return");
            return;
        }

        TVKLogUtil.i(TAG, "save message, key:" + saveKey + ", event id:" + CMD
                + ", params:" + p);

        // The underlying Properties is taken here, and another pool task writes it to the cache
        // file named by saveKey.
        final Properties properties = p.getProperties();

        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                mCache.writeFile(saveKey, properties);
            }
        });
    }

    // 批量上报
    private void reportStoreEvent()
    {
        // Sends every cached report whose file key contains mSavedKey, for example "abc" and
        // "abc_8" for the saved key "abc", and deletes each file after its send. If reading the
        // cache fails, the error is logged and nothing is sent.
        Map propertiesMap;

        try
        {
            propertiesMap = mCache.readAllFileForMap();

            TVKLogUtil.i(TAG, "vv2 reportStoreEvent: " + CMD + ", size=" + propertiesMap.size());
        }
        catch (Exception e)
        {
            TVKLogUtil.e(TAG, e);
            return;
        }

        if (propertiesMap == null)
        {
            return;
        }

        for (Map.Entry entry : (Set<Map.Entry>) propertiesMap.entrySet())
        {
            String key = (String) entry.getKey();

            // String.contains with an empty string is true for every key. Without this check, an
            // empty saved key would match every cached report.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(mSavedKey))
            {
                continue;
            }

            // Cached files from other playbacks, whose keys do not contain this saved key, are
            // left in place.
            if (false == key.contains(mSavedKey))
            {
                continue;
            }

            Properties properties = (Properties) propertiesMap.get(key);

            if (null == properties)
            {
                continue;
            }

            String eventId = properties.getProperty("report_event_id");
            // The internal marker is removed so it is not sent as a report field.
            properties.remove("report_event_id");

            if (TextUtils.isEmpty(eventId))
            {
                TVKLogUtil.e(TAG, "report saved report message, event name is empty, return");
                return;
            }

            TVKProperties tvkProperties = new TVKProperties(properties);

            // 发送前用当前的上报信息补全存储的数据
            if (mPlayerVideoInfo != null)
            {
                // Current report info values overwrite stored values with the same key. Business
                // fields changed after storing, such as is_biz_report_ready, are therefore sent in
                // their latest form.
                improvementProprietiesData(tvkProperties, mPlayerVideoInfo.getReportInfoProperties());
            }

            TVKLogUtil.i(TAG,
                    "report saved message, eventId:" + eventId + ", reportType="
                            + tvkProperties.getProperties().getProperty(KEY_FIRST_FRAME_OR_URL));

            _sendEvent(mCtx, eventId, tvkProperties);

            // The file is removed after the send, so this path sends each stored report once.
            mCache.rmFile(key);
        }
    }

    /**
     * Copies every entry of the source into the destination and replaces destination values that
     * have the same key. A null value is stored as an empty string because Properties, a
     * Hashtable, does not accept null values.
     */
    private void improvementProprietiesData(TVKProperties dstProperties, TVKProperties srcProperties)
    {

        // Nothing is copied when either side has no backing Properties.
        if (dstProperties.getProperties() == null || srcProperties.getProperties() == null)
            return;

        TVKLogUtil.i(TAG, "improvementProprietiesData , eventId:" + CMD + ", reportType="
                + dstProperties.getProperties().getProperty(KEY_FIRST_FRAME_OR_URL));

        Iterator<Map.Entry<Object, Object>> iterator = srcProperties.getProperties()
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, Object> entry = iterator.next();
            String key = (String) entry.getKey();
            dstProperties.getProperties().put(key, null != entry.getValue() ? entry.getValue() : "");
        }
    }

    /**
     * Registers one executor per step. Each sends its step at most once until paramsCleanup clears
     * its flag. A main step also passes along whether its paired ad step had been sent.
     */
    private void reportExecutorInit()
    {
        mReportExectorMaps.put(STEP_AD_GETVINFO_START, new ReportExecutor()
        {
            @Override
            public void execute(int reportType, int errCode)
            {
                if (mAdPlayReqStartReported)
                {
                    return;
                }
                // The flag is set before the report is built, so a repeat of this step's event is
                // ignored even while the first report is still queued.
                mAdPlayReqStartReported = true;

                reportEvent(reportType, errCode, false);
            }
        });

        mReportExectorMaps.put(STEP_GETVINFO_START, new ReportExecutor()
        {
            @Override
            public void execute(int reportType, int errCode)
            {
                // Captured from the paired ad flag. With step 5 and then step 6, the main report
                // carries ad_report_status 1; with step 6 alone, it carries 0.
                boolean adReportStatus = mAdPlayReqStartReported;

                if (mPlayReqStartReported)
                {
                    return;
                }
                mPlayReqStartReported = true;

                reportEvent(reportType, errCode, adReportStatus);
            }
        });

        mReportExectorMaps.put(STEP_AD_GETVINFO_COMPLETE, new ReportExecutor()
        {
            @Override
            public void execute(int reportType, int errCode)
            {
                if (mAdPlayReqFinishReported)
                {
                    return;
                }
                mAdPlayReqFinishReported = true;

                reportEvent(reportType, errCode, false);
            }
        });

        mReportExectorMaps.put(STEP_GETVINFO_COMPLETE, new ReportExecutor()
        {
            @Override
            public void execute(int reportType, int errCode)
            {
                // If event 10302 produced step 7 earlier, this step 8 report carries
                // ad_report_status 1.
                boolean adReportStatus = mAdPlayReqFinishReported;

                if (mPlayReqFinishReported)
                {
                    return;
                }
                mPlayReqFinishReported = true;

                reportEvent(reportType, errCode, adReportStatus);
            }
        });

        mReportExectorMaps.put(STEP_AD_ONPREPARE, new ReportExecutor()
        {
            @Override
            public void execute(int reportType, int errCode)
            {
                if (mAdPlayReadyReported)
                {
                    return;
                }
                mAdPlayReadyReported = true;

                reportEvent(reportType, errCode, false);
            }
        });

        mReportExectorMaps.put(STEP_ONPREPARE, new ReportExecutor()
        {
            @Override
            public void execute(int reportType, int errCode)
            {
                // True only if ad step 9 (event 10501) was sent before this step 10.
                boolean adReportStatus = mAdPlayReadyReported;

                if (mPlayReadyReported)
                {
                    return;
                }
                mPlayReadyReported = true;

                reportEvent(reportType, errCode, adReportStatus);
            }
        });

        mReportExectorMaps.put(STEP_AD_ONPREPARE_START_PLAY, new ReportExecutor()
        {
            @Override
            public void execute(int reportType, int errCode)
            {
                if (mAdPlayStartReported)
                {
                    return;
                }
                mAdPlayStartReported = true;

                reportEvent(reportType, errCode, false);
            }
        }); 
        
        mReportExectorMaps.put(STEP_ONPREPARE_START_PLAY, new ReportExecutor()
        {
            @Override
            public void execute(int reportType, int errCode)
            {
                // True only if ad step 11 (event 10502) was sent before this step 12.
                boolean adReportStatus = mAdPlayStartReported;

                if (mPlayStartReported)
                {
                    return;
                }
                mPlayStartReported = true;

                reportEvent(reportType, errCode, adReportStatus);
            }
        });
        
        mReportExectorMaps.put(STEP_AD_LOOP_START_PLAY, new ReportExecutor()
        {
            @Override
            public void execute(int reportType, int errCode)
            {
                if (mLoopAdPlayStartReported)
                {
                    return;
                }
                mLoopAdPlayStartReported = true;

                reportEvent(reportType, errCode, false);
            }
        }); 

        mReportExectorMaps.put(STEP_LOOP_START_PLAY, new ReportExecutor()
        {
            @Override
            public void execute(int reportType, int errCode)
            {
                // True only if loop ad step 13 (event 16400) was sent before this loop step 14.
                boolean adReportStatus = mLoopAdPlayStartReported;

                if (mLoopPlayStartReported)
                {
                    return;
                }
                mLoopPlayStartReported = true;

                reportEvent(reportType, errCode, adReportStatus);
            }
        });
    }

    /**
     * Dispatches a step number to its executor. A step number without an executor is ignored.
     */
    private void reportVV(int reportType, int errCode)
    {
        ReportExecutor executor = mReportExectorMaps.get(reportType);

        if (null != executor)
        {
            executor.execute(reportType, errCode);
        }
    }

    /**
     * 处理UserInfo对象
     *
     * @param o
     */
    private void handleUserInfo(Object o)
    {
        // Anything other than a TVKUserInfo, including null, leaves isVip unchanged.
        if (o instanceof TVKUserInfo)
        {
            TVKUserInfo userInfo = (TVKUserInfo) o;
            mVvParams.isVip = userInfo.isVip() ? 1 : 0;
        }
    }

    private void handleVideoInfo(Object o)
    {
        // Anything other than a TVKPlayerVideoInfo, including null, leaves every field unchanged.
        if (o instanceof TVKPlayerVideoInfo)
        {
            TVKPlayerVideoInfo videoInfo = (TVKPlayerVideoInfo) o;

            // Maps play type to play_source as follows: 1 to 3, 2 to 1, 3 to 2, 4 to 4 and 8 to 7.
            // Any other play type uses 6 when mPlayUrl is a URL and 4 otherwise.
            if (1 == videoInfo.getPlayType())
            {
                // 直播模式
                mVvParams.playMode = MODE_LIVE;
            }
            else if (2 == videoInfo.getPlayType())
            {
                // 点播模式
                mVvParams.playMode = MODE_VOD;
            }
            else if (3 == videoInfo.getPlayType())
            {
                // 离线模式
                mVvParams.playMode = MODE_OFFLINE;
            }
            else if (4 == videoInfo.getPlayType())
            {
                // 本地模式
                mVvParams.playMode = MODE_LOCAL;
            }
            else if (8 == videoInfo.getPlayType())
            {
                // 循环点播
                mVvParams.playMode = MODE_LOOP_VOD;
            }
            else
            {
                if (TVKUtils.isUrl(mPlayUrl))
                {
                    mVvParams.playMode = MODE_EXTRA_URL;
                }
                else
                {
                    mVvParams.playMode = MODE_LOCAL;
                }
            }

            // Later vinfo responses and loop events 16400 and 16401 can replace this vid.
            mVvParams.vid = videoInfo.getVid();

            String cid = videoInfo.getCid();

            // album is set only when the cid is non-empty and differs from the vid, so a cid equal
            // to the vid is not reported as the album.
            if (false == TextUtils.isEmpty(cid) && false == cid.equals(mVvParams.vid))
            {
                mVvParams.album = cid;
            }

            // A play_window of "hot_video" gives 1 and "mini_video" gives 2. Any other value keeps
            // the previous flag, which is 0 after paramsCleanup.
            if ("hot_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", "")))
                mVvParams.hotPlayFlag = 1;
            else if ("mini_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", "")))
                mVvParams.hotPlayFlag = 2;

            // vrVideo only ever changes to 1 here, and only paramsCleanup sets it back to 0.
            if("1".equals(videoInfo.getConfigMapValue("vr_video", "")))
            {
                mVvParams.vrVideo = 1;
            }

            mVvParams.bizId = videoInfo.getBizId();
        }
    }

    /**
     * Derives pay_type from an on-demand response. With a JCE response, status 8 with limit 1
     * gives 1, with limit 0 gives 2 and with any other limit gives 9; any other status gives 0.
     * Without one, st 8 gives 1, st 2 with pay channel 3 gives 2, st 2 with pay channel 0 gives 0,
     * and anything else gives 9.
     */
    private int payTypeConvert(final TVKVideoInfo urlInfo)
    {
        int ret = PAY_TYPE_NO_DEFI;

        Object object = urlInfo.getJceResponse();

        if (object != null)
        {
            if (urlInfo.getStatus() == 8)
            {
                if (urlInfo.getLimit() == 1)
                {
                    // 限制
                    return PAY_TYPE_UNPAYED;
                }
                else if (urlInfo.getLimit() == 0)
                {
                    // 未限制
                    return PAY_TYPE_PAYED;
                }

                return ret;
            }

            return PAY_TYPE_NO_NEED_PAY;
        }

        int expa = urlInfo.getPayCh();
        int st = urlInfo.getSt();

        // 未付费
        if (8 == st)
        {
            ret = PAY_TYPE_UNPAYED;
        }
        // 已付费
        else if (expa > 0 && 2 == st)
        {
            ret = PAY_TYPE_PAYED;
        }
        // 不收费
        else if (0 == expa && 2 == st)
        {
            ret = PAY_TYPE_NO_NEED_PAY;
        }

        return ret;
    }

    /**
     * Casts without a check. handleCGIInfoResponse only calls this after confirming the object is
     * a TVKVideoInfo.
     */
    private void handleGetVinfoResponse(Object o)
    {
        TVKVideoInfo videoInfo = (TVKVideoInfo) o;

        TVKNetVideoInfo.AudioTrackInfo trackInfo = videoInfo.getCurAudioTrack();
        // The audio fields change only when the response has a current audio track; otherwise they
        // keep their earlier values.
        if(trackInfo != null)
        {
            mVvParams.audioPreviewTime = trackInfo.getAudioPrePlayTime();
            mVvParams.audioType = trackInfo.getAudioType();
        }


        mVvParams.vid = videoInfo.getVid();
        mVvParams.programType = videoInfo.getType();
        mVvParams.cdnId = videoInfo.getFirstCdnId();

        // drm_video is 1 only when the drm value is 2; drm below keeps the raw value.
        if (2 == videoInfo.getDrm())
        {
            mVvParams.drmVideo = 1;
        }
        else
        {
            mVvParams.drmVideo = 0;
        }

        mVvParams.payType = payTypeConvert(videoInfo);

        TVKNetVideoInfo.DefnInfo defnInfo = videoInfo.getCurDefinition();
        if (null != defnInfo)
            mVvParams.videoFormat = defnInfo.getDefnId(); // 清晰度ID

        // 播放类型
        switch (videoInfo.getDownloadType())
        {
            case 3:
            {
                // 直播
                mVvParams.dlType = DLTYPE_HLS;
                break;
            }
            case 4:
            {
                mVvParams.dlType = DLTYPE_5MINMP4;
                break;
            }
            case 5:
            {
                mVvParams.dlType = DLTYPE_20MINMP4;
                break;
            }
            default:
                // 默认
                mVvParams.dlType = DLTYPE_UNKNOW;

        }
        mVvParams.drm = videoInfo.getDrm();
        mVvParams.enc = videoInfo.getEnc();

        // A failure while reading the current definition is logged and does not stop the handler;
        // effectType then keeps its previous value.
        try
        {
            final TVKNetVideoInfo.DefnInfo curDefinition = videoInfo.getCurDefinition();
            if(curDefinition != null && curDefinition.getDefn().equals("hdr10")
                    && curDefinition.getVideoCodec() != 3  && curDefinition.getHdr10EnHance() == 1)
            {
                mVvParams.effectType = String.valueOf(PLAYER_RENDER_EFFECT_HDR10_ENHANCE);
            }
            else
            {
                mVvParams.effectType = String.valueOf(PLAYER_RENDER_EFFECT_UNKNOWN);
            }
        }
        catch (Exception e)
        {
            TVKLogUtil.e(TAG, "bosscmd ,get effect tyep failed!");
        }
    }

    /**
     * Live info is checked first. An object of neither type, including null, changes nothing.
     */
    private void handleCGIInfoResponse(Object o)
    {
        if (o instanceof TVKLiveVideoInfo)
        {
            handleGetLiveinfoResponse(o);
        }
        else
        {
            if (o instanceof TVKVideoInfo)
            {
                handleGetVinfoResponse(o);
            }
        }
    }

    private void handleGetLiveinfoResponse(Object o)
    {
        TVKLiveVideoInfo liveVideoInfo = (TVKLiveVideoInfo) o;

        mVvParams.cdnId = liveVideoInfo.getCdnId();

        // isPay 0 with needPay 1 gives 1, isPay 1 with needPay 1 gives 2, and any other pair gives
        // 0.
        int payType = 0;
        int isPay = liveVideoInfo.getIsPay();
        int needPay = liveVideoInfo.getNeedPay();
        if ((0 == isPay) && (1 == needPay))
        {
            payType = 1;
        }
        else if ((1 == isPay) && (1 == needPay))
        {
            payType = 2;
        }
        else
        {
            payType = 0;
        }

        mVvParams.payType = payType;

        TVKNetVideoInfo.DefnInfo defnInfo = liveVideoInfo.getCurDefinition();

        if (null != defnInfo)
            mVvParams.videoFormat = defnInfo.getDefnId(); // 清晰度ID

    }

    /**
     * Resets per-playback state for the next open: a new VvParameters, an empty URL and every step
     * flag cleared. mReportSerialNo and subSaveKey are kept.
     */
    private void paramsCleanup()
    {
        mVvParams = new VvParameters();
        mPlayUrl = "";
        mAdPlayReqStartReported = false;
        mPlayReqStartReported = false;

        mAdPlayReqFinishReported = false;
        mPlayReqFinishReported = false;

        mAdPlayReadyReported = false;
        mPlayReadyReported = false;

        mAdPlayStartReported = false;
        mPlayStartReported = false;
        
        mLoopAdPlayStartReported = false;
        mLoopPlayStartReported = false;
    }

    /**
     * Registers the event handlers. Most update mVvParams and then call reportVV with a fixed
     * step. Events 10005 and 10101 only update state, and 16551 may flush stored reports.
     */
    private void msgFunctionInit()
    {
        mMessageHandler.put(10005, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
                TVKEventParams.OpenMediaParam openMediaParam = (TVKEventParams.OpenMediaParam) extraInfo;

                // Set before handleVideoInfo, which reads mPlayUrl for play types without a fixed
                // mode.
                mPlayUrl = openMediaParam.mSourceUrl;

                // A new open gets both the next counter value and a new UUID, so every report in
                // this playback shares one play_serial_number.
                ++mReportSerialNo;
                mVvParams.serialNumber = UUID.randomUUID().toString();

                handleUserInfo(openMediaParam.mUserInfo);
                handleVideoInfo(openMediaParam.mPlayerVideoInfo);

                // 打印业务是否设置了上报就绪标志位
                if (mPlayerVideoInfo != null)
                {
                    // Only logs whether the business set the readiness flag; it does not change
                    // how reports are routed.
                    if (!mPlayerVideoInfo.getReportInfoProperties().getProperties()
                            .containsKey(TVKBossCmdVV2Report.IS_BIZ_REPORT_READY))
                    {
                        TVKLogUtil.i(TAG, "vv2 open event: " + CMD + ", not setting IS_BIZ_REPORT_READY");
                    }
                    else
                    {
                        TVKLogUtil.i(TAG, "vv2 open event: " + CMD + ", IS_BIZ_REPORT_READY="
                                + mPlayerVideoInfo.getReportInfoProperties().getProperties().getProperty(TVKBossCmdVV2Report.IS_BIZ_REPORT_READY));
                    }
                }
            }
        });

        // get vinfo request step1
        mMessageHandler.put(10300, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
            	// Stored before step 5 is reported, so this report and every later report in the
            	// playback carry the request id.
            	mVvParams.requestId = (String) extraInfo;
            	reportVV(STEP_AD_GETVINFO_START, 0);
            }
        });

        // get vinfo request
        mMessageHandler.put(10200, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
            	reportVV(STEP_GETVINFO_START, 0);
            }
        });

        // get vinfo response
        mMessageHandler.put(10201, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
                TVKEventParams.GetVInfoResponseParam responseParam = (TVKEventParams.GetVInfoResponseParam) extraInfo;

                // Response fields are copied before reportVV, so the step 8 report already carries
                // cdnid, pay_type and the other response values.
                handleCGIInfoResponse(responseParam.videoInfo);

                // The error code is converted with 0 as the fallback.
                int errCode = TVKUtils.optInt(responseParam.errorCode, 0);
                reportVV(STEP_GETVINFO_COMPLETE, errCode);
            }
        });

        mMessageHandler.put(10302, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
                TVKEventParams.AdCgiResponseParam cgiResponseParam = (TVKEventParams.AdCgiResponseParam) extraInfo;
                // The ad error code is converted with 0 as the fallback and sent only in the step
                // 7 report.
                int errCode = TVKUtils.optInt(cgiResponseParam.mErrorCode, 0);
                reportVV(STEP_AD_GETVINFO_COMPLETE, errCode);
            }
        });

        // CGI初始化完成
        mMessageHandler.put(10102, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
                reportVV(STEP_ONPREPARE, 0);
            }
        });

        // 广告 CGI初始化完成
        mMessageHandler.put(10501, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
                reportVV(STEP_AD_ONPREPARE, 0);
            }
        });

        // 正片start play
        mMessageHandler.put(10103, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
                // Set before reporting, so step 12 and every later step carry play_status 2.
                mVvParams.playStatus = REPORT_TYPE_STATUS_STARTPLAY;
                reportVV(STEP_ONPREPARE_START_PLAY, 0);
            }
        });
        
        // 广告 start play
        mMessageHandler.put(10502, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
            	reportVV(STEP_AD_ONPREPARE_START_PLAY, 0);
            }
        });
        
        // loopVod加载下一个视频
        mMessageHandler.put(16400, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
            	// Only a String replaces the vid; otherwise the loop step reports the previous
            	// vid.
            	if(extraInfo != null && extraInfo instanceof String)
            	{
            		mVvParams.vid = (String)extraInfo;
            	}

            	reportVV(STEP_AD_LOOP_START_PLAY, 0);
            }
        });
        
        mMessageHandler.put(16401, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
            	if(extraInfo != null && extraInfo instanceof String)
            	{
            		mVvParams.vid = (String)extraInfo;
            	}
            	
            	reportVV(STEP_LOOP_START_PLAY, 0);
            }
        });

        // 记录播放器类型
        mMessageHandler.put(10101, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
                TVKEventParams.CreatePlayerDoneParam createPlayerDoneParam = (TVKEventParams.CreatePlayerDoneParam) extraInfo;
                int playerType = createPlayerDoneParam.mPlayerType;
                // Player type 2 maps to 2 and 1 maps to 1. Any other value leaves playerType as it
                // was.
                if (2 == playerType)
                {
                    mVvParams.playerType = TENCENT_PLAYER;
                }
                else if (1 == playerType)
                {
                    mVvParams.playerType = SYSTEM_PLAYER;
                }
            }
        });

        // 业务就绪后上报之前保存的消息
        mMessageHandler.put(16551, new MessageExecutor()
        {
            @Override
            public void execute(int what, int arg1, int arg2, String playerId, Object extraInfo)
            {
                if (mPlayerVideoInfo != null)
                {
                    if (!mPlayerVideoInfo.getReportInfoProperties().getProperties()
                            .containsKey(TVKBossCmdVV2Report.IS_BIZ_REPORT_READY))
                    {
                        TVKLogUtil.i(TAG, "vv2 update event: " + CMD + ", not setting IS_BIZ_REPORT_READY");
                    }
                    else
                    {
                        TVKLogUtil.i(TAG, "vv2 update event: " + CMD + ", IS_BIZ_REPORT_READY="
                                + mPlayerVideoInfo.getReportInfoProperties().getProperties().getProperty(TVKBossCmdVV2Report.IS_BIZ_REPORT_READY));

                        // The flush runs only when the flag reads "1", ignoring case. It is posted
                        // to the pool so that cache reads and sends run off the calling thread.
                        if (true == mPlayerVideoInfo.getReportInfoProperties().getProperties()
                                .getProperty(TVKBossCmdVV2Report.IS_BIZ_REPORT_READY).equalsIgnoreCase("1"))
                        {
                            // 把前面挂起的消息全部上报
                            TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    reportStoreEvent();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onEvent(int what, int arg1, int arg2, String playerId, Object extraInfo)
    {
        // Events 10107, 10108 and 10113 end the playback. State is reset and stored reports are
        // flushed, and both the base onEvent and the mapped handlers are skipped for these events.
        if (what == 10107
                || what == 10108
                || what == 10113 )
        {
            // paramsCleanup does not touch mSavedKey or mPlayerVideoInfo, which the flush below
            // still uses to find and complete the stored reports.
            paramsCleanup();

            TVKLogUtil.i(TAG, "vv2 finish event: " + CMD);

            // 发送挂起的日志消息
            TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    reportStoreEvent();
                }
            });
            return;
        }

        // Base handling runs before the mapped handler, so anything the base sets from this event
        // is in place when the handler reads it.
        super.onEvent(what, arg1, arg2, playerId, extraInfo);

        // Event codes without a handler are passed only to the base class.
        MessageExecutor executor = mMessageHandler.get(what);

        if (executor != null)
        {
            executor.execute(what, arg1, arg2, playerId, extraInfo);
        }
    }


}
