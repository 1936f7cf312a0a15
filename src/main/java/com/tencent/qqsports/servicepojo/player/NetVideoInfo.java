/*
 * Holds the payment and authorization state the network returns for one video: a return code, pay,
 * VIP and ticket flags kept as strings, preview quotas in a PreviewInfo, VIP guide layers in two
 * ServiceGuideInfo objects, and multi-camera, match and danmaku data. Getters turn string flags
 * into booleans by comparing them with "1", and they null-guard the nested objects, giving 0, ""
 * or null when a part is missing. isCanPreview and isFreeOrUserPaid combine several of these flags
 * into one decision. The static factories build free, preview and auth-error instances by starting
 * from newFreeVideoInfo and overwriting fields.
 */
package com.tencent.qqsports.servicepojo.player;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.servicepojo.player.multicamera.MultiCameraInfo;
import com.tencent.qqsports.servicepojo.vip.VipOperateGuide;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 网络的视频信息
 */
public class NetVideoInfo implements INetVideoInfo, Serializable {

    private static final long serialVersionUID = -2456679081826028134L;

    public static final String DIAMOND_PAY_TYPE_VIP = "0";// 会员

    public static final String DIAMOND_PAY_TYPE_UNLOCK = "1";// 钻石解锁

    public static final String DIAMOND_PAY_TYPE_NFL = "2"; // NFL解锁

    public static final String DIAMOND_PAY_TYPE_VIDEO_NORMAL_VIP = "3"; // 普通会员

    public static final String DIAMOND_PAY_TYPE_VIDEO_SENIOR_VIP = "4"; // 超级会员

    private static final int RET_CODE_LOGIN_EXPIRED = 102; //登录已过期

    /**
     * Return code kept as a string and parsed by getRetCodeAsInt; both 0 and
     * RET_CODE_LOGIN_EXPIRED count as authorized.
     */
    private String ret;

    private String tag;

    private String bannerUrl;

    private String retMsg = null;

    /**
     * This and the other string flags (isUserPay, isUserVip, canUseTicket, canMultiCam,
     * needButNotLogin) read as true only for exactly "1"; null or any other string reads as false.
     */
    private String isPay;

    private String isUserPay;

    private String isUserVip;

    private String canUseTicket;

    // 预览参数信息
    private PreviewInfo preview;

    private ServiceGuideInfo serviceGuide;

    private ServiceGuideInfo equityGuide;

    private String canMultiCam; //是否可以播放多机位
    private MultiCameraInfo multiCamera;

    private RelatedMatchInfo matchInfo;

    private PlayerVideoInfo videoInfo;

    private String needButNotLogin;
    private String loginButtonText;
    private String loginGuideText;
    private String diamondPayExpireTips;
    /**
     * Gives both the fallback text for getDiamondPayTips and the value for getDiamondPayTipType.
     */
    private DiamondUnlockTips unlockTips;
    private String ticketDesc;
    private String ticketBtnDesc;
    private DanmakuConfig danMu;

    // 上次更新时间，不参与序列化
    private transient long mLastUpdateTime;

    public boolean isVrVideo() {
        return videoInfo != null && videoInfo.isVrVideo();
    }

    // 是否有多机位
    public boolean isHasMultiCamera() {
        return multiCamera != null && multiCamera.isHasMultiCamera();
    }

    public List<CameraItem> getCameraList() {
        return multiCamera != null ? multiCamera.getCameras() : null;
    }

    public void setMultiCamera(MultiCameraInfo multiCamera) {
        this.multiCamera = multiCamera;
    }

    public int getCameraSize() {
        return multiCamera != null ? multiCamera.getCameraSize() : 0;
    }

    public MultiCameraInfo getMultiCamera() {
        return multiCamera;
    }

    public boolean isHasLanguageCamera() {
        return multiCamera != null && multiCamera.isHasLanguageCamera();
    }

    public List<CameraItem> getLanguageCameras() {
        return multiCamera != null ?  multiCamera.getLanguageCameras() : null;
    }

    public String getTag() {
        return tag;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * Expire tips win over unlock tips. For example, an empty expire tip and unlock tips "x" give
     * "x", and when both are empty the result is null.
     */
    public String getDiamondPayTips() {
        String tips = null;
        if (!TextUtils.isEmpty(diamondPayExpireTips)) {
            tips = diamondPayExpireTips;
        } else {
            if ((unlockTips != null) && !TextUtils.isEmpty(unlockTips.tips)) {
                tips = unlockTips.tips;
            }
        }
        return tips;
    }

    public String getDiamondPayTipType() {
        // Gives "-1" only when unlockTips is missing; otherwise its type is returned as it is,
        // which may itself be null.
        return unlockTips != null ? unlockTips.type : "-1";
    }

    public boolean hasLiveDiamondPayToast() {
        return (unlockTips != null) && !TextUtils.isEmpty(unlockTips.tips);
    }

    @Override
    public boolean isAuthOk() {
        // An expired login (102) still counts as auth OK here; isLoginExpired is what tells it
        // apart from 0.
        final int retCode = getRetCodeAsInt();
        return retCode == 0 || retCode == RET_CODE_LOGIN_EXPIRED;
    }

    @Override
    public int getAuthRet() {
        return getRetCodeAsInt();
    }

    @Override
    public String getAuthFailMsg() {
        return retMsg;
    }

    @Override
    public boolean isCanPreview() {
        // All four conditions must hold. With newTrySeeInstance (isPay "1", isUserPay "0", counts
        // 2 and 2, total time 80) this gives true; a remaining count of 0 gives false.
        return isVideoNeedPay() && !isUserPaidForVideo() && (getPreviewcnt() > 0 &&
                getRestpreviewcnt() > 0) && (getTotalPreviewTime() > 0);
    }

    public PreviewInfo getPreview() {
        return preview;
    }

    public VipOperateGuide getPreviewGuide() {
        return preview != null ? preview.getPreviewGuide() : null;
    }

    @Override
    public boolean isUserVip() {
        return "1".equals(isUserVip);
    }

    public boolean isUserVipOrIsUserPay() {
        return isUserVip() || isUserPaidForVideo();
    }

    // 是否为需要登录才能访问的免费视频
    public boolean isNeedLoginForFreeVideo() {
        // True only when needButNotLogin is "1".
        return !TextUtils.isEmpty(needButNotLogin) && "1".equals(needButNotLogin);
    }


    @Override
    public boolean isFreeOrUserPaid() {
        // The video counts as free whenever isPay is anything but "1". For example, isPay "1" with
        // isUserPay "0" gives false.
        return !isVideoNeedPay() || isUserPaidForVideo();
    }

    @Override
    public boolean isVideoNeedPay() {
        return "1".equals(isPay);
    }

    @Override
    public boolean isUserPaidForVideo() {
        return "1".equals(isUserPay);
    }

    @Override
    public int getPreviewcnt() {
        return preview != null ? preview.getTotalPreviewCnt() : 0;
    }

    @Override
    public int getRestpreviewcnt() {
        return preview != null ? preview.getRestPreviewCnt() : 0;
    }

    /**
     * Does nothing when there is no preview; otherwise the count is stored back as its decimal
     * string, so 1 becomes "1".
     */
    public void setRestPreviewCnt(int previewCnt) {
        if (preview != null) {
            preview.setRestPreviewCnt(String.valueOf(previewCnt));
        }
    }

    @Override
    public int getRestPreviewTime() {
        return preview != null ? preview.getRestPreviewTime() : 0;
    }

    @Override
    public int getTotalPreviewTime() {
        return preview != null ? preview.getTotalPreviewTime() : 0;
    }

    @Override
    public boolean canUseTicket() {
        return "1".equals(canUseTicket);
    }

    @Override
    public String getVipLayerTitle() {
        // Gives "" only when the guide is missing; a present guide may still return a null title.
        // The three getters below follow the same rule.
        return serviceGuide != null ? serviceGuide.title : "";
    }

    @Override
    public String getVipLayerSubTitle() {
        return serviceGuide != null ? serviceGuide.stitle : "";
    }

    @Override
    public String getVipLayerPostPreviewTitle() {
        return serviceGuide != null ? serviceGuide.afterPreviewTitle : "";
    }

    @Override
    public String getVipLayerPostPreviewSubTitle() {
        return serviceGuide != null ? serviceGuide.afterPreviewStitle : "";
    }

    public boolean isCanMultiCam() {
        return "1".equals(canMultiCam);
    }

    public VipOperateGuide getOperateAtIdx(int idx) {
        return serviceGuide != null ? serviceGuide.getOperateGuideAtIdx(idx) : null;
    }

    public ServiceGuideInfo getServiceGuideInfo() {
        return serviceGuide;
    }

    public VipOperateGuide getEquityOperateGuide() {
        // Only the first operation of the equity guide is used.
        return equityGuide != null ? equityGuide.getOperateGuideAtIdx(0) : null;
    }

    public String getEquityTitle() {
        return equityGuide != null ? equityGuide.title : "";
    }

    public String getVipOpenBtnTxt() {
        // Null when the service guide is missing, has no operations, or its first operation has a
        // null title.
        final VipOperateGuide operateGuide = getOperateAtIdx(0);
        return operateGuide != null ? operateGuide.getTitle() : null;
    }

    public VipOperateGuide getDiamondOperate() {
        // Checks only the first two operations, in order, and returns the first that is a diamond
        // VOD purchase. If index 0 is not one and index 1 is, index 1 is returned; if neither is,
        // null is returned.
        final VipOperateGuide firstOperate = getOperateAtIdx(0);
        if (firstOperate != null && firstOperate.isDiamondBuyVodOperate()) {
            return firstOperate;
        }
        final VipOperateGuide secondOperate = getOperateAtIdx(1);
        return (secondOperate != null && secondOperate.isDiamondBuyVodOperate()) ? secondOperate : null;
    }

    public boolean isLoginExpired() {
        return getRetCodeAsInt() == RET_CODE_LOGIN_EXPIRED;
    }

    private int getRetCodeAsInt() {
        return CommonUtil.optInt(ret);
    }

    @Override
    public String getRetMsg() {
        return retMsg;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public String getTicketBtnDesc() {
        return ticketBtnDesc;
    }

    public String getLoginButtonText() {
        return loginButtonText;
    }

    public String getLoginGuideText() {
        return loginGuideText;
    }

    // 生成免费视频信息
    public static NetVideoInfo newFreeVideoInfo() {
        // ret and every flag are set to "0", so isAuthOk is true, isVideoNeedPay is false and
        // isFreeOrUserPaid is true; preview and the guides stay null.
        NetVideoInfo freeVideo = new NetVideoInfo();
        freeVideo.ret = "0";
        freeVideo.isPay = "0";
        freeVideo.isUserPay = "0";
        freeVideo.isUserVip = "0";
        freeVideo.canUseTicket = "0";
        return freeVideo;
    }

    public static NetVideoInfo newTrySeeInstance() {
        // Starts from a free instance, then marks the video as paid with ticket use allowed. It
        // adds a preview of 2 of 2 counts, playtime 50 and total 80, plus a VIP-open guide, so
        // isCanPreview is true.
        NetVideoInfo trySeeInfo = newFreeVideoInfo();
        trySeeInfo.isPay = "1";
        trySeeInfo.canUseTicket = "1";

        PreviewInfo previewInfo = new PreviewInfo();
        previewInfo.setPlaytime("50");
        previewInfo.setTotalPlaytime("80");
        previewInfo.setRestPreviewCnt("2");
        previewInfo.setPreviewCnt("2");

        trySeeInfo.preview = previewInfo;
        trySeeInfo.serviceGuide = ServiceGuideInfo.newVipOpenInstance();
        return trySeeInfo;
    }

    public static NetVideoInfo newAuthErrorInstance() {
        NetVideoInfo trySeeInfo = newFreeVideoInfo();
        // A ret of "1" makes isAuthOk false and getAuthRet 1, and getAuthFailMsg then returns
        // retMsg.
        trySeeInfo.ret = "1";
        trySeeInfo.retMsg = "fake error auth msg!";
        trySeeInfo.isPay = "1";
        trySeeInfo.canUseTicket = "0";
        return trySeeInfo;
    }

    public static boolean canUseTicket(NetVideoInfo netVideoInfo) {
        // Null-safe form of the instance check; a null info gives false.
        return netVideoInfo != null && netVideoInfo.canUseTicket();
    }

    public RelatedMatchInfo getMatchInfo() {
        return matchInfo;
    }

    public boolean isEnableDanmaku() {
        return danMu != null && danMu.isEnableDanmaku();
    }


    public void setLastUpdateTime(long lastUpdate) {
        // The field is transient, so a deserialized instance reads 0 until this is called again.
        mLastUpdateTime = lastUpdate;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public void fakeNeedPay() {
        // Afterwards isVideoNeedPay is true and both isUserPaidForVideo and isUserVip are false,
        // so isFreeOrUserPaid is false; ret and preview are left unchanged.
        isPay = "1";
        isUserPay = "0";
        isUserVip = "0";
    }

    public boolean isUseBottomInfo() {
        getBottomInfo();
        return serviceGuide  != null && serviceGuide.isUseBottomInfo();
    }

    public VipOperateGuide getBottomInfo() {
        return serviceGuide != null ? serviceGuide.getBottomInfo() : null;
    }

    public String getServiceGuideTicketNum() {
        return serviceGuide == null ? null : serviceGuide.getTicketNum();
    }

    @Override
    public String toString() {
        return "NetVideoInfo {" +
                "ret=" + ret +
                ", retMsg='" + retMsg + '\'' +
                ", isPay='" + isPay + '\'' +
                ", isUserPay='" + isUserPay + '\'' +
                ", isUserVip='" + isUserVip + '\'' +
                ", canUseTicket='" + canUseTicket + '\'' +
                ", matchInfo=" + matchInfo +
                ", preview=" + preview +
                ", serviceGuide=" + serviceGuide +
                ", canMulticamera=" + canMultiCam +
                ", multiCamera=" + multiCamera +
                ", needButNotLogin=" + needButNotLogin +
                ", loginButtonText=" + loginButtonText +
                ", loginGuideText=" + loginGuideText +
                '}';
    }
}
