/*
 * Declares what an ad object exposes: identifiers, exposure and click payloads, placement
 * position, app-download and mini-program details, and report URLs. A few setters let callers
 * record state on the ad, such as exposure, pv, click id and open-app flags. The EXP_ACTION
 * constants are the values that getExpAction is compared against.
 */
package com.tencent.qqsports.tads.common.data;

import java.util.ArrayList;
import java.util.Map;

public interface IAdvert {
    
    int EXP_ACTION_DEF = 0; //正常曝光
    int EXP_ACTION_PULLUP = 1;  //pullup回来的新数据才报曝光
    int EXP_ACTION_POOL = 2; //缓存池中的数据才报曝光
    int EXP_ACTION_CONTEXT = 3; //由contextid实时拉取的广告才报曝光
    int EXP_ACTION_RELOAD = 4; //页面恢复的时候才报曝光

    String getOid();

    String getCid();

    String getUoid();

    int getExpAction();

    String getServerData();

    String getClickData();

    String getPingData();

    String getSoid();

    String getLoadId();

    String getRequestId();
    
    int getChannelId();

    int getIndex();

    int getSeq();

    int getSection();

    int getRefreshType();

    String getChannel();

    int getLoid();

    String getLoc();

    String getArticleId();

    int getOrderSource();

    int getOrderClass();
    
    /**
     * In AdPoJo these exposure flags are transient fields, so the recorded state lasts only as
     * long as the live object.
     */
    void setIsExposured(boolean isExposured);

    boolean hasExposured();

    void setIsOriginExposured(boolean isOriginExposured);
    
    boolean hasOriginExposured();

    void setIsPv(boolean isPv);

    boolean hasPv();

    String getViewId();

    String getMediaId();

    void onOriginExposured();

    boolean isVideoItem(boolean decodeVideo);

    int getShowOpenApp();

    void setShowOpenApp(int show);

    boolean isGdtDownload();

    boolean isDownloadItem();

    boolean isAvoidDialog();

    /**
     * AdPoJo combines this with getSeq and getIndex in equals and hashCode, so when two ads return
     * the same key, only seq and index tell them apart.
     */
    String getKey();

    String getLandingUrl();

    long getCreateTime();

    int getJumpType();

    String getScheme();

    String getOpenScheme();

    String getPkgName();

    ArrayList<String> getMmaSdkExposureList();

    ArrayList<String> getMmaApiExposureList();

    ArrayList<String> getMmaSdkClkList();

    ArrayList<String> getMmaApiClkList();

    int getPkgVersion();

    int getClickOpenApp();

    void setClickOpenApp(int open);

    String getClickId();

    void setClickId(String cid);

    int getActType();

    String getEffectReportUrl();

    String getViewReportUrl();

    String getVideoReportUrl();

    String getAdvertiserId();

    String getIndustryId();

    String getProductType();

    String getProductId();

    String getRichMediaId();

    String getRichMediaUrl();

    WXMiniProgram getWxMiniProgram();

    boolean hasImgLoadSuc();

    boolean isOpenApp();

    boolean isCollapsed();

    String getWxDirectLink();

    boolean isWXMiniProgram();

    String getOpenPkg();

    void setOpenPkg(String openPkg);

    int getInstallState();

    String getExtraReportUrl();

    int getReplaceType();

    /**
     * AdPoJo ignores a null key or value here and lets a repeated key overwrite the earlier value.
     */
    void addExtraReportParam(String key, String value);

    /**
     * AdPoJo returns its backing map itself, so later additions show up through a reference
     * obtained earlier.
     */
    Map<String, String> getExtraReportParamMap();

    boolean hasSucRecorded();

    void setIsSucRecorded(boolean isSucRecorded);

    String getMatchId();

    int getSubType();

    //反馈的url
    String getFeedbackReportUrl();

    //广告举报的url
    String getComplaintUrl();

    void setUrl(String url);

    boolean hasDisableReportClick();
}
