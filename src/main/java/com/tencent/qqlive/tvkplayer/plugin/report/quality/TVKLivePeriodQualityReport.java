/*
 * Collects live-stream playback quality figures from player events and sends them as key-value
 * report events. One report goes out when rendering first starts, one every 60 seconds after that,
 * one on each definition switch, and one when playback ends or fails. onEvent runs on the caller's
 * thread: it stamps some timings straight into shared fields, drops every event unless the opened
 * media has play type 1 (release excepted), and forwards the rest to a pooled handler thread with
 * BASE_ADDR added to the code. On that thread a map from message code to executor updates one
 * LiveParameters instance, the play and buffer state flags and the periodic timer message, and
 * msgLoad turns those parameters into each report. Period counters are zeroed after every periodic
 * report, while session fields last until the next media open replaces the whole parameter object.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.plugin.report.common.TVKCommonReport;
import com.tencent.qqlive.tvkplayer.plugin.report.common.TVKReportUtils;
import com.tencent.qqlive.tvkplayer.plugin.report.options.TVKReportOptions;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogReporter;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 直播周期性质量上报
 */
public class TVKLivePeriodQualityReport implements ITVKPluginBase {

    private static final String TAG = "TVKReport-hit_tap[TVKLivePeriodQualityReport.java]";
    /**
     * Added to every forwarded event code so player events land far above MSG_PERIOD (3) in the
     * same handler; e.g. event 10103 is posted as 0x10000000 + 10103, the same sum used as its key
     * in msgFunctionInit.
     */
    private static final int BASE_ADDR = 0x10000000;
    /**
     * Platform prefix that errFormat puts in front of an error code for the fullecode field,
     * giving "10" followed by the code.
     */
    private final static int REPORT_PLATFORM_ANDROID = 10;
    private final static int REPORT_PLATFORM_TV = 50;

    /**
     * Milliseconds between periodic reports; each MSG_PERIOD run reposts itself with this delay,
     * so reports keep coming until the message is removed.
     */
    private final static int REPORT_INTERVAL = 60000;
    private final static String LIVE_REPORT_EVENT = "boss_cmd_player_hit_tap_process";
    private final static int LIVE_CMD_LOADING_SUCC = 205;
    /**
     * 上报的网络类型kv码
     * 未知 0
     * WiFi 1
     * 2G 2
     * 3G 3
     * 4G 4
     * 5G 5
     */
    private final static int NETWORK_TYPE_UNKNOW = 0x0;
    private final static int NETWORK_TYPE_WIFI = 0x1;
    private final static int NETWORK_TYPE_2G = 0x2;
    private final static int NETWORK_TYPE_3G = 0x3;
    private final static int NETWORK_TYPE_4G = 0x4;
    private final static int NETWORK_TYPE_5G = 0x5;

    /**
     * 0x107 is sent for periodic reports, definition switches and normal ends, and 0x96 for an end
     * that carries an error code; 205 is sent once per opened media, on the first render start.
     */
    private final static int LIVE_CMD_PLAY = 0x107;
    private final static int LIVE_CMD_FAILED = 0x96;


    /**
     * Sent as nettype when the network type reads 5 and none of the mobile classes 2 to 4 applied.
     */
    private static final int NETWORK_TYPE_LINE = 0x64; // 有线网络

    /**
     * Buffering, loading and play states are two-valued flags; each handler ignores a repeat of
     * the current state, so duplicate start or end events are counted once.
     */
    private final static int BUFFERING_START = 1;
    private final static int BUFFERING_END = 2;
    private final static int VIDEOLOADING_START = 1;
    private final static int VIDEOLOADING_END = 2;
    private final static int STATE_PLAYING = 1; //播放中
    private final static int STATE_OTHER = 2; // 非播放中
    /**
     * Posted with no obj, so its executor receives a null ReportMessage; it is used as a plain
     * code without BASE_ADDR.
     */
    private final static int MSG_PERIOD = 0x3;

    /**
     * 各内核编码 0:PLAYER_VIDEO_CODEC_H264, 1:PLAYER_VIDEO_CODEC_H265
     */
    private final static int VIDEO_ENCODE_TYPE_H264 = 0;
    private final static int VIDEO_ENCODE_TYPE_HEVC = 1;

    /**
     * Taken from a shared pool and handed back together with mEventHandler in release.
     */
    private HandlerThread mInnerThread;
    private Handler mEventHandler;
    /**
     * Filled once in the constructor, before the handler exists, and afterwards only read on the
     * handler thread.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<>();
    /**
     * Volatile because onEvent reads it on the caller thread while release sets it on the handler
     * thread; once true, nothing more is posted or handled.
     */
    private volatile boolean mRelease;

    /**
     * Loading start time in milliseconds, taken from ReportMessage.timestamp, which is the
     * wall-clock time of the onEvent call.
     */
    private int mVideoLoadingState = VIDEOLOADING_END;
    private long mVideoLoadingStime = 0;
    private int mBufferState = BUFFERING_END;
    /**
     * mBufferStime and mBufferEtime are written by onEvent on the caller thread with
     * elapsedRealtime and read by handleEndOfBuffer on the handler thread.
     */
    private long mBufferStime = 0;
    private long mBufferEtime = 0;
    private int mPlayState = STATE_OTHER;
    /**
     * elapsedRealtime when the current play stretch began; set back to 0 by playInterrupt.
     */
    private long mPlayStime = 0;
    /**
     * Play type of the last opened media; any value other than 1 stops onEvent from handling or
     * forwarding anything except release.
     */
    private int mPlayType = 0;
    /**
     * Session totals handed to mlogReport at the end of play; unlike blockCount and blockTime they
     * survive period resets and are zeroed only on a media open.
     */
    private int mTotalBufferCount = 0;
    private int mTotalBufferDuration = 0;
    /**
     * Overwritten by every loading end, so it holds the duration of the latest loading stretch.
     */
    private int mFirstVideoLoadingTime = 0;
    private long mGetLiveInfoRequestStime = 0;
    private LiveParameters mParams = new LiveParameters();
    /**
     * Set by the first render start so that the 205 report and its timer start happen once per
     * opened media; cleared only by allPramsReset.
     */
    private boolean isStartPeriod = false;
    private Context mCtx;
    /**
     * Kept from the last media open; msgLoad reads its report info properties, so any report needs
     * an open media first.
     */
    private TVKPlayerVideoInfo playerVideoInfo;
    private TVKLiveVideoInfo mLiveVideoInfo;
    private TVKLogReporter mlogReport;

    /**
     * msgFunctionInit runs before initEventHandle, so the executor map is complete before any
     * message can reach the handler.
     */
    public TVKLivePeriodQualityReport(Context ctx) {
        mCtx = ctx;
        mlogReport = new TVKLogReporter();
        mRelease = false;
        msgFunctionInit();
        initEventHandle();
    }

    private void initEventHandle() {
        mInnerThread = TVKHandlerThreadPool.getInstance().obtain("TVK-LPQReport");
        mEventHandler = new EventHandler(mInnerThread.getLooper());
    }

    private class EventHandler extends Handler {
        EventHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the pooled thread; codes with no executor are dropped without effect, as is
         * every message after release.
         */
        @Override
        public void handleMessage(Message msg) {
            if (mRelease) {
                return;
            }
            // The obj is null for MSG_PERIOD because that message is posted empty; only the event
            // messages built in onEvent carry a ReportMessage.
            ReportMessage reportMsg = (ReportMessage) msg.obj;

            MessageExecutor executor = mMessageHandler.get(msg.what);
            if (executor != null) {
                executor.execute(reportMsg);
            }
        }
    }

    /**
     * Called on each media open; a fresh LiveParameters drops ids, seq, URL data, counters and
     * speeds at once. The play, buffer and loading flags and their timestamps are kept as they
     * are.
     */
    private void allPramsReset() {
        mParams = new LiveParameters();
        isStartPeriod = false;
        mlogReport.reset();
        mTotalBufferDuration = 0;
        mTotalBufferCount = 0;
        mLiveVideoInfo = null;
    }

    /**
     * Zeros only the per-period fields; seq, ids, URL data, downSpeed, maxSpeed and adPlayedTime
     * carry over into the next period.
     */
    private void peroidParamsReset() {
        mParams.periodLength = 0;
        mParams.blockTime = 0;
        mParams.blockCount = 0;
        mParams.errorCode = "0";
        mParams.loadingTime = 0;
        mParams.getUrlTime = 0;
        mParams.connectTime = 0;
        mParams.streamDataDuration = 0;
        mParams.syncFrameDuration = 0;
    }

    /**
     * Used after the 205 report; on top of a normal period reset it clears adPlayedTime, which
     * plain period resets keep.
     */
    private void firstPeroidParamsReset() {
        peroidParamsReset();
        mParams.adPlayedTime = 0;
        mParams.blockTime = 0;
        mParams.blockCount = 0;
        mParams.errorCode = "0";
    }


    /**
     * The guid is fetched only while the field is empty, so it is fetched once per LiveParameters
     * instance.
     */
    private void updateDevInfo() {
        if (TextUtils.isEmpty(mParams.guid)) {
            mParams.guid = TVKCommParams.getStaGuid();
        }
    }

    /**
     * Player version, app version and package are fetched only while empty; the download library
     * version is read on every call and set to "" if that call throws.
     */
    private void updateVersionInfo() {
        if (TextUtils.isEmpty(mParams.playerVersion)) {
            mParams.playerVersion = TVKVersion.getPlayerVersion();
        }
        if (TextUtils.isEmpty(mParams.appVersion)) {
            mParams.appVersion = TVKVcSystemInfo.getAppVersionName(mCtx);
        }
        if (TextUtils.isEmpty(mParams.appPackage)) {
            mParams.appPackage = TVKVcSystemInfo.getPackageName();
        }
        try {
            mParams.p2pVersion = TPPlayerMgr.getLibVersion("DownloadProxy");
        } catch (Exception e) {
            mParams.p2pVersion = "";
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * The vid set here can later be replaced by the digits found in the play URL in
     * handleGetLiveInfoResponse.
     */
    private void updateVideoInfo(TVKPlayerVideoInfo playerVideoInfo) {
        this.playerVideoInfo = playerVideoInfo;
        mParams.vid = playerVideoInfo.getVid();

        //直播的需要添加特殊字段
        if (null != playerVideoInfo.getExtraRequestParamsMap()) {
            Map<String, String> extraRequestParamsMap = playerVideoInfo.getExtraRequestParamsMap();
            if (extraRequestParamsMap.containsKey("livepid")) {
                mParams.livePid = extraRequestParamsMap.get("livepid");
            }
            if (extraRequestParamsMap.containsKey("viewid")) {
                mParams.viewId = extraRequestParamsMap.get("viewid");
            }
            // Only the presence of the playbacktime key counts, whatever its value; lookBack is
            // false again after the next open, because a new LiveParameters starts with false.
            if (extraRequestParamsMap.containsKey("playbacktime")) {
                mParams.lookBack = true;
            }
        }
    }

    /**
     * A QQ login fills qqUin and a WX login fills wxOpenId; any other login type leaves both at
     * "".
     */
    private void updateUserInfo(TVKUserInfo userInfo) {
        if (TVKUserInfo.LoginType.LOGIN_QQ == userInfo.getLoginType()) {
            mParams.qqUin = userInfo.getUin();
        } else if (TVKUserInfo.LoginType.LOGIN_WX == userInfo.getLoginType()) {
            mParams.wxOpenId = userInfo.getWxOpenID();
        }

        //免流类型：unicomtype 对应 10、11、12，telcom 对应 20
        if (TVKCommParams.mFreeNetFlowRequestMap != null) {
            // A non-empty unicomtype wins over telcom: "0" maps to 10, "1" to 11, "2" to 12 and
            // any other value to 0. A non-empty telcom gives 20, and with neither key freeType
            // keeps its value.
            String unicomtype = TVKCommParams.mFreeNetFlowRequestMap.get("unicomtype");
            if (unicomtype != null && !TextUtils.isEmpty(unicomtype)) {
                switch (TVKUtils.optInt(unicomtype, -1)) {
                    case 0:
                        mParams.freeType = 10;
                        break;
                    case 1:
                        mParams.freeType = 11;
                        break;
                    case 2:
                        mParams.freeType = 12;
                        break;
                    default:
                        mParams.freeType = 0;
                        break;
                }
            } else {
                String telcom = TVKCommParams.mFreeNetFlowRequestMap.get("telcom");
                if (telcom != null && !TextUtils.isEmpty(telcom)) {
                    mParams.freeType = 20;
                }
            }
        }
    }

    /**
     * Scans the whole string as '&'-separated key=value segments and returns the decoded value of
     * the first key equal to param, or "" if none matches. For example, with "a=1&b=x%20y" and
     * param "b", the segment "a=1" is skipped and "b=x%20y" yields "x y". The first segment's key
     * holds everything before its '=', path included.
     */
    private static String getHttpRequestParamValue(String url, String param) {
        String value = "";
        String pv = "";
        int startpos = 0;
        int endpos = 0;
        try {
            if (null == url || url.length() <= 0) {
                return "";
            }
            do {
                // endpos is one past the next '&', or 0 when there is none; 0 makes the last
                // segment run to the end of the string and then ends the loop.
                endpos = url.indexOf('&', startpos) + 1;
                pv = (endpos > 0) ? url.substring(startpos, endpos - 1) : url.substring(startpos);
                // Only the text between the first and second '=' is kept, so "k=a=b" gives "a",
                // while "k=" and "k" give "".
                String[] arrPv = pv.split("=");
                String key = arrPv[0];
                value = arrPv.length == 1 ? "" : arrPv[1];
                try {
                    value = URLDecoder.decode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    value = "";
                }
                if (!TextUtils.isEmpty(key)) {
                    if (key.equals(param)) {
                        return value;
                    }
                }
                startpos = endpos;
            } while (endpos > 0);
        } catch (Exception e) {
            // Other exceptions from the loop, such as a malformed % escape rejected by URLDecoder,
            // end here, so the whole lookup returns "".
            TVKLogUtil.e(TAG, e, "ChangeDomain");
        }
        return "";
    }

    /**
     * Copies pay, stream and play-time data from the live info, then mines the play URL for cdn,
     * sdtfrom, vid and dsip. The flags are strict: live360 only for a value of 1, and aCodeFlag
     * only for an aCode of 2.
     */
    private void handleGetLiveInfoResponse(TVKLiveVideoInfo info) {
        mLiveVideoInfo = info;
        mParams.playTime = info.getPlayTime();
        mParams.originalPlayUrl = info.getOriginalPlayUrl();
        mParams.needPay = info.getNeedPay();
        mParams.isPay = info.getIsPay();
        mParams.stream = info.getStream();

        if (info.getLive360() == 1) {
            mParams.live360 = true;
        } else {
            mParams.live360 = false;
        }

        if (info.getaCode() == 2) {
            mParams.aCodeFlag = true;
        } else {
            mParams.aCodeFlag = false;
        }

        // With an empty URL, cdn, sdtfrom, vid and dsip keep their earlier values.
        if (!TextUtils.isEmpty(mParams.originalPlayUrl)) {
            mParams.cdn = getHttpRequestParamValue(mParams.originalPlayUrl, "cdn");
            mParams.sdtFrom = getHttpRequestParamValue(mParams.originalPlayUrl, "sdtfrom");
            try {
                // 从URL上获取Vid
                Pattern pattern = Pattern.compile("/([0-9]+).m3u8\\?");
                // Takes the digits right before ".m3u8?"; the unescaped dot matches any character.
                // For example, ".../12345.m3u8?x=1" sets vid to "12345", replacing the vid from
                // the video info.
                Matcher matcher = pattern.matcher(mParams.originalPlayUrl);
                if (matcher.find()) {
                    mParams.vid = matcher.group(1);
                }

                // 从URL上获取Ip
                pattern = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
                matcher = pattern.matcher(mParams.originalPlayUrl);
                if (matcher.find()) {
                    mParams.dsIp = matcher.group();
                }
            } catch (Exception e) {
                TVKLogUtil.e(TAG, "setLiveProgInfo" + e.toString());
            }
        }
    }

    /**
     * Sending and logging sit in separate try blocks, so a failure in one does not stop the other;
     * neither failure reaches the caller.
     */
    private void _sendEvent(Context ctx, String event, TVKProperties map) {
        try {
            TVKReportOptions.trackCustomKVEvent(ctx, event, map.getProperties());
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        try {
            TVKLogUtil.i(TAG, "Cmd:" + event + ", Msg Content =>" + map.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendEvent(TVKProperties evdata, Context ctx) {
        _sendEvent(ctx, LIVE_REPORT_EVENT, evdata);
    }

    /**
     * A mobile class of 4, 3 or 2 takes precedence; only when none matches does the network type
     * decide: 1 gives WiFi, 5 gives wired (100), anything else gives 0.
     */
    private int updateNetworkType(Context ctx) {

        int iNetType = NETWORK_TYPE_UNKNOW;
        int subType = TVKVcSystemInfo.getNetworkClass(ctx);
        int netWork = TVKVcSystemInfo.getNetWorkType(ctx);
        if (4 == subType) {
            iNetType = NETWORK_TYPE_4G;
        } else if (3 == subType) {
            iNetType = NETWORK_TYPE_3G;
        } else if (2 == subType) {
            iNetType = NETWORK_TYPE_2G;
        } else {
            switch (netWork) {
                case 1:
                    iNetType = NETWORK_TYPE_WIFI;
                    break;
                case 5:
                    iNetType = NETWORK_TYPE_LINE;
                    break;
                default:
                    iNetType = NETWORK_TYPE_UNKNOW;
                    break;
            }
        }
        return iNetType;
    }

    /**
     * Joins the platform number and the code as text; for example, "1300" becomes "101300".
     */
    private String errFormat(String errorcode) {
        return String.format("%s%s", REPORT_PLATFORM_ANDROID, errorcode);
    }

    /**
     * Starts from a copy of the common required report values and adds the live session and period
     * fields. It reads playerVideoInfo unconditionally, so it relies on a media open having run
     * first.
     */
    private TVKProperties msgLoad(int cmd, String errorCode) {
        TVKProperties data = new TVKProperties(TVKCommonReport.getRequiredReportValue().getProperties());

        data.put("cmd", cmd);
        // Post-increment: the first report after an open carries seq 0, and each later report, of
        // any cmd, goes up by one.
        data.put("seq", mParams.seq++);
        data.put("switch", mParams.prevVid);
        data.put("livepid", mParams.livePid);
        data.put("viewid", mParams.viewId);
        data.put("playtime", mParams.playTime);
        data.put("isuserpay", mParams.isPay);
        data.put("ispay", mParams.needPay);
        data.put("openid", mParams.wxOpenId);
        data.put("devtype", 2);

        // Network type is sampled when the report is built, not when the period started.
        data.put("nettype", updateNetworkType(mCtx));
        data.put("freetype", mParams.freeType);
        data.put("fplayerver", mParams.playerVersion);
        data.put("guid", mParams.guid);
        data.put("playno", mParams.playNo);
        data.put("progid", mParams.vid);
        data.put("iqq", mParams.qqUin);
        data.put("wx_openid", mParams.wxOpenId);
        data.put("sdtfrom", mParams.sdtFrom);
        data.put("cdn", mParams.cdn);
        data.put("dsip", mParams.dsIp);
        data.put("durl", mParams.originalPlayUrl);
        data.put("appver", mParams.appVersion);
        data.put("biz", TVKVersion.getPlayerChannelId());
        data.put("use_p2p", mParams.useP2p);

        int blockCount = mParams.blockCount;
        data.put("blockcount", blockCount);

        // Reported blocktime is capped at 60000; for example, 75000 accumulated is sent as 60000,
        // while blockcount is sent uncapped.
        int blockMax = 60000;
        int blockTime = mParams.blockTime;
        data.put("blocktime", blockTime <= blockMax ? blockTime : blockMax);
        data.put("errorcode", mParams.errorCode);
        data.put("recnncount", 0);
        // Integer seconds: a period length of 59999 ms is sent as 59.
        data.put("prdlength", mParams.periodLength / 1000);
        data.put("loadingtime", mParams.loadingTime);
        // adPlayedTime is multiplied by 1000 and truncated; for example, 2.5 is sent as 2500.
        data.put("playad", (int) (mParams.adPlayedTime * 1000));
        data.put("geturltime", mParams.getUrlTime);
        data.put("lookback", mParams.lookBack ? 1 : 0);
        data.put("app_package", mParams.appPackage);
        data.put("retry_type", mParams.retryType);
        data.put("p2p_play", mParams.p2pPlay);
        data.put("p2pver", mParams.p2pVersion);


        // 对齐老化上报字段，播放器类型需要作为参数放入上报
        data.put("playertype", mParams.playerType);

        //添加视频私有的一些字段
        TVKProperties reportInfoMap = playerVideoInfo.getReportInfoProperties();
        // The video's own report properties overwrite any matching keys put above, and the keys
        // put after this point overwrite them in turn.
        if (null != reportInfoMap) {
            data.putAll(reportInfoMap);
        }

        data.put("downspeed", mParams.downSpeed);
        data.put("maxspeed", mParams.maxSpeed);
        //获取视频流数据的时间 内核封装时间
        data.put("get_stream_data_duration", mParams.streamDataDuration);
        //获取视频关键帧 内核封装时间
        data.put("get_sync_frame_duration", mParams.syncFrameDuration);
        //请求服务器到服务器返回的时间
        data.put("cnntime", mParams.connectTime);
        // 以10开头的错误码，10是上报的平台枚举值（安卓）
        if (!TextUtils.isEmpty(errorCode) && !"0".equalsIgnoreCase(errorCode)) {
            // The reported errorcode holds the raw code, while fullecode holds the prefixed form;
            // "0" and empty both give fullecode "0".
            data.put("fullecode", errFormat(errorCode));
        } else {
            data.put("fullecode", "0");
        }
        data.put("xserverip", "");
        data.put("clientip", "");

        // 位0: a_code 为2时置1
        // 位1: live_360 为1时置1
        // 位2: live_mode 为1时置1
        // 位3: live_mode 不为1时置1
        // 位4: stream 为2时置1

        int type = 1;

        // Bits 2 and 3 are exclusive: exactly one is set, depending on whether liveMode is 1. For
        // example, aCodeFlag true, live360 false, liveMode 0 and stream 2 give 16 + 8 + 1 = 25.
        int aCodeFlag  = (mParams.aCodeFlag == true)? 1 : 0;
        int isLive360  = (mParams.live360 == true)? 1 : 0;
        int isLiveMode = (mParams.liveMode == 1)? 1 : 0;
        int isStream   = (mParams.stream == 2)? 1 : 0;

        // Combines the five bits above into live_type, which is reported as a decimal string.
        type = (isStream << 4) | ((isLiveMode != 1 ? 1 : 0) << 3) | (isLiveMode << 2) | (isLive360 << 1) | aCodeFlag;
        data.put("live_type", String.valueOf(type));

        data.put("live_delay", mParams.liveDelay);

        return data;
    }

    private void reportEvent(int cmd, String errorCode) {
        sendEvent(msgLoad(cmd, errorCode), mCtx);
    }

    /**
     * 首次上报，并启动周期上报定时
     */
    private void handleStartPlay() {
        // The first report after rendering starts; removing any pending MSG_PERIOD before posting
        // keeps exactly one timer queued.
        reportEvent(LIVE_CMD_LOADING_SUCC, "0");
        mEventHandler.removeMessages(MSG_PERIOD);
        mEventHandler.sendEmptyMessageDelayed(MSG_PERIOD, REPORT_INTERVAL);
    }

    /**
     * 渐进式上报
     */
    private void handlePeriodReport() {
        // 上报后继续下一次定时
        reportEvent(LIVE_CMD_PLAY, "0");
        // Reposts without removing first; this runs only from the MSG_PERIOD executor, whose own
        // message has already been taken off the queue.
        mEventHandler.sendEmptyMessageDelayed(MSG_PERIOD, REPORT_INTERVAL);
    }

    /**
     * Sends the end report as 0x96 when the payload is a PlayErrorParam with a non-empty code,
     * otherwise as 0x107. Before that it cancels the timer and pushes the session buffer totals to
     * mlogReport.
     */
    private void handlePlayFinish(Object object) {
        String errorCode = "0";
        int eventTag = LIVE_CMD_PLAY;
        if (object instanceof TVKEventParams.PlayErrorParam) {
            TVKEventParams.PlayErrorParam param = (TVKEventParams.PlayErrorParam) object;
            if (!TextUtils.isEmpty(param.errorCode)) {
                //上报有错误
                errorCode = param.errorCode;
                eventTag = LIVE_CMD_FAILED;
            }
        }
        // A raw error code is kept in mParams.errorCode for the errorcode field, while the local
        // copy becomes the prefixed form for the log report; for example, "1300" gives "1300" and
        // "101300".
        if (!"0".equalsIgnoreCase(errorCode)) {
            mParams.errorCode = errorCode;
            errorCode = errFormat(errorCode);
        }
        // Cancelled before reporting, so no periodic report follows the end report.
        mEventHandler.removeMessages(MSG_PERIOD);

        //主动上报缓冲数据
        mlogReport.firstBufferReport(mFirstVideoLoadingTime);
        // Buffer totals are the session-wide counters, not the per-period blockTime and
        // blockCount.
        mlogReport.secondBufferTimeReport(mTotalBufferDuration);
        mlogReport.secondBufferTimesReport(mTotalBufferCount);

        if (eventTag == LIVE_CMD_FAILED) {
            //上报调度日志
            mlogReport.logReport(errorCode, "hd");
        }

        // On error the raw code is passed on, so msgLoad reports it as errorcode and builds
        // fullecode from it.
        reportEvent(eventTag, "0".equalsIgnoreCase(errorCode) ? errorCode : mParams.errorCode);
    }

    /**
     * Stores the played time from the ad payload; msgLoad reports it multiplied by 1000 as playad.
     */
    private void handleAdPlayEnd(ReportMessage msg) {
        mParams.adPlayedTime = ((TVKEventParams.AdPlayFinishParam) msg.payload).mPlayedTime;
    }

    /**
     * A second start while already loading is ignored, so the earliest start time is kept.
     */
    private void handleVideoLoadingStart(ReportMessage msg) {
        if (mVideoLoadingState == VIDEOLOADING_START) {
            return;
        }
        mVideoLoadingStime = msg.timestamp;
        mVideoLoadingState = VIDEOLOADING_START;
    }

    /**
     * Without a matching start the end is ignored, so loadingTime keeps its previous value.
     */
    private void handleVideoLoadingEnd(ReportMessage msg) {
        if (mVideoLoadingState == VIDEOLOADING_END) {
            return;
        }
        long endTime = msg.timestamp;
        mVideoLoadingState = VIDEOLOADING_END;
        // Both stamps are wall-clock times of the onEvent calls; for example, start 1000 and end
        // 1350 give a loadingTime of 350.
        mParams.loadingTime = (endTime - mVideoLoadingStime);
        //Live的首缓冲时间
        mFirstVideoLoadingTime = (int) mParams.loadingTime;
    }

    /**
     * Closes the current play stretch so periodLength includes time up to the switch, reports the
     * period as 0x107, and stops the timer until the switch completes.
     */
    private void handleSwitchDefMsg(ReportMessage msg) {
        playInterrupt();

        //上报渐进式码流
        reportEvent(LIVE_CMD_PLAY, "0");
        //停掉渐进式上报定时
        mEventHandler.removeMessages(MSG_PERIOD);
    }

    /**
     * Starts a fresh period after a switch: zeroed counters, a new play stretch and a full
     * 60-second timer from now.
     */
    private void handleSwitchDefDoneMsg(ReportMessage msg) {
        //重置渐进式上报参数
        peroidParamsReset();
        // Starts the play clock even if play was not running before the switch.
        playStart();

        mEventHandler.removeMessages(MSG_PERIOD);
        mEventHandler.sendEmptyMessageDelayed(MSG_PERIOD, REPORT_INTERVAL);
    }

    /**
     * Runs with a null payload guard; it resets the whole session and then fills device, version,
     * video and user fields, plus the flow id as playno.
     */
    private void handleOpenMediaMsg(TVKEventParams.OpenMediaParam param) {
        if (param == null) {
            return;
        }
        allPramsReset();
        updateDevInfo();
        updateVersionInfo();
        updateVideoInfo(param.mPlayerVideoInfo);
        mParams.playNo = param.mFlowId;
        updateUserInfo(param.mUserInfo);
    }

    /**
     * Counted only on the move from ended to started; the start time was already stamped by
     * onEvent before this message was posted.
     */
    private void handleStartBuffer(TVKEventParams.StartBufferingParam param) {
        if (mBufferState == BUFFERING_START) {
            return;
        }
        mParams.blockCount++;
        ++mTotalBufferCount;
        mBufferState = BUFFERING_START;
    }

    /**
     * Adds the gap between the end and start stamps from onEvent to both the period and the
     * session totals; for example, start 1000 and end 1800 add 800 to each.
     */
    private void handleEndOfBuffer() {
        if (mBufferState == BUFFERING_END) {
            return;
        }
        mBufferState = BUFFERING_END;
        // Falls back to the current time only while no end stamp has ever been set.
        if (mBufferEtime == 0) {
            mBufferEtime = SystemClock.elapsedRealtime();
        }
        mParams.blockTime += (mBufferEtime - mBufferStime);
        mTotalBufferDuration += (mBufferEtime - mBufferStime);
    }

    private void changePlayState(int state) {
        mPlayState = state;
    }

    /**
     * Closes the current play stretch by adding its length to periodLength and marks play as
     * stopped; a call while already stopped does nothing.
     */
    private void playInterrupt() {
        if (mPlayState == STATE_OTHER) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long delta = now - mPlayStime;
        // The length is added only when a start stamp exists and the clock moved forward, so a
        // zero stamp adds nothing.
        if (delta > 0 && mPlayStime > 0) {
            mParams.periodLength += delta;
        }

        mPlayStime = 0;
        changePlayState(STATE_OTHER);
    }

    /**
     * Opens a play stretch at the current elapsed time; a call while already playing keeps the
     * earlier start.
     */
    private void playStart() {
        if (mPlayState == STATE_PLAYING) {
            return;
        }
        mPlayStime = SystemClock.elapsedRealtime();
        changePlayState(STATE_PLAYING);
    }

    /**
     * Keeps the latest speed as downSpeed and the highest seen since the open as maxSpeed;
     * payloads of other types are ignored.
     */
    private void updateDownloadProgress(ReportMessage message) {
        if (message.payload instanceof TVKEventParams.DownLoadProgressInfo) {
            mParams.downSpeed = ((TVKEventParams.DownLoadProgressInfo) message.payload).downloadSpeedKBps;
            if (mParams.downSpeed > mParams.maxSpeed) {
                mParams.maxSpeed = mParams.downSpeed;
            }
        }
    }

    /**
     * A positive arg1 marks proxy use. p2pPlay is set to 1 only when the live info also reports
     * hlsp2p 1, and it is not cleared here when the proxy is off.
     */
    private void setIsUseProxy(int isLocalVideo) {
        if (isLocalVideo > 0) {
            mParams.useP2p = 1;

            // 对齐老化上报字段，该值代表当前直播是否走p2p播放
            if (null != mLiveVideoInfo && mLiveVideoInfo.getHlsp2p() == 1) {
                // Needs the live info response to have arrived before this event; without it
                // p2pPlay stays as it was.
                mParams.p2pPlay = 1;
            }
        } else {
            mParams.useP2p = 0;
        }
    }

    /**
     * Runs on the handler thread from the release message; events queued before that message are
     * still handled.
     */
    private void release() {
        // Set first so that onEvent stops posting and any message still delivered is dropped.
        mRelease = true;
        if (mInnerThread != null) {
            TVKHandlerThreadPool.getInstance().recycle(mInnerThread, mEventHandler);
            mInnerThread = null;
        }

        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }
    }

    /**
     * Registers one executor per message code; codes added in onEvent but missing here are
     * forwarded and then ignored.
     */
    private void msgFunctionInit() {

        //接口：处理定时的周期上报消息
        mMessageHandler.put(MSG_PERIOD, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                // The play state is captured before playInterrupt clears it. Closing the stretch
                // first makes periodLength cover time up to now; the report goes out, the period
                // resets, and play restarts so the next period counts from now. For example, 20 s
                // of play in the period gives prdlength 20.
                boolean wasPlaying = (mPlayState == STATE_PLAYING);
                playInterrupt();

                handlePeriodReport();

                //设置标识播放时长的变量
                peroidParamsReset();
                if (wasPlaying) {
                    playStart();
                }
            }
        });

        //接口：开始渲染
        mMessageHandler.put(10103 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                //定时器起跑时间
                playStart();

                // Only the first render start after an open sends 205 and starts the timer; later
                // ones only resume the play clock.
                if (!isStartPeriod) {
                    isStartPeriod = true;
                    //接口：渐进首次上报
                    handleStartPlay();

                    // 重置渐进式上报的条件
                    firstPeroidParamsReset();
                }
            }
        });

        //接口：处理后台返回的GetLiveInfo消息
        mMessageHandler.put(10201 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                // The payload is cast without a check; only live video info is used, and other
                // info types are ignored.
                TVKEventParams.GetVInfoResponseParam param = (TVKEventParams.GetVInfoResponseParam) message.payload;
                if (param.videoInfo instanceof TVKLiveVideoInfo) {
                    handleGetLiveInfoResponse((TVKLiveVideoInfo) param.videoInfo);
                }
            }
        });

        // 接口：播放结束类事件
        mMessageHandler.put(10107 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                // The three end events share the same handling: they need a payload, close the
                // play stretch and send the end report.
                if (message.payload != null) {
                    playInterrupt();
                    //接口：渐进式上报
                    handlePlayFinish(message.payload);
                }
            }
        });

        mMessageHandler.put(10108 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                if (message.payload != null) {
                    playInterrupt();
                    handlePlayFinish(message.payload);
                }
            }
        });

        mMessageHandler.put(10113 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                if (null != message.payload) {
                    playInterrupt();
                    handlePlayFinish(message.payload);
                }
            }
        });

        //接口:缓冲开始
        mMessageHandler.put(10111 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                // The payload is required here but not read by handleStartBuffer; the start time
                // comes from onEvent.
                if (null != message.payload) {
                    handleStartBuffer((TVKEventParams.StartBufferingParam) message.payload);
                }
            }
        });

        //接口:缓冲结束
        mMessageHandler.put(10112 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                // Runs even without a payload; the end time was stamped by onEvent.
                handleEndOfBuffer();
            }
        });

        // 以下事件中断或恢复播放时长计时
        mMessageHandler.put(10104 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                playInterrupt();
            }
        });

        // These events only stop or restart the play clock; the period timer keeps running, so
        // periodic reports carry only the time counted while playing.
        mMessageHandler.put(10900 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                playInterrupt();
            }
        });

        mMessageHandler.put(10901 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                playStart();
            }
        });

        mMessageHandler.put(15303 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                playInterrupt();
            }
        });

        mMessageHandler.put(15401 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                playInterrupt();
            }
        });

        mMessageHandler.put(15304 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                playStart();
            }
        });

        mMessageHandler.put(15402 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                playStart();
            }
        });

        mMessageHandler.put(15308 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                playInterrupt();
            }
        });

        // 无需处理
        mMessageHandler.put(10502 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
            }
        });

        // 接口：广告播放结束
        mMessageHandler.put(10503 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                handleAdPlayEnd(message);
            }
        });

        // 接口：视频加载开始
        mMessageHandler.put(10600 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                handleVideoLoadingStart(message);
            }
        });

        // 接口：视频加载结束
        mMessageHandler.put(10102 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                handleVideoLoadingEnd(message);
            }
        });

        // 接口：切换清晰度
        mMessageHandler.put(10800 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                // Saves the current vid before the switch so that the reports carry it in the
                // switch field.
                mParams.prevVid = mParams.vid;
                handleSwitchDefMsg(message);
            }
        });

        // 接口：切换清晰度完成
        mMessageHandler.put(10802 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                handleSwitchDefDoneMsg(message);
            }
        });

        //打开媒体，初始化参数
        mMessageHandler.put(10005 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                if (null != message.payload) {
                    handleOpenMediaMsg((TVKEventParams.OpenMediaParam) message.payload);
                }
            }
        });

        //释放
        mMessageHandler.put(11000 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                // Goes through the queue like other events, so release waits until earlier events
                // have been handled.
                release();
            }
        });

        //是否走代理
        mMessageHandler.put(13004 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                // arg1 is the onEvent arg1, copied into the ReportMessage.
                setIsUseProxy(message.arg1);
            }
        });

        //下载速度，用于获取maxspeed和downspeed字段
        mMessageHandler.put(15505 + BASE_ADDR, new MessageExecutor() {
            @Override
            public void execute(ReportMessage message) {
                updateDownloadProgress(message);
            }
        });

    }

    interface MessageExecutor {
        void execute(ReportMessage message);
    }

    private static class ReportMessage {
        long timestamp;
        int arg1;
        int arg2;
        String text;
        Object payload;
    }

    /**
     * Defaults are what reports carry before any data arrives; for example, stream 2 sets bit 4 of
     * live_type until the live info gives another value.
     */
    private static class LiveParameters {
        private String qqUin = "";
        private String vid = "";
        private String prevVid = "";
        private String livePid = "";
        private String viewId = "";
        private String playNo = "";
        private String playerVersion = "";
        private String appVersion = "";
        private String appPackage = "";
        private String guid = "";
        private String wxOpenId = "";
        private int useP2p = 0;
        private int seq = 0;
        private String dsIp = "";
        private long getUrlTime = 0;
        private int reserved = 0;
        private String errorCode = "0";
        private String originalPlayUrl = "";
        private long playTime = 0;
        private int needPay = 0;
        private int isPay = 0;
        private int connectTime = 0;
        private String cdn = "";
        private String sdtFrom = "";
        private int freeType = 0;
        private int streamDataDuration = 0;
        private int syncFrameDuration = 0;
        private int retryType = 0;
        private boolean lookBack = false;
        private int stream = 2;
        private int liveMode = 0;
        private int blockCount = 0;
        private int blockTime = 0;
        private long periodLength = 0;
        private int downSpeed = 0;
        private int maxSpeed = 0;
        private float adPlayedTime = 0;
        private long loadingTime = 0;

        private boolean live360 = false;
        private boolean aCodeFlag = false;
        //对齐老化上报字段，是否走p2p播放
        @SuppressWarnings("unused")
        private int p2pPlay = 0;
        @SuppressWarnings("unused")
        private String p2pVersion = "";

        //对齐老化上报字段，播放器类型
        @SuppressWarnings("unused")
        private int playerType = -1;

        //直播延时
        @SuppressWarnings("unused")
        private long liveDelay = 0;
    }

    /**
     * Caller-thread entry point; some timings are stamped here so they reflect when the event
     * arrived, not when the handler thread gets to it.
     */
    @Override
    public void onEvent(int what, int arg1, int arg2, String response, Object object) {
        // 打开媒体时记录播放类型
        if (what == 10005) {
            // The play type is read before the filter below, so the open event itself is judged by
            // the new type; the object is cast without a check.
            TVKPlayerVideoInfo info = ((TVKEventParams.OpenMediaParam) object).mPlayerVideoInfo;
            if (info != null) {
                mPlayType = info.getPlayType();
            }
        }
        // 非直播只处理释放事件
        if (mPlayType != 1 && what != 11000) {
            // Release is always forwarded so the thread is handed back even for non-live media.
            return;
        }
        switch (what) {
            // Creator type 1 is reported as 0 and type 2 as 1; other types leave playerType
            // unchanged, -1 after an open.
            case 10101:

                if (object instanceof TVKEventParams.CreatePlayerDoneParam) {
                    int playerType = ((TVKEventParams.CreatePlayerDoneParam) object).mPlayerType;
                    if (playerType == 1) {
                        mParams.playerType = 0;
                    } else if (playerType == 2) {
                        mParams.playerType = 1;
                    }
                }
                break;
            // Only records the request start; returning here means this event is never posted to
            // the handler.
            case 10200:
                mGetLiveInfoRequestStime = SystemClock.elapsedRealtime();
                return;
            // Time from the last request start to this response, in elapsed milliseconds.
            case 10201:
                mParams.getUrlTime = SystemClock.elapsedRealtime() - mGetLiveInfoRequestStime;
                break;
            //缓冲开始时间
            case 10111:
                // Stamped before the message is posted, and whether or not a buffer is already
                // running; handleStartBuffer ignores a repeat start but the stamp is overwritten.
                mBufferStime = SystemClock.elapsedRealtime();
                break;
            //缓冲结束时间
            case 10112:
                mBufferEtime = SystemClock.elapsedRealtime();
                break;
            case 15600:
                // Only the first positive connect time since the open is kept; the later
                // per-period resets set it back to 0, so each period can take a new value.
                if (mParams.connectTime <= 0) {
                    mParams.connectTime = arg1;
                }
                break;
            case 15601:
                mParams.syncFrameDuration = arg1;
                break;
            case 15602:
                mParams.streamDataDuration = arg1;
                break;
            case 16100:
                // The object is cast to String and parsed by TVKReportUtils into the delay
                // reported as live_delay.
                mParams.liveDelay = TVKReportUtils.getLiveDelayByHlsM3u8Tag((String) object);
                break;
        }

        // A local copy, because release on the handler thread can set the field to null between
        // the check and the post.
        Handler handler = mEventHandler;
        if (!mRelease && handler != null) {
            ReportMessage msg = new ReportMessage();
            // Wall-clock milliseconds, used as the loading start and end times.
            msg.timestamp = System.currentTimeMillis();
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.text = response;
            msg.payload = object;
            // Both what and obj carry data: what plus BASE_ADDR selects the executor, and obj
            // holds the ReportMessage.
            handler.obtainMessage(BASE_ADDR + what, arg1, arg2, msg).sendToTarget();
        }
    }
}
