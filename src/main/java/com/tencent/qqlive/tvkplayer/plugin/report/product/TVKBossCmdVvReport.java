/*
 * Turns player lifecycle events into "vv" report records, each sent at most once per playback.
 * onEvent passes every event except 10107, 10108 and 10113 to the base class and then to the
 * matching handler in mMessageHandler. Handlers fill the shared VvParameters from open-media data,
 * user info, video info and CGI responses, then call reportVV with a step code. The ReportExecutor
 * for that step checks its flag, and paramsCleanup clears all flags on the three excluded events.
 * msgLoad builds the record from VvParameters on the calling thread; sendEvent then adds device
 * and network fields on the shared thread pool and hands the record to _sendEvent.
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
import java.util.Map;
import java.util.UUID;

public final class TVKBossCmdVvReport
  extends TVKBossCmdReportBase
{
  private static final String CMD = "boss_cmd_vv";
  /**
   * Written as the "cmd" field of every record by msgLoad. It is a different value from step 13,
   * which goes out as report_type.
   */
  private static final int CMD_VV = 13;
  private static final int DEFAULT_PLAYER = -1;
  private static final int DLTYPE_20MINMP4 = 6;
  private static final int DLTYPE_5MINMP4 = 5;
  private static final int DLTYPE_AD = -1;
  private static final int DLTYPE_HLS = 3;
  private static final int DLTYPE_MP4 = 1;
  private static final int DLTYPE_OFFLINE = 4;
  private static final int DLTYPE_P2P = 2;
  private static final int DLTYPE_UNKNOW = 0;
  private static final String KEY_AD_REPORT_STATUS = "ad_report_status";
  private static final String KEY_APP_VERSION = "app_ver";
  private static final String KEY_AUDIO_PREVIEW_TIME = "audioPreviewTime";
  private static final String KEY_AUDIO_TYPE = "audioType";
  private static final String KEY_BIZ_ID = "bizid";
  private static final String KEY_BIZ_TYPE = "biz_type";
  private static final String KEY_BSSID = "bssid";
  private static final String KEY_CDN_ID = "cdnid";
  private static final String KEY_CMD = "cmd";
  private static final String KEY_CURRENT_PLAY_COVER_ID = "ablum";
  private static final String KEY_DEVID = "devid";
  private static final String KEY_DEVMANUFACTURER = "dev_manufacturer";
  private static final String KEY_DEVMODEL = "dev_model";
  private static final String KEY_DRM_VIDEO = "drm_video";
  private static final String KEY_EFFECT_TYPE = "effecttype";
  private static final String KEY_EVENT_TIME = "realEventTime";
  private static final String KEY_FIRST_FRAME_OR_URL = "report_type";
  private static final String KEY_GETVINFO_ERRCODE = "getvinfo_errcode";
  private static final String KEY_GUID = "guid";
  private static final String KEY_HAS_NETWORK = "net_ok";
  private static final String KEY_IMEI = "imei";
  private static final String KEY_IMSI = "imsi";
  private static final String KEY_IS_HOT_PLAY = "hot_play_flag";
  private static final String KEY_IS_VIP = "is_vip";
  private static final String KEY_MAC = "mac";
  private static final String KEY_MARKET_ID = "market_id";
  private static final String KEY_MCC = "mcc";
  private static final String KEY_MNC = "mnc";
  private static final String KEY_MOBLIE_NETWORK_TYPE = "network_type";
  private static final String KEY_NETWORK_TYPE = "net_type";
  private static final String KEY_OS_VERSION = "os_ver";
  private static final String KEY_PAY_TYPE = "pay_type";
  private static final String KEY_PLAYER_ID = "vid";
  private static final String KEY_PLAYER_TYPE = "player_type";
  private static final String KEY_PLAY_MODE = "play_source";
  private static final String KEY_PLAY_SERIAL_NUM = "play_serial_number";
  private static final String KEY_PLAY_STATUS = "play_status";
  private static final String KEY_PLAY_URL = "play_url";
  private static final String KEY_PROGRAM_TYPE = "vod_type";
  private static final String KEY_REQUEST_ID = "requestid";
  private static final String KEY_RSLT = "rslt";
  private static final String KEY_SERIAL_NUM = "serial_number";
  private static final String KEY_SOURCE_TYPE = "source_type";
  private static final String KEY_SSID = "ssid";
  private static final String KEY_THRID_PARTY_APP_VERSION = "th3_app";
  private static final String KEY_UPC = "upc";
  private static final String KEY_UPC_DESC = "upc_desc";
  private static final String KEY_USING_DLNA = "use_dlna";
  private static final String KEY_VIDEO_DLTYPE = "video_type";
  private static final String KEY_VIDEO_FORMAT = "vodf";
  private static final String KEY_VINFO_DRM = "drm";
  private static final String KEY_VINFO_ENC = "enc";
  private static final String KEY_VR_VIDEO = "vr_video";
  /**
   * Values stored in VvParameters.playSource; handleVideoInfo maps the player's play type onto
   * these codes.
   */
  private static final int MODE_BUSWIFI = 5;
  private static final int MODE_EXTRA_URL = 6;
  private static final int MODE_LIVE = 3;
  private static final int MODE_LOCAL = 4;
  private static final int MODE_LOOP_LIVE = 8;
  private static final int MODE_LOOP_VOD = 7;
  private static final int MODE_OFFLINE = 2;
  private static final int MODE_VOD = 1;
  /**
   * Values produced by payTypeConvert for vinfo responses and by handleGetLiveinfoResponse for
   * live responses; 9 means no rule matched.
   */
  private static final int PAY_TYPE_NO_DEFI = 9;
  private static final int PAY_TYPE_NO_NEED_PAY = 0;
  private static final int PAY_TYPE_PAYED = 2;
  private static final int PAY_TYPE_UNPAYED = 1;
  private static final int PLAYER_RENDER_EFFECT_HDR10_ENHANCE = 4;
  private static final int PLAYER_RENDER_EFFECT_UNKNOWN = 0;
  /**
   * Initial and after-start values of VvParameters.playStatus. The 10103 handler switches to 2
   * just before step 12.
   */
  private static final int REPORT_TYPE_STATUS_INIT = 0;
  private static final int REPORT_TYPE_STATUS_STARTPLAY = 2;
  /**
   * Step codes 5 to 14 are the keys of mReportExectorMaps and go out as report_type. Odd steps are
   * the ad's, and each even step is the matching main-content step. An even step's
   * ad_report_status tells whether the odd step just before it had already been sent.
   */
  private static final int STEP_AD_GETVINFO_COMPLETE = 7;
  private static final int STEP_AD_GETVINFO_START = 5;
  private static final int STEP_AD_LOOP_START_PLAY = 13;
  private static final int STEP_AD_ONPREPARE = 9;
  private static final int STEP_AD_ONPREPARE_START_PLAY = 11;
  private static final int STEP_GETVINFO_COMPLETE = 8;
  private static final int STEP_GETVINFO_START = 6;
  private static final int STEP_LOOP_START_PLAY = 14;
  private static final int STEP_ONPREPARE = 10;
  private static final int STEP_ONPREPARE_START_PLAY = 12;
  private static final int SYSTEM_PLAYER = 1;
  private static final String TAG = "TVKReport-vv[TVKBossCmdVvReport.java]";
  private static final int TENCENT_PLAYER = 2;
  private static final int UPC_UNICOM = 1;
  /**
   * One flag per step. Each executor sets its flag on the first send and returns early while it is
   * set, so a step goes out once until paramsCleanup clears the flags.
   */
  private boolean mAdPlayReadyReported = false;
  private boolean mAdPlayReqFinishReported = false;
  private boolean mAdPlayReqStartReported = false;
  private boolean mAdPlayStartReported = false;
  private Context mCtx;
  private boolean mLoopAdPlayStartReported = false;
  private boolean mLoopPlayStartReported = false;
  /**
   * Event id to handler, filled once by msgFunctionInit in the constructor; onEvent looks up
   * handlers here.
   */
  private Map<Integer, MessageExecutor> mMessageHandler = new HashMap();
  /**
   * Source URL from the last open-media event. handleVideoInfo reads it to choose MODE_EXTRA_URL
   * when the play type matches no known mode.
   */
  private String mPlayUrl = "";
  private boolean mPlayReadyReported = false;
  private boolean mPlayReqFinishReported = false;
  private boolean mPlayReqStartReported = false;
  private boolean mPlayStartReported = false;
  /**
   * Step code to one-shot sender, filled once by reportExecutorInit; reportVV ignores steps with
   * no entry.
   */
  private Map<Integer, ReportExecutor> mReportExectorMaps = new HashMap();
  /**
   * Incremented on every open-media event and sent as serial_number. paramsCleanup does not reset
   * it, so it keeps counting across playbacks of this instance.
   */
  private int mReportSerialNo = 0;
  /**
   * Accumulated facts for the current playback. paramsCleanup replaces it with a fresh instance
   * rather than clearing fields.
   */
  private VvParameters mVvParams = new VvParameters();
  
  public TVKBossCmdVvReport(Context paramContext)
  {
    super(paramContext, "boss_cmd_vv");
    this.mCtx = paramContext;
    // Both maps must be filled before the first onEvent call, because dispatch only looks them up
    // and does nothing for missing keys.
    msgFunctionInit();
    reportExecutorInit();
  }
  
  // Maps the vinfo download type to the reported video type
  private int _getVideoType(TVKVideoInfo paramTVKVideoInfo)
  {
    int j = paramTVKVideoInfo.getDownloadType();
    // For example, download type 4 reports DLTYPE_5MINMP4 (5) and 5 reports DLTYPE_20MINMP4 (6);
    // types outside 3 to 5 report DLTYPE_UNKNOW (0).
    switch (j)
    {
    case 3: 
      return 3;
    case 4: 
      return 5;
    case 5: 
      return 6;
    default: 
      return 0;
    }
  }
  
  /**
   * Fills one record from mVvParams. paramInt is the step code, written as report_type, and
   * paramBoolean becomes ad_report_status. Only reportEvent calls it, after it has stored the
   * step's error code.
   */
  private void msgLoad(TVKProperties paramTVKProperties, int paramInt, boolean paramBoolean)
  {
    // The base fields go in first; any "play" entry already in the properties after that is then
    // dropped from this record.
    super.msgLoad(paramTVKProperties);
    if (paramTVKProperties.has("play")) {
      paramTVKProperties.remove("play");
    }
    // upc is 1 with the original value as upc_desc when TVKCommParams.mOriginalUpc is non-empty;
    // otherwise it is 0 with an empty description.
    if (!TextUtils.isEmpty(TVKCommParams.mOriginalUpc))
    {
      paramTVKProperties.put("upc", Integer.valueOf(1));
      paramTVKProperties.put("upc_desc", TVKCommParams.mOriginalUpc);
    }
    else
    {
      paramTVKProperties.put("upc", Integer.valueOf(0));
      paramTVKProperties.put("upc_desc", "");
    }
    paramTVKProperties.put("source_type", "-1");
    if (!TextUtils.isEmpty(TVKVersion.getPlayerChannelId())) {
      paramTVKProperties.put("biz_type", TVKVersion.getPlayerChannelId());
    }
    // requestid, play_serial_number, vid, ablum and biz_type are left out entirely when empty,
    // rather than sent as empty strings.
    if (!TextUtils.isEmpty(this.mVvParams.requestId)) {
      paramTVKProperties.put("requestid", this.mVvParams.requestId);
    }
    if (!TextUtils.isEmpty(this.mVvParams.playSerialNumber)) {
      paramTVKProperties.put("play_serial_number", this.mVvParams.playSerialNumber);
    }
    paramTVKProperties.put("drm_video", String.valueOf(this.mVvParams.drmVideo));
    paramTVKProperties.put("pay_type", String.valueOf(this.mVvParams.payType));
    // Captured here on the calling thread, so the time is that of the event and not of the later
    // send on the thread pool.
    paramTVKProperties.put("realEventTime", String.valueOf(System.currentTimeMillis()));
    paramTVKProperties.put("vodf", String.valueOf(this.mVvParams.videoFormat));
    paramTVKProperties.put("audioType", String.valueOf(this.mVvParams.audioType));
    paramTVKProperties.put("audioPreviewTime", String.valueOf(this.mVvParams.audioPreviewTime));
    paramTVKProperties.put("vr_video", String.valueOf(this.mVvParams.vrVideo));
    paramTVKProperties.put("video_type", Integer.toString(this.mVvParams.videoType));
    paramTVKProperties.put("play_source", Integer.toString(this.mVvParams.playSource));
    TVKLogUtil.i("TVKReport-vv[TVKBossCmdVvReport.java]", "reportvv,播放类型(1：在线,2:离线)=" + this.mVvParams.playSource);
    if (!TextUtils.isEmpty(this.mVvParams.vid)) {
      paramTVKProperties.put("vid", this.mVvParams.vid);
    }
    // cdnid and vod_type are sent only when positive; the default of 0 leaves the keys absent.
    if (this.mVvParams.cdnId > 0) {
      paramTVKProperties.put("cdnid", String.valueOf(this.mVvParams.cdnId));
    }
    if (this.mVvParams.programType > 0) {
      paramTVKProperties.put("vod_type", String.valueOf(this.mVvParams.programType));
    }
    if (!TextUtils.isEmpty(this.mVvParams.albumId)) {
      paramTVKProperties.put("ablum", this.mVvParams.albumId);
    }
    // The step code (5 to 14) that triggered this record.
    paramTVKProperties.put("report_type", String.valueOf(paramInt));
    paramTVKProperties.put("getvinfo_errcode", String.valueOf(this.mVvParams.errorCode));
    // Sent as 1 or 0. Ad steps always pass false; main steps pass whether their ad counterpart was
    // sent first.
    paramTVKProperties.put("ad_report_status", String.valueOf(paramBoolean ? 1 : 0));
    paramTVKProperties.put("play_status", String.valueOf(this.mVvParams.playStatus));
    paramTVKProperties.put("is_vip", String.valueOf(this.mVvParams.isVip));
    paramTVKProperties.put("player_type", String.valueOf(this.mVvParams.playerType));
    paramTVKProperties.put("serial_number", String.valueOf(this.mReportSerialNo));
    paramTVKProperties.put("use_dlna", String.valueOf(0));
    paramTVKProperties.put("hot_play_flag", Integer.toString(this.mVvParams.hotPlayFlag));
    // Always CMD_VV. use_dlna is fixed at 0 and source_type at "-1" for every record.
    paramTVKProperties.put("cmd", Integer.toString(13));
    paramTVKProperties.put("dev_manufacturer", Build.MANUFACTURER);
    paramTVKProperties.put("drm", this.mVvParams.drm);
    paramTVKProperties.put("enc", this.mVvParams.encryption);
    paramTVKProperties.put("effecttype", this.mVvParams.effectType);
    paramTVKProperties.put("bizid", this.mVvParams.bizId);
  }
  
  /**
   * The live check comes first, so a TVKLiveVideoInfo never takes the vinfo path. Any other
   * object, including null, leaves mVvParams unchanged.
   */
  private void handleCGIInfoResponse(Object paramObject)
  {
    if ((paramObject instanceof TVKLiveVideoInfo))
    {
      handleGetLiveinfoResponse(paramObject);
      return;
    }
    if ((paramObject instanceof TVKVideoInfo))
    {
      handleGetVinfoResponse(paramObject);
      return;
    }
  }
  
  private void handleGetLiveinfoResponse(Object paramObject)
  {
    TVKLiveVideoInfo localTVKLiveVideoInfo = (TVKLiveVideoInfo)paramObject;
    this.mVvParams.cdnId = localTVKLiveVideoInfo.getCdnId();
    int i = localTVKLiveVideoInfo.getIsPay();
    int j = localTVKLiveVideoInfo.getNeedPay();
    // isPay 0 with needPay 1 gives 1 (unpaid); isPay 1 with needPay 1 gives 2 (paid); every other
    // pair gives 0.
    if ((i == 0) && (1 == j)) {
      this.mVvParams.payType = 1;
    } else if ((1 == i) && (1 == j)) {
      this.mVvParams.payType = 2;
    } else {
      this.mVvParams.payType = 0;
    }
    TVKNetVideoInfo.DefnInfo localDefnInfo = localTVKLiveVideoInfo.getCurDefinition();
    // With no current definition, videoFormat keeps whatever an earlier response or the default 0
    // set.
    if (localDefnInfo != null) {
      this.mVvParams.videoFormat = localDefnInfo.getDefnId();
    }
  }
  
  private void handleGetVinfoResponse(Object paramObject)
  {
    TVKVideoInfo localTVKVideoInfo = (TVKVideoInfo)paramObject;
    // The parameter is reused for the audio track. Both audio fields change only when a track is
    // present, so otherwise they keep their defaults (-1 and 0).
    paramObject = localTVKVideoInfo.getCurAudioTrack();
    if (paramObject != null)
    {
      this.mVvParams.audioPreviewTime = ((TVKNetVideoInfo.AudioTrackInfo)paramObject).getAudioPrePlayTime();
      this.mVvParams.audioType = ((TVKNetVideoInfo.AudioTrackInfo)paramObject).getAudioType();
    }
    this.mVvParams.vid = localTVKVideoInfo.getVid();
    this.mVvParams.programType = localTVKVideoInfo.getType();
    this.mVvParams.cdnId = localTVKVideoInfo.getFirstCdnId();
    // drm value 2 marks the video as DRM (drmVideo 1); the raw drm value is stored separately
    // below.
    if (localTVKVideoInfo.getDrm() == 2) {
      this.mVvParams.drmVideo = 1;
    } else {
      this.mVvParams.drmVideo = 0;
    }
    this.mVvParams.payType = payTypeConvert(localTVKVideoInfo);
    paramObject = localTVKVideoInfo.getCurDefinition();
    if (paramObject != null) {
      this.mVvParams.videoFormat = ((TVKNetVideoInfo.DefnInfo)paramObject).getDefnId();
    }
    this.mVvParams.videoType = _getVideoType(localTVKVideoInfo);
    this.mVvParams.drm = localTVKVideoInfo.getDrm();
    this.mVvParams.encryption = localTVKVideoInfo.getEnc();
    try
    {
      // The effect is PLAYER_RENDER_EFFECT_HDR10_ENHANCE (4) only when the current definition is
      // "hdr10", its codec is not 3 and the HDR10 enhance flag is 1. All other cases give 0.
      if ((localTVKVideoInfo.getCurDefinition() != null) && (localTVKVideoInfo.getCurDefinition().getDefn().equals("hdr10")) && (localTVKVideoInfo.getCurDefinition().getVideoCodec() != 3) && (localTVKVideoInfo.getCurDefinition().getHdr10EnHance() == 1)) {
        this.mVvParams.effectType = String.valueOf(4);
      } else {
        this.mVvParams.effectType = String.valueOf(0);
      }
    }
    catch (Exception localException)
    {
      TVKLogUtil.e("TVKReport-vv[TVKBossCmdVvReport.java]", "bosscmd ,get effect tyep failed!");
    }
  }
  
  private void handleUserInfo(Object paramObject)
  {
    // Anything other than a TVKUserInfo, including null, leaves isVip as it was.
    if ((paramObject instanceof TVKUserInfo))
    {
      paramObject = (TVKUserInfo)paramObject;
      this.mVvParams.isVip = (((TVKUserInfo)paramObject).isVip() ? 1 : 0);
    }
  }
  
  private void handleVideoInfo(Object paramObject)
  {
    if (!(paramObject instanceof TVKPlayerVideoInfo)) {
      return;
    }
    TVKPlayerVideoInfo localTVKPlayerVideoInfo = (TVKPlayerVideoInfo)paramObject;
    // Play type 1 gives MODE_LIVE (3), 2 gives MODE_VOD (1), 3 gives MODE_OFFLINE (2), 4 gives
    // MODE_LOCAL (4) and 8 gives MODE_LOOP_VOD (7).
    if (1 == localTVKPlayerVideoInfo.getPlayType()) {
      this.mVvParams.playSource = 3;
    } else if (2 == localTVKPlayerVideoInfo.getPlayType()) {
      this.mVvParams.playSource = 1;
    } else if (3 == localTVKPlayerVideoInfo.getPlayType()) {
      this.mVvParams.playSource = 2;
    } else if (4 == localTVKPlayerVideoInfo.getPlayType()) {
      this.mVvParams.playSource = 4;
    } else if (8 == localTVKPlayerVideoInfo.getPlayType()) {
      this.mVvParams.playSource = 7;
    } else if (TVKUtils.isUrl(this.mPlayUrl)) {
      this.mVvParams.playSource = 6;
    } else {
      this.mVvParams.playSource = 4;
    }
    this.mVvParams.vid = localTVKPlayerVideoInfo.getVid();
    // The cid counts as an album only when it is non-empty and differs from the vid; otherwise
    // albumId keeps its prior value.
    if ((!TextUtils.isEmpty(localTVKPlayerVideoInfo.getCid())) && (!localTVKPlayerVideoInfo.getCid().equals(localTVKPlayerVideoInfo.getVid()))) {
      this.mVvParams.albumId = localTVKPlayerVideoInfo.getCid();
    }
    // play_window "hot_video" gives 1 and "mini_video" gives 2, ignoring case. Any other value
    // leaves hotPlayFlag unchanged, 0 after cleanup.
    if ("hot_video".equalsIgnoreCase(localTVKPlayerVideoInfo.getConfigMapValue("play_window", ""))) {
      this.mVvParams.hotPlayFlag = 1;
    } else if ("mini_video".equalsIgnoreCase(localTVKPlayerVideoInfo.getConfigMapValue("play_window", ""))) {
      this.mVvParams.hotPlayFlag = 2;
    }
    // Only ever raised to 1 here; it returns to 0 only when paramsCleanup replaces mVvParams.
    if ("1".equals(localTVKPlayerVideoInfo.getConfigMapValue("vr_video", ""))) {
      this.mVvParams.vrVideo = 1;
    }
    this.mVvParams.bizId = localTVKPlayerVideoInfo.getBizId();
  }
  
  private void msgFunctionInit()
  {
    // Open-media starts a playback record. The URL is stored first because handleVideoInfo reads
    // it. The serial number and a new random UUID identify this playback in every later report.
    this.mMessageHandler.put(Integer.valueOf(10005), new MessageExecutor()
    {
      @Override
      public void onMessage(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, String paramAnonymousString, Object paramAnonymousObject)
      {
        TVKEventParams.OpenMediaParam localOpenMediaParam = (TVKEventParams.OpenMediaParam)paramAnonymousObject;
        TVKBossCmdVvReport.this.mPlayUrl = localOpenMediaParam.mSourceUrl;
        TVKBossCmdVvReport.this.mReportSerialNo++;
        TVKBossCmdVvReport.this.mVvParams.playSerialNumber = UUID.randomUUID().toString();
        TVKBossCmdVvReport.this.handleUserInfo(localOpenMediaParam.mUserInfo);
        TVKBossCmdVvReport.this.handleVideoInfo(localOpenMediaParam.mPlayerVideoInfo);
      }
    });
    // Event 10200 triggers step 6 (main getvinfo start), with no error code.
    this.mMessageHandler.put(Integer.valueOf(10200), new MessageExecutor()
    {
      @Override
      public void onMessage(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, String paramAnonymousString, Object paramAnonymousObject)
      {
        TVKBossCmdVvReport.this.reportVV(6, 0);
      }
    });
    // The payload is cast to String and kept as the request id before step 5 is sent, so step 5
    // and every later record carry it.
    this.mMessageHandler.put(Integer.valueOf(10300), new MessageExecutor()
    {
      @Override
      public void onMessage(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, String paramAnonymousString, Object paramAnonymousObject)
      {
        TVKBossCmdVvReport.this.mVvParams.requestId = ((String)paramAnonymousObject);
        TVKBossCmdVvReport.this.reportVV(5, 0);
      }
    });
    // Event 10502 triggers step 11 (ad start play).
    this.mMessageHandler.put(Integer.valueOf(10502), new MessageExecutor()
    {
      @Override
      public void onMessage(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, String paramAnonymousString, Object paramAnonymousObject)
      {
        TVKBossCmdVvReport.this.reportVV(11, 0);
      }
    });
    // playStatus becomes 2 before step 12 is sent, so step 12 and all records after it report
    // started play, while earlier ones report 0.
    this.mMessageHandler.put(Integer.valueOf(10103), new MessageExecutor()
    {
      @Override
      public void onMessage(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, String paramAnonymousString, Object paramAnonymousObject)
      {
        TVKBossCmdVvReport.this.mVvParams.playStatus = 2;
        TVKBossCmdVvReport.this.reportVV(12, 0);
      }
    });
    // The response's video info is applied to mVvParams first, so the step 8 record already
    // carries the new vid, cdn, pay and format values. The error code goes through TVKUtils.optInt
    // with default 0.
    this.mMessageHandler.put(Integer.valueOf(10201), new MessageExecutor()
    {
      @Override
      public void onMessage(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, String paramAnonymousString, Object paramAnonymousObject)
      {
        TVKEventParams.GetVInfoResponseParam localGetVInfoResponseParam = (TVKEventParams.GetVInfoResponseParam)paramAnonymousObject;
        TVKBossCmdVvReport.this.handleCGIInfoResponse(localGetVInfoResponseParam.videoInfo);
        int i = TVKUtils.optInt(localGetVInfoResponseParam.errorCode, 0);
        TVKBossCmdVvReport.this.reportVV(8, i);
      }
    });
    // The vid is replaced only when the payload is a String; either way step 14 (loop start play)
    // is sent.
    this.mMessageHandler.put(Integer.valueOf(16401), new MessageExecutor()
    {
      @Override
      public void onMessage(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, String paramAnonymousString, Object paramAnonymousObject)
      {
        if ((paramAnonymousObject != null) && ((paramAnonymousObject instanceof String))) {
          TVKBossCmdVvReport.this.mVvParams.vid = ((String)paramAnonymousObject);
        }
        TVKBossCmdVvReport.this.reportVV(14, 0);
      }
    });
    // Event 10102 triggers step 10 (main onPrepare).
    this.mMessageHandler.put(Integer.valueOf(10102), new MessageExecutor()
    {
      @Override
      public void onMessage(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, String paramAnonymousString, Object paramAnonymousObject)
      {
        TVKBossCmdVvReport.this.reportVV(10, 0);
      }
    });
    // The ad CGI error code goes through TVKUtils.optInt with default 0 and is sent with step 7;
    // mVvParams is not updated from this response.
    this.mMessageHandler.put(Integer.valueOf(10302), new MessageExecutor()
    {
      @Override
      public void onMessage(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, String paramAnonymousString, Object paramAnonymousObject)
      {
        TVKEventParams.AdCgiResponseParam localAdCgiResponseParam = (TVKEventParams.AdCgiResponseParam)paramAnonymousObject;
        int i = TVKUtils.optInt(localAdCgiResponseParam.mErrorCode, 0);
        TVKBossCmdVvReport.this.reportVV(7, i);
      }
    });
    // Event 10501 triggers step 9 (ad onPrepare).
    this.mMessageHandler.put(Integer.valueOf(10501), new MessageExecutor()
    {
      @Override
      public void onMessage(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, String paramAnonymousString, Object paramAnonymousObject)
      {
        TVKBossCmdVvReport.this.reportVV(9, 0);
      }
    });
    // Same as the 16401 handler, but for step 13 (ad loop start play).
    this.mMessageHandler.put(Integer.valueOf(16400), new MessageExecutor()
    {
      @Override
      public void onMessage(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, String paramAnonymousString, Object paramAnonymousObject)
      {
        if ((paramAnonymousObject != null) && ((paramAnonymousObject instanceof String))) {
          TVKBossCmdVvReport.this.mVvParams.vid = ((String)paramAnonymousObject);
        }
        TVKBossCmdVvReport.this.reportVV(13, 0);
      }
    });
    // Player type 2 is recorded as TENCENT_PLAYER and 1 as SYSTEM_PLAYER. Any other value keeps
    // the current playerType, DEFAULT_PLAYER (-1) after cleanup.
    this.mMessageHandler.put(Integer.valueOf(10101), new MessageExecutor()
    {
      @Override
      public void onMessage(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, String paramAnonymousString, Object paramAnonymousObject)
      {
        paramAnonymousInt1 = ((TVKEventParams.CreatePlayerDoneParam)paramAnonymousObject).mPlayerType;
        if (paramAnonymousInt1 == 2) {
          TVKBossCmdVvReport.this.mVvParams.playerType = 2;
        } else if (paramAnonymousInt1 == 1) {
          TVKBossCmdVvReport.this.mVvParams.playerType = 1;
        }
      }
    });
  }
  
  /**
   * Maps vinfo pay fields to a PAY_TYPE code, using status and limit when a JCE response is
   * present and st and payCh otherwise. Combinations that match no rule fall through to
   * PAY_TYPE_NO_DEFI (9).
   */
  private int payTypeConvert(TVKVideoInfo paramTVKVideoInfo)
  {
    if (paramTVKVideoInfo.getJceResponse() != null)
    {
      // With a JCE response, any status other than 8 means no payment is needed. Status 8 with
      // limit 1 gives 1 and with limit 0 gives 2; other limits give 9.
      if (paramTVKVideoInfo.getStatus() != 8) {
        return 0;
      }
      if (paramTVKVideoInfo.getLimit() == 1) {
        return 1;
      }
      if (paramTVKVideoInfo.getLimit() == 0) {
        return 2;
      }
    }
    else
    {
      // Without a JCE response: st 8 gives 1; st 2 with payCh 3 gives 2; st 2 with payCh 0 gives
      // 0. st 2 with a negative payCh, or any other st, gives 9.
      int i = paramTVKVideoInfo.getPayCh();
      int j = paramTVKVideoInfo.getSt();
      if (8 == j) {
        return 1;
      }
      if ((i > 0) && (2 == j)) {
        return 2;
      }
      if ((i == 0) && (2 == j)) {
        return 0;
      }
    }
    return 9;
  }
  
  /**
   * Starts a clean playback: all step flags are cleared so each step can be sent again.
   * mReportSerialNo is left as is.
   */
  private void paramsCleanup()
  {
    this.mVvParams = new VvParameters();
    this.mPlayUrl = "";
    this.mAdPlayReqStartReported = false;
    this.mPlayReqStartReported = false;
    this.mAdPlayReqFinishReported = false;
    this.mPlayReqFinishReported = false;
    this.mAdPlayReadyReported = false;
    this.mPlayReadyReported = false;
    this.mAdPlayStartReported = false;
    this.mPlayStartReported = false;
    this.mLoopAdPlayStartReported = false;
    this.mLoopPlayStartReported = false;
  }
  
  /**
   * The error code is written into mVvParams because msgLoad reads it from there. Since every call
   * overwrites it, each record carries only its own step's code.
   */
  private void reportEvent(int paramInt1, int paramInt2, boolean paramBoolean)
  {
    this.mVvParams.errorCode = paramInt2;
    TVKProperties localTVKProperties = new TVKProperties();
    msgLoad(localTVKProperties, paramInt1, paramBoolean);
    sendEvent(this.mCtx, localTVKProperties, "boss_cmd_vv");
  }
  
  /**
   * Ad steps (odd) send ad_report_status false. Each main step reads its ad flag before checking
   * its own, so the value tells whether the ad step went out earlier.
   */
  private void reportExecutorInit()
  {
    this.mReportExectorMaps.put(Integer.valueOf(5), new ReportExecutor()
    {
      @Override
      public void execute(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        if (TVKBossCmdVvReport.this.mAdPlayReqStartReported) {
          return;
        }
        TVKBossCmdVvReport.this.mAdPlayReqStartReported = true;
        TVKBossCmdVvReport.this.reportEvent(paramAnonymousInt1, paramAnonymousInt2, false);
      }
    });
    this.mReportExectorMaps.put(Integer.valueOf(6), new ReportExecutor()
    {
      @Override
      public void execute(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        // Read before the guard; for example, step 6 after step 5 was sent reports
        // ad_report_status 1, and without step 5 it reports 0.
        boolean bool = TVKBossCmdVvReport.this.mAdPlayReqStartReported;
        if (TVKBossCmdVvReport.this.mPlayReqStartReported) {
          return;
        }
        TVKBossCmdVvReport.this.mPlayReqStartReported = true;
        TVKBossCmdVvReport.this.reportEvent(paramAnonymousInt1, paramAnonymousInt2, bool);
      }
    });
    this.mReportExectorMaps.put(Integer.valueOf(7), new ReportExecutor()
    {
      @Override
      public void execute(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        if (TVKBossCmdVvReport.this.mAdPlayReqFinishReported) {
          return;
        }
        TVKBossCmdVvReport.this.mAdPlayReqFinishReported = true;
        TVKBossCmdVvReport.this.reportEvent(paramAnonymousInt1, paramAnonymousInt2, false);
      }
    });
    this.mReportExectorMaps.put(Integer.valueOf(8), new ReportExecutor()
    {
      @Override
      public void execute(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        boolean bool = TVKBossCmdVvReport.this.mAdPlayReqFinishReported;
        if (TVKBossCmdVvReport.this.mPlayReqFinishReported) {
          return;
        }
        TVKBossCmdVvReport.this.mPlayReqFinishReported = true;
        TVKBossCmdVvReport.this.reportEvent(paramAnonymousInt1, paramAnonymousInt2, bool);
      }
    });
    this.mReportExectorMaps.put(Integer.valueOf(9), new ReportExecutor()
    {
      @Override
      public void execute(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        if (TVKBossCmdVvReport.this.mAdPlayReadyReported) {
          return;
        }
        TVKBossCmdVvReport.this.mAdPlayReadyReported = true;
        TVKBossCmdVvReport.this.reportEvent(paramAnonymousInt1, paramAnonymousInt2, false);
      }
    });
    this.mReportExectorMaps.put(Integer.valueOf(10), new ReportExecutor()
    {
      @Override
      public void execute(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        boolean bool = TVKBossCmdVvReport.this.mAdPlayReadyReported;
        if (TVKBossCmdVvReport.this.mPlayReadyReported) {
          return;
        }
        TVKBossCmdVvReport.this.mPlayReadyReported = true;
        TVKBossCmdVvReport.this.reportEvent(paramAnonymousInt1, paramAnonymousInt2, bool);
      }
    });
    this.mReportExectorMaps.put(Integer.valueOf(11), new ReportExecutor()
    {
      @Override
      public void execute(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        if (TVKBossCmdVvReport.this.mAdPlayStartReported) {
          return;
        }
        TVKBossCmdVvReport.this.mAdPlayStartReported = true;
        TVKBossCmdVvReport.this.reportEvent(paramAnonymousInt1, paramAnonymousInt2, false);
      }
    });
    this.mReportExectorMaps.put(Integer.valueOf(12), new ReportExecutor()
    {
      @Override
      public void execute(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        boolean bool = TVKBossCmdVvReport.this.mAdPlayStartReported;
        if (TVKBossCmdVvReport.this.mPlayStartReported) {
          return;
        }
        TVKBossCmdVvReport.this.mPlayStartReported = true;
        TVKBossCmdVvReport.this.reportEvent(paramAnonymousInt1, paramAnonymousInt2, bool);
      }
    });
    this.mReportExectorMaps.put(Integer.valueOf(13), new ReportExecutor()
    {
      @Override
      public void execute(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        if (TVKBossCmdVvReport.this.mLoopAdPlayStartReported) {
          return;
        }
        TVKBossCmdVvReport.this.mLoopAdPlayStartReported = true;
        TVKBossCmdVvReport.this.reportEvent(paramAnonymousInt1, paramAnonymousInt2, false);
      }
    });
    this.mReportExectorMaps.put(Integer.valueOf(14), new ReportExecutor()
    {
      @Override
      public void execute(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        boolean bool = TVKBossCmdVvReport.this.mLoopAdPlayStartReported;
        if (TVKBossCmdVvReport.this.mLoopPlayStartReported) {
          return;
        }
        TVKBossCmdVvReport.this.mLoopPlayStartReported = true;
        TVKBossCmdVvReport.this.reportEvent(paramAnonymousInt1, paramAnonymousInt2, bool);
      }
    });
  }
  
  /**
   * Unknown step codes are ignored. Known ones go to their one-shot executor together with the
   * error code.
   */
  private void reportVV(int paramInt1, int paramInt2)
  {
    ReportExecutor localReportExecutor = (ReportExecutor)this.mReportExectorMaps.get(Integer.valueOf(paramInt1));
    if (localReportExecutor != null) {
      localReportExecutor.execute(paramInt1, paramInt2);
    }
  }
  
  /**
   * Runs the rest of the assembly off the calling thread. The record already holds the msgLoad
   * fields, and this adds common, Wi-Fi, screen, network and version fields before _sendEvent.
   */
  private void sendEvent(final Context paramContext, final TVKProperties paramTVKProperties, final String paramString)
  {
    TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
    {
      @Override
      public void run()
      {
        TVKBossCmdVvReport.this.constructCommParams(paramTVKProperties);
        paramTVKProperties.put("ssid", TVKVcSystemInfo.getSSID(TVKCommParams.getApplicationContext()));
        paramTVKProperties.put("bssid", TVKVcSystemInfo.getBSSID(TVKCommParams.getApplicationContext()));
        // The resolution is written as width*height, for example "1080*1920".
        String str = TVKVcSystemInfo.getScreenWidth(TVKCommParams.getApplicationContext()) + "*" + TVKVcSystemInfo.getScreenHeight(TVKCommParams.getApplicationContext());
        paramTVKProperties.put("rslt", str);
        boolean bool = TVKVcSystemInfo.isNetworkAvailable(TVKCommParams.getApplicationContext());
        // Network availability is sent as 1 when available and 2 when not, not as 1 and 0.
        paramTVKProperties.put("net_ok", String.valueOf(bool ? 1 : 2));
        if (!TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext())))) {
          paramTVKProperties.put("market_id", String.valueOf(TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext())));
        }
        paramTVKProperties.put("app_ver", TVKVersion.getPlayerVersion());
        paramTVKProperties.put("th3_app", TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext()));
        TVKBossCmdVvReport.this._sendEvent(paramContext, paramString, paramTVKProperties);
      }
    });
  }
  
  /**
   * Events 10107, 10108 and 10113 only reset state and do not reach super.onEvent. Every other id
   * goes to super.onEvent first and then to its handler, if one is registered.
   */
  @Override
  public void onEvent(int paramInt1, int paramInt2, int paramInt3, String paramString, Object paramObject)
  {
    switch (paramInt1)
    {
    case 10110: 
    case 10111: 
    case 10112: 
    case 10114: 
    case 10115: 
    case 10116: 
    case 10117: 
    case 10118: 
    case 10119: 
    case 10121: 
    case 10122: 
    case 10123: 
    case 10203: 
    case 10500: 
    // The listed cases share the default path; ids without an entry in mMessageHandler still reach
    // the base class.
    default: 
      super.onEvent(paramInt1, paramInt2, paramInt3, paramString, paramObject);
      MessageExecutor localMessageExecutor = (MessageExecutor)this.mMessageHandler.get(Integer.valueOf(paramInt1));
      if (localMessageExecutor != null) {
        localMessageExecutor.onMessage(paramInt1, paramInt2, paramInt3, paramString, paramObject);
      }
      break;
    // These reset the playback state, so the next open-media event starts with fresh parameters
    // and cleared step flags.
    case 10107: 
    case 10108: 
    case 10113: 
      paramsCleanup();
    }
  }
  
  /**
   * Per-playback values read by msgLoad. Defaults apply until a handler sets a field, and some
   * fields are only set under conditions, so a record can mix defaults and received data.
   */
  private static class VvParameters
  {
    private String albumId = "";
    /**
     * -1 stays in the record when the vinfo response has no current audio track.
     */
    private long audioPreviewTime = -1L;
    private int audioType = 0;
    private int bizId = 0;
    private int cdnId = 0;
    private int drm = 0;
    private int drmVideo = 0;
    private String effectType = "";
    private int encryption = 0;
    private int errorCode = 0;
    private int hotPlayFlag = 0;
    private int isVip = 0;
    private int payType = 0;
    private String playSerialNumber = "";
    private int playSource = 0;
    private int playStatus = 0;
    /**
     * Starts as DEFAULT_PLAYER until the 10101 handler records a system or Tencent player.
     */
    private int playerType = -1;
    private int programType = 0;
    private int reservedInt = 0;
    private String reservedStringA = "";
    private String reservedStringB = "";
    private String reservedStringC = "";
    private String requestId = "";
    private int videoFormat = 0;
    private int videoType = 0;
    private String vid = "";
    private int vrVideo = 0;
  }
  
  /**
   * Handler for one event id, called by onEvent with the same five arguments it received.
   */
  static abstract interface MessageExecutor
  {
    public abstract void onMessage(int paramInt1, int paramInt2, int paramInt3, String paramString, Object paramObject);
  }
  
  /**
   * Sender for one step; receives the step code, which is written as report_type, and the error
   * code for that record.
   */
  static abstract interface ReportExecutor
  {
    public abstract void execute(int paramInt1, int paramInt2);
  }
}
