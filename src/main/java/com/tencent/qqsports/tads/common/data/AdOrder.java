/*
 * Holds one ad order's display, tracking, download and landing-page data, and derives keys,
 * install and open-app state, a share image and log strings from those fields. Transient fields
 * carry per-session runtime state such as image-load counts and whether exposure was already
 * reported. clone() makes a field-by-field copy and then gives the copy its own lists, so list
 * contents can be edited on the copy without touching the source. onShow() reports exposure once,
 * then sets isSucRecorded, so later calls do nothing until setIsSucRecorded(false) clears the
 * flag.
 */
package com.tencent.qqsports.tads.common.data;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.report.dp3.AdMonitor;
import com.tencent.qqsports.tads.common.report.dp3.Dp3FillItem;
import com.tencent.qqsports.tads.common.util.AdApkUtil;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdStrUtil;
import com.tencent.qqsports.tads.common.util.AdWXUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdOrder extends AdPoJo implements Cloneable {

    private static final long serialVersionUID = -1178440929417172058L;

    public int lessonNum;
    public int payNum;

    public String wxDirectLink;
    public String openScheme;
    public String openPkg;

    public int subType;

    public int openUrlType;

    public String advertiserId;

    /**
     * Defaults to 2, which neither the actType 1 nor the actType 3 branch of isDownloadItem()
     * matches and which fails the actType 3 test in isOpenApp(), so an order that never sets it is
     * neither a download nor an open-app item.
     */
    public int actType = 2;

    public int imgH;
    public int imgW;

    public String beginDate;
    public String endDate;

    /**
     * Stamped when the object is constructed; clone() copies the value rather than restamping, so
     * a clone reports the source's creation time.
     */
    public long createTime = System.currentTimeMillis();

    public transient boolean shouldRecordPvLimit;

    public String vid;

    public String abstractStr;

    public String title;
    public String text;
    public String icon = "广告";


    public String productId;
    public String productType;
    public String industryId;

    public boolean autoInstall = true;

    public String commentId;
    public String commentSum;

    public String shareUrl;
    public String shareTitle;

    public transient boolean isImgAllSuc;

    public int jumpType;

    public String jumpScheme;

    public String navTitle = "赞助商提供";
    public String adIcon;

    public transient boolean isMute;

    public int logoMargin;

    public String downloadIcon;
    public boolean hideIcon;

    public String canvasJsonUrl;
    public String canvasCover;
    public String canvasZip;

    public WXMiniProgram wxMiniProgram;
    public boolean hideComplaint;
    public String complaintUrl;
    public boolean enableLandscape;
    public boolean enableClose = true;

    public String pkgName;
    public int pkgVersion;
    public String pkgUrl;
    public String pkgAppId;
    public String pkgNameCh;
    public String pkgLogo;
    public String pkgEditorIntro;
    public int pkgSize;

    public String viewReportUrl;
    public String videoReportUrl;
    public String extraReportUrl;
    public String feedbackReportUrl;

    public String effectReportUrl;

    public String clickId;

    public String iconUrl;


    public String videoUrl;

    public int videoTime;

    public int videoTimeLife;

    public boolean disliked;

    public boolean isGdtDownload;

    public transient boolean isFailRecorded;
    public transient boolean isImgLoadSuc;
    private transient boolean isSucRecorded;
    public transient int imgNum = 1;
    public transient int imgLoadSucNum;


    private int showOpenApp = 0;
    private int clickOpenApp = 0;

    public int fullScreenClick;

    public String thumbnails;

    public boolean shareable = true;

    public String advertiser;
    public String articleType;
    public boolean avoidDialog;
    public String brandIcon;

    public List<String> columnIds;
    public String currentColumnId;

    public String dspName;

    public int h5TimeLife;

    public String longTitle;

    public ArrayList<String> mmaApiClkList;
    public ArrayList<String> mmaApiList;
    public ArrayList<String> mmaSdkClkList;
    public ArrayList<String> mmaSdkList;

    public String newsId;

    public ArrayList<String> photoClickUrls;
    public ArrayList<String> photoTitles;
    public ArrayList<String> photoUrls;

    public ArrayList<ReportItem> playSecondsReportList;

    public int priceMode;

    public String resourceUrl0;
    public String resourceUrl1;
    public String resourceUrl2;

    public int richMediaType;

    public int size;

    public int timelife;

    public String url;

    public int volume;

    public String tradecode = "000";

    public int useVideoImmerseView = 1;

    public int pvLimit = -1;
    public int pvFcs = -1;

    public int lineCount = 2;

    @Override
    public int getActType() {
        return actType;
    }


    /**
     * Joins oid, cid, channel, loid and seq with underscores, passing the three strings through
     * nonNullString first. For example, oid "A", cid "B", channel "c", loid 1 and seq 3 give
     * "A_B_c_1_3".
     */
    public String getKey() {
        return AdStrUtil.nonNullString(oid) + "_" + AdStrUtil.nonNullString(cid) +
                "_" + AdStrUtil.nonNullString(channel) + "_" + loid + "_" + seq;
    }

    public String getLandingUrl() {
        return this.url;
    }

    public String getViewReportUrl() {
        return viewReportUrl;
    }

    public String getVideoReportUrl() {
        return videoReportUrl;
    }

    public String getExtraReportUrl() {
        return extraReportUrl;
    }

    public String getFeedbackReportUrl() {
        return feedbackReportUrl;
    }

    public String getClickId() {
        return clickId;
    }

    public String getEffectReportUrl() {
        return effectReportUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getSubType() {
        return subType;
    }

    public void setClickId(String clickid) {
        clickId = clickid;
    }

    public void setUrl(String url) {
        this.url = url;
    }



    public float getHWRatio() {
        return AdCommonUtil.getHWRatio(this, imgH, imgW);
    }

    public String getOpenScheme() {
        return openScheme;
    }

    public String getOpenPkg() {
        return openPkg;
    }

    public void setOpenPkg(String pkgName) {
        this.openPkg = pkgName;
    }

    public String getWxDirectLink() {
        return wxDirectLink;
    }


    /**
     * Writes the same value into clickOpenApp as well. To give the two fields different values,
     * call setClickOpenApp() after this setter, because calling it before would be overwritten.
     */
    public void setShowOpenApp(int showOpenApp) {
        this.showOpenApp = showOpenApp;
        this.clickOpenApp = showOpenApp;
    }

    public int getShowOpenApp() {
        return showOpenApp;
    }

    public void setClickOpenApp(int clickOpenApp) {
        this.clickOpenApp = clickOpenApp;
    }

    public String getScheme() {
        return jumpScheme;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getClickOpenApp() {
        return clickOpenApp;
    }


    public String getPkgName() {
        return pkgName;
    }

    public int getPkgVersion() {
        return pkgVersion;
    }

    public ArrayList<String> getMmaApiClkList() {
        return mmaApiClkList;
    }

    public ArrayList<String> getMmaSdkClkList() {
        return mmaSdkClkList;
    }

    public ArrayList<String> getMmaApiExposureList() {
        return this.mmaApiList;
    }

    public ArrayList<String> getMmaSdkExposureList() {
        return this.mmaSdkList;
    }

    public boolean hasImgLoadSuc() {
        return isImgLoadSuc;
    }

    public boolean hasSucRecorded() {
        return isSucRecorded;
    }

    public void setIsSucRecorded(boolean recorded) {
        this.isSucRecorded = recorded;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String richMediaId;

    public String getRichMediaId() {
        return richMediaId;
    }

    public String richMediaUrl;

    public String getRichMediaUrl() {
        return richMediaUrl;
    }

    /**
     * Because the class implements Cloneable, super.clone() succeeds on this path. The catch
     * branch returns a fresh default AdOrder, so a caller gets a non-null result either way.
     * Reference fields that deepCopy() does not handle, such as wxMiniProgram, columnIds and
     * extraInfo, stay shared between the source and the copy.
     */
    @Override
    public AdOrder clone() {

        AdOrder adOrder;
        try {
            adOrder = (AdOrder) super.clone();
            deepCopy(adOrder);

        } catch (CloneNotSupportedException e1) {
            adOrder = new AdOrder();
        }

        return adOrder;
    }

    /**
     * Runs on the shallow copy. Each non-null list is replaced with a new ArrayList holding the
     * same elements, so adding to or removing from the copy's list leaves the source unchanged.
     * Lists that are null in the source stay null in the copy.
     */
    private void deepCopy(AdOrder adOrder) {

        if (photoUrls != null) {
            adOrder.photoUrls = new ArrayList<>();
            adOrder.photoUrls.addAll(photoUrls);
        }

        if (mmaApiList != null) {
            adOrder.mmaApiList = new ArrayList<>();
            adOrder.mmaApiList.addAll(mmaApiList);
        }

        if (mmaSdkList != null) {
            adOrder.mmaSdkList = new ArrayList<>();
            adOrder.mmaSdkList.addAll(mmaSdkList);
        }

        if (mmaApiClkList != null) {
            adOrder.mmaApiClkList = new ArrayList<>();
            adOrder.mmaApiClkList.addAll(mmaApiClkList);
        }

        if (mmaSdkClkList != null) {
            adOrder.mmaSdkClkList = new ArrayList<>();
            adOrder.mmaSdkClkList.addAll(mmaSdkClkList);
        }

        if (playSecondsReportList != null) {
            copyReportList(adOrder);
        }

        if (photoClickUrls != null) {
            adOrder.photoClickUrls = new ArrayList<>();
            adOrder.photoClickUrls.addAll(photoClickUrls);
        }

        if (photoTitles != null) {
            adOrder.photoTitles = new ArrayList<>();
            adOrder.photoTitles.addAll(photoTitles);
        }

    }

    /**
     * Builds a new ReportItem for each non-null entry, copying param, type and url, so the copy's
     * items can be modified independently. Null entries are dropped, so [a, null, b] becomes a
     * two-item list.
     */
    private void copyReportList(AdOrder adOrder) {
        adOrder.playSecondsReportList = new ArrayList<>();
        for (ReportItem reportItem : playSecondsReportList) {
            if (reportItem != null) {
                ReportItem item = new ReportItem();
                item.param = reportItem.param;
                item.type = reportItem.type;
                item.url = reportItem.url;
                adOrder.playSecondsReportList.add(item);
            }
        }

    }

    /**
     * Builds a query string in which oid is sent twice, under adid and under oid. For example, oid
     * "12", cid "34" and uoid "u" give "adid=12&oid=12&cid=34&uoid=u", and an orderSource of 110
     * adds the isGDTItem flag and the URL-encoded feedbackReportUrl.
     */
    public String getComplainReportParam() {

        StringBuilder complainParam = new StringBuilder();
        complainParam.append("adid=").append(AdStrUtil.urlEncode(oid));
        complainParam.append("&oid=").append(AdStrUtil.urlEncode(oid));
        complainParam.append("&cid=").append(AdStrUtil.urlEncode(cid));
        complainParam.append("&uoid=").append(AdStrUtil.urlEncode(uoid));

        // 110: order from GDT
        if (orderSource == 110) {
            complainParam.append("&isGDTItem=1");
            complainParam.append("&feedbackUrl=").append(AdStrUtil.urlEncode(feedbackReportUrl));
        }
        return complainParam.toString();
    }


    /**
     * Reports only when all three conditions hold: the image has loaded or loid is 3, no success
     * has been recorded yet, and isExposured is set. The GP and SSP checks are independent, so an
     * order matching both logs twice, once with each flag value. An order matching neither still
     * sets isSucRecorded.
     */
    public void onShow() {
        if ((isImgLoadSuc || loid == 3) && !isSucRecorded && isExposured) {

            if (AdCommonUtil.isGpOrder(orderSource)) {
                AdMonitor.reqCacheLog(new Dp3FillItem(this, 940), false);
            }

            if (AdCommonUtil.isSspOrder(orderSource)) {
                AdMonitor.reqCacheLog(new Dp3FillItem(this, 940), true);
            }

            isSucRecorded = true;
        }
    }


    // -1: not a downloadable app, 1: not installed, 2: older version installed, 3: up to date
    public int getInstallState() {
        // All three package fields are required, so a missing URL or a version of 0 counts as not
        // downloadable even when pkgName is set.
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(pkgUrl) || pkgVersion <= 0) {
            return -1;
        }
        int ver = AdApkUtil.getApkVersion(pkgName);
        // An installed version of zero or below counts as not installed. With pkgVersion 5, an
        // installed version 3 gives 2, while an installed version of 5 or 7 gives 3.
        if (ver <= 0) {
            return 1;
        } else if (ver < pkgVersion) {
            return 2;
        } else {
            return 3;
        }


    }

    /**
     * Two nulls compare equal and a single null does not. Otherwise only oid and cid are compared,
     * ignoring case, so "AbC" and "abc" match regardless of channel, seq or any other field.
     */
    public static boolean isSameOrder(AdOrder one, AdOrder tow) {
        if (one == null && tow == null) {
            return true;
        }

        if (one == null || tow == null) {
            return false;
        }

        return AdCommonUtil.isSameIgnoreCase(one.oid, tow.oid) && AdCommonUtil.isSameIgnoreCase(one.cid, tow.cid);
    }

    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("AdOrder: oid=")
                .append(oid)
                .append(",cid=")
                .append(cid)
                .append(",channel=")
                .append(channel)
                .append(",seq=")
                .append(seq)
                .append(",loc=")
                .append(loc)
                .append(",loid=")
                .append(loid)
                .append(",subType=")
                .append(subType)
                .append(",limit=")
                .append(pvLimit)
                .append(",fcs=")
                .append(pvFcs)
                .append(",pvType=")
                .append(pvType)
                .append(",urlType=")
                .append(openUrlType);

        // Only orders with loid 0 append their resource URLs, timelife, vid, videoTimeLife and
        // h5TimeLife.
        if (loid == 0) {
            sb.append(",")
                    .append(resourceUrl0)
                    .append(",")
                    .append(timelife)
                    .append(",")
                    .append(vid)
                    .append(",")
                    .append(videoTimeLife)
                    .append(",")
                    .append(resourceUrl1)
                    .append(",")
                    .append(h5TimeLife);
        }



        return sb.toString();
    }

    public String toLogFileString() {

        // Only oid goes through nonNullString; a null cid is appended as "null".
        StringBuilder sb = new StringBuilder(AdStrUtil.nonNullString(oid));

        sb.append(",")
                .append(cid)
                .append(",")
                .append(subType)
                .append(",")
                .append(actType)
                .append(",")
                .append(seq)
                .append(",");

        // For loid 0, subType 2 appends h5TimeLife and subType 1 appends videoTimeLife and vid;
        // any other subType ends after "4S:timelife,". For example, oid "7", cid "8", subType 1,
        // actType 2, seq 4, timelife 5, videoTimeLife 15 and vid "v1" give
        // "7,8,1,2,4,4S:5,15,v=v1".
        if (loid == 0) {
            sb.append("4S:")
                    .append(timelife)
                    .append(",");

            if (subType == 2) {
                sb.append(h5TimeLife);
            } else if (subType == 1) {
                sb.append(videoTimeLife)
                        .append(",v=")
                        .append(vid);
            }
        }


        return sb.toString();

    }

    /**
     * Only subType 12 is checked, and it needs a vid or a videoUrl. Every other subType is valid,
     * which matches isVideoItem(false) for subType 12.
     */
    public boolean isValid() {
        return subType != 12 || !TextUtils.isEmpty(vid) || !TextUtils.isEmpty(videoUrl);
    }

    public boolean isDownloadItem() {

        // A package URL is needed unless isGdtDownload is set. The package name and a positive
        // version are needed in either case.
        if (!isGdtDownload && TextUtils.isEmpty(pkgUrl)) {
            return false;
        }

        if (TextUtils.isEmpty(pkgName) || pkgVersion <= 0) {
            return false;
        }

        if (actType == 1) {
            return true;
        }

        if (actType == 3) {
            // When openPkg is empty it is filled in from openScheme and stored. isOpenApp() then
            // reuses the stored value, and for actType 3 the two methods give opposite answers for
            // that package.
            if (TextUtils.isEmpty(openPkg)) {
                openPkg = AdApkUtil.getPackageNameByScheme(openScheme);
            }
            return !AdApkUtil.isApkInstalled(openPkg);
        }

        return false;
    }

    public boolean isGdtDownload() {
        return isGdtDownload;
    }

    /**
     * With ignoreUrl true, only a non-empty vid qualifies; with false, a videoUrl is also enough.
     */
    public boolean isVideoItem(boolean ignoreUrl) {

        if (subType != 12) {
            return false;
        }

        return !TextUtils.isEmpty(vid) || (!ignoreUrl && !TextUtils.isEmpty(videoUrl));

    }

    /**
     * Requires both a user name and a path on the mini program, not just a non-null object.
     */
    public boolean isWXMiniProgram() {
        return wxMiniProgram != null
                && !TextUtils.isEmpty(wxMiniProgram.getUserName())
                && !TextUtils.isEmpty(wxMiniProgram.getPath());
    }

    public WXMiniProgram getWxMiniProgram() {
        return wxMiniProgram;
    }

    public boolean isAvoidDialog() {
        return avoidDialog;
    }

    public void onOriginExposured() {

        AdWXUtil.preloadWXMiniProgram(wxMiniProgram);

    }


    public boolean isOpenApp() {

        // Requires, in order, actType 3, a non-empty openScheme, a scheme that AdAppInfoManager
        // supports, and an installed package. The cheap field checks come before the package
        // lookup.
        if (actType != 3) {
            return false;
        }

        if (TextUtils.isEmpty(openScheme)) {
            return false;
        }

        if (!AdAppInfoManager.getInstance().supportScheme(openScheme)) {
            return false;
        }

        if (TextUtils.isEmpty(openPkg)) {
            openPkg = AdApkUtil.getPackageNameByScheme(openScheme);
        }

        return AdApkUtil.isApkInstalled(openPkg);
    }




    public boolean isStreamAd() {
        return loid == 1;
    }

    public boolean isListBannerItem() {
        return loid == 13;
    }

    /**
     * Falls back in order: thumbnails, then resourceUrl0, then the first entry of photoUrls, and
     * returns an empty string when none of them is set.
     */
    public String getShareImage() {
        if (!TextUtils.isEmpty(thumbnails)) {
            return thumbnails;
        }

        if (!TextUtils.isEmpty(resourceUrl0)) {
            return resourceUrl0;
        }

        if (!AdCommonUtil.isEmpty(photoUrls)) {
            return photoUrls.get(0);
        }

        return "";
    }


    /**
     * Unlike getKey(), this leaves out channel, loid and seq, so the same oid and cid seen in
     * different channels or slots share one key. For example, oid "A" and cid "B" give "A_B".
     */
    public String getReadKey() {
        return AdStrUtil.nonNullString(oid) + "_" + AdStrUtil.nonNullString(cid);
    }


    public String getComplaintUrl() {
        return complaintUrl;
    }

    /**
     * Created on the first addExtraInfo() call. getExtraInfo() returns null both before that and
     * for absent keys. A clone shares this map with its source once the map exists.
     */
    private transient Map<String, Object> extraInfo;

    public void addExtraInfo(String key, Object object) {

        if (extraInfo == null) {
            extraInfo = new HashMap<>();
        }

        extraInfo.put(key, object);
    }

    public Object getExtraInfo(String key) {
        return extraInfo != null ? extraInfo.get(key) : null;
    }

    public List<String> getColumnIds() {
        return columnIds;
    }

    public String getCurrentColumnId() {
        return currentColumnId;
    }

}
