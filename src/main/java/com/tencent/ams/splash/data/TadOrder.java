/*
 * Holds the data of one splash ad order: creative URLs, display timing and layout flags, exposure
 * and click report lists, app download details and nested interaction info. It extends TadPojo,
 * whose identifying fields are written to a parcel first. writeToParcel appends this class's
 * fields after the parent's, and the Parcel constructor reads them back in the same order, so the
 * two lists must always change together. Fields marked transient hold runtime state and are left
 * out of both Java serialization and the parcel. clone gives a copy whose report lists, share
 * info, one-shot info and Hippy landing page info are separate objects from the original's.
 */
package com.tencent.ams.splash.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ams.adcore.data.AdShareInfo;
import com.tencent.ams.adcore.gesture.ActionBtnInfo;
import com.tencent.ams.splash.report.VideoReportItem;
import com.tencent.ams.splash.service.AppTadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TadOrder extends TadPojo implements Cloneable {

    private static final long serialVersionUID = -1178440929417172058L;

    public static final int CONTRACT_INTERACTIVE_CLICK = 2;
    public static final int CONTRACT_INTERACTIVE_SLIDE = 3;
    /**
     * These match the two priceMode values named in its comment: 0 for CPM and 1 for CPD.
     */
    public static final int ORDER_TYPE_CPD = 1;
    public static final int ORDER_TYPE_CPM = 0;

    /**
     * Rebuilds orders from a parcel. It is typed as TadPojo so the creator fits the parent type,
     * but it always produces TadOrder instances. newArray likewise hands back a TadOrder array
     * under the TadPojo[] type.
     */
    public static final Parcelable.Creator<TadPojo> CREATOR = new Parcelable.Creator<TadPojo>() {
        @Override
        public TadPojo createFromParcel(Parcel source) {
            return new TadOrder(source);
        }

        @Override
        public TadPojo[] newArray(int size) {
            return new TadOrder[size];
        }
    };
    /**
     * Transient and never parcelled, so it is null after deserialization or a parcel round trip
     * until it is set again. describe() prints it.
     */
    public transient RotInfo rotInfo;
    private int clickOpenApp;
    private int showOpenApp;
    public String soid;
    // 是否支持安全SDK
    public boolean useSafeInterface = false;
    // 监控参数
    public String monitorUrl;
    public String beginDate;
    public String endDate;
    public String resourceUrl0;
    public String sharpPUrl;
    public String resourceUrl1;
    public String url;
    public String title;
    public String navTitle;
    public String guideTitle;
    public String abstractStr;
    public String shareTitle;
    public String text;
    public String icon;
    public String thumbnails;
    public String playVid;
    public String dspName;
    public String videoVid;
    public String pingData;
    public String clickData;
    public transient String requestId;
    public int subType;
    public int fodderWidth;
    public int fodderHeight;
    public int openSchemeType;
    // 图片TimeLife
    // 绝对时间
    public int timelife;

    public int h5TimeLife;
    public int fullScreenClick;
    public int volume;
    public boolean soundOn;
    public int openUrlType;
    // 视频时长
    public int videoTimeLife;
    public int splashMargin;
    /**
     * pvLimit and pvFcs both start at -1 on a new order. The Parcel constructor overwrites them
     * with the sender's values.
     */
    public int pvLimit = -1;
    public int pvFcs = -1;
    public int openAppStatus;
    public boolean offlineStopFlag;
    /**
     * Stamped with the wall clock when the object is built. An order rebuilt from a parcel takes
     * the sender's value instead, and clone keeps the original's value, so the time stays tied to
     * the first creation.
     */
    public long createTime = System.currentTimeMillis();
    public String advertiserName;
    public String advertiserLogo;
    public boolean hideSplashLogo;
    // 0：CPM 1：CPD
    public int priceMode;
    // 用于展示aid耗时的虚拟上报类型集合，其中EMI代表曝光，EI代表点击
    public ArrayList<String> mmaExpApiList;
    /**
     * deepCopy copies this into a new list element by element, as it does the other three mma
     * lists. It is parcelled as a string list, and a null list is written and read back as null.
     */
    public ArrayList<String> mmaExpSdkList;
    public ArrayList<String> mmaClkApiList;
    public ArrayList<String> mmaClkSdkList;
    public ArrayList<VideoReportItem> specReportList;
    // 广告角标
    public String adIcon = null;
    // Logo高度
    public int logoHeight;
    // 横屏类开屏时，横屏
    public String canvasHorizontalUrl;
    // 横屏类开屏时，竖屏
    public String canvasVerticalUrl;
    // 是否隐藏跳过按钮
    public boolean hideSplashSkip;
    // 是否隐藏右上角的投诉按钮
    public boolean hideComplaint;
    // 分享icon、分享链接等
    public AdShareInfo shareInfo = null;
    // 下载上报参数
    public String appParams;
    // 下载上报参数
    public HashMap<String, String> appInfo;
    // 是否显示banner
    public boolean showBanner;
    // 广告时间戳
    public long aidTs;
    // LB返回的traceId
    public String amsTraceId;
    // 落地页加载完成上报url
    public String viewReportUrl;

    // 应用类增加
    // 展示方式（重点弱化展示方式，是否可展示、可交互）
    public int actType;
    public String downloadReportUrl;
    public String pkgName;
    public int pkgSize;
    public int pkgVersion;
    public String pkgLogo;
    public String pkgNameCh;
    public String pkgUrl;
    /**
     * Defaults to true. The parcel byte overrides it, so a received order keeps whatever value the
     * sender had.
     */
    public boolean autoInstall = true;
    public String pkgAppId;
    // 应用类开屏增加应用简介
    public String pkgEditorIntro;
    // 是否是广点通下载的APP
    public boolean isGdtDownload;

    // 追加的上报地址
    public String extraReportUrl;

    // 下载提升
    public String effectReportUrl;

    // 该字段仅用作app和Jdsdk之间传递新增的字段用。
    public String adContext;

    // 广告主id
    public String advertiserId;

    public String canvasData;
    // 曝光时互动组件的图片
    public String followUIcon;
    public String videoLastFrameImg;
    // 曝光时互动组件的展示时长
    public int followUIconTimelife;
    public int avoidDialog;

    /**
     * Sent as an int and read back as true only when that int is exactly 1.
     */
    public boolean isContract;

    // 贝叶斯ID
    public String traceId;

    // 自动填表相关参数
    public OneShotInfo oneShotInfo;

    public HippyLandingPageInfo hippyLandingPageInfo;

    // 微信extInfo
    public String wechatExtInfo;

    public String convViewId;

    // 广告互动样式
    public int interactiveStyle;

    // 广告互动样式,左右滑动按钮
    public ActionBtnInfo actionBtnInfo;

    /**
     * The transient fields from here on are runtime state and writeToParcel does not write them.
     * clone copies their values only shallowly, so effectTimeArrayList is the same list object in
     * both the original and the copy.
     */
    public transient int realPlayType;
    public transient List<String> effectTimeArrayList;

    // 是否为首次维持视频播放的开屏广告
    public transient boolean isFirstPlaySplash = false;

    // 是否为实时素材加开屏类型
    public transient volatile boolean isRealTimeMaterialOrder;

    // 实时图片素材的真实类型（图片或动图）
    public transient volatile int realTimeImageType;

    // 请求时传入的clickId
    public transient String clickId;

    /**
     * Builds an empty order. The assignments restate the field initializers, so createTime is
     * taken again at this point.
     */
    public TadOrder() {
        super();
        this.adIcon = null;
        this.shareInfo = null;
        this.autoInstall = true;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after TadPojo's own fields. If
     * a field is added, removed or reordered on one side without the other, every later read
     * shifts and yields wrong values. Field initializers run before these reads, so fields that
     * are not parcelled, such as isFirstPlaySplash, keep their defaults.
     */
    protected TadOrder(Parcel parcel) {
        super(parcel);
        this.soid = parcel.readString();
        // Most booleans travel as one byte, 0 for false and 1 for true, so any non-zero byte reads
        // as true.
        this.useSafeInterface = parcel.readByte() != 0;
        this.monitorUrl = parcel.readString();
        this.beginDate = parcel.readString();
        this.endDate = parcel.readString();
        this.resourceUrl0 = parcel.readString();
        this.sharpPUrl = parcel.readString();
        this.resourceUrl1 = parcel.readString();
        this.url = parcel.readString();
        this.title = parcel.readString();
        this.navTitle = parcel.readString();
        this.guideTitle = parcel.readString();
        this.abstractStr = parcel.readString();
        this.shareTitle = parcel.readString();
        this.text = parcel.readString();
        this.icon = parcel.readString();
        this.thumbnails = parcel.readString();
        this.playVid = parcel.readString();
        this.dspName = parcel.readString();
        this.videoVid = parcel.readString();
        this.pingData = parcel.readString();
        this.clickData = parcel.readString();
        this.subType = parcel.readInt();
        this.fodderWidth = parcel.readInt();
        this.fodderHeight = parcel.readInt();
        this.openSchemeType = parcel.readInt();
        this.timelife = parcel.readInt();
        this.h5TimeLife = parcel.readInt();
        this.fullScreenClick = parcel.readInt();
        this.volume = parcel.readInt();
        // soundOn travels as an int rather than a byte. It must be read with readInt to stay
        // aligned with writeToParcel.
        this.soundOn = parcel.readInt() != 0;
        this.openUrlType = parcel.readInt();
        this.videoTimeLife = parcel.readInt();
        this.splashMargin = parcel.readInt();
        this.pvLimit = parcel.readInt();
        this.pvFcs = parcel.readInt();
        // Replaces the time stamped when this object was constructed with the sender's createTime.
        this.createTime = parcel.readLong();
        this.advertiserName = parcel.readString();
        this.advertiserLogo = parcel.readString();
        this.hideSplashLogo = parcel.readByte() != 0;
        this.priceMode = parcel.readInt();
        // createStringArrayList returns null when a null list was written, so null lists survive
        // the round trip.
        this.mmaExpApiList = parcel.createStringArrayList();
        this.mmaExpSdkList = parcel.createStringArrayList();
        this.mmaClkApiList = parcel.createStringArrayList();
        this.mmaClkSdkList = parcel.createStringArrayList();
        this.openAppStatus = parcel.readInt();
        this.offlineStopFlag = parcel.readByte() != 0;
        this.adIcon = parcel.readString();
        this.logoHeight = parcel.readInt();
        this.canvasHorizontalUrl = parcel.readString();
        this.canvasVerticalUrl = parcel.readString();
        this.hideSplashSkip = parcel.readByte() != 0;
        this.hideComplaint = parcel.readByte() != 0;
        // Nested Parcelables and the appInfo map are read with the class loader from AppTadConfig,
        // so their classes resolve through that loader rather than the framework default.
        this.shareInfo = (AdShareInfo) parcel
                .readParcelable(AppTadConfig.getInstance().getCurrentClassLoader());
        this.appParams = parcel.readString();
        this.appInfo = parcel.readHashMap(AppTadConfig.getInstance().getCurrentClassLoader());
        this.showBanner = parcel.readByte() != 0;
        this.aidTs = parcel.readLong();
        this.amsTraceId = parcel.readString();
        this.viewReportUrl = parcel.readString();

        // 应用类用
        this.actType = parcel.readInt();
        this.downloadReportUrl = parcel.readString();
        this.pkgName = parcel.readString();
        this.pkgSize = parcel.readInt();
        this.pkgVersion = parcel.readInt();
        this.pkgLogo = parcel.readString();
        this.pkgNameCh = parcel.readString();
        this.pkgUrl = parcel.readString();
        this.autoInstall = parcel.readByte() != 0;
        this.pkgAppId = parcel.readString();
        this.pkgEditorIntro = parcel.readString();
        this.isGdtDownload = parcel.readByte() != 0;

        this.extraReportUrl = parcel.readString();
        this.effectReportUrl = parcel.readString();

        this.adContext = parcel.readString();

        //广告主id
        this.advertiserId = parcel.readString();

        // 互动数据
        this.canvasData = parcel.readString();
        this.followUIcon = parcel.readString();
        this.videoLastFrameImg = parcel.readString();
        this.followUIconTimelife = parcel.readInt();

        this.avoidDialog = parcel.readInt();
        // Only an int of 1 gives true; any other value, 2 for example, reads as false.
        this.isContract = (parcel.readInt() == 1);

        this.traceId = parcel.readString();
        // oneShotInfo, hippyLandingPageInfo and actionBtnInfo each come back null when null was
        // written for them.
        this.oneShotInfo = (OneShotInfo) parcel.readParcelable(
                AppTadConfig.getInstance().getCurrentClassLoader());
        this.hippyLandingPageInfo = (HippyLandingPageInfo) parcel.readParcelable(
                AppTadConfig.getInstance().getCurrentClassLoader());
        this.wechatExtInfo = parcel.readString();
        this.convViewId = parcel.readString();
        this.interactiveStyle = parcel.readInt();
        this.actionBtnInfo = (ActionBtnInfo) parcel.readParcelable(
                AppTadConfig.getInstance().getCurrentClassLoader());
    }

    /**
     * super.clone() copies fields shallowly, then deepCopy runs on the copy with this order as
     * argument, after the copy's nested info references are cleared so it gets its own. If
     * cloning is refused, the result is a fresh order with default values that carries none of
     * this order's data.
     */
    @Override
    public TadOrder clone() {
        TadOrder newTadOrder;
        try {
            newTadOrder = (TadOrder) super.clone();
            newTadOrder.oneShotInfo = null;
            newTadOrder.hippyLandingPageInfo = null;
            newTadOrder.deepCopy(this);
        } catch (CloneNotSupportedException e) {
            newTadOrder = new TadOrder();
        }

        return newTadOrder;
    }

    /**
     * Called only from clone, on the fresh copy, with the source order as the argument. It
     * replaces each shared mutable field with its own copy, so later edits to one order do not
     * reach the other. A null field in the source sets the copy's field to null.
     */
    private void deepCopy(TadOrder tadOrder) {
        // 深拷贝shareInfo
        if (tadOrder.shareInfo == null) {
            this.shareInfo = null;
        } else {
            // shareInfo is rebuilt through the AdShareInfo constructor from the source's logo,
            // title, subtitle and url.
            AdShareInfo shareInfo = tadOrder.shareInfo;
            this.shareInfo = new AdShareInfo(shareInfo.getLogo(), shareInfo.getTitle(),
                    shareInfo.getSubtitle(), shareInfo.getUrl());
        }
        if (tadOrder.mmaExpApiList == null) {
            this.mmaExpApiList = null;
        } else {
            // New list holding the same string elements; strings are immutable, so sharing them
            // keeps the two lists independent.
            this.mmaExpApiList = new ArrayList<>();
            this.mmaExpApiList.addAll(tadOrder.mmaExpApiList);
        }
        if (tadOrder.mmaExpSdkList == null) {
            this.mmaExpSdkList = null;
        } else {
            this.mmaExpSdkList = new ArrayList<>();
            this.mmaExpSdkList.addAll(tadOrder.mmaExpSdkList);
        }
        if (tadOrder.mmaClkApiList == null) {
            this.mmaClkApiList = null;
        } else {
            this.mmaClkApiList = new ArrayList<>();
            this.mmaClkApiList.addAll(tadOrder.mmaClkApiList);
        }
        if (tadOrder.mmaClkSdkList == null) {
            this.mmaClkSdkList = null;
        } else {
            this.mmaClkSdkList = new ArrayList<>();
            this.mmaClkSdkList.addAll(tadOrder.mmaClkSdkList);
        }

        if (tadOrder.specReportList == null) {
            this.specReportList = null;
        } else {
            // Null items are dropped. For example, a source list [a, null, b] gives a two-item
            // copy holding new objects with a's and b's pro, type and url.
            this.specReportList = new ArrayList<>();
            for (VideoReportItem videoReportItem : tadOrder.specReportList) {
                if (videoReportItem != null) {
                    VideoReportItem copyReportItem = new VideoReportItem();
                    copyReportItem.pro = videoReportItem.pro;
                    copyReportItem.type = videoReportItem.type;
                    copyReportItem.url = videoReportItem.url;
                    this.specReportList.add(copyReportItem);
                }
            }
        }

        if (tadOrder.oneShotInfo == null) {
            this.oneShotInfo = null;
        } else {
            // When reached from clone this field was cleared first, so a new OneShotInfo is made
            // and filled, and the original's instance is left untouched.
            if (this.oneShotInfo == null) {
                this.oneShotInfo = new OneShotInfo();
            }
            this.oneShotInfo.deepCopy(tadOrder.oneShotInfo);
        }
        if (tadOrder.hippyLandingPageInfo == null) {
            this.hippyLandingPageInfo = null;
        } else {
            // Follows the same pattern as oneShotInfo above, so the copy always gets its own
            // HippyLandingPageInfo.
            if (this.hippyLandingPageInfo == null) {
                this.hippyLandingPageInfo = new HippyLandingPageInfo();
            }
            this.hippyLandingPageInfo.deepCopy(tadOrder.hippyLandingPageInfo);
        }
    }

    /**
     * Builds a one-line text summary of identifying, pv and layout fields. It includes transient
     * ones such as requestId, loadId and rotInfo, which toString leaves out.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("oid: ").append(this.oid).append(",");
        sb.append("priceMode: ").append(this.priceMode).append(",");
        sb.append("cid: ").append(this.cid).append(",");
        sb.append("channel: ").append(this.channel).append(",");
        sb.append("index: ").append(this.index).append(",");
        sb.append("loid: ").append(this.loid).append(",");
        sb.append("serverData: ").append(this.serverData).append(",");
        sb.append("pvLimit: ").append(this.pvLimit).append(",");
        sb.append("pvFcs: ").append(this.pvFcs).append(",");
        sb.append("seq: ").append(this.seq).append(",");

        // Video fields appear only when loid is 0. With loid 0 the summary adds volume, playVid
        // and videoTimeLife; with loid 1 it skips all three.
        if (loid == 0) {
            sb.append("volume: ").append(this.volume).append(",");
            sb.append("playVid: ").append(this.playVid).append(",");
            sb.append("videoTimeLife: ").append(this.videoTimeLife).append(",");
        }

        sb.append("loadId: ").append(this.loadId).append(",");
        sb.append("requestId: ").append(this.requestId).append(",");
        sb.append("advertiserName: ").append(this.advertiserName).append(",");
        sb.append("advertiserLogo: ").append(this.advertiserLogo).append(",");
        sb.append("subType: ").append(this.subType).append(",");
        sb.append("loc: ").append(this.loc).append(",");
        sb.append("splashMargin: ").append(this.splashMargin).append(",");
        sb.append("adIcon: ").append(this.adIcon).append(",");
        sb.append("logoHeight: ").append(this.logoHeight).append(",");
        sb.append("rotInfo: ").append(this.rotInfo).append(",");
        sb.append("traceId").append(this.traceId);
        sb.append("wechatExtInfo: ").append(this.wechatExtInfo).append(",");
        sb.append("convViewId:").append(this.convViewId);
        return sb.toString();
    }

    /**
     * Joins values with commas and no names: first the parent's six fields, then this class's
     * fields up to hideComplaint, then the inherited miniProgramUsername and miniProgramPath.
     */
    @Override
    public String toString() {
        return super.toString() + "," + this.soid + "," + this.useSafeInterface + ","
                + this.monitorUrl + "," + this.beginDate + "," + this.endDate + "," +
                this.resourceUrl0 + "," + this.sharpPUrl + "," + this.resourceUrl1 + "," + this.url
                + "," + this.title + "," + this.navTitle + "," + this.guideTitle + "," +
                this.abstractStr + "," + this.shareTitle + "," + this.text + "," + this.icon + ","
                + this.thumbnails + "," + this.playVid + "," +
                this.dspName + "," + this.videoVid + "," + this.pingData + "," + this.clickData
                + "," + this.subType + "," +
                this.fodderWidth + "," + this.fodderHeight + "," + this.openSchemeType + ","
                + this.timelife + "," + this.h5TimeLife + "," +
                this.fullScreenClick + "," + this.volume + "," + this.openUrlType + ","
                + this.videoTimeLife + "," + this.splashMargin
                + "," + this.pvLimit + "," + this.pvFcs + "," + this.createTime + ","
                + this.advertiserName + "," + this.advertiserLogo + "," + this.hideSplashLogo
                + "," + this.priceMode + "," +
                this.adIcon + "," + this.logoHeight + "," + this.hideSplashSkip + ","
                + this.hideComplaint + "," + this.miniProgramUsername + "," + this.miniProgramPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes TadPojo's fields through super first, then this class's fields in the order the
     * Parcel constructor reads them. The two methods together define one format.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.soid);
        dest.writeByte((byte) (this.useSafeInterface ? 1 : 0));
        dest.writeString(this.monitorUrl);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.resourceUrl0);
        dest.writeString(this.sharpPUrl);
        dest.writeString(this.resourceUrl1);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.navTitle);
        dest.writeString(this.guideTitle);
        dest.writeString(this.abstractStr);
        dest.writeString(this.shareTitle);
        dest.writeString(this.text);
        dest.writeString(this.icon);
        dest.writeString(this.thumbnails);
        dest.writeString(this.playVid);
        dest.writeString(this.dspName);
        dest.writeString(this.videoVid);
        dest.writeString(this.pingData);
        dest.writeString(this.clickData);
        dest.writeInt(this.subType);
        dest.writeInt(this.fodderWidth);
        dest.writeInt(this.fodderHeight);
        dest.writeInt(this.openSchemeType);
        dest.writeInt(this.timelife);
        dest.writeInt(this.h5TimeLife);
        dest.writeInt(this.fullScreenClick);
        dest.writeInt(this.volume);
        // Written as an int, not a byte, to match the readInt in the Parcel constructor.
        dest.writeInt(this.soundOn ? 1 : 0);
        dest.writeInt(this.openUrlType);
        dest.writeInt(this.videoTimeLife);
        dest.writeInt(this.splashMargin);
        dest.writeInt(this.pvLimit);
        dest.writeInt(this.pvFcs);
        dest.writeLong(this.createTime);
        dest.writeString(this.advertiserName);
        dest.writeString(this.advertiserLogo);
        dest.writeByte((byte) (this.hideSplashLogo ? 1 : 0));
        dest.writeInt(this.priceMode);
        dest.writeStringList(this.mmaExpApiList);
        dest.writeStringList(this.mmaExpSdkList);
        dest.writeStringList(this.mmaClkApiList);
        dest.writeStringList(this.mmaClkSdkList);
        dest.writeInt(this.openAppStatus);
        dest.writeByte((byte) (this.offlineStopFlag ? 1 : 0));
        dest.writeString(this.adIcon);
        dest.writeInt(this.logoHeight);
        dest.writeString(this.canvasHorizontalUrl);
        dest.writeString(this.canvasVerticalUrl);
        dest.writeByte((byte) (this.hideSplashSkip ? 1 : 0));
        dest.writeByte((byte) (this.hideComplaint ? 1 : 0));
        // writeParcelable given null writes a null marker, and readParcelable turns it back into
        // null.
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeString(this.appParams);
        // Paired with readHashMap on the reading side; a null appInfo is read back as null.
        dest.writeMap(this.appInfo);
        dest.writeByte((byte) (this.showBanner ? 1 : 0));
        dest.writeLong(this.aidTs);
        dest.writeString(this.amsTraceId);
        dest.writeString(this.viewReportUrl);

        // 应用类用
        dest.writeInt(this.actType);
        dest.writeString(this.downloadReportUrl);
        dest.writeString(this.pkgName);
        dest.writeInt(this.pkgSize);
        dest.writeInt(this.pkgVersion);
        dest.writeString(this.pkgLogo);
        dest.writeString(this.pkgNameCh);
        dest.writeString(this.pkgUrl);
        dest.writeByte((byte) (this.autoInstall ? 1 : 0));
        dest.writeString(this.pkgAppId);
        dest.writeString(this.pkgEditorIntro);
        dest.writeByte((byte) (this.isGdtDownload ? 1 : 0));
        dest.writeString(this.extraReportUrl);
        dest.writeString(this.effectReportUrl);

        dest.writeString(this.adContext);

        dest.writeString(this.advertiserId);

        dest.writeString(this.canvasData);
        dest.writeString(this.followUIcon);
        dest.writeString(this.videoLastFrameImg);
        dest.writeInt(this.followUIconTimelife);
        dest.writeInt(this.avoidDialog);
        // Writes 1 or 0, matching the == 1 check used when reading.
        dest.writeInt(this.isContract ? 1 : 0);
        dest.writeString(this.traceId);
        dest.writeParcelable(this.oneShotInfo, flags);
        dest.writeParcelable(this.hippyLandingPageInfo, flags);
        dest.writeString(this.wechatExtInfo);
        dest.writeString(this.convViewId);
        dest.writeInt(this.interactiveStyle);
        dest.writeParcelable(this.actionBtnInfo, flags);
    }
}
