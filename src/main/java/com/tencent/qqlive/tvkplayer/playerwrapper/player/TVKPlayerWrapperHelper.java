/*
 * Static helpers that turn the caller's request settings and the video-info (CGI) response into
 * request parameters, media sources, download-proxy parameters, report data and log text for the
 * player wrapper. PlayerVideoInfoHelper writes capability and option keys into the video info's
 * extra request parameter map before the request is sent. NetVideoInfoHelper reads the response
 * back into the wrapper info (DRM track, pay status, mode, durations, subtitles) and then builds
 * the TVKMediaSource in dealNetVideoInfoUpdateUrls. PlayerHelper maps player codes and searches
 * track arrays, ReportHelper keeps per-playback report state, and LogHelper formats logs. Most
 * state lives in the caller's objects; the shared statics are the log tag, the API-call logger
 * table, the exception-time map and two constant lookup maps.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.content.Context;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.tools.TVKCodecUtils;
import com.tencent.qqlive.tvkplayer.plugin.report.common.TVKReportUtils;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKPlayerUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.qqlive.tvkplayer.view.ITVKPlayerView;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.vod.TVKCGIVideoInfo;
import com.tencent.thumbplayer.api.TPCommonEnum;
import com.tencent.thumbplayer.api.TPPlayerMgr;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.api.capability.TPCapability;
import com.tencent.thumbplayer.api.composition.ITPMediaDRMAsset;
import com.tencent.thumbplayer.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.api.composition.ITPMediaTrackClip;
import com.tencent.thumbplayer.api.composition.TPMediaCompositionFactory;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.ITPBusinessReportManager;
import com.tencent.thumbplayer.api.report.TPDefaultReportInfo;
import com.tencent.thumbplayer.api.report.TPLiveReportInfo;
import com.tencent.thumbplayer.api.report.TPVodReportInfo;
import com.tencent.thumbplayer.config.TPPlayerConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds nested helper classes and one private method. Every helper used from outside is static or
 * package-level nested, so no instance of this outer class is created in this code.
 */
public class TVKPlayerWrapperHelper {

    /**
     * Shared by every nested helper for log output. Because it is static, a call to logContext
     * changes the tag for all wrappers in the process, and the loggers read it when they log, not
     * when they are created.
     */
    private static String TAG = "TVKPlayer[TVKPlayerWrapper]";

    /**
     * Replaces the shared tag with the one built from the given log context; later log lines from
     * any helper use it.
     */
    public static void logContext(TVKPlayerLogContext tvkPlayerLogContext) {
        TAG = TVKPlayerLogContext.commonPlayerTag(tvkPlayerLogContext);
    }

    // builds the download param for a live stream; returns false when the info is not live
    private static boolean dealLiveParamListForDownloadProxy(TVKPlayerVideoInfo info, TVKNetVideoInfo netVideoInfo,
                                                             String defn, ArrayList<TPDownloadParamData> tpDownloadParamDataList) {
        // Only TVKLiveVideoInfo responses are handled here. For any other kind the list is left
        // untouched, and false tells dealNetVideoInfoBuildDownloadParams to take the on-demand
        // path.
        if (netVideoInfo instanceof TVKLiveVideoInfo) {
            TPDownloadParamData tpDownloadParamData = new TPDownloadParamData();
            TVKLiveVideoInfo liveVideoInfo = (TVKLiveVideoInfo) netVideoInfo;

            // Stream 1 is the value that logCgiResponse and liveStreamingFlv treat as flv; it
            // selects download type 12, and every other stream value selects type 5.
            if (liveVideoInfo.getStream() == 1) {
                tpDownloadParamData.setDlType(12);
            } else {
                tpDownloadParamData.setDlType(5);
            }

            tpDownloadParamData.setDownloadFileID(liveVideoInfo.getProgId());
            tpDownloadParamData.setPlayDefinition(defn);
            // The response's expected delay is scaled by 1000, so a value of 3 becomes 3000 in the
            // download parameter.
            tpDownloadParamData.setExpectDelay(liveVideoInfo.getExpectDelay() * 1000);

            // A flow id is passed on only when the request carries a non-empty "flowid" extra
            // parameter; otherwise the parameter keeps its default.
            if (info != null) {
                String liveFlowId = info.getExtraRequestParamValue("flowid", "");
                if (!TextUtils.isEmpty(liveFlowId)) {
                    tpDownloadParamData.setFlowId(liveFlowId);
                }
            }

            // Decryption key, randoms and nonce are copied from the live response unchanged so the
            // proxy receives them with the stream.
            tpDownloadParamData.setDecKey(liveVideoInfo.getDecKey());
            tpDownloadParamData.setRandoms(liveVideoInfo.getRandoms());
            tpDownloadParamData.setNonce(liveVideoInfo.getNonce());

            // Exactly one parameter object is appended for a live stream.
            tpDownloadParamDataList.add(tpDownloadParamData);

            return true;
        }

        return false;
    }

    /**
     * Keeps per-player report state and hands a report-info object to the business report manager.
     * updateReportInfo must run first because it creates reportInfo, which updateNetVideoInfo and
     * updateHlsTag then fill in. markPlayStartTime and reportPlayEvent bracket a first-load timing
     * event, and only for play types 2 and 3.
     */
    static class ReportHelper {

        /**
         * Receiver of setReportInfoGetter and reportEvent; reportPlayEvent sends nothing when it
         * is null.
         */
        private ITPBusinessReportManager reportManager;
        private TVKPlayerVideoInfo playerVideoInfo;
        private TVKUserInfo userInfo;

        // runtime

        private TVKNetVideoInfo netVideoInfo;
        /**
         * Set by updateNetVideoInfo only when the response is live; getLivePid reads it as a
         * fallback program id.
         */
        private TVKLiveVideoInfo liveVideoInfo;
        private TVKVideoInfo videoInfo;
        /**
         * Null until updateReportInfo runs; its concrete type (live or on-demand report) is chosen
         * from the play type there.
         */
        private TPDefaultReportInfo reportInfo;

        /**
         * Milliseconds stored by markPlayStartTime; 0 means there is no pending first-load report.
         */
        private long startTime;
        private String hlsTag;

        /**
         * Starts with empty user, video and net info so the private getters can run before any
         * update; reportInfo stays null until updateReportInfo.
         */
        ReportHelper(ITPBusinessReportManager reportManager) {
            this.reportManager = reportManager;
            userInfo = new TVKUserInfo();
            playerVideoInfo = new TVKPlayerVideoInfo();
            netVideoInfo = new TVKNetVideoInfo();
            liveVideoInfo = null;
            videoInfo =  null;
            reportInfo = null;
        }

        /**
         * Builds a new reportInfo for the given user and video info and registers it with the
         * manager. Values written earlier by updateNetVideoInfo or updateHlsTag belong to the old
         * object, so they must be set again after this call.
         */
        public void updateReportInfo(TVKUserInfo userInfo, TVKPlayerVideoInfo vodPlayerVideoInfo) {
            playerVideoInfo = vodPlayerVideoInfo;
            // Null arguments are replaced by empty objects so the getters below never see null.
            if (playerVideoInfo == null) {
                 playerVideoInfo = new TVKPlayerVideoInfo();
            }

            this.userInfo = userInfo;
            if (this.userInfo == null) {
                this.userInfo = new TVKUserInfo();
            }

            // Play type 1 gets a live report with program id, look-back flag and report
            // properties; types 2 and 3 get an on-demand report; every other type also gets a live
            // report object, but without those three fields.
            if (playerVideoInfo.getPlayType() == 1) { // 直播
                TPLiveReportInfo liveReportInfo = new TPLiveReportInfo();

                // getLivePid prefers the "livepid" extra parameter and otherwise uses the
                // liveVideoInfo kept from the previous updateNetVideoInfo call, which may still be
                // null here, giving 0.
                liveReportInfo.programId = getLivePid();
                liveReportInfo.isLookBack = isPlayBack();
                liveReportInfo.reportInfoProperties = playerVideoInfo.getReportInfoProperties().getProperties();

                this.reportInfo = liveReportInfo;
            } else {
                if (playerVideoInfo.getPlayType() == 2
                        || playerVideoInfo.getPlayType() == 3) { // 点播
                    TPVodReportInfo tpVodReportInfo = new TPVodReportInfo();
                    this.reportInfo = tpVodReportInfo;
                } else {
                    TPLiveReportInfo liveReportInfo = new TPLiveReportInfo();
                    this.reportInfo = liveReportInfo;
                }
            }

            // Common fields are filled for every report kind; the platform string is parsed as a
            // long and becomes 0 when it is not numeric.
            reportInfo.configId = TVKCommParams.getConfid();
            reportInfo.freeType = getFreeNetFlowType();
            reportInfo.platform = TVKUtils.optLong(TVKVersion.getPlatform(), 0L);
            reportInfo.isOnline = isOnline();
            reportInfo.guid = TVKCommParams.getStaGuid();
            reportInfo.appVersion = getAppVersion();
            reportInfo.loginType = getLoginType();
            reportInfo.uin = this.userInfo.getUin();
            reportInfo.qqOpenId = this.userInfo.getOpenId();
            reportInfo.wxOpenId = this.userInfo.getWxOpenID();

            // The manager holds this object, so field writes made later by updateNetVideoInfo and
            // updateHlsTag reach it without registering again.
            reportManager.setReportInfoGetter(reportInfo);
        }

        /**
         * Copies response fields into the current reportInfo, so it must follow updateReportInfo:
         * reportInfo is used without a null check. For a live response the casts to
         * TPLiveReportInfo also need reportInfo to be a live report, which holds for every play
         * type other than 2 and 3.
         */
        void updateNetVideoInfo(TVKNetVideoInfo netVideoInfo) {
            this.netVideoInfo = netVideoInfo;
            // Both typed views are cleared first so a response of another kind does not leave old
            // live or on-demand data behind for getLivePid.
            this.liveVideoInfo = null;
            this.videoInfo = null;

            if (this.netVideoInfo == null) {
                this.netVideoInfo = new TVKNetVideoInfo();
            }

            if (this.netVideoInfo instanceof TVKLiveVideoInfo) {
                liveVideoInfo = (TVKLiveVideoInfo)this.netVideoInfo;

                ((TPLiveReportInfo)reportInfo).programId = getLivePid();

                // The stream id is written only when a current definition exists; otherwise the
                // earlier value stays.
                if (liveVideoInfo.getCurDefinition() != null) {
                    ((TPLiveReportInfo)reportInfo).streamId = liveVideoInfo.getCurDefinition().getDefnId();
                }

                ((TPLiveReportInfo)reportInfo).playTime = (int) liveVideoInfo.getPlayTime();
                ((TPLiveReportInfo)reportInfo).liveType = TVKPlayerUtils.getReportLiveTypeWithVideoInfo(liveVideoInfo);
                ((TPLiveReportInfo)reportInfo).isUserPay = liveVideoInfo.getIsPay() > 0;
                // P2P is reported as enabled for any nonzero hlsp2p value.
                reportInfo.enableP2p = (this.netVideoInfo.getHlsp2p() != 0);
            } else if (this.netVideoInfo instanceof TVKVideoInfo) {
                videoInfo = (TVKVideoInfo) this.netVideoInfo;
                // The CDN id comes from the first refer URL only, for example a list whose first
                // entry has vt 200 reports cdnId 200; an empty or null list leaves cdnId
                // unchanged.
                if (videoInfo.getUrlList() != null && videoInfo.getUrlList().size() > 0) {
                    TVKVideoInfo.ReferUrl referUrl = (TVKVideoInfo.ReferUrl) videoInfo.getUrlList().get(0);
                    reportInfo.cdnId = referUrl.getVt();
                }
                reportInfo.dlType = videoInfo.getDownloadType();
                reportInfo.enableP2p = (((TVKVideoInfo)this.netVideoInfo).getFp2p() != 0);
                reportInfo.mediaDuration = videoInfo.getDuration();
                // Resolution is a string built from width and height, for example "1920*1080".
                reportInfo.mediaResolution = videoInfo.getWidth() + "*" + videoInfo.getHeight();
                // The bitrate string is parsed as an int and becomes 0 when it cannot be parsed.
                reportInfo.mediaRate = TVKUtils.optInt(videoInfo.getBitrate(), 0);
            }

            // These fields are set for every response kind, including the empty TVKNetVideoInfo
            // used when null was passed in.
            reportInfo.vid = this.netVideoInfo.getVid();
            reportInfo.testId = this.netVideoInfo.getTestId();
            if (this.netVideoInfo.getCurDefinition() != null) {
                reportInfo.mediaFormat = this.netVideoInfo.getCurDefinition().getDefnId();
            }

        }

        /**
         * The tag is always remembered, but liveDelay is derived from it only when reportInfo
         * exists, is a live report and the tag is non-empty.
         */
        void updateHlsTag(String hlsTag) {
            this.hlsTag = hlsTag;
            if (reportInfo != null && reportInfo instanceof TPLiveReportInfo && !TextUtils.isEmpty(hlsTag)) {
                ((TPLiveReportInfo)reportInfo).liveDelay = (int) TVKReportUtils.getLiveDelayByHlsM3u8Tag(this.hlsTag);
            }
        }

        /**
         * Records the start of a first-load measurement for play types 2 and 3; for other types
         * startTime keeps its old value, so reportPlayEvent stays silent.
         */
        void markPlayStartTime() {
            if(playerVideoInfo == null) {
                return;
            }

            if(playerVideoInfo.getPlayType() != 2
                    && playerVideoInfo.getPlayType() != 3) {
                return;
            }

            startTime = System.currentTimeMillis();
        }

        /**
         * Sends the first-load event (id 1000) with start time, end time, CDN address and code,
         * then, for an error code other than "0" while the player state value is 2 or 3, a stop
         * event (id 1100) with reason 3. A null CDN is sent as "" and a null code as "0".
         */
        void reportPlayEvent(TVKPlayerState playerState, String playCdn, String errorCode) {
            if(playerVideoInfo == null) {
                return;
            }

            if(playerVideoInfo.getPlayType() != 2
                    && playerVideoInfo.getPlayType() != 3) {
                return;
            }

            // A startTime of 0 means markPlayStartTime has not run since the last report, so
            // nothing is sent.
            if(startTime <= 0 || reportManager == null) {
                return;
            }

            HashMap<String, Object> firstPlayLoadReportInfo = new HashMap<>();
            firstPlayLoadReportInfo.put("stime", startTime);
            firstPlayLoadReportInfo.put("etime", System.currentTimeMillis());
            firstPlayLoadReportInfo.put("ip", playCdn == null ? "" : playCdn);
            firstPlayLoadReportInfo.put("code", errorCode == null ? "0" : errorCode);
            reportManager.reportEvent(1000, firstPlayLoadReportInfo);

            // The code is compared with "0" ignoring case, so "0", null and "" send only the first
            // event.
            if (!TextUtils.isEmpty(errorCode)
                    && !"0".equalsIgnoreCase(errorCode)
                    && (playerState.state() == 2 || playerState.state() == 3)) {
                HashMap<String, Object> playStopReportInfo = new HashMap<>();
                playStopReportInfo.put("etime", System.currentTimeMillis());
                playStopReportInfo.put("reason", 3);
                playStopReportInfo.put("code", errorCode == null ? "0" : errorCode);
                reportManager.reportEvent(1100, playStopReportInfo);
            }
            // Reset so a second call without a new markPlayStartTime sends nothing.
            startTime = 0L;
        }

        private String getAppVersion() {
            return TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext());
        }

        /**
         * Maps the shared free-flow request map to a report code: "unicomtype" is checked first,
         * then "telcom", then "cmcc"; a missing map or none of the keys gives 0.
         */
        private int getFreeNetFlowType() {

            int freeNetflowType = 0 ;

            if (null != TVKCommParams.mFreeNetFlowRequestMap) {
                String unicomType = TVKCommParams.mFreeNetFlowRequestMap.get("unicomtype");
                if (null != unicomType && !TextUtils.isEmpty(unicomType)) {
                    // Unparsable text gives -1 and falls to the default branch. For example "1"
                    // gives 11, "3" gives 10 and "x" gives 0; with any non-empty unicomtype the
                    // telcom and cmcc keys are never looked at.
                    int unicomtype = TVKUtils.optInt(unicomType, -1);
                    switch (unicomtype) {
                        case 0:
                        case 3:
                            freeNetflowType = 10;
                            break;
                        case 1:
                            freeNetflowType = 11;
                            break;
                        case 2:
                            freeNetflowType = 12;
                            break;
                        default:
                            break;
                    }
                    return freeNetflowType;
                }

                String telcomType = TVKCommParams.mFreeNetFlowRequestMap.get("telcom");
                // Any non-empty value for this key yields 20; its content is not parsed.
                if (null != telcomType && !TextUtils.isEmpty(telcomType)) {
                    freeNetflowType = 20;

                    return freeNetflowType;
                }

                String cmccType = TVKCommParams.mFreeNetFlowRequestMap.get("cmcc");
                if (null != cmccType && !TextUtils.isEmpty(cmccType)) {
                    freeNetflowType = 30;
                    return freeNetflowType;
                }
            }

            return freeNetflowType;
        }

        /**
         * Program id for live reports: the "livepid" extra parameter first (unparsable text gives
         * 0), then the live response's program id, otherwise 0.
         */
        private int getLivePid() {
            if(playerVideoInfo.getExtraRequestParamsMap() != null && playerVideoInfo.getExtraRequestParamsMap().containsKey("livepid")) {
                return TVKUtils.optInt((String) playerVideoInfo.getExtraRequestParamsMap().get("livepid"), 0);
            }

            if(liveVideoInfo != null) {
                return TVKUtils.optInt(liveVideoInfo.getProgId(), 0);
            }

            return 0;
        }

        /**
         * Look-back is detected only by the presence of the "playbacktime" extra parameter,
         * whatever its value.
         */
        private boolean isPlayBack() {
            return playerVideoInfo.getExtraRequestParamsMap() != null && playerVideoInfo.getExtraRequestParamsMap().containsKey("playbacktime");
        }

        /**
         * Play types 1, 2 and 5 count as online; type 3 and all others do not.
         */
        private boolean isOnline() {
            return playerVideoInfo.getPlayType() == 2
                    || playerVideoInfo.getPlayType() == 1
                    || playerVideoInfo.getPlayType() == 5;
        }

        /**
         * LOGIN_QQ gives 1 and LOGIN_WX gives 3; for any other login type the result is 2 when
         * getOpenId is non-empty and 0 otherwise.
         */
        private int getLoginType() {
            return userInfo.getLoginType() == TVKUserInfo.LoginType.LOGIN_QQ ?
                    1 :
                    (userInfo.getLoginType() == TVKUserInfo.LoginType.LOGIN_WX ?
                            3 :
                            (!TextUtils.isEmpty(userInfo.getOpenId()) ? 2 : 0));
        }

    }

    /**
     * Logging helpers and code-to-name lookups. They leave player state alone, except that
     * logPlayerInfo writes the hardware-decode flag and logPlayerException records times per cause
     * and can throw.
     */
    static class LogHelper {

        // api call

        interface MessageExecutor{
            void execute();
        }

        /**
         * Table from API message code to a logger, read by executeApiCall. Codes that are not
         * listed, such as 1 or 10, are logged as unknown. Each logger reads TAG when it runs, so
         * it follows the latest logContext call.
         */
        private static Map<Integer, MessageExecutor> messageExecutors = new HashMap<Integer, MessageExecutor>() {
            {
                put(2, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : open media");
                    }
                });
                put(3, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : update view");
                    }
                });
                put(4, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : update user info");
                    }
                });
                put(5, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : set view param");
                    }
                });
                put(6, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : set play speed");
                    }
                });
                put(7, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : start");
                    }
                });
                put(8, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : pause");
                    }
                });
                put(9, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : stop");
                    }
                });
                put(11, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : switch definition");
                    }
                });
                put(12, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : switch audio track");
                    }
                });
                put(13, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : release");
                    }
                });
                put(14, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : seek to");
                    }
                });
                put(16, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : set loop back");
                    }
                });
                put(17, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : set audio gain");
                    }
                });
                put(18, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : pause download");
                    }
                });
                put(19, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : resume download");
                    }
                });
                put(31, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : capture img");
                    }
                });
                put(33, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : prepare");
                    }
                });
                put(15, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : set outPutMute");
                  }
                });
                put(37, new MessageExecutor() {
                    @Override
                    public void execute() {
                        TVKLogUtil.i(TAG, "api call : select track");
                    }
                });
            }
        };

        /**
         * Stores the tag on the param object; nothing else changes.
         */
        static void setParamTag(String playerTag, TVKPlayerWrapperParam wrapperParam) {
            wrapperParam.setTag(playerTag);
        }

        /**
         * Builds one line for the player choice and one for the decoder choice; a value outside 0
         * to 4 leaves that line with its prefix only.
         */
        static void logPlayerStrategy(int playerType, int decoderType) {
            StringBuilder choseIf = new StringBuilder("player config : player  choose ");
            StringBuilder choseFor = new StringBuilder("player config : decoder choose ");
            switch (playerType) {
                case 0:
                    choseIf.append("auto strategy");
                    break;
                case 1:
                    choseIf.append("thumb only strategy");
                    break;
                case 2:
                    choseIf.append("thumb first strategy");
                    break;
                case 3:
                    choseIf.append("system only strategy");
                    break;
                case 4:
                    choseIf.append("system first strategy");
                    break;
                default:
                    break;
            }

            switch (decoderType) {
                case 0:
                    choseFor.append("auto strategy");
                    break;
                case 1:
                    choseFor.append("mediaCodec only");
                    break;
                case 2:
                    choseFor.append("mediaCodec first");
                    break;
                case 3:
                    choseFor.append("soft decoder only");
                    break;
                case 4:
                    choseFor.append("soft decoder first");
                    break;
                default:
                    break;
            }

            TVKLogUtil.i(TAG, choseIf.toString());
            TVKLogUtil.i(TAG, choseFor.toString());
        }

        /**
         * Builds the error text from a fixed category per code, for example (1101, 5) gives
         * "player [thumb dumuxer.network] [1101-5]error". Unlisted codes use the "unknown"
         * category; the extended code is only printed.
         */
        static String getPlayerErrorMessage(int errorCode, int errorCodeExt) {
            String errMsg;

            switch (errorCode) {
                case 1001: {
                    errMsg = "player [thumb genera] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1100: {
                    errMsg = "player [thumb demuxer.others] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1101: {
                    errMsg = "player [thumb dumuxer.network] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1102: {
                    errMsg = "player [thumb dumuxer.stream] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1103: {
                    errMsg = "player [thumb dumxer.buffer.timeout] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1200: {
                    errMsg = "player [thumb decoder.others] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1210: {
                    errMsg = "player [thumb decoder.audio.not supported] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1211: {
                    errMsg = "player [thumb decoder.audio.stream] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1220: {
                    errMsg = "player [thumb decoder.video.not supported] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1221: {
                    errMsg = "player [thumb decoder.video.stream] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1230: {
                    errMsg = "player [thumb decoder.subtitle.not supported] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1231: {
                    errMsg = "player [thumb decoder.subtitle.stream] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1300: {
                    errMsg = "player [thumb render] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 1500: {
                    errMsg = "player [thumb audio process] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 2001: {
                    errMsg = "player [system network] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 2000: {
                    errMsg = "player [system others] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                case 3000: {
                    errMsg = "player [general] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
                default:{
                    errMsg = "player [unknown] [" + errorCode + "-" + errorCodeExt + "]error";
                    break;
                }
            }

            return errMsg;
        }

        /**
         * The text is built from message, for example "timeout" gives "CGI : [ timeout] error".
         */
        static String getCgiErrorMessage(int vodHttpStatusCode, int liveHttpStatusCode,
                                         int netStatusCode, String message, String commInfo) {
            String errorMessage ;
            errorMessage = "CGI : [ " + message + "] error" ;
            return errorMessage;
        }

        /**
         * Looks up the logger by code; a missing entry logs the code as unknown instead of
         * failing.
         */
        static void executeApiCall(int what) {
            MessageExecutor messageExecutor = messageExecutors.get(what);
            if (messageExecutor != null) {
                messageExecutor.execute();
            } else {
                TVKLogUtil.i(TAG, "api call : unknown api : " + what);
            }
        }

        /**
         * Logs the name of a player callback code; 108 and codes outside 101 to 112 are logged as
         * unknown.
         */
        static void logPlayerCallback(int what) {
            switch (what) {
                case 101:
                    TVKLogUtil.i(TAG, "player call, what : on player prepared ");
                    break;
                case 102:
                    TVKLogUtil.i(TAG, "player call, what : on player complete ");
                    break;
                case 103:
                    TVKLogUtil.i(TAG, "player call, what : on player info ");
                    break;
                case 104:
                    TVKLogUtil.i(TAG, "player call, what : on player error ");
                    break;
                case 105:
                    TVKLogUtil.i(TAG, "player call, what : on player seek complete ");
                    break;
                case 106:
                    TVKLogUtil.i(TAG, "player call, what : on player video size change ");
                    break;
                case 107:
                    TVKLogUtil.i(TAG, "player call, what : on player data output");
                    break;
                case 109:
                    TVKLogUtil.i(TAG, "player call, what : on player video cgied");
                    break;
                case 110:
                    TVKLogUtil.i(TAG, "player call, what : on player view create");
                    break;
                case 111:
                    TVKLogUtil.i(TAG, "player call, what : on player view changed");
                    break;
                case 112:
                    TVKLogUtil.i(TAG, "player call, what : on player view destroy");
                    break;
                default:
                    TVKLogUtil.i(TAG, "player call, what : unknown callback");
                    break;

            }
        }

        /**
         * Acts only while the hardware-decode flag is false, so once it is set true later calls do
         * nothing. Decode mode 1 alone, or a nonzero video decoder, audio decoder and decode mode
         * together, sets the flag and logs the player and decoders; otherwise the flag is written
         * false. For example video decoder nonzero, audio decoder 0 and mode 2 leaves it false.
         */
        static void logPlayerInfo(TVKPlayerWrapperInfo.PlayerInfo playerInfo) {
            if (playerInfo != null && !playerInfo.isHardwareDecode()) {
                boolean hardDecIf = (playerInfo.getVideoDecoder() != 0);
                boolean hardDecElse = (playerInfo.getAudioDecoder() != 0);
                boolean hardDecEqual = (playerInfo.getDecodeMode() != 0);
                boolean hardDecExt = (playerInfo.getDecodeMode() == 1);
                boolean hardDec = hardDecExt|| (hardDecIf && hardDecElse && hardDecEqual);
                if(hardDec) {
                    TVKLogUtil.i(TAG, "player use  : " + "******************************************");
                    playerInfo.setHardwareDecode(true);
                    // Mode 1 logs only the player type; the decoder lines are printed for every
                    // other mode that passed the check.
                    if(playerInfo.getDecodeMode() == 1){
                        TVKLogUtil.i(TAG, "player use  : " + "PlayerType : " + "Android Player");
                        TVKLogUtil.i(TAG, "player use  : " + "******************************************");
                    }
                    else {
                        if(playerInfo.getDecodeMode() == 2) {
                            TVKLogUtil.i(TAG, "player use  : " + "PlayerType : " + "Thumb Player");
                        }
                        if (playerInfo.getVideoDecoder() == 0) {
                            TVKLogUtil.i(TAG, "player use  : " + "VideoDecoder : " + "Unknown Decoder");
                        }
                        if (playerInfo.getVideoDecoder() == TVKPlayerCommonEnum.PLAYER_VIDEO_DECODER_FFMPEG) {
                            TVKLogUtil.i(TAG, "player use  : " + "VideoDecoder : " + "FFMPEG Decoder");
                        }
                        if (playerInfo.getVideoDecoder() == TVKPlayerCommonEnum.PLAYER_VIDEO_DECODER_MEDIACODEC) {
                            TVKLogUtil.i(TAG, "player use  : " + "VideoDecoder : " + "MediaCodec Decoder");
                        }
                        if (playerInfo.getAudioDecoder() == 0) {
                            TVKLogUtil.i(TAG, "player use  : " + "#AudioDecoder : " + "Unknown Decoder");
                        }
                        if (playerInfo.getAudioDecoder() == TVKPlayerCommonEnum.PLAYER_AUDIO_DECODER_FFMPEG) {
                            TVKLogUtil.i(TAG, "player use  : " + "AudioDecoder : " + "FFMPEG Decoder");
                        }
                        if (playerInfo.getAudioDecoder() == TVKPlayerCommonEnum.PLAYER_AUDIO_DECODER_MEDIACODEC) {
                            TVKLogUtil.i(TAG, "player use  : " + "AudioDecoder : " + "MediaCodec Decoder");
                        }
                        TVKLogUtil.i(TAG, "player use  : " + "******************************************");
                    }
                }
                else {
                    playerInfo.setHardwareDecode(false);
                }
            }
        }

        /**
         * An empty raw info means the values came from the system player, so only size and
         * duration are printed; otherwise the full container, video and audio fields are printed.
         */
        static void logMediaInfo(TVKPlayerWrapperInfo.MediaInfo mediaInfo) {
            TVKLogUtil.i(TAG, "media info : " + "******************************************");
            TVKLogUtil.i(TAG, "media info : " + "******************************************");
            TVKLogUtil.i(TAG, "media info : " + "*************** MediaInfo ***************");
            TVKLogUtil.i(TAG, "media info : " + "******************************************");
            if (TextUtils.isEmpty(mediaInfo.getRawInfo())) {
                TVKLogUtil.i(TAG, "media info : " + "obtain from system player");
                TVKLogUtil.i(TAG, "media info : " + "video_width  : " + mediaInfo.getWidth());
                TVKLogUtil.i(TAG, "media info : " + "video_height : " + mediaInfo.getHeight());
                TVKLogUtil.i(TAG, "media info : " + "duration     : " + mediaInfo.getDuration());
            } else {
                TVKLogUtil.i(TAG, "media info : " + "obtain from thumb player");
                TVKLogUtil.i(TAG, "media info : " + "##container");
                TVKLogUtil.i(TAG, "media info : " + "container format : " + mediaInfo.getContainerFormat());
                TVKLogUtil.i(TAG, "media info : " + "duration         : " + mediaInfo.getDuration());
                TVKLogUtil.i(TAG, "media info : " + "##video info");
                TVKLogUtil.i(TAG, "media info : " + "video_codec      : " + mediaInfo.getVideoCodec2());
                TVKLogUtil.i(TAG, "media info : " + "video_profile    : " + mediaInfo.getVideoProfile());
                TVKLogUtil.i(TAG, "media info : " + "video_width      : " + mediaInfo.getWidth());
                TVKLogUtil.i(TAG, "media info : " + "video_height     : " + mediaInfo.getHeight());
                TVKLogUtil.i(TAG, "media info : " + "video_bitrate    : " + mediaInfo.getVideoBitRate());
                TVKLogUtil.i(TAG, "media info : " + "##audio info");
                TVKLogUtil.i(TAG, "media info : " + "audio_codec      : " + mediaInfo.getAudioCodec());
                TVKLogUtil.i(TAG, "media info : " + "audio_profile    : " + mediaInfo.getAudioProfile());
                TVKLogUtil.i(TAG, "media info : " + "audio_bitrate    : " + mediaInfo.getAudioBitRate());
                TVKLogUtil.i(TAG, "media info : " + "audio_channels   : " + mediaInfo.getChannels());
                TVKLogUtil.i(TAG, "media info : " + "audio_sampleRate : " + mediaInfo.getSampleRate());
            }

            TVKLogUtil.i(TAG, "media info : " + "******************************************");
        }

        /**
         * Last log time in ms per exception cause, used by level 1; entries are added but not
         * removed in this code.
         */
        private static Map<String, Long> lastExceptionTimes = new HashMap<>(10);
        /**
         * Prints an exception block by level: 4 is retry (info), 2 is error and 3 is fatal (both
         * error log), 5 is a reopen warning, 1 is a warning that uses the per-cause time map; any
         * other level prints nothing.
         */
        static void logPlayerException(TVKPlayerWrapperException exception) {
            switch (exception.commInfo.level) {
                case 4:
                    TVKLogUtil.i(TAG, "**************************************************************");
                    TVKLogUtil.i(TAG, "player exception");
                    TVKLogUtil.i(TAG, "player exception" + " : level : retry (ps : need retry CGI or retry other player)");
                    TVKLogUtil.i(TAG, "player exception : cause : " + exception.commInfo.cause);
                    TVKLogUtil.i(TAG, "player exception : state : " + exception.commInfo.state);
                    TVKLogUtil.i(TAG, "player exception : error.model : " + exception.errInfo.model);
                    TVKLogUtil.i(TAG, "player exception : error.type  : " + exception.errInfo.type);
                    TVKLogUtil.i(TAG, "player exception : error.code  : " + exception.errInfo.code);
                    if(exception.retryInfo.mode == 1) {
                        TVKLogUtil.i(TAG, "player exception : retryInfo.audioTrack  :" + exception.retryInfo.param.getAudioTrack());
                        TVKLogUtil.i(TAG, "player exception : retryInfo.definition  :" + exception.retryInfo.param.getDefinition());
                        TVKLogUtil.i(TAG, "player exception : retryInfo.h265Enable  :" + exception.retryInfo.param.isH265Enable());
                        TVKLogUtil.i(TAG, "player exception : retryInfo.dolbyEnable :" + exception.retryInfo.param.isDolbyEnable());
                        TVKLogUtil.i(TAG, "player exception : retryInfo.drmCap      :" + exception.retryInfo.param.getDrmCap());
                        TVKLogUtil.i(TAG, "player exception : retryInfo.hdrEnable   :" + exception.retryInfo.param.isHdrEnable());
                    }
                    // Retry mode 2 makes this method throw a RuntimeException, the only path in
                    // this logger that throws, so a level-4 exception with that mode ends in an
                    // exception at the caller.
                    if(exception.retryInfo.mode == 2) {
                        throw new RuntimeException("mode : player retry can not supported currently");
                    }
                    TVKLogUtil.i(TAG, "**************************************************************");
                    break;
                case 2:
                    TVKLogUtil.e(TAG, "**************************************************************");
                    TVKLogUtil.e(TAG, "player exception");
                    TVKLogUtil.e(TAG, "player exception" + " : level : error (ps : need notify error to app)");
                    TVKLogUtil.e(TAG, "player exception : cause : " + exception.commInfo.cause);
                    TVKLogUtil.e(TAG, "player exception : state : " + exception.commInfo.state);
                    TVKLogUtil.e(TAG, "player exception : error.model : " + exception.errInfo.model);
                    TVKLogUtil.e(TAG, "player exception : error.type  : " + exception.errInfo.type);
                    TVKLogUtil.e(TAG, "player exception : error.code  : " + exception.errInfo.code);
                    TVKLogUtil.e(TAG, "**************************************************************");
                    break;
                case 3:
                    TVKLogUtil.e(TAG, "**************************************************************");
                    TVKLogUtil.e(TAG, "player exception");
                    TVKLogUtil.e(TAG, "player exception" + " : level : fatal (ps : active crash app)");
                    TVKLogUtil.e(TAG, "player exception : cause : " + exception.commInfo.cause);
                    TVKLogUtil.e(TAG, "player exception : state : " + exception.commInfo.state);
                    TVKLogUtil.e(TAG, "**************************************************************");
                    break;
                case 5:
                    TVKLogUtil.i(TAG, "**************************************************************");
                    TVKLogUtil.w(TAG, "player exception");
                    TVKLogUtil.w(TAG, "player exception" + " : level : warning (ps : normal reopen)");
                    TVKLogUtil.w(TAG, "player exception : cause : " + exception.commInfo.cause);
                    TVKLogUtil.w(TAG, "player exception : state : " + exception.commInfo.state);
                    TVKLogUtil.i(TAG, "**************************************************************");
                    break;
                case 1:
                    // A cause never seen before counts as time 0, so its elapsed time is the whole
                    // current time and passes both the 1000 ms and 10000 ms checks.
                    long lastTime = lastExceptionTimes.get(exception.commInfo.cause) == null ? 0 : lastExceptionTimes.get(exception.commInfo.cause);
                    boolean warningPolicyOne = (exception.commInfo.policy == 0);
                    boolean warningPolicyOne1S = (exception.commInfo.policy == 1) && ((System.currentTimeMillis() - lastTime) >= 1000L);
                    boolean warningPolicyOne10S = (exception.commInfo.policy == 2) && ((System.currentTimeMillis() - lastTime) >= 10000L);
                    boolean warningPolicyNot = (exception.commInfo.policy == 3);
                    boolean warningPolicy1S = warningPolicyOne1S || warningPolicyOne10S;
                    boolean warningPolicy = warningPolicyOne || warningPolicy1S || !warningPolicyNot;
                    if(warningPolicy) {
                        // Each time the block is printed the current time is stored for its cause.
                        lastExceptionTimes.put(exception.commInfo.cause, System.currentTimeMillis());
                        TVKLogUtil.w(TAG, "**************************************************************");
                        TVKLogUtil.w(TAG, "player exception");
                        TVKLogUtil.w(TAG, "player exception" + " : level : warning (ps : just log or notify)");
                        TVKLogUtil.w(TAG, "player exception : cause : " + exception.commInfo.cause);
                        TVKLogUtil.w(TAG, "player exception : state : " + exception.commInfo.state);
                        TVKLogUtil.e(TAG, "**************************************************************");
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Logs a summary of the response; a null net video info prints only a null marker. Live
         * responses take the format from the stream value (2 hls, 1 flv), on-demand from the
         * download type (3 or 8 hls, 1 http, 4 and 5 the clip formats); any other value prints
         * "unknown".
         */
        static void logCgiResponse(int requestType, TVKPlayerWrapperInfo info) {
            TVKLogUtil.i(TAG, "****************************************************************");
            TVKLogUtil.i(TAG, "CGI : ** videoInfo Response **");

            StringBuilder stringBuilder = new StringBuilder();
            if(info.getNetVideoInfo() == null) {
                TVKLogUtil.i(TAG, "CGI : response : null");
                TVKLogUtil.i(TAG, "****************************************************************");
                return;
            } else {
                TVKNetVideoInfo netVideoInfo = info.getNetVideoInfo();
                String vid = "unknown";
                String format = "unknown";
                String codec = "unknown";
                String currentDefinition = "unknown";

                if(netVideoInfo instanceof TVKLiveVideoInfo) {
                    TVKLiveVideoInfo liveVideoInfo = (TVKLiveVideoInfo) netVideoInfo;
                    vid = liveVideoInfo.getVid();
                    if(liveVideoInfo.getStream() == 2) {
                        format = "hls";
                    } else if(liveVideoInfo.getStream() == 1) {
                        format = "flv";
                    }

                    // Definitions are printed as "(defn:name) " pairs, for example "(hd:HD)
                    // (sd:SD) ".
                    for(TVKNetVideoInfo.DefnInfo defnInfo : liveVideoInfo.getDefinitionList()) {
                        stringBuilder.append("(").append(defnInfo.getDefn()).append(":").append(defnInfo.getDefnName()).append(")").append(" ");
                    }

                    if(liveVideoInfo.isHevc()) {
                        codec = "h265";
                    }else {
                        codec = "h264";
                    }

                    currentDefinition = liveVideoInfo.getCurDefinition().getDefn() + ":" + liveVideoInfo.getCurDefinition().getDefnName();
                }

                if(netVideoInfo instanceof TVKVideoInfo) {
                    TVKVideoInfo videoInfo = (TVKVideoInfo) netVideoInfo;
                    vid = videoInfo.getVid();
                    if(3 == videoInfo.getDownloadType() ||
                            8 == videoInfo.getDownloadType()) {
                        format = "hls";
                    } else if(1 == videoInfo.getDownloadType()) {
                        format = "http";
                    } else if(4 == videoInfo.getDownloadType()) {
                        format = "5min_mp4";
                    } else if(5 == videoInfo.getDownloadType()) {
                        format = "20min_mp4";
                    }

                    for(TVKNetVideoInfo.DefnInfo defnInfo : videoInfo.getDefinitionList()) {
                        stringBuilder.append("(").append(defnInfo.getDefn()).append(":").append(defnInfo.getDefnName()).append(")").append(" ");
                    }

                    if(videoInfo.isHevc()) {
                        codec = "h265";
                    }else {
                        codec = "h264";
                    }

                    currentDefinition = videoInfo.getCurDefinition() == null ? "" : videoInfo.getCurDefinition().getDefn() + ":" + videoInfo.getCurDefinition().getDefnName();
                }

                TVKLogUtil.i(TAG, "CGI : response type :" + getRequestTypeName(requestType));
                TVKLogUtil.i(TAG, "CGI : response values : vid    :" + vid);
                TVKLogUtil.i(TAG, "CGI : response values : format :" + format);
                TVKLogUtil.i(TAG, "CGI : response values : codec  :" + codec);
                TVKLogUtil.i(TAG, "CGI : response values : cur definition :" + currentDefinition);
                TVKLogUtil.i(TAG, "CGI : response values : definitions :" + stringBuilder.toString());
                TVKLogUtil.i(TAG, "CGI : response values : duration:" + netVideoInfo.getDuration());
                // DRM names are printed only when a track is selected, -1 meaning none; the scene
                // type goes through the server DRM table and the selected track through the TP
                // table.
                if(info.getSelectedTrack() != -1) {
                    TVKLogUtil.i(TAG, "CGI : response values : special params : drm " + getServerDrmName(info.getSceneType()));
                    TVKLogUtil.i(TAG, "CGI : response values : special params : drm " + getTpDrmName(info.getSelectedTrack()));
                }
                if(info.isHdr10()) {
                    TVKLogUtil.i(TAG, "CGI : response values : special params : HDR10");
                }
                TVKLogUtil.i(TAG, "CGI : response values : fps:" + netVideoInfo.getFps());
                TVKLogUtil.i(TAG, "****************************************************************");
            }
        }

        /**
         * States 1, 10 and 12 print nothing. Suspend value 105 reports live play back, 102 a
         * definition re-open, and anything else a user action.
         */
        static void logStopInfo(String playerTag, TVKPlayerWrapperInfo wrapperInfo, TVKPlayerState state) {
            if(state.is(1, 10, 12)) {
                return;
            }

            TVKLogUtil.i(playerTag, "stop info : " + "**************************************************");
            TVKLogUtil.i(playerTag, "stop info : " + "state when stop" + " : " + state);
            if(state.suspendIs(105)) {
                TVKLogUtil.i(playerTag, "stop info : " + "stop reason : " + "live play back");
            } else if(state.suspendIs(102)) {
                TVKLogUtil.i(playerTag, "stop info : " + "stop reason : " + "switch definition re open");
            } else {
                TVKLogUtil.i(playerTag, "stop info : " + "stop reason : " + "user action");
            }
            
            TVKLogUtil.i(playerTag, "stop info : " + "position when stop" + " : " + wrapperInfo.getElapsedTime());
            TVKLogUtil.i(playerTag, "stop info : " + "**************************************************");
        }

        /**
         * Logs three of the four combinations of start time and ready flag; a start time of -1
         * while not ready logs nothing. -1 is the value the log text ties to going back to the
         * original live play.
         */
        static void logSeekForLive(String playerTag, long startTime, TVKPlayerWrapperInfo wrapperInfo) {
            if(startTime != -1 && wrapperInfo.isReady()) {
                TVKLogUtil.i(playerTag, "seek for live : " + "position :" + startTime);
                TVKLogUtil.i(playerTag, "seek for live : " + "current is live back play , and seek to other position , no need request video info");
            } else if(startTime == -1 && wrapperInfo.isReady()) {
                TVKLogUtil.i(playerTag, "seek for live : " + "position :" + startTime);
                TVKLogUtil.i(playerTag, "seek for live : " + "current is live back play and back to original live play, need request video info");
            } else if(startTime != -1 && !wrapperInfo.isReady()) {
                TVKLogUtil.i(playerTag, "seek for live : " + "position :" + startTime);
                TVKLogUtil.i(playerTag, "seek for live : " + "current is original live play , first seek for live , need request video info");
            }
        }

        /**
         * Names play types 1, 2 and 8; anything else, including 3, is "unknown".
         */
        static String getPlayTypeName(int playType) {
            String typeName;
            switch (playType) {
                case 2:
                    typeName = "online_vod";
                    break;
                case 1:
                    typeName = "online_live";
                    break;
                case 8:
                    typeName = "loop_vod";
                    break;
                default:
                    typeName = "unknown";
                    break;
            }
            return typeName;
        }

        /**
         * The same format code means different things by play type: 1 is flv for live but http for
         * on-demand, and 2 is hls only for live. Unlisted codes stay "auto".
         */
        static String getFormatName(int playType , int formatType) {
            String formatName = "auto";
            if(playType == 1) {
                switch (formatType) {
                    case 2:
                        formatName = "hls";
                        break;
                    case 1:
                        formatName = "flv";
                        break;
                    default:
                        break;
                }
            } else {
                switch (formatType) {
                    case 1:
                        formatName = "http";
                        break;
                    case 3:
                        formatName = "hls";
                        break;
                    case 4:
                        formatName = "5min_mp4";
                        break;
                    case 5:
                        formatName = "20min_mp4";
                        break;
                    default:
                        break;
                }
            }
            return formatName;
        }

        /**
         * Unlisted action types, including 1, keep "action_call_error".
         */
        static String getActionName(int actionType) {
            String actionName = "action_call_error";
            switch (actionType) {
                case 6:
                    actionName = "action_decrease_definition";
                    break;
                case 2:
                    actionName = "action_disable_h265";
                    break;
                case 5:
                    actionName = "action_disable_hdr";
                    break;
                case 3:
                    actionName = "action_disable_dolby";
                    break;
                case 4:
                    actionName = "action_decrease_drm";
                    break;
            }

            return actionName;
        }

        /**
         * Unlisted request types such as 2 and 6 return "", so logCgiResponse prints nothing after
         * its label.
         */
        static String getRequestTypeName(int requestType) {
            String requestName = "";
            switch (requestType) {
                case 0:
                    requestName = "normal request";
                    break;
                case 1:
                    requestName = "switch definition request";
                    break;
                case 3:
                    requestName = "switch audio track request";
                    break;
                case 4:
                    requestName = "loop play request";
                    break;
                case 5:
                    requestName = "high rail request";
                    break;
                case 7:
                    requestName = "live back play";
                    break;
            }
            return requestName;
        }

        /**
         * Names a DRM type as the server sends it; dealNetVideoInfoDRM turns these server values
         * into TP values.
         */
        static String getServerDrmName(int drmType) {
            String drmName = "drm_unknown";
            switch (drmType) {
                case 0:
                    drmName = "server_drm_none";
                    break;
                case 1:
                    drmName = "server_drm_common";
                    break;
                case 3:
                    drmName = "server_drm_hls_enc";
                    break;
                case 2:
                    drmName = "server_drm_taihe";
                    break;
                case 5:
                    drmName = "server_drm_widevine";
                    break;
                case 6:
                    drmName = "server_china_drm";
                    break;
            }

            return drmName;
        }

        /**
         * Names TP DRM types, the values dealNetVideoInfoDRM stores as the selected track.
         */
        static String getTpDrmName(@TPCommonEnum.TP_DRM_TYPE int drmType) {
            String drmName = "tp_drm_unknown";
            switch (drmType) {
                case 0:
                    drmName = "tp_widevine_hw";
                    break;
                case 1:
                    drmName = "tp_widevine_sw";
                    break;
                case 2:
                    drmName = "tp_china_drm_hw";
                    break;
                case 3:
                    drmName = "tp_self_china_drm";
                    break;
            }
            return drmName;
        }
    }

    /**
     * Converts player-library values into wrapper values and searches track arrays; its only state
     * is the constant error-code table.
     */
    static class PlayerHelper {

        /**
         * Player code to wrapper code, filled once in the static block and read by
         * mapPlayerErrorCode. Keys 102 and 107 both map to 106.
         */
        private static Map<Integer, Integer> codeMapping;

        static {
            codeMapping = new HashMap<>();

            // -1 is stored explicitly as 0, the same result mapPlayerErrorCode gives for unmapped
            // codes.
            codeMapping.put(-1, 0);
            codeMapping.put(3, 111);
            codeMapping.put(4, 130);
            codeMapping.put(101, 100);
            codeMapping.put(102, 106);
            codeMapping.put(103, 102);
            codeMapping.put(104, 103);
            codeMapping.put(105, 104);
            codeMapping.put(106, 105);
            codeMapping.put(107, 106);
            codeMapping.put(150, 107);
            codeMapping.put(151, 108);
            codeMapping.put(152, 109);
            codeMapping.put(154, 110);
            codeMapping.put(200, 112);
            codeMapping.put(201, 113);
            codeMapping.put(203, 114);
            codeMapping.put(204, 115);
            codeMapping.put(205, 116);
            codeMapping.put(206, 117);
            codeMapping.put(207, 118);
            codeMapping.put(208, 119);
            codeMapping.put(501, 123);
            codeMapping.put(500, 122);
            codeMapping.put(1000, 124);
            codeMapping.put(1001, 201);
            codeMapping.put(1002, 203);
            codeMapping.put(1003, 204);
            codeMapping.put(1004, 206);
            codeMapping.put(1005, 205);
            codeMapping.put(1006, 207);
            codeMapping.put(1007, 208);
            codeMapping.put(1008, 209);
            codeMapping.put(5001, 526);
            codeMapping.put(5002, 527);
            codeMapping.put(1009, 210);
            codeMapping.put(1010, 211);
            codeMapping.put(503, 132);
        }

        /**
         * 101 and 102 map to the FFMPEG and MediaCodec video decoders; -1 and every other value
         * give PLAYER_DECODER_UNKNOWN.
         */
        static int getVideoDecoderType(int decoderType){
            int videoDecoder = TVKPlayerCommonEnum.PLAYER_DECODER_UNKNOWN;
            if (decoderType == 101) {
                videoDecoder = TVKPlayerCommonEnum.PLAYER_VIDEO_DECODER_FFMPEG;
            } else if (decoderType == 102) {
                videoDecoder = TVKPlayerCommonEnum.PLAYER_VIDEO_DECODER_MEDIACODEC;
            } else if (decoderType == -1) {
                videoDecoder = TVKPlayerCommonEnum.PLAYER_DECODER_UNKNOWN;
            }

            return videoDecoder;
        }

        /**
         * Audio decoders use 1 and 2, not the 101 and 102 used for video; other values give
         * PLAYER_DECODER_UNKNOWN.
         */
        static int getAudioDecoderType(int decoderType){
            int audioDecoder = TVKPlayerCommonEnum.PLAYER_DECODER_UNKNOWN;
            if (decoderType == 1) {
                audioDecoder = TVKPlayerCommonEnum.PLAYER_AUDIO_DECODER_FFMPEG;
            } else if (decoderType == 2) {
                audioDecoder = TVKPlayerCommonEnum.PLAYER_AUDIO_DECODER_MEDIACODEC;
            } else if (decoderType == -1) {
                audioDecoder = TVKPlayerCommonEnum.PLAYER_DECODER_UNKNOWN;
            }

            return audioDecoder;
        }

        /**
         * Index of the first selected subtitle track (type 3) that has a name; -1 for a null or
         * empty array or when none is selected. Null entries are skipped.
         */
        static int findSelectedSubtitleIndex(TPTrackInfo[] trackInfoArray) {
            int subtitleIndex = -1;

            if (trackInfoArray == null || trackInfoArray.length == 0) {
                return subtitleIndex;
            }

            for (int i= 0; i < trackInfoArray.length; ++i) {
                if ((trackInfoArray[i] != null)
                        && (trackInfoArray[i].getName() != null)
                        && (trackInfoArray[i].getTrackType() == 3)
                        && trackInfoArray[i].isSelected) {

                    subtitleIndex = i;
                    break;
                }
            }

            return subtitleIndex;
        }

        /**
         * Same search as findSelectedSubtitleIndex but returns the track's name field, or "" when
         * none is selected.
         */
        static String getSelectedSubtitleName(TPTrackInfo[] trackInfoArray) {
            String subtitleName = "";

            if (trackInfoArray == null || trackInfoArray.length == 0) {
                return subtitleName;
            }

            for (int i= 0; i < trackInfoArray.length; ++i) {
                if ((trackInfoArray[i] != null)
                        && (trackInfoArray[i].getName() != null)
                        && (trackInfoArray[i].getTrackType() == 3)
                        && trackInfoArray[i].isSelected) {

                    subtitleName = trackInfoArray[i].name;
                    break;
                }
            }

            return subtitleName;
        }

        /**
         * Name of the first selected audio track (type 2). A selected internal track gives the
         * sentinel "tvk_original_audio_track_name", which stripOriginalAudioName turns into "" and
         * findAudioIndexByName maps back to an internal track. No selected track also yields the
         * sentinel.
         */
        static String getSelectedAudioName(TPTrackInfo[] trackInfoArray) {
            String audioName = "tvk_original_audio_track_name";

            if (trackInfoArray == null || trackInfoArray.length == 0) {
                return audioName;
            }

            for (int i= 0; i < trackInfoArray.length; ++i) {
                if ((trackInfoArray[i] != null)
                        && (trackInfoArray[i].getName() != null)
                        && (trackInfoArray[i].getTrackType() == 2)) {
                    // Unselected audio tracks continue the loop; the first selected one ends it
                    // through the break below.
                    if ( trackInfoArray[i].isSelected && trackInfoArray[i].isInternal) {
                        audioName = "tvk_original_audio_track_name";
                    } else if ( trackInfoArray[i].isSelected ) {
                        audioName = trackInfoArray[i].getName();
                    } else {
                        continue;
                    }
                    break;
                }
            }

            return audioName;
        }

        /**
         * Preview responses always use the response duration in seconds times 1000; otherwise a
         * positive player duration wins. For example a player duration of 0 and a response
         * duration of 120.5 give 120500 ms.
         */
        static void setMediaDuration(TVKPlayerWrapperInfo wrapperInfo, long duration){
            boolean prePlayEnable = NetVideoInfoHelper.isNetVideoInfoPrePlay(wrapperInfo.getNetVideoInfo());
            if (!NetVideoInfoHelper.isNetVideoInfoPrePlay(wrapperInfo.getNetVideoInfo())) {
                if (duration > 0) {
                    wrapperInfo.getMediaInfo().setDuration(duration);
                } else {
                    wrapperInfo.getMediaInfo().setDuration((long)(wrapperInfo.getNetVideoInfo().getDuration() * 1000));
                }
            } else {
                wrapperInfo.getMediaInfo().setDuration((long)(wrapperInfo.getNetVideoInfo().getDuration() * 1000));
            }
        }

        /**
         * Exact, case-sensitive name match among subtitle tracks; the first match wins and -1
         * means none.
         */
        static int findSubtitleIndexByName(String dstSubtitleName, TPTrackInfo[] trackInfoArray) {
            int subtitleIndex = -1;

            if (trackInfoArray == null || trackInfoArray.length == 0) {
                return subtitleIndex;
            }

            for (int i= 0; i < trackInfoArray.length; ++i) {
                if ((trackInfoArray[i] != null)
                        && (trackInfoArray[i].getName() != null)
                        && (trackInfoArray[i].getTrackType() == 3)
                        && trackInfoArray[i].getName().equals(dstSubtitleName)) {
                    subtitleIndex = i;
                    break;
                }
            }

            return subtitleIndex;
        }

        /**
         * Matches an audio track by exact name or, when the sentinel name is asked for, the first
         * internal audio track. Tracks without a name are never matched, even internal ones.
         */
        static int findAudioIndexByName(String dstAudioName, TPTrackInfo[] trackInfoArray) {
            int audioIndex = -1;

            if (trackInfoArray == null || trackInfoArray.length == 0) {
                return audioIndex;
            }

            for (int i= 0; i < trackInfoArray.length; ++i) {
                if ((trackInfoArray[i] != null)
                        && (trackInfoArray[i].getName() != null)
                        && (trackInfoArray[i].getTrackType() == 2)) {
                    if (trackInfoArray[i].getName().equals(dstAudioName)) {
                        audioIndex = i;
                        break;
                    }

                    if (isOriginalAudioName(dstAudioName) && trackInfoArray[i].isInternal) {
                        audioIndex = i;
                        break;
                    }
                }
            }

            return audioIndex;
        }

        /**
         * Unlike the other searches a null name is not filtered here; the first internal audio
         * track's name is returned, possibly null, or "" when there is none.
         */
        static String getOriginalAudioName(TPTrackInfo[] trackInfoArray) {
            String originalAudioName = "";

            if (trackInfoArray == null || trackInfoArray.length == 0) {
                return originalAudioName;
            }

            for (int i= 0; i < trackInfoArray.length; ++i) {
                if ((trackInfoArray[i] != null)
                        && (trackInfoArray[i].getTrackType() == 2)
                        && trackInfoArray[i].isInternal) {
                    originalAudioName = trackInfoArray[i].name;
                    break;
                }
            }

            return originalAudioName;
        }

        /**
         * The sentinel becomes ""; any other value, including null, is returned unchanged.
         */
        static String stripOriginalAudioName(String audioName) {
            return ("tvk_original_audio_track_name".equals(audioName)? "" : audioName);
        }

        static boolean isOriginalAudioName(String audioName) {
            return ("tvk_original_audio_track_name".equals(audioName));
        }

        /**
         * Unmapped codes return 0; for example 1002 gives 203 and 9999 gives 0.
         */
        static int mapPlayerErrorCode(int errorCode) {
            Integer errorCodeMappingInteger = codeMapping.get(Integer.valueOf(errorCode));
            return ((errorCodeMappingInteger == null) ? 0 : errorCodeMappingInteger.intValue());
        }

        /**
         * Tells whether a preview has reached its limit at the given position in ms. It returns
         * false without net info, and also when exem is not 3 while st equals 2. With
         * enable_dolby_preview on, a position outside the stored start and end positions (each
         * multiplied by 1000) counts as ended; otherwise a position at or past prePlayTime times
         * 1000 does, for example 360 seconds ends at 360000 ms.
         */
        static boolean isPrePlayEnded(TVKPlayerWrapperInfo wrapperInfo, long positionMs) {
            TVKNetVideoInfo netVideoInfo = wrapperInfo.getNetVideoInfo();
            if (netVideoInfo == null) {
                return false;
            }

            if (!(netVideoInfo.getExem() == 3 || 2 != netVideoInfo.getSt())) {
                return false;
            }

            if (TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()) {
                return (positionMs >= netVideoInfo.getPrePlayEndPos() * 1000L || positionMs < netVideoInfo.getPrePlayStartPos() * 1000L);
            } else {
                return (positionMs >= netVideoInfo.getPrePlayTime() * 1000L);
            }
        }

        /**
         * Returns the SEI text only for codec value 26 or 172 with SEI type 5, and only when the
         * text starts with one of the comma-separated ids in live_hls_tag_array_list; every other
         * case returns null.
         */
        public static String extractLiveSeiString(TPPlayerMsg.TPVideoSeiInfo seiInfo) {
            if (seiInfo == null) {
                return null;
            }

            boolean isH264 = (seiInfo.videoCodecType == 26
                    && seiInfo.videoSeiType == 5);
            boolean isH265 = (seiInfo.videoCodecType == 172
                    && seiInfo.videoSeiType == 5);

            if (!(isH264 || isH265)) {
                return null;
            }

            try {
                // The first 16 bytes of the payload are skipped and the bytes up to seiDataSize
                // decoded as UTF-8. A size below 16 makes copyOfRange throw, which the catch below
                // turns into a logged null.
                String seiString = new String(Arrays.copyOfRange(seiInfo.seiData, 16, seiInfo.seiDataSize), StandardCharsets.UTF_8);

                if (TextUtils.isEmpty(seiString)) {
                    return null;
                }

                String idString = TVKMediaPlayerConfig.PlayerConfig.live_hls_tag_array_list.getValue();
                String[] array = TVKUtils.getStringToArray(idString, ",");
                // An empty id list means no SEI text is accepted.
                if (array.length == 0) {
                    return null;
                }

                for (String id : array) {
                    if (seiString.startsWith(id)) {
                        return seiString;
                    }
                }
            } catch (Exception e) {
                TVKLogUtil.e("TVKPlayer", "getSeiInfo has exception:" + e.toString());
            }


            return null;
        }

        /**
         * Download types 1 and 2 pass through; every other value becomes 0.
         */
        static int mapStreamType(int downloadType) {

            if (downloadType == 1) {
                return 1;
            } else if (downloadType == 2) {
                return 2;
            } else {
                return 0;
            }
        }

        /**
         * True only for 206 and 207.
         */
        static boolean isSpecialHevcCode(int errorCode) {
            return (errorCode == 206
                    || errorCode == 207);
        }
    }

    /**
     * Argument checks run before media is opened; each returns false instead of throwing.
     */
    static class ParamsHelper {

        /**
         * Valid when a context and video info exist, a vid or the "vinfo_key_previd" config is
         * non-empty, and both fd and offset are 0 or more.
         */
        static boolean checkPlayParams(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo, String url, long fd, long offset) {
            if (context == null) {
                return false;
            }

            if (playerVideoInfo == null) {
                return false;
            }

            // Either identifier is enough; only both being empty rejects the request.
            boolean paramInvalidIf = TextUtils.isEmpty(playerVideoInfo.getVid());
            boolean paramInvalidElse = TextUtils.isEmpty(playerVideoInfo.getConfigMapValue("vinfo_key_previd", ""));
            boolean paramInvalid = paramInvalidIf && paramInvalidElse;
            if (paramInvalid) {
                return false;
            }

            boolean checkIf = fd >= 0;
            boolean checkElse = offset >= 0;
            return (checkIf && checkElse);
        }

        /**
         * Needs a context, a non-empty URL and a start and end of 0 or more; an end of 0 is
         * accepted.
         */
        static boolean checkUrlParams(Context context, String url, long startPos, long endPos) {
            if (context == null) {
                return false;
            }

            if (TextUtils.isEmpty(url)) {
                return false;
            }

            boolean checkIf = startPos >= 0;
            boolean checkElse = endPos >= 0;
            return (checkIf && checkElse);
        }

        /**
         * Same rules as checkUrlParams, with a non-null descriptor in place of the URL.
         */
        static boolean checkFdParams(Context context, ParcelFileDescriptor pfd, long startPos, long endPos) {
            if (context == null) {
                return false;
            }

            if (pfd == null) {
                return false;
            }

            boolean checkIf = startPos >= 0;
            boolean checkElse = endPos >= 0;
            return (checkIf && checkElse);
        }

    }

    /**
     * Reads the video-info response into the wrapper info and builds media sources and
     * download-proxy parameters. dealNetVideoInfoDRM and dealNetVideoInfoConvertMediaFormat fill
     * the selected track and mode that dealNetVideoInfoUpdateUrls reads later to choose between a
     * DRM, single-URL or clip source.
     */
    public static class NetVideoInfoHelper {

        /**
         * Builds a DRM source for on-demand play. Modes 4 and 5 (the clip formats) or no selected
         * track (-1) return null so the caller moves on to the other sources.
         */
        static TVKMediaSource drmSourceConstruct(TVKPlayerWrapperInfo wrapperInfo, TVKPlayerWrapperParam wrapperParam) {
            boolean drmMpdReq = ((wrapperInfo.getMode() == 4) ||
                    (wrapperInfo.getMode() == 5));
            int selectDrmType = wrapperInfo.getSelectedTrack();
            if (drmMpdReq || (selectDrmType == -1)) {
                return null;
            }
            // The cast and the ckc substring below rely on dealNetVideoInfoDRM, which sets a track
            // other than -1 only for a TVKVideoInfo with a non-empty ckc.
            TVKVideoInfo drmVideoInfo = (TVKVideoInfo)wrapperInfo.getNetVideoInfo();
            ITPMediaDRMAsset mediaDRMAsset = TPMediaCompositionFactory.createMediaDRMAsset(selectDrmType, drmVideoInfo.getPlayUrl());
            // The last character of ckc is dropped before it is used as the licence URL, for
            // example "abcd" gives "abc".
            mediaDRMAsset.setDrmProperty("drm_property_license_url", drmVideoInfo.getCkc().substring(0, drmVideoInfo.getCkc().length() - 1));
            mediaDRMAsset.setDrmProperty("drm_property_provision_url", TVKMediaPlayerConfig.PlayerConfig.provision_url.getValue());
            // TP type 0 asks for drm_property_use_l1; type 3 gets a cache directory, guid,
            // platform, app version and login cookie; other types get only the two URLs.
            switch (selectDrmType) {
                case 0:
                    mediaDRMAsset.setDrmProperty("drm_property_use_l1", "1");
                    break;
                case 3:
                    Context context = TVKCommParams.getApplicationContext();
                    // Without an application context the save path is "" rather than a directory.
                    String chinaDrmCacheDir = (context != null? context.getCacheDir() + File.separator + "chinadrm" : "");
                    mediaDRMAsset.setDrmProperty("drm_property_save_path", chinaDrmCacheDir);
                    String staGuid = TVKCommParams.getStaGuid();
                    mediaDRMAsset.setDrmProperty("drm_property_guid", staGuid);
                    String platform = TVKVersion.getPlatform();
                    mediaDRMAsset.setDrmProperty("drm_property_platform", platform);
                    String appVersion = TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext());
                    mediaDRMAsset.setDrmProperty("drm_property_app_ver", appVersion);
                    String cookie = wrapperParam.getUserInfo().getLoginCookie();
                    mediaDRMAsset.setDrmProperty("drm_property_cookie",
                            !TextUtils.isEmpty(cookie) ? cookie : "");
                    break;
                default:
                    break;
            }

            TVKMediaSource mediaSource = new TVKMediaSource(mediaDRMAsset, wrapperParam.getSourceParam().getSourceFormat());
            mediaSource.setBackPlayUrl(drmVideoInfo.getBackPlayUrl());
            // 设置参数
            mediaSource.setPlayParams(wrapperParam.getVideoInfo(), wrapperParam.getUserInfo(), drmVideoInfo,
                    wrapperParam.getDefaultDefinition(), wrapperParam.getStartPos(), wrapperParam.getEndPos());

            // The source is also stored on the wrapper info, as every builder in this class does
            // before returning it.
            wrapperInfo.setMediaSource(mediaSource);
            return mediaSource;
        }

        /**
         * Builds a source from caller input: source type 1 is a URL (with vid and definitions when
         * the high-speed-rail play mode is set), 2 a file descriptor, 3 a media object. Type 0 and
         * any other value return null, so dealNetVideoInfoUpdateUrls goes on to the response.
         */
        static TVKMediaSource commonUrlConstruct(TVKPlayerWrapperInfo wrapperInfo, TVKPlayerWrapperParam wrapperParam) {
            boolean liveQuizOpen = PlayerVideoInfoHelper.highSpeedRail(wrapperParam.getVideoInfo());
            // Default definition: the response's current definition when both exist, otherwise the
            // param's default definition.
            String defaultDefinition = (wrapperInfo.getNetVideoInfo() != null)
                    ? ((wrapperInfo.getNetVideoInfo().getCurDefinition() != null)
                    ? wrapperInfo.getNetVideoInfo().getCurDefinition().getDefn() : wrapperParam.getDefaultDefinition()) : wrapperParam.getDefaultDefinition();

            // 设置的url
            if ((wrapperParam.getSourceParam().getSourceType() == 1) && liveQuizOpen) { // for 高铁专用
                TVKMediaSource mediaSource = new TVKMediaSource(wrapperParam.getSourceParam().getSourceUrl(), wrapperParam.getSourceParam().getSourceFormat());
                mediaSource.setVidDefinition(wrapperParam.getVideoInfo().getVid(), defaultDefinition, wrapperParam.getSourceParam().getSourceDefinition());
                wrapperInfo.setMediaSource(mediaSource);
                return mediaSource;
            } else if (wrapperParam.getSourceParam().getSourceType() == 1) { // 普通url
                TVKMediaSource mediaSource = new TVKMediaSource(wrapperParam.getSourceParam().getSourceUrl(), wrapperParam.getSourceParam().getSourceFormat());
                mediaSource.setUrlParams(wrapperParam.getSourceParam().getSourceUrl(), wrapperParam.getSourceParam().getSourceOffset());
                wrapperInfo.setMediaSource(mediaSource);
                return mediaSource;
            } else if (wrapperParam.getSourceParam().getSourceType() == 2) {
                TVKMediaSource mediaSource = new TVKMediaSource(wrapperParam.getSourceParam().getSourceFd());
                wrapperInfo.setMediaSource(mediaSource);
                return mediaSource;
            } else if (wrapperParam.getSourceParam().getSourceType() == 3) {
                TVKMediaSource mediaSource = new TVKMediaSource(wrapperParam.getSourceParam().getSourceMedia(), wrapperParam.getSourceParam().getSourceFormat());
                wrapperInfo.setMediaSource(mediaSource);
                return mediaSource;
            }

            return null;
        }

        /**
         * For a live response while ready (live back play active), the play URL gets
         * wsStreamTimeABS set to the param's back time; otherwise the plain live URL, back-up URL
         * and play params are used. Non-live responses return null.
         */
        private static TVKMediaSource liveSourceConstruct(TVKPlayerWrapperInfo wrapperInfo, TVKPlayerWrapperParam wrapperParam) {
            if ((wrapperInfo.getNetVideoInfo() instanceof TVKLiveVideoInfo) && wrapperInfo.isReady()) { // 需要seek直播回看
                TVKLiveVideoInfo liveVideoInfo = (TVKLiveVideoInfo) wrapperInfo.getNetVideoInfo();
                long backTime = wrapperParam.getLiveBackTime();
                String backSource = NetVideoInfoHelper.dealNetVideoInfoLivePlayBackUrl(liveVideoInfo.getPlayUrl(), backTime);
                String backUrl = NetVideoInfoHelper.dealNetVideoInfoLivePlayBackUrl(liveVideoInfo.getPlayUrl(), backTime);

                TVKMediaSource mediaSource = new TVKMediaSource(backSource, wrapperParam.getSourceParam().getSourceFormat());
                mediaSource.setPlayUrl(backUrl);
                wrapperInfo.setMediaSource(mediaSource);
                return mediaSource;
            } else if (wrapperInfo.getNetVideoInfo() instanceof TVKLiveVideoInfo) { // 普通直播
                TVKLiveVideoInfo liveVideoInfo = (TVKLiveVideoInfo) wrapperInfo.getNetVideoInfo();

                TVKMediaSource mediaSource = new TVKMediaSource(liveVideoInfo.getPlayUrl(), wrapperParam.getSourceParam().getSourceFormat());
                mediaSource.setPlayUrl(liveVideoInfo.getPlayUrl());
                mediaSource.setBackPlayUrl(liveVideoInfo.getBackPlayUrl());
                // 设置参数
                mediaSource.setPlayParams(wrapperParam.getVideoInfo(), wrapperParam.getUserInfo(), liveVideoInfo,
                        wrapperParam.getDefaultDefinition(), wrapperParam.getStartPos(), wrapperParam.getEndPos());

                wrapperInfo.setMediaSource(mediaSource);
                return mediaSource;
            }

            return null;
        }

        /**
         * Chooses and stores the wrapper's media source in a fixed order: caller URL, fd or media
         * first, then live, then on-demand DRM, then one URL for non-clip modes, then a composed
         * track for clip modes 4 and 5. Each early return keeps the previous media source.
         */
        static void dealNetVideoInfoUpdateUrls(TVKPlayerWrapperInfo wrapperInfo, TVKPlayerWrapperParam wrapperParam) {
            if (wrapperInfo == null || wrapperParam == null) {
                return;
            }

            if (wrapperParam.getSourceParam() == null) {
                return;
            }

            if (!wrapperParam.getSourceParam().isValid()) {
                return;
            }

            // url和fd取参数
            TVKMediaSource source = commonUrlConstruct(wrapperInfo, wrapperParam);
            if (source != null) {
                return;
            }

            // 非网络信息
            if (wrapperParam.getSourceParam().getSourceType() != 0) {
                return;
            }

            // 空网络信息
            if (wrapperInfo.getNetVideoInfo() == null) {
                return;
            }

            // 直播
            source = liveSourceConstruct(wrapperInfo, wrapperParam);
            if (source != null) {
                return;
            }

            // 非点播
            if (!(wrapperInfo.getNetVideoInfo() instanceof TVKVideoInfo)) {
                return;
            }

            TVKVideoInfo videoInfo = (TVKVideoInfo) wrapperInfo.getNetVideoInfo();

            // drm加密
            source = drmSourceConstruct(wrapperInfo, wrapperParam);
            if(source != null) {
                return;
            }

            // Mode comes from dealNetVideoInfoConvertMediaFormat (the download type for
            // on-demand); every mode other than 4 and 5 plays one URL.
            if (!(wrapperInfo.getMode() == 4 || wrapperInfo.getMode() == 5)) {
                TVKMediaSource mediaSource = new TVKMediaSource(videoInfo.getPlayUrl(), wrapperParam.getSourceParam().getSourceFormat());
                mediaSource.setPlayUrl(videoInfo.getPlayUrl());
                mediaSource.setBackPlayUrl(videoInfo.getBackPlayUrl());
                // 设置参数
                mediaSource.setPlayParams(wrapperParam.getVideoInfo(), wrapperParam.getUserInfo(), videoInfo,
                        wrapperParam.getDefaultDefinition(), wrapperParam.getStartPos(), wrapperParam.getEndPos());

                wrapperInfo.setMediaSource(mediaSource);
                return;
            }

            // 空列表
            if(videoInfo.getClipUrl() == null || videoInfo.getClipUrl().length == 0) {
                return;
            }

            // 分段mp4, tp播放
            ITPMediaTrack mediaTrack = TPMediaCompositionFactory.createMediaTrack(1);

            // A section with an empty URL ends the method with no new source, even after earlier
            // sections were added. Each clip gets its duration in ms, for example 300.5 seconds
            // gives 300500.
            for(TVKVideoInfo.Section section : videoInfo.getSectionList()) {
                if (TextUtils.isEmpty(section.getUrl())) {
                    return;
                }

                ITPMediaTrackClip trackClip = TPMediaCompositionFactory.createMediaTrackClip(section.getUrl(), 1, 0L, 0L);
                trackClip.setOriginalDurationMs((long)(section.getDuration() * 1000.0));

                mediaTrack.addTrackClip(trackClip);
            }

            // Back-up URL and play params are set as in the single-URL case, so both paths give
            // the source the same context.
            TVKMediaSource mediaSource = new TVKMediaSource(mediaTrack, wrapperParam.getSourceParam().getSourceFormat());
            mediaSource.setBackPlayUrl(videoInfo.getBackPlayUrl());
            // 设置参数
            mediaSource.setPlayParams(wrapperParam.getVideoInfo(), wrapperParam.getUserInfo(), videoInfo,
                    wrapperParam.getDefaultDefinition(), wrapperParam.getStartPos(), wrapperParam.getEndPos());

            wrapperInfo.setMediaSource(mediaSource);
        }

        /**
         * Stores the current definition's hdr10 enhance flag in the wrapper's error-code field: 1
         * when the definition is "hdr10", its video codec value is not 3 and the flag is 1;
         * otherwise 0.
         */
        static void dealNetVideoInfoHDREnhance(TVKPlayerWrapperInfo wrapperInfo, TVKNetVideoInfo netVideoInfo) {
            if (netVideoInfo.getCurDefinition() != null &&
                    netVideoInfo.getCurDefinition().getDefn().equals("hdr10") &&
                    netVideoInfo.getCurDefinition().getVideoCodec() != 3 &&
                    netVideoInfo.getCurDefinition().getHdr10EnHance() == 1) {
                wrapperInfo.setErrorCode(netVideoInfo.getCurDefinition().getHdr10EnHance());
            } else {
                wrapperInfo.setErrorCode(0);
            }
        }

        /**
         * On-demand only (types 2 and 3): makes the first subtitle current, then replaces it with
         * the one named by "subtitle_language" when that exists and passes
         * dealNetVideoInfoValidSubtitle.
         */
        static void dealNetVideoInfoPresetSubtitle(TVKPlayerVideoInfo videoInfo, TVKNetVideoInfo netVideoInfo) {
            if((videoInfo == null) || (netVideoInfo == null)) {
                return;
            }

            if (!((videoInfo.getPlayType() == 2)
                    || (videoInfo.getPlayType() == 3))) {
                return;
            }

            if (!((netVideoInfo.getSubTitleList() != null) && (netVideoInfo.getSubTitleList().size() != 0))){
                return;
            }

            // 使用默认字幕
            TVKNetVideoInfo.SubTitle subtitle = (TVKNetVideoInfo.SubTitle) netVideoInfo.getSubTitleList().get(0);
            // The first subtitle is set before any check, so it stays current even without a URL
            // when no valid preset applies.
            netVideoInfo.setCurSubtitle(subtitle);

            // 查找预置字幕
            String presetSubtitleName = videoInfo.getConfigMapValue("subtitle_language", "");
            if (!TextUtils.isEmpty(presetSubtitleName)) {
                TVKNetVideoInfo.SubTitle presetSubtitle = netVideoInfo.getSubIndex(presetSubtitleName);
                if (presetSubtitle != null) {
                    subtitle = presetSubtitle;
                }
            }

            // 使用预置字幕
            if (NetVideoInfoHelper.dealNetVideoInfoValidSubtitle(subtitle)) {
                netVideoInfo.setCurSubtitle(subtitle);
            }
        }

        /**
         * Valid when it has a name or a language and its first URL is non-empty; later URLs are
         * not checked.
         */
        static boolean dealNetVideoInfoValidSubtitle(TVKNetVideoInfo.SubTitle subtitle) {
            if (subtitle == null) {
                return false;
            }

            if (TextUtils.isEmpty(subtitle.getmName()) && TextUtils.isEmpty(subtitle.getmLang())) {
                return false;
            }

            // 字幕URL为空情况处理
            if (subtitle.getUrlList() == null || subtitle.getUrlList().size() == 0) {
                return false;
            }

            // 字幕URL为空情况处理
            if (TextUtils.isEmpty((CharSequence) subtitle.getUrlList().get(0))) {
                return false;
            }

            return true;
        }

        /**
         * Turns the server DRM value of the current definition into the TP DRM type stored as the
         * selected track, -1 meaning play without DRM. Server 2 maps to TP 2, 5 to TP 0 when
         * widevine_drm_enable is on, 6 to TP 3 when self_chinadrm_enable is on; any other value,
         * or a disabled flag, gives -1.
         */
        static void dealNetVideoInfoDRM(TVKPlayerWrapperInfo wrapperInfo, TVKNetVideoInfo netVideoInfo) {
            // case 1 empty wrapper info
            if (wrapperInfo == null) {
                return;
            }

            // case 2 empty net info
            if (netVideoInfo == null) {
                wrapperInfo.setSelectedTrack(-1);
                return ;
            }

            // case 3 null definition
            if ((netVideoInfo.getCurDefinition() == null)) {
                wrapperInfo.setSelectedTrack(-1);
                return ;
            }

            int cgiDrmInt = netVideoInfo.getCurDefinition().getDrm();
            // Only on-demand responses carry a ckc; for live this is null, so case 5 below sets
            // -1.
            String cgiDrmStr = netVideoInfo instanceof TVKVideoInfo ? ((TVKVideoInfo)netVideoInfo).getCkc() : null;

            // case 4 selected definition not drm
            if(cgiDrmInt == 0) {
                wrapperInfo.setSelectedTrack(-1);
                return;
            }

            // case 5 empty ckc while cgi drm
            if(TextUtils.isEmpty(cgiDrmStr)) {
                wrapperInfo.setSelectedTrack(-1);
                return;
            }

            // deal with drm type
            int tpDrmType = -1;

            // Server value 2 needs no config flag, unlike 5 and 6.
            if(cgiDrmInt == 2) {
                tpDrmType = 2;
            }

            // case widevine
            else if(TVKMediaPlayerConfig.PlayerConfig.widevine_drm_enable.getValue() && cgiDrmInt == 5) {
                tpDrmType = 0;
            }

            // case self china drm
            else if(TVKMediaPlayerConfig.PlayerConfig.self_chinadrm_enable.getValue() && cgiDrmInt == 6) {
                tpDrmType = 3;
            }

            wrapperInfo.setSelectedTrack(tpDrmType);
        }

        /**
         * True for play type 1 with a live response whose current definition has DRM value 3;
         * isValidCgiResponse uses it.
         */
        private static boolean isLiveChacha20(TVKPlayerVideoInfo videoInfo, TVKNetVideoInfo netVideoInfo) {
            if(videoInfo == null) {
                return false;
            }

            if(!(videoInfo.getPlayType() == 1)) {
                return false;
            }

            if(!(netVideoInfo instanceof TVKLiveVideoInfo)) {
                return false;
            }

            if(netVideoInfo.getCurDefinition() == null) {
                return false;
            }

            return (netVideoInfo.getCurDefinition().getDrm() == 3);
        }

        /**
         * Any response that is not a live response to a play-type-1 request is valid. A live one
         * whose definition has DRM value 3 is rejected when live_chacha20_enable is off, and on an
         * flv stream it is valid only if live_flv_use_proxy is on.
         */
        public static boolean isValidCgiResponse(TVKPlayerVideoInfo videoInfo, TVKNetVideoInfo netVideoInfo) {
            if (netVideoInfo == null) {
                return false;
            }

            if (videoInfo == null) {
                return false;
            }

            if (!((1 == videoInfo.getPlayType())
                    && (netVideoInfo instanceof TVKLiveVideoInfo))) {
                return true;
            }

            boolean liveChacha20 = isLiveChacha20(videoInfo, netVideoInfo);
            if (!TVKMediaPlayerConfig.PlayerConfig.live_chacha20_enable.getValue()
                    && liveChacha20) {
                return false;
            }

            if (liveStreamingFlv(videoInfo, netVideoInfo)
                    && liveChacha20) {
                return TVKMediaPlayerConfig.PlayerConfig.live_flv_use_proxy.getValue();
            }

            return true;
        }

        /**
         * True when a preview response cannot be played: on-demand with play type 2 or 3 and a
         * preview time of 0 or less, or live with play type 1 and no preview time, or live with a
         * per-day preview count of 0 or less for any play type. Non-preview responses give false.
         */
        public static boolean isNetVideoInfoPrePlayReject(TVKPlayerVideoInfo videoInfo, TVKNetVideoInfo netVideoInfo) {
            if (netVideoInfo == null) {
                return false;
            }

            if (videoInfo == null) {
                return false;
            }

            if (!isNetVideoInfoPrePlay(netVideoInfo)) {
                return false;
            }

            if (netVideoInfo instanceof TVKVideoInfo) {
                boolean paramsIf = (2 == videoInfo.getPlayType());
                boolean paramsElse = (3 == videoInfo.getPlayType());
                boolean params = paramsIf || paramsElse;
                if(params && netVideoInfo.getPrePlayTime() <= 0) {
                    return true;
                }
            }

            if (netVideoInfo instanceof TVKLiveVideoInfo) {
                boolean preplayIf = 1 == videoInfo.getPlayType();
                boolean preplayElse = netVideoInfo.getPrePlayTime() <= 0;
                boolean preplay = preplayIf && preplayElse;

                boolean preview = netVideoInfo.getPrePlayCountPerDay() <= 0;

                if (preplay || preview) {
                    return true;
                }
            }

            return false;
        }

        /**
         * On-demand counts as a preview when exem is above 0 or st is 8; live when isPay is not 1
         * and needPay is 1. Any other class, including null, is not a preview.
         */
        static boolean isNetVideoInfoPrePlay(TVKNetVideoInfo netVideoInfo) {
            if (netVideoInfo instanceof TVKVideoInfo) {
                if((netVideoInfo.getExem() > 0) || (8 == netVideoInfo.getSt())) {
                    return true;
                }
            } else if(netVideoInfo instanceof TVKLiveVideoInfo) {
                if ((netVideoInfo.getIsPay() != 1) && (netVideoInfo.getNeedPay() == 1)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Sets the wrapper status from an on-demand response; live responses leave it unchanged.
         * With getJceResponse non-null: status 8 with limit 1 gives 1, limit 0 gives 2, any other
         * limit 9, and a status other than 8 gives 0. Otherwise st 8 gives 1, st 2 with a pay
         * channel above 0 gives 2, st 2 with channel 0 gives 0, and everything else 9.
         */
        static void dealNetVideoInfoPayType(TVKNetVideoInfo netVideoInfo, TVKPlayerWrapperInfo wrapperInfo) {
            if ((netVideoInfo == null) || (wrapperInfo == null)) {
                return;
            }

            if (!(netVideoInfo instanceof TVKVideoInfo)) {
                return;
            }

            TVKVideoInfo videoInfo = (TVKVideoInfo)netVideoInfo;

            // Written before the branches; every path below overwrites it.
            wrapperInfo.setStatus(1);

            if (videoInfo.getJceResponse() != null) {
                if (videoInfo.getStatus() == 8) {
                    if (videoInfo.getLimit() == 1) {
                        wrapperInfo.setStatus(1);
                    } else if ((videoInfo.getLimit() == 0)) {
                        wrapperInfo.setStatus(2);
                    } else {
                        wrapperInfo.setStatus(9);
                    }
                } else {
                    wrapperInfo.setStatus(0);
                }
                return;
            }

            int payChannel = videoInfo.getPayCh();
            int status = videoInfo.getSt();

            if (8 == status) {
                wrapperInfo.setStatus(1);
            } else if (payChannel > 0 && 2 == status) {
                wrapperInfo.setStatus(2);
            } else if (0 == payChannel && 2 == status) {
                wrapperInfo.setStatus(0);
            } else {
                wrapperInfo.setStatus(9);
            }
        }

        /**
         * Mode becomes the download type for on-demand and the stream value for live; other
         * classes leave the mode as it was.
         */
        static void dealNetVideoInfoConvertMediaFormat(TVKNetVideoInfo netVideoInfo, TVKPlayerWrapperInfo wrapperInfo) {
            if ((netVideoInfo == null) || (wrapperInfo == null)) {
                return;
            }

            if (netVideoInfo instanceof TVKVideoInfo) { // 非直播
                wrapperInfo.setMode(((TVKVideoInfo) netVideoInfo).getDownloadType());
            }
            if (netVideoInfo instanceof TVKLiveVideoInfo) { // 直播
                wrapperInfo.setMode(((TVKLiveVideoInfo) netVideoInfo).getStream());
            }
        }

        /**
         * Writes the response duration in seconds times 1000 into the media info, for example 95.5
         * gives 95500.
         */
        static void dealNetVideoMediaInfoDuration(TVKNetVideoInfo netVideoInfo, TVKPlayerWrapperInfo wrapperInfo) {
            if (netVideoInfo == null) {
                return;
            }

            wrapperInfo.getMediaInfo().setDuration((long)(netVideoInfo.getDuration() * 1000));

            boolean prePlayEnable = NetVideoInfoHelper.isNetVideoInfoPrePlay(netVideoInfo);
        }

        /**
         * Moves the saved content position onto the timeline that includes the PAd entries, for
         * on-demand responses with a session id and at least one entry. Each entry whose start
         * (shifted by earlier entries) lies before the position adds its length to it. For example
         * position 30000 with entries at 10 s and 60 s, each 5 s long: the first shifts it to
         * 35000, then 35000 is not past 65000, so 35000 is stored.
         */
        static void dealStartPosWhenHasPAd(String tag, TVKNetVideoInfo netVideoInfo, TVKPlayerWrapperInfo wrapperInfo) {
            //只针对点播
            if (!(netVideoInfo instanceof TVKVideoInfo)) {
                return;
            }

            if (netVideoInfo.getAdInfo() == null || netVideoInfo.getAdInfo().getSessionId() == null) {
                return;
            }
            if (netVideoInfo.getAdInfo().getPAdInfos().isEmpty()) {
                return;
            }
            // A position of 0 is not shifted.
            if (wrapperInfo.getElapsedTime() == 0) {
                TVKLogUtil.i(tag, "deal with start position : last position = 0 , start position = 0");
                return;
            }
            long currentPos = wrapperInfo.getElapsedTime();
            long allAdDuration = 0;
            for (TVKNetVideoInfo.PAdInfo pAdInfo : netVideoInfo.getAdInfo().getPAdInfos()) {
                if (currentPos <= pAdInfo.getStartTime() * 1000.0 + allAdDuration) {
                    wrapperInfo.setElapsedTime(currentPos);
                    break;
                }
                allAdDuration += pAdInfo.getDuration() * 1000.0;
                currentPos += pAdInfo.getDuration() * 1000.0;
            }
            TVKLogUtil.i(tag, "deal with start position : last position = " + wrapperInfo.getElapsedTime() + " , start position = " + currentPos);
            wrapperInfo.setElapsedTime(currentPos);
        }

        /**
         * Adds the length of every PAd entry to the media duration, for example 600000 ms plus
         * entries of 5 s and 15 s gives 620000. It adds to the current value, so it must run after
         * the duration is set, and a second call adds the entries again.
         */
        static void dealMediaDurationWhenHasPAd(TVKNetVideoInfo netVideoInfo, TVKPlayerWrapperInfo wrapperInfo) {
            //只针对点播
            if (!(netVideoInfo instanceof TVKVideoInfo)) {
                return;
            }

            long originalDuration = wrapperInfo.getMediaInfo().getDuration();
            if (netVideoInfo.getAdInfo() == null || netVideoInfo.getAdInfo().getPAdInfos() == null ||
                    netVideoInfo.getAdInfo().getPAdInfos().isEmpty()) {
                return;
            }
            for (TVKNetVideoInfo.PAdInfo pAdInfo : netVideoInfo.getAdInfo().getPAdInfos()) {
                // The compound assignment converts the double sum back to long on each step,
                // dropping fractions of a millisecond.
                wrapperInfo.getMediaInfo().setDuration(originalDuration += pAdInfo.getDuration() * 1000.0);
            }
        }

        /**
         * For preview responses, marks the wrapper paused, then for on-demand with a positive
         * preview time stores the preview window: start is the "atime" request value when exem is
         * 3 and it is nonzero, else 0, and end is preview time times 1000 plus start. For example
         * a preview time of 360 and no atime give start 0 and end 360000.
         */
        static void dealNetVideoInfoPrePlay(TVKPlayerVideoInfo videoInfo, TVKNetVideoInfo netVideoInfo, TVKPlayerWrapperInfo wrapperInfo) {
            if ((videoInfo == null) || (netVideoInfo == null)) {
                return;
            }

            if (!NetVideoInfoHelper.isNetVideoInfoPrePlay(netVideoInfo)) {
                return;
            }

            // Paused is set even when the preview time is 0 or less and nothing else changes.
            wrapperInfo.setPaused(true);

            if (netVideoInfo.getPrePlayTime() <= 0) {
                return;
            }

            if (netVideoInfo instanceof TVKVideoInfo) {
                long startPos = 0; // seek sec
                if(netVideoInfo.getExem() == 3) {
                    int seekSec = TVKUtils.optInt(videoInfo.getExtraRequestParamValue("atime", "0"), 0);
                    if (seekSec != 0) {
                        startPos = seekSec;
                    }
                }
                long endPos = netVideoInfo.getPrePlayTime() * 1000L + startPos;
                netVideoInfo.setPrePlayStartPos(startPos);
                netVideoInfo.setPrePlayEndPos(endPos);
            }
        }

        /**
         * Removes the definitions above the forced definition from the response.
         * @return whether any definition was removed
         **/
        static boolean dealNetVideoInfoDefinitionList(TVKNetVideoInfo netVideoInfo) {
            boolean shouldUseDef = false;

            if (netVideoInfo == null) {
                return false;
            }

            // An empty force_definition turns the filter off.
            if (TextUtils.isEmpty(TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue())) { // 没有开启清晰度转换
                return false;
            }

            if ((netVideoInfo.getDefinitionList() == null) || netVideoInfo.getDefinitionList().isEmpty()) {
                return false;
            }

            // 清晰度转换
            for (Iterator<TVKNetVideoInfo.DefnInfo> it = netVideoInfo.getDefinitionList().iterator(); it.hasNext(); ) {
                String curDef = it.next().getDefn();
                String maxDef = TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue();
                // Entries for which defLevelCompare(definition, force_definition) is above 0 are
                // removed through the iterator, which changes the response's own definition list
                // in place.
                if (TVKUtils.defLevelCompare(curDef, maxDef) > 0) {
                    shouldUseDef = true;
                    it.remove();
                }
            }

            return shouldUseDef;
        }

        /**
         * Builds the proxy file id. Live gives the program id; on-demand HLS (dltype 3 or 8) gives
         * "keyid.hls" or, without keyid, "vid.formatId.hls"; dltype 1 gives "vid.format" for split
         * files (fc above 0) or "vid.defn"; any other type "vid.formatId". For example vid "v1",
         * format "hd" and defn "" give "v1.hd". Other response classes give "".
         */
        public static String dealNetVideoInfoBuildFileId(TVKNetVideoInfo netVideoInfo, String defn) {
            if (netVideoInfo == null) {
                return "";
            }

            StringBuilder cacheName = new StringBuilder();
            if (netVideoInfo instanceof TVKLiveVideoInfo) {
                cacheName.append(((TVKLiveVideoInfo)netVideoInfo).getProgId());
                return cacheName.toString();
            }

            if (!(netVideoInfo instanceof TVKVideoInfo)) {
                return cacheName.toString();
            }

            if (netVideoInfo.getCGIVideoInfo().getDltype() == 8
                    || netVideoInfo.getCGIVideoInfo().getDltype() == 3) { // hls格式，名字为keyID
                if (TextUtils.isEmpty(netVideoInfo.getCGIVideoInfo().getKeyid())) {
                    cacheName.append(netVideoInfo.getCGIVideoInfo().getVid());
                    cacheName.append(".");
                    cacheName.append(netVideoInfo.getCGIVideoInfo().getSelectedFormatID());
                    cacheName.append(".hls");
                } else {
                    cacheName.append(netVideoInfo.getCGIVideoInfo().getKeyid());
                    cacheName.append(".hls");
                }
            } else if(netVideoInfo.getCGIVideoInfo().getDltype() == 1 ) { // http格式
                if (netVideoInfo.getCGIVideoInfo().getFc() > 0) { // 分片视频
                    cacheName.append(netVideoInfo.getCGIVideoInfo().getVid());
                    cacheName.append(".");
                    cacheName.append(netVideoInfo.getCGIVideoInfo().getSelectedFormat());
                } else { // 除分片视频以外视频
                    cacheName.append(netVideoInfo.getCGIVideoInfo().getVid());
                    cacheName.append(".");
                    if(TextUtils.isEmpty(defn)) {
                        cacheName.append(netVideoInfo.getCGIVideoInfo().getSelectedFormat());
                    } else {
                        cacheName.append(defn);
                    }
                }
            } else {
                cacheName.append(netVideoInfo.getCGIVideoInfo().getVid());
                cacheName.append(".");
                cacheName.append(netVideoInfo.getCGIVideoInfo().getSelectedFormatID());
            }

            return cacheName.toString();
        }

        /**
         * Returns one parameter for live, one for HLS (types 3 and 8) or a single file, and one
         * per MP4 clip for types 4 and 5; other response classes give an empty list after logging.
         * Start and end ms are narrowed to int.
         */
        public static ArrayList<TPDownloadParamData> dealNetVideoInfoBuildDownloadParams(
                TVKPlayerVideoInfo videoInfo, TVKUserInfo userInfo, TVKNetVideoInfo netVideoInfo, String defn, long startPos, long endPos) {
            ArrayList<TPDownloadParamData> arrayList = new ArrayList<>();

            if(dealLiveParamListForDownloadProxy(videoInfo, netVideoInfo, defn, arrayList)) {
                return arrayList;
            }

            if (!(netVideoInfo instanceof TVKVideoInfo)) {
                TVKLogUtil.e(TAG, "info instanceof TVKVideoInfo failed.");
                return arrayList;
            }

            TVKVideoInfo videoInfo1 = (TVKVideoInfo)netVideoInfo;

            // Both HLS download types are sent with download type 3.
            if ((videoInfo1.getDownloadType() == 3)
                    || (videoInfo1.getDownloadType() == 8)) {
                TPDownloadParamData dataCommon = NetVideoInfoHelper.dealNetVideoInfoBuildCommonParamData(videoInfo, userInfo, netVideoInfo, defn);
                // m3u8
                dataCommon.setDlType(3);
                dataCommon.setUrlCdnidList(videoInfo1.getCGIVideoInfo().getUrlList());
                dataCommon.setPlayDefinition(defn);
                dataCommon.setStarTimeMS((int) startPos);
                dataCommon.setEndTimeMS((int) endPos);
                arrayList.add(dataCommon);
            } else if ((videoInfo1.getDownloadType() != 4)
                    && (videoInfo1.getDownloadType() != 5)) {
                // mp4
                TPDownloadParamData dataCommon = NetVideoInfoHelper.dealNetVideoInfoBuildCommonParamData(videoInfo, userInfo, netVideoInfo, defn);
                // Every download type other than 3, 4, 5 and 8 is sent as a single file with type
                // 1.
                dataCommon.setDlType(1);
                dataCommon.setUrlCdnidList(videoInfo1.getCGIVideoInfo().getUrlList());
                dataCommon.setPlayDefinition(defn);
                dataCommon.setStarTimeMS((int) startPos);
                dataCommon.setEndTimeMS((int) endPos);
                arrayList.add(dataCommon);
            } else {
                // Every clip gets the same clip count and the same start and end, plus its own
                // size, duration, md5, URLs and key id; the key id replaces the file id set by the
                // common builder.
                int clipCount = netVideoInfo.getCGIVideoInfo().getMp4ClipInfos().size();
                // 5min && 20min
                for (TVKCGIVideoInfo.TVKCGIVideoMp4ClipInfo mp4Info : netVideoInfo.getCGIVideoInfo().getMp4ClipInfos()) {
                    TPDownloadParamData dataCommon = NetVideoInfoHelper.dealNetVideoInfoBuildCommonParamData(videoInfo, userInfo, netVideoInfo, defn);
                    dataCommon.setDlType(2);
                    dataCommon.setPlayDefinition(defn);
                    dataCommon.setFileSize(mp4Info.getSize());
                    dataCommon.setFileDuration((long) (mp4Info.getDuration() * 1000.0));
                    // --------------------5min/20min use-------------------
                    dataCommon.setClipNo(mp4Info.getIdx());
                    dataCommon.setClipCount(clipCount);
                    dataCommon.setFileMD5(mp4Info.getCmd5());
                    dataCommon.setUrlCdnidList(mp4Info.getUrlList());
                    dataCommon.setDownloadFileID(mp4Info.getKeyid());
                    // --------------------5min/20min use-------------------
                    dataCommon.setStarTimeMS((int) startPos);
                    dataCommon.setEndTimeMS((int) endPos);
                    arrayList.add(dataCommon);
                }
            }

            return arrayList;
        }

        /**
         * Fills the fields shared by all on-demand download parameters from the response's CGI
         * info; callers then set the type, URLs and times.
         */
        static TPDownloadParamData dealNetVideoInfoBuildCommonParamData(
                TVKPlayerVideoInfo info, TVKUserInfo userInfo, TVKNetVideoInfo netVideoInfo, String dlCurDefn) {
            TPDownloadParamData dataCommon = new TPDownloadParamData();
            // info
            dataCommon.setCurrentFormat(netVideoInfo.getCGIVideoInfo().getSelectedFormat());
            dataCommon.setCurrentFormatID(netVideoInfo.getCGIVideoInfo().getSelectedFormatID());
            dataCommon.setDownloadFileID(NetVideoInfoHelper.dealNetVideoInfoBuildFileId(netVideoInfo, dlCurDefn));
            // vodInfo
            dataCommon.setVid(netVideoInfo.getCGIVideoInfo().getVid());
            dataCommon.setExtraParam(netVideoInfo.getCGIVideoInfo().isExtraParam());
            dataCommon.setFileSize(netVideoInfo.getCGIVideoInfo().getSelectedFilesize());
            dataCommon.setFileDuration((long) (netVideoInfo.getCGIVideoInfo().getTd() * 1000.0F));
            dataCommon.setUrlExpireTime(netVideoInfo.getCGIVideoInfo().getCt());
            dataCommon.setBase(netVideoInfo.getCGIVideoInfo().getBase());
            dataCommon.setM3u8(netVideoInfo.getCGIVideoInfo().getM3u8());
            dataCommon.setLinkVid(netVideoInfo.getCGIVideoInfo().getLnk());
            dataCommon.setFp2p(netVideoInfo.getCGIVideoInfo().getFp2p());
            dataCommon.setTestid(netVideoInfo.getCGIVideoInfo().getTstid());
            dataCommon.setTm(netVideoInfo.getCGIVideoInfo().getTm());
            // defInfoList
            List<Map<String, String>> defInfoList = new ArrayList<>();
            // Definitions are listed only when duration is positive and user info exists; empty
            // names and "audio" are skipped, and VIP definitions are listed only for VIP users.
            // Bitrate is the file size cast to int, then divided by the duration.
            if (netVideoInfo.getDuration() > 0 && userInfo != null) {
                for (TVKNetVideoInfo.DefnInfo defInfo: netVideoInfo.getDefinitionList()) {
                    if (TextUtils.isEmpty(defInfo.getDefn())) {
                        continue;
                    }

                    if (defInfo.getDefn().equalsIgnoreCase("audio")) {
                        continue;
                    }

                    if (defInfo.isVip() == 1) {
                        if (userInfo.isVip()) {
                            Map<String, String> map = new HashMap<>();
                            map.put("dl_param_name", defInfo.getDefn());
                            map.put("dl_param_bitrate", String.valueOf((int)defInfo.getFileSize() / netVideoInfo.getDuration()));
                            defInfoList.add(map);
                        }
                        continue;
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("dl_param_name", defInfo.getDefn());
                    map.put("dl_param_bitrate", String.valueOf((int)defInfo.getFileSize() / netVideoInfo.getDuration()));
                    defInfoList.add(map);
                }
            }
            dataCommon.setDefInfoList(defInfoList);

            // selfAdaptive
            if (info != null && info.getConfigMapValue("self_adaptive", "false").equalsIgnoreCase("true")) {
                dataCommon.setSelfAdaption(true);
            } else {
                dataCommon.setSelfAdaption(false);
            }

            // flowId
            if (info != null) {
                String flowId = info.getExtraRequestParamValue("flowid", "");
                if (!TextUtils.isEmpty(flowId)) {
                    dataCommon.setFlowId(flowId);
                }
            }

            // pcdnInfo
            if (netVideoInfo.getCGIVideoInfo().getPcdnInfos() != null && !netVideoInfo.getCGIVideoInfo().getPcdnInfos().isEmpty()) {
                // The vt and URL lists are built in the same order, so index i of both describes
                // the same PCDN entry.
                ArrayList<Integer> vtlist = new ArrayList<>();
                ArrayList<String> urllist = new ArrayList<>();
                for (TVKCGIVideoInfo.TVKCGIVideoPcdnInfo pcdnInfo : netVideoInfo.getCGIVideoInfo().getPcdnInfos()) {
                    vtlist.add(pcdnInfo.getVt());
                    urllist.add(pcdnInfo.getUrl());
                }
                dataCommon.setPcdnVtList(vtlist);
                dataCommon.setPcdnUrlList(urllist);
            }

            return dataCommon;
        }

        /**
         * Drops every "&"-separated part after the first that contains wsStreamTimeABS, then
         * appends the new value. For example "u?a=1&wsStreamTimeABS=5&b=2" with 100 gives
         * "u?a=1&b=2&wsStreamTimeABS=100".
         */
        static String dealNetVideoInfoLivePlayBackUrl(String url, long seekTime) {
            if (!TextUtils.isEmpty(url)) {
                String[] array = url.split("&");
                String out = array[0];
                for(int i = 1; i < array.length; i++) {
                    if (array[i].contains("wsStreamTimeABS")) {
                        continue;
                    }
                    out += "&" + array[i];
                }
                url = out;
            }

            url += "&wsStreamTimeABS=" + String.valueOf(seekTime);

            return url;
        }

        /**
         * True only for play type 1 with a live response on stream 1.
         */
        static boolean liveStreamingFlv(TVKPlayerVideoInfo videoInfo, TVKNetVideoInfo netVideoInfo) {
            if(videoInfo == null) {
                return false;
            }

            if(!(videoInfo.getPlayType() == 1)) {
                return false;
            }

            if(!(netVideoInfo instanceof TVKLiveVideoInfo)) {
                return false;
            }

            return (((TVKLiveVideoInfo) netVideoInfo).getStream() == 1);
        }

    }

    /**
     * Writes request options into the video info's extra request parameter map before the
     * video-info request, from config flags, device capabilities and caller config. Several
     * methods share the "spvideo" bit field: configVideoInfoDolbyVision replaces it outright,
     * while the HDR methods read, change and write back single bits, so their call order decides
     * the final value.
     */
    public static class PlayerVideoInfoHelper {

        /**
         * Config key to request parameter key; filled and made unmodifiable by the static block at
         * the end, which runs at class initialisation, before any method here.
         */
        private static Map<String, String> mGetVInfoKeyMap;

        /**
         * Copies only the config entries whose keys appear in mGetVInfoKeyMap, under the mapped
         * names, overwriting existing extra values. For example config vinfo_key_drm=8 becomes
         * extra drm=8.
         */
        static void configVideoInfoMapToExtralMap(TVKPlayerVideoInfo videoInfo) {
            if(videoInfo == null) {
                return;
            }

            Map<String, String> configeMap = videoInfo.getConfigMap();
            Map<String, String> extraMap = videoInfo.getExtraRequestParamsMap();

            if (configeMap.isEmpty()) {
                return;
            }

            // A fresh set is used so retainAll leaves both the static map and the config map
            // untouched.
            Set<String> keySet = new HashSet<>();
            keySet.addAll(mGetVInfoKeyMap.keySet());
            keySet.retainAll(configeMap.keySet());
            for (String key : keySet) {
                extraMap.put(mGetVInfoKeyMap.get(key), configeMap.get(key));
            }
        }

        /**
         * Decides the definition to request: force_definition caps it when the requested one ranks
         * higher, an empty request passes through as is, and on-demand "hd" with format type 1
         * becomes "mp4". The request info and the param are updated together.
         */
        static void videoInfoConfigDefinition(TVKPlayerWrapperParam wrapperParam, TVKPlayerWrapperInfo wrapperInfo) {
            if(wrapperParam == null) {
                return;
            }

            if(wrapperInfo == null) {
                return;
            }

            if(wrapperParam.getVideoInfo() == null) {
                return;
            }

            // 客户端外部强制设置定义
            String forceDef = TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue();
            if(forceDef == null) {
                forceDef = "";
            }

            String originDef = wrapperInfo.getRequestInfo().getDefinition();

            if(!TextUtils.isEmpty(forceDef)) {
                if(TVKUtils.defLevelCompare(originDef, forceDef) > 0) {
                    wrapperInfo.getRequestInfo().setDefinition(forceDef);
                    wrapperParam.setDefinition(forceDef);
                    return;
                }
            }

            // An empty requested definition skips the play-type rule below.
            if(TextUtils.isEmpty(originDef)) {
                wrapperParam.setDefinition(originDef);
                return;
            }

            if((wrapperParam.getVideoInfo().getPlayType() == 2)
                    || (wrapperParam.getVideoInfo().getPlayType() == 3)) {
                if(originDef.equalsIgnoreCase("hd") && wrapperInfo.getRequestInfo().getFormatType() == 1) {
                    // hd -> mp4
                    wrapperInfo.getRequestInfo().setDefinition("mp4");
                    wrapperParam.setDefinition("mp4");
                }

            }
        }

        static void videoInfoConfigSubtitle(TVKPlayerVideoInfo videoInfo) {
            boolean sptrt = TVKMediaPlayerConfig.PlayerConfig.is_use_subtitle.getValue();
            if (sptrt) {
                videoInfo.addExtraRequestParamsMap("spsrt", "1");
            }
        }

        /**
         * Picks the requested format code. Live goes to TVKPlayerStrategy; on-demand returns 1
         * (mp4), 3 (hls), 4 or 5 (the clip formats) or 0 (auto), as getFormatName names them.
         */
        public static int configVideoInfoFormat(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo.getPlayType() == 1) {
                return TVKPlayerStrategy.getLiveStreamingFormat(TVKCommParams.getApplicationContext(), videoInfo);
            }

            String vodFmt = TVKMediaPlayerConfig.PlayerConfig.vod_fmt.getValue();
            if(vodFmt == null) {
                vodFmt = "";
            }

            // 播放内核
            boolean systemPlayerOnly = (!TPPlayerMgr.isThumbPlayerEnable() || TVKMediaPlayerConfig.PlayerConfig.vod_player.getValue().equals("system"));
            // The system player is forced when TPPlayerMgr reports the thumb player off or
            // vod_player is "system"; it is unavailable only when the thumb player is off and the
            // SDK is below ICE_CREAM_SANDWICH, which yields 1.
            boolean availableSystem = (TPPlayerMgr.isThumbPlayerEnable() || (systemPlayerOnly && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH));

            // 自适应格式
            boolean vodFmtAuto = ("hls".equalsIgnoreCase(vodFmt)
                    || "auto".equalsIgnoreCase(vodFmt));

            // With only the system player, "hls" and "auto" request 3 and any other vod_fmt
            // requests 1.
            if(systemPlayerOnly && !availableSystem) { // 系统播放器
                return 1;
            } else if (systemPlayerOnly && vodFmtAuto) { // 系统播放器加载m3u8
                return 3;
            } else if (systemPlayerOnly) {
                return 1;
            } else {
                // With the thumb player, cache play modes use a single file (1) unless
                // is_cache_video_fenpian is on; otherwise vod_fmt decides, for example "5min_mp4"
                // gives 4 and "auto" or an unknown value gives 0.
                boolean isCacheVideoFenPian = TVKMediaPlayerConfig.PlayerConfig.is_cache_video_fenpian.getValue();
                boolean isCacheVideo = (videoInfo.getConfigMapValue("playmode", "").equals("cache_extend_video")
                        || (videoInfo.getConfigMapValue("playmode", "").equals("cache_video")));
                if (isCacheVideo && !isCacheVideoFenPian) {
                    return 1;
                }

                if (vodFmt.equalsIgnoreCase("hls")) {
                    return 3;
                } else if (vodFmt.equalsIgnoreCase("mp4")) {
                    return 1;
                } else if (vodFmt.equalsIgnoreCase("5min_mp4")) {
                    return 4;
                } else if (vodFmt.equalsIgnoreCase("20min_mp4")) {
                    return 5;
                } else {
                    return 0;
                }
            }
        }
        /**
         * Returns the "track" config, or "" when absent.
         */
        static String configVideoInfoAudio(TVKPlayerVideoInfo videoInfo) {
            return videoInfo.getConfigMapValue("track", "");
        }

        /**
         * defnpayver is 5 with is_support_dolby_vision and 1 without. When the strategy reports
         * support, spvideo is set to 8, replacing any earlier value.
         */
        static void configVideoInfoDolbyVision(TVKPlayerVideoInfo videoInfo) {
            boolean dolby12v = TVKMediaPlayerConfig.PlayerConfig.is_support_dolby_vision.getValue();
            if (dolby12v) {
                videoInfo.addExtraRequestParamsMap("defnpayver", "5");
            } else {
                videoInfo.addExtraRequestParamsMap("defnpayver", "1");
            }

            if (TVKPlayerStrategy.isDolbyVisionSupport()) {
                videoInfo.addExtraRequestParamsMap("spvideo", String.valueOf(1 << 3));
            }
        }

        /**
         * Bit 0 (1) comes from is_only_audio_support and bits 1 to 3 (14) from
         * is_support_dolby_audio, so both on gives "15". The key is then removed when dolbyAudio
         * is false, or for live play when live_dolbyaudio_enable is off.
         */
        static void configVideoInfoDolbyAudio(TVKPlayerVideoInfo videoInfo, boolean dolbyAudio) {
            boolean audioSupport = TVKMediaPlayerConfig.PlayerConfig.is_only_audio_support.getValue();
            int bitMap = (audioSupport ?  1 : 0);

            if (TVKMediaPlayerConfig.PlayerConfig.is_support_dolby_audio.getValue()) {
                bitMap |= ((1<<1) | (1<<2) | (1<<3));
            }
            videoInfo.addExtraRequestParamsMap("spaudio", String.valueOf(bitMap));

            if (!dolbyAudio) {
                videoInfo.getExtraRequestParamsMap().remove("spaudio");
            }

            if(videoInfo.getPlayType() == 1
                    && !TVKMediaPlayerConfig.PlayerConfig.live_dolbyaudio_enable.getValue()) {
                videoInfo.getExtraRequestParamsMap().remove("spaudio");
            }
        }

        /**
         * With multi-track support on, spau=1 is always sent; a non-empty track also sends it with
         * the switch time in whole seconds, for example 90500 ms gives atime "90".
         * dealNetVideoInfoPrePlay later reads atime.
         */
        static void configVideoInfoMultiAudioTrack(TVKPlayerVideoInfo videoInfo, String audioTrack, long audioTrackSwitchTime) {
            if (!TVKMediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue()) {
                return;
            }

            videoInfo.addExtraRequestParamsMap("spau", String.valueOf(1));

            if (!TextUtils.isEmpty(audioTrack)) {
                videoInfo.addExtraRequestParamsMap("atime", String.valueOf(audioTrackSwitchTime / 1000));
                videoInfo.addExtraRequestParamsMap("track", audioTrack);
            }
        }

        /**
         * Capability bits: 8 when the proxy is on, 32 when widevine_drm_enable is on and
         * TPCapability supports type 0, 64 when self_chinadrm_enable is on and it supports type 3.
         * Without needRunTime only the proxy bit is written, even when it is 0.
         */
        @Deprecated
        public static void configVideoInfoDRM(TVKPlayerVideoInfo videoInfo, boolean needRunTime) {
            TVKLogUtil.i(TAG, "configVideoInfoDRM, videoInfo:" + videoInfo + ", runTimeEnable:" + needRunTime);
            if (videoInfo == null) {
                return;
            }

            int appDrmCap = 0;

            if (TPPlayerMgr.isProxyEnable()) {
                TVKLogUtil.i(TAG, "hls encrypt support.");
                appDrmCap |= (1 << 3);
            }

            if (!needRunTime) {
                videoInfo.addExtraRequestParamsMap("drm", String.valueOf(appDrmCap));
                return;
            }

            if (TVKMediaPlayerConfig.PlayerConfig.widevine_drm_enable.getValue() && TPCapability.isDRMsupport(0)) {
                TVKLogUtil.i(TAG, "widevine support.");
                appDrmCap |= (1 << 5);
            }

            if (TVKMediaPlayerConfig.PlayerConfig.self_chinadrm_enable.getValue() && TPCapability.isDRMsupport(3)) {
                TVKLogUtil.i(TAG, "self ChinaDRM support.");
                appDrmCap |= (1 << 6);
            }

            // 面向CGI选择DRM类型
            if(TPPlayerMgr.isProxyEnable()) {
                appDrmCap |= (1 << 3);
            }

            if(appDrmCap > 0) {
                videoInfo.addExtraRequestParamsMap("drm", String.valueOf(appDrmCap));
            }else {
                videoInfo.getExtraRequestParamsMap().remove("drm");
            }

            TVKLogUtil.i(TAG, "getvinfo field, drmCap:" + appDrmCap);
        }

        /**
         * Delegates to configVideoInfoDrmForAPhone and returns its cap.
         */
        public static int configVideoInfoDRM(String tag, TVKPlayerVideoInfo videoInfo, int needRunTimeCap) {
            return configVideoInfoDrmForAPhone(tag, videoInfo, needRunTimeCap);
        }

        /**
         * Starts from the existing "drm" value, ORs in 8 when the proxy is on, lets a runtime cap
         * other than -1 replace the result, then writes it or removes the key when it is 0 or
         * less. For example an existing "32" with the proxy on and runtime -1 gives 40.
         */
        private static int configVideoInfoDrmForTV(String tag, TVKPlayerVideoInfo videoInfo, int needRunTimeCap) {
            String appCapStr = videoInfo.getExtraRequestParamValue("drm", "0");
            int appDrmCap = TVKUtils.optInt(appCapStr, 0);

            int drmCap = appDrmCap;

            if (TPPlayerMgr.isProxyEnable()) {
                // 0x8 : hls encrypt
                drmCap |= (1 << 3);
            }

            if(needRunTimeCap != -1) {
                drmCap = needRunTimeCap;
            }

            // 面向CGI选择DRM类型
            if(drmCap > 0) {
                videoInfo.addExtraRequestParamsMap("drm", String.valueOf(drmCap));
            }else {
                videoInfo.getExtraRequestParamsMap().remove("drm");
            }

            TVKLogUtil.i(tag, "CGI :" + "drm capability" + " : " + "app drmCap :" + appDrmCap);
            TVKLogUtil.i(tag, "CGI :" + "drm capability" + " : " + "proxy drmCap :" + (TPPlayerMgr.isProxyEnable() ? 1 << 3 : 0));
            TVKLogUtil.i(tag, "CGI :" + "drm capability" + " : " + "runTime drmCap :" + needRunTimeCap);
            TVKLogUtil.i(tag, "CGI :" + "drm capability" + " : " + "final drmCap :" + drmCap);

            return drmCap;
        }

        /**
         * Writes the cap from buildDrmCap as "drm", or removes the key when it is 0 or less.
         */
        private static int configVideoInfoDrmForAPhone(String tag, TVKPlayerVideoInfo videoInfo, int needRunTimeCap) {
            int drmCap = buildDrmCap(tag, videoInfo, needRunTimeCap);

            if(drmCap > 0) {
                videoInfo.addExtraRequestParamsMap("drm", String.valueOf(drmCap));
            }else {
                videoInfo.getExtraRequestParamsMap().remove("drm");
            }

            return drmCap;
        }

        /**
         * Bits: 8 for proxy (isUseP2P, or for live play the chacha20 condition instead), 32 for
         * widevine_drm_enable with device support, 64 for self_chinadrm_enable with device
         * support; a runtime cap other than -1 replaces everything. For example proxy and widevine
         * give 40, while a runtime cap of 8 gives 8 regardless. Any existing "drm" value is not
         * read here.
         */
        private static int buildDrmCap(String tag, TVKPlayerVideoInfo videoInfo, int needRunTimeCap) {
            boolean proxyAble = TPPlayerConfig.isUseP2P();
            boolean runTimeAble = (needRunTimeCap != -1);

            boolean widevine = (TVKMediaPlayerConfig.PlayerConfig.widevine_drm_enable.getValue() && TPCapability.isDRMsupport(0));
            boolean chinaDrm = (TVKMediaPlayerConfig.PlayerConfig.self_chinadrm_enable.getValue() && TPCapability.isDRMsupport(3));

            boolean chacha20 = TPPlayerConfig.isUseP2P()
                    && TVKMediaPlayerConfig.PlayerConfig.live_chacha20_enable.getValue()
                    && TVKPlayerWrapperPlayerStrategy.isChacha20Allowed(videoInfo);

            // live streams use the chacha20 decision as proxy capability
            if (videoInfo.getPlayType() == 1) {
                proxyAble = chacha20;
            }

            int drmCap = proxyAble ? (1<<3) : 0;
            drmCap = widevine ? (drmCap | (1<<5)) : drmCap;
            drmCap = chinaDrm ? (drmCap | (1<<6)) : drmCap;
            drmCap = runTimeAble ? (needRunTimeCap) : drmCap;

            TVKLogUtil.i(tag, "drm capability" + " : " + "proxy drmCap    :" + (proxyAble ? (1<<3) : 0));
            TVKLogUtil.i(tag, "drm capability" + " : " + "widevine drmCap :" + (widevine ? (1<<5) : 0));
            TVKLogUtil.i(tag, "drm capability" + " : " + "chinaDrm drmCap :" + (chinaDrm ? (1<<6) : 0));
            TVKLogUtil.i(tag, "drm capability" + " : " + "runTime drmCap  :" + needRunTimeCap);
            TVKLogUtil.i(tag, "drm capability" + " : " + "final drmCap    :" + drmCap);

            return drmCap;
        }

        /**
         * Copies the previd config into the "previd" request parameter only when the key exists.
         */
        static void configVideoInfoPreplay(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo.configMapContainsKey("vinfo_key_previd")) {
                videoInfo.addExtraRequestParamsMap("previd", videoInfo.getConfigMapValue("vinfo_key_previd", ""));
            }
        }

        /**
         * For live play, moves "live_playbacktime" from config to "playbacktime", treating values
         * longer than 10 characters as milliseconds: "12345678901234" becomes "12345678901". The
         * config key is removed, so a second call does nothing; non-numeric long values make
         * parseLong throw.
         */
        static void configVideoInfoPlaybackTime(TVKPlayerVideoInfo videoInfo) {
            if(videoInfo == null) {
                return;
            }

            if(videoInfo.getPlayType() != 1) {
                return;
            }

            if(!videoInfo.configMapContainsKey("live_playbacktime")) {
                return;
            }

            String playBack = videoInfo.getConfigMapValue("live_playbacktime", "");
            if(playBack.length() > 10) {
                long timeStamp = Long.parseLong(playBack);
                playBack = String.valueOf(timeStamp / 1000L);
            }

            videoInfo.getExtraRequestParamsMap().remove("playbacktime");
            videoInfo.addExtraRequestParamsMap("playbacktime", playBack);

            videoInfo.removeConfigMap("live_playbacktime");
        }

        /**
         * "hot_video" gives 1 and "mini_video" gives 2, ignoring case; anything else gives 0.
         */
        static int videoInfoHotFlag(TVKPlayerVideoInfo videoInfo) {
            if ("hot_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", ""))) {
                return 1;
            } else if("mini_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", ""))) {
                return 2;
            } else {
                return 0;
            }
        }

        /**
         * True only for live_type "QAGame", ignoring case.
         */
        static boolean liveStreamingQuiz(TVKPlayerVideoInfo videoInfo) {
            return (videoInfo != null && "QAGame".equalsIgnoreCase(videoInfo.getConfigMapValue("live_type", "")));
        }

        /**
         * Back play is detected by the key alone, as ReportHelper.isPlayBack does.
         */
        static boolean liveStreamingBackPlay(TVKPlayerVideoInfo videoInfo) {
            return (videoInfo != null
                    && videoInfo.getExtraRequestParamsMap() != null
                    && videoInfo.getExtraRequestParamsMap().containsKey("playbacktime"));
        }

        /**
         * Compared case-sensitively, unlike most config checks in this class.
         */
        static boolean highSpeedRail(TVKPlayerVideoInfo videoInfo) {
            return (videoInfo != null) && ("gaotie_LAN".equals(videoInfo.getConfigMapValue("playmode", "")));
        }

        /**
         * Bit 7 (128) of spvideo asks for HDR10 enhance. Every condition in the chain must hold,
         * except that isWhiteListForHdr10Enhance alone is enough. When off, masking with 0x7F
         * clears bit 7 and all higher bits, for example 136 becomes 8.
         */
        static void configVideoInfoHdrEnhanceParams(TVKPlayerVideoInfo videoInfo) {
            boolean isEnhanceParams = TVKMediaPlayerConfig.PlayerConfig.hdr_enable.getValue();
            isEnhanceParams = isEnhanceParams && TVKMediaPlayerConfig.PlayerConfig.hdr_enhance_decode_enable.getValue();
            isEnhanceParams = isEnhanceParams && videoInfo.getPlayType() == 2;
            isEnhanceParams = isEnhanceParams && !TVKCodecUtils.isBlackListForHdr10Enhance();
            isEnhanceParams = isEnhanceParams && !TVKCodecUtils.isBlackListForVidHdr10Enhance(videoInfo.getVid());
            isEnhanceParams = isEnhanceParams && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            isEnhanceParams = isEnhanceParams || TVKCodecUtils.isWhiteListForHdr10Enhance();

            // A missing or unparsable spvideo counts as 0.
            int spvideoBit = TVKUtils.optInt(videoInfo.getExtraRequestParamValue("spvideo", String.valueOf(0)), 0);

            if (isEnhanceParams) {
                spvideoBit |=  (1<<7);
            } else {
                spvideoBit =  spvideoBit & 0x7F;
            }

            videoInfo.getExtraRequestParamsMap().remove("spvideo");
            videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(spvideoBit));
        }

        /**
         * Checks the default display's HDR types on API 24 and above; older devices and a null
         * capability object give false.
         */
        static boolean getHDR10Cap(WindowManager windowManager) {
            Display display = windowManager.getDefaultDisplay();
            boolean hdr10Supported = false;
            if (Build.VERSION.SDK_INT >= 24) {
                Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
                if (hdrCapabilities != null) {
                    int[] supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes();
                    for (int type : supportedHdrTypes) {
                        if (type == Display.HdrCapabilities.HDR_TYPE_HDR10) {
                            hdr10Supported = true;
                            break;
                        }
                    }
                }
            }
            return hdr10Supported;
        }

        /**
         * On-demand (type 2) only; other types leave spvideo unchanged. Sets bit 2 (4) when HDR is
         * allowed and supported, otherwise clears bits 0 and 2 with 0xFA, which also drops bits
         * above 7: 13 becomes 8, and 136 stays 136.
         */
        static void configVideoInfoHdr10Params(Context context, TVKPlayerVideoInfo videoInfo, ITVKPlayerView view, boolean isServerHdr, boolean isUseHdrVivid) {
            if(videoInfo.getPlayType() != 2) {
                return;
            }

            int spvideoBit = TVKUtils.optInt(videoInfo.getExtraRequestParamValue("spvideo", String.valueOf(0)), 0);

            boolean isHdr = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            isHdr = isHdr && TVKMediaPlayerConfig.PlayerConfig.hdr_enable.getValue();
            isHdr = isHdr && TVKMediaPlayerConfig.PlayerConfig.hdr_decode_enable.getValue();
            isHdr = isHdr && isServerHdr;
            isHdr = isHdr && TVKMediaPlayerConfig.PlayerConfig.is_use_hevc.getValue();

            // no view, or the current display view is a SurfaceView
            boolean macc_exoPlayer_and_old = (view == null) || (view != null && view.getCurrentDisplayView() instanceof SurfaceView);
            isHdr = isHdr && (macc_exoPlayer_and_old);
            isHdr = isHdr && isUseHdrVivid;

            if (!isHdr) {
                videoInfo.getExtraRequestParamsMap().remove("spvideo");
                videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(spvideoBit & 0xFA)); // 1111 1010
                return;
            }

            // A whitelisted device gets the bit without the display and decoder checks below.
            if (TVKCodecUtils.isWhiteListForHdr10()) {
                videoInfo.getExtraRequestParamsMap().remove("spvideo");
                videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(spvideoBit |= (1<<2))); // 0000 0100
                return ;
            }

            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                videoInfo.getExtraRequestParamsMap().remove("spvideo");
                videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(spvideoBit & 0xFA)); // 1111 1010
                return ;
            }

            boolean hdr10 = getHDR10Cap(windowManager);
            hdr10 = hdr10 && !TVKCodecUtils.isBlackListForHdr10();
            hdr10 = hdr10 && !TVKCodecUtils.isManufacturerBlackListForHdr10();

            TVKLogUtil.i(TAG, "HDR is support:" + TPCapability.isHDRsupport(0, 0, 0));

            // Display support, both blacklists, TPCapability.isHDRsupport and hardware decoding
            // must all agree before the bit is set.
            boolean hdr10Support = (hdr10 && TPCapability.isHDRsupport(0, 0, 0));

            // hardware decode
            TVKLogUtil.i(TAG, "HDR isEnabledHWDec:" + TVKPlayerStrategy.isEnabledHWDec(context));
            hdr10Support = hdr10Support && TVKPlayerStrategy.isEnabledHWDec(context);

            if (hdr10Support) {
                videoInfo.getExtraRequestParamsMap().remove("spvideo");
                videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(spvideoBit |= (1<<2))); // 0000 0100
            } else {
                videoInfo.getExtraRequestParamsMap().remove("spvideo");
                videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(spvideoBit & 0xFA)); // 1111 1010
            }
        }

        /**
         * Sets "spsfrhdr" from a requested frame rate when zhencaishiting_enable is on. A rate is
         * kept only when spvideo already has bit 2 set, so it depends on an earlier
         * configVideoInfoHdr10Params call, and the device is not blacklisted; otherwise 0 is sent.
         */
        static void configVideoInfoZhenCaiShiTing(TVKPlayerVideoInfo videoInfo) {
            // Holds the codec value passed to getMaxFrameRate, not a rate: 26, or 172 when
            // "hevclv" is in the request params, the same two values extractLiveSeiString checks.
            int maxFrameRate = 26;
            if (videoInfo.getExtraRequestParamsMap().containsKey("hevclv")) {
                maxFrameRate = 172;
            }

            int spvideoBit = TVKUtils.optInt(videoInfo.getExtraRequestParamValue("spvideo", String.valueOf(0)), 0);
            boolean supportHdr10 = ((spvideoBit & (1<<2)) != 0);

            // source frame rate
            int requestFrameRate = TVKUtils.optInt(videoInfo.getConfigMapValue("vinfo_key_request_frame_rate", ""), 0);
            TVKLogUtil.i(TAG, "请求帧率：" + requestFrameRate);

            // request frame rate filter
            int filterFrameRate = requestFrameRateFilter(requestFrameRate);

            // zhencaishiting
            int currentFrameRate = 0;
            // Example: a request of 50 filters to 60; if 60 at 1920×1080 is supported it stays 60
            // and is sent as "200". Forced mode sends the filtered rate without the capability
            // check.
            if(supportHdr10 && !TVKCodecUtils.isBlackListForZhenCaiShiTing()) {
                if(TVKCodecUtils.isForceFrameRateForZhenCaiShiTing()) {
                    currentFrameRate = filterFrameRate;
                    TVKLogUtil.i(TAG, "强制帧率：" + currentFrameRate);
                } else {
                    currentFrameRate = getMaxFrameRate(maxFrameRate, filterFrameRate);
                    TVKLogUtil.i(TAG, "最大帧率：" + currentFrameRate);
                }
            }

            // frame rate trans to param
            int zhenCaiShiTingFrameRate = frameRateTransformToParam(currentFrameRate);

            boolean zhenCaiShiTingEnable = TVKMediaPlayerConfig.PlayerConfig.zhencaishiting_enable.getValue();
            if (zhenCaiShiTingEnable) {
                videoInfo.getExtraRequestParamsMap().put("spsfrhdr", String.valueOf(zhenCaiShiTingFrameRate));
            }
        }

        /**
         * Returns a supported rate as is, falls back to 30 for rates from 1 to 30, retries with 60
         * for 96 and above, and with 30 otherwise. For example 120 unsupported tries 60, then 30,
         * which is returned even if unsupported, so the recursion always ends; an unsupported 0
         * also ends at 30.
         */
        private static int getMaxFrameRate(int codec, int requestFrameRate) {
            if(TPCapability.isVCodecCapabilityCanSupport(codec,1920,1080, 0,0, requestFrameRate))
                return requestFrameRate;
            if(requestFrameRate > 0 && requestFrameRate <= 30) {
                return 30;
            }
            return getMaxFrameRate(codec, ((96 <= requestFrameRate) ? 60 : 30));
        }

        /**
         * spwm is 3 with dynamic_logo_v2 and 2 without.
         */
        static void configVideoInfoLogo(TVKPlayerVideoInfo videoInfo) {
            boolean dynamicLogoV2 = TVKMediaPlayerConfig.PlayerConfig.dynamic_logo_v2.getValue();

            if (dynamicLogoV2) {
                videoInfo.addExtraRequestParamsMap("spwm", String.valueOf(3));
            } else {
                videoInfo.addExtraRequestParamsMap("spwm", String.valueOf(2));
            }
        }

        /**
         * Sends the last dot-separated part of the player version, for example "a.b.c" gives "c".
         */
        static void configVideoInfoVersion(TVKPlayerVideoInfo videoInfo) {
            String internalVersion = TVKVersion.getPlayerVersion();
            if (!TextUtils.isEmpty(internalVersion)) {
                String[] array = internalVersion.split("[.]");
                if (array.length > 0) {
                    videoInfo.addExtraRequestParamsMap("incver", array[array.length - 1]);
                }
            }
        }

        /**
         * Passes the inverse of isH265 to TVKPlayerUtils.dealHevcLv.
         */
        static void configVideoInfoHEVCLevel(TVKPlayerVideoInfo videoInfo, String track, boolean isH265) {
            TVKPlayerUtils.dealHevcLv(videoInfo, track, !isH265);
        }

        /**
         * spadseg gets bit 0 when the proxy is on and bit 1 when enable_hls_plugin_ad is also on.
         * Without the proxy both spadseg and adpinfo are removed; otherwise adpinfo carries the
         * given response's PAd JSON, or is removed when there is none.
         */
        static void configVideoInfoAdInfos(TVKPlayerVideoInfo videoInfo, TVKNetVideoInfo netVideoInfo) {
            int spadseg = 0;

            if (TPPlayerMgr.isProxyEnable()) {
                spadseg |= 0x01;
            }

            if (TPPlayerMgr.isProxyEnable() && TVKMediaPlayerConfig.PlayerConfig.enable_hls_plugin_ad.getValue()) {
                spadseg |= 0x02;
            }

            if(spadseg > 0) {
                videoInfo.addExtraRequestParamsMap("spadseg", String.valueOf(spadseg));
            } else {
                videoInfo.getExtraRequestParamsMap().remove("spadseg");
                videoInfo.getExtraRequestParamsMap().remove("adpinfo");
                return ;
            }

            if (netVideoInfo == null) {
                videoInfo.getExtraRequestParamsMap().remove("adpinfo");
                return ;
            }

            // clear old
           if(!((netVideoInfo.getAdInfo() != null)
                    && (netVideoInfo.getAdInfo().getPAdInfos() != null)
                    && !netVideoInfo.getAdInfo().getPAdInfos().isEmpty())) {
               videoInfo.getExtraRequestParamsMap().remove("adpinfo");
               return ;
           }

            // set new
            videoInfo.addExtraRequestParamsMap("adpinfo", netVideoInfo.getAdInfo().getPAdInfosJson());
        }

        /**
         * Only adds sppcdn=1; when the flag is off an existing value is left in place.
         */
        static void configVideoInfoPcdn(TVKPlayerVideoInfo videoInfo) {
            if(TVKMediaPlayerConfig.PlayerConfig.enable_pcdn.getValue()) {
                videoInfo.getExtraRequestParamsMap().put("sppcdn", String.valueOf(1));
            }
        }

        /**
         * True only for compatible_mode "cache_record_video".
         */
        static boolean dealVideoInfoHasCacheRecord(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo == null) {
                return false;
            }

            return "cache_record_video".equals(videoInfo.getConfigMapValue("compatible_mode", ""));
        }

        /**
         * For quick play (non-empty previd config) the vid is taken from the response; on-demand
         * responses also set the session id from adsid.
         */
        static void dealVideoInfoMergeFromNetVideoInfo(TVKPlayerVideoInfo videoInfo, TVKNetVideoInfo netVideoInfo) {
            if(videoInfo == null || netVideoInfo == null) {
                return;
            }

            boolean quickPlay = !TextUtils.isEmpty(videoInfo.getConfigMapValue("vinfo_key_previd", ""));
            if (quickPlay) {
                videoInfo.setVid(netVideoInfo.getVid());
            }

            if (netVideoInfo instanceof TVKVideoInfo) {
                videoInfo.setSessionId(((TVKVideoInfo) netVideoInfo).getAdsid());
            }
        }

        /**
         * Sets start and end positions in ms for on-demand type 2; other types reset both to 0.
         * Quick play with skip_start_end uses the response's skip points: for the same vid as
         * "historyVid" only where the UI gave 0, for another vid always. Start is then kept only
         * when st is 2 or the param's original start lies inside the preview time, and end is 0
         * for previews. For request type 0 the elapsed time becomes the start.
         */
        static void dealVideoInfoStartSkipTime(int requestType, TVKPlayerWrapperParam wrapperParam, TVKNetVideoInfo netVideoInfo, TVKPlayerWrapperInfo wrapperInfo) {
                if (wrapperParam.getVideoInfo() == null) {
                    return;
                }

                if (wrapperParam.getVideoInfo().getPlayType() != 2) {
                    wrapperParam.setStartPos(0);
                    wrapperParam.setEndPos(0);
                    return;
                }

                long uiStartTime = wrapperParam.getStartPos();
                long uiEndTime = wrapperParam.getEndPos();
                long cgiStartMs = netVideoInfo.getStartPos() * 1000L;
                long cgiEndMs = netVideoInfo.getEndPos() * 1000L;

                boolean isQuickPlay = isVideoInfoQuickPlay(wrapperParam.getVideoInfo());
                boolean prePlayEnable = NetVideoInfoHelper.isNetVideoInfoPrePlay(netVideoInfo);
                String lastVid = wrapperParam.getVideoInfo().getConfigMapValue("historyVid", "");
                boolean isSkipStartEnd = (wrapperParam.getVideoInfo().getConfigMapValue("skip_start_end", "").equals("true"));
                boolean isLastVid = lastVid.equals(netVideoInfo.getVid());

                // case 0 : is quick play && need skip && is last vid
                if (isQuickPlay && isLastVid && isSkipStartEnd) {
                    // Example: a UI start of 0 and a response start of 90 seconds give 90000.
                    uiStartTime = (uiStartTime == 0 && cgiStartMs != 0) ? cgiStartMs : uiStartTime;
                    uiEndTime = ((uiEndTime == 0 && cgiEndMs != 0) ? cgiEndMs : uiEndTime);

                    uiStartTime = (netVideoInfo.getSt() == 2
                            || wrapperParam.getStartPos() < netVideoInfo.getPrePlayTime() * 1000L) ? uiStartTime : 0;
                    uiEndTime = prePlayEnable ? 0 : uiEndTime;

                    wrapperParam.setStartPos(uiStartTime);
                    wrapperParam.setEndPos(uiEndTime);
                    if(requestType == 0) {
                        wrapperInfo.setElapsedTime(wrapperParam.getStartPos());
                    }
                }

                // case 1 : is quick play && need skip && not last vid
                else if (isQuickPlay && !isLastVid && isSkipStartEnd) {
                    uiStartTime = cgiStartMs;
                    uiEndTime = cgiEndMs;

                    uiStartTime = (netVideoInfo.getSt() == 2
                            || wrapperParam.getStartPos() < netVideoInfo.getPrePlayTime() * 1000L) ? uiStartTime : 0;
                    uiEndTime = prePlayEnable ? 0 : uiEndTime;

                    wrapperParam.setStartPos(uiStartTime);
                    wrapperParam.setEndPos(uiEndTime);
                    if(requestType == 0) {
                        wrapperInfo.setElapsedTime(wrapperParam.getStartPos());
                    }
                }

                // case 2 : is quick play && not need skip && is last vid
                else if (isQuickPlay && isLastVid && !isSkipStartEnd) {
                    uiStartTime = (netVideoInfo.getSt() == 2
                            || wrapperParam.getStartPos() < netVideoInfo.getPrePlayTime() * 1000L) ? uiStartTime : 0;
                    uiEndTime = prePlayEnable ? 0 : uiEndTime;

                    wrapperParam.setStartPos(uiStartTime);
                    wrapperParam.setEndPos(uiEndTime);
                    if(requestType == 0) {
                        wrapperInfo.setElapsedTime(wrapperParam.getStartPos());
                    }
                }

                // case 3 : is quick play && not need skip && not last vid
                else if (isQuickPlay && !isLastVid && !isSkipStartEnd) {
                    // Quick play of another vid without skipping always starts from 0 with no end.
                    wrapperParam.setStartPos(0);
                    wrapperParam.setEndPos(0);
                    if(requestType == 0) {
                        wrapperInfo.setElapsedTime(wrapperParam.getStartPos());
                    }
                }

                // case 4 : is normal play
                else {
                    uiStartTime = (netVideoInfo.getSt() == 2
                            || wrapperParam.getStartPos() < netVideoInfo.getPrePlayTime() * 1000L) ? uiStartTime : 0;
                    uiEndTime = prePlayEnable ? 0 : uiEndTime;

                    wrapperParam.setStartPos(uiStartTime);
                    wrapperParam.setEndPos(uiEndTime);
                    if(requestType == 0) {
                        wrapperInfo.setElapsedTime(wrapperParam.getStartPos());
                    }
                }

        }

        /**
         * Drops quick play from both the request params and the config, so isVideoInfoQuickPlay
         * becomes false.
         */
        static void dealVideoInfoRemoveQuickPlay(TVKPlayerVideoInfo videoInfo) {
            if(videoInfo == null) {
                return;
            }

            videoInfo.getExtraRequestParamsMap().remove("previd");
            videoInfo.removeConfigMap("vinfo_key_previd");
        }

        /**
         * For live play, ready mirrors whether "playbacktime" is in the request; a response with
         * play-back start 0 removes the key first, so ready ends false. liveSourceConstruct uses
         * ready to pick the back-play URL.
         */
        static void dealVideoInfoLiveBackPlay(TVKPlayerVideoInfo videoInfo, TVKNetVideoInfo netVideoInfo, TVKPlayerWrapperInfo wrapperInfo) {
            if ((videoInfo == null) || (netVideoInfo == null)) {
                return;
            }

            if (videoInfo.getPlayType() != 1) {
                return;
            }

            if (netVideoInfo.getPlayBackStart() == 0) {
                videoInfo.getExtraRequestParamsMap().remove("playbacktime");
                wrapperInfo.setReady(false);
            }

            if (videoInfo.getExtraRequestParamsMap().containsKey("playbacktime")) {
                wrapperInfo.setReady(true);
            } else {
                wrapperInfo.setReady(false);
            }
        }

        /**
         * Quick play is marked by a non-empty "vinfo_key_previd" config, the same test
         * dealVideoInfoMergeFromNetVideoInfo uses.
         */
        static boolean isVideoInfoQuickPlay(TVKPlayerVideoInfo videoInfo) {
            return !TextUtils.isEmpty(videoInfo.getConfigMapValue("vinfo_key_previd", ""));
        }

        /**
         * True for playmode "cache_extend_video" or "cache_video".
         */
        static boolean isCacheRequestVideoInfo(TVKPlayerVideoInfo videoInfo) {
            return (videoInfo != null)
                    && (videoInfo.getConfigMapValue("playmode", "").equals("cache_extend_video")
                    || (videoInfo.getConfigMapValue("playmode", "").equals("cache_video")));
        }

        /**
         * 120 gives 300, 90 gives 250, 60 gives 200 and 30 gives 100; any other rate gives 0.
         */
        private static int frameRateTransformToParam(int frameRate) {
            // frame rate trans to param
            switch (frameRate) {
                case 120:
                    return 300;
                case 90:
                    return 250;
                case 60:
                    return 200;
                case 30:
                    return 100;
                case 0:
                default:
                    break;
            }

            return 0;
        }

        /**
         * Rounds a requested rate to a step: 100 and above gives 120, 81 to 99 gives 90, 48 to 80
         * gives 60, 24 to 47 gives 30, and lower gives 0. For example 85 gives 90.
         */
        private static int requestFrameRateFilter(int frameRate) {
            if (frameRate >= 100)
                return 120;
            else if (frameRate > 80)
                return 90;
            else if (frameRate >= 48)
                return 60;
            else if (frameRate >= 24)
                return 30;
            return 0;
        }

        static {
            mGetVInfoKeyMap = new HashMap<>();
            mGetVInfoKeyMap.put("vinfo_key_previd", "previd");
            mGetVInfoKeyMap.put("vinfo_key_toushe", "toushe");
            mGetVInfoKeyMap.put("vinfo_key_from_platform", "from_platform");
            mGetVInfoKeyMap.put("vinfo_key_sptest", "sptest");
            mGetVInfoKeyMap.put("vinfo_key_drm", "drm");
            mGetVInfoKeyMap.put("vinfo_key_spvideo", "spvideo");
            mGetVInfoKeyMap.put("vinfo_key_spaudio", "spaudio");

            // Wrapped as unmodifiable so later code cannot change the key mapping.
            mGetVInfoKeyMap = Collections.unmodifiableMap(mGetVInfoKeyMap);
        }

    }

}
