/*
 * Describes the action a VIP entry offers, such as opening membership, choosing a team, upgrading,
 * buying a ticket, logging in or returning to playback, together with the title, link, badge,
 * prices and services shown for it. The type string selects the action: each is* method compares
 * it with OPERATE_* constants, and the static factories build guides on the client with only a
 * type set (plus a title and url for opening). openType is stored as a string but read as an int,
 * canOperate treats a missing value as clickable, and the preview-end flag is transient state that
 * serialization drops.
 */
package com.tencent.qqsports.servicepojo.vip;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class VipOperateGuide implements Serializable {
    private static final long serialVersionUID = -3900875459889248910L;
    private static final String OPERATE_DISABLE = "0";
    private static final String OPERATE_TO_BE_VIP = "1";
    private static final String OPERATE_SELECT_TEAM = "2";
    private static final String OPERATE_UPGRADE = "3";

    private static final String OPERATE_OPEN_MORE = "100";
    private static final String OPERATE_RETURN_PLAY = "901"; // 返回直播页
    private static final String OPERATE_TRY_SEE = "902"; // 预览可看
    private static final String OPERATE_VIP_LOGIN = "903"; // vip 登录
    private static final String OPERATE_FREE_LOGIN = "905"; // 免密登录
    private static final String OPERATE_TICKET = "10"; // 购票
    /**
     * Ticket guides built on the client use this value instead of OPERATE_TICKET; isTicketOperate
     * accepts both, so either source is handled the same way.
     */
    private static final String INTERNAL_OPERATE_TICKET = "904"; // 客户端内部使用的购票
    public static final int OPEN_TYPE_NEW_PAGE = 0;
    public static final int OPEN_TYPE_POP_UP = 1;
    private static final String OPERATE_DIAMOND_BUY_VOD = "31"; // 点播
    private String type; // 操作类型，取值见上方 OPERATE_* 常量
    private String openType; // 弹起方式 0:新开页面 ，1:弹起
    private String title; // 具体的操作title
    private String url; // 跳转url
    private String logoUrl;
    private String diamondPrice;
    private String expireDate;
    private String diamondBalance;
    private String tag; // 角标文本
    private String crossedOutTitle; // 划线文案
    private String canOperate; // 不可点击0；可点击1
    private List<VipServiceItem> serviceList;
    /**
     * Being transient, this flag is not written by Java serialization and reads false on a
     * deserialized copy; only setPreviewEnd changes it.
     */
    private transient boolean isPreviewEnd;

    /**
     * Builds the open-membership guide with the fixed title 开通会员 and the given url; openType stays
     * null, so getOpenType hands null to CommonUtil.optInt along with the new-page default.
     */
    public static VipOperateGuide openOperate(String previewUrl) {
        VipOperateGuide previewGuide = new VipOperateGuide();
        previewGuide.type = OPERATE_TO_BE_VIP;
        previewGuide.title = "开通会员";
        previewGuide.url = previewUrl;
        return previewGuide;
    }

    public static VipOperateGuide returnPlayOperate() {
        VipOperateGuide previewGuide = new VipOperateGuide();
        previewGuide.type = OPERATE_RETURN_PLAY;
        return previewGuide;
    }

    public static VipOperateGuide tryTicketOperate() {
        VipOperateGuide previewGuide = new VipOperateGuide();
        previewGuide.type = INTERNAL_OPERATE_TICKET;
        return previewGuide;
    }

    public static VipOperateGuide trySeeOperate() {
        VipOperateGuide previewGuide = new VipOperateGuide();
        previewGuide.type = OPERATE_TRY_SEE;
        return previewGuide;
    }

    public static VipOperateGuide vipLoginOperate() {
        VipOperateGuide previewGuide = new VipOperateGuide();
        previewGuide.type = OPERATE_VIP_LOGIN;
        return previewGuide;
    }

    public static VipOperateGuide freeLoginOperate() {
        VipOperateGuide previewGuide = new VipOperateGuide();
        previewGuide.type = OPERATE_FREE_LOGIN;
        return previewGuide;
    }

    /**
     * Fills a diamond video-on-demand guide with fixed price, expiry and balance strings instead
     * of values from the data.
     */
    public static VipOperateGuide testDiamondOperate() {
        VipOperateGuide previewGuide = new VipOperateGuide();
        previewGuide.type = OPERATE_DIAMOND_BUY_VOD;
        previewGuide.diamondPrice = "199999";
        previewGuide.expireDate = "2020-10-9 19:00:00";
        previewGuide.diamondBalance = "199999";
        return previewGuide;
    }

    /**
     * Only an explicit "0" disables the action, because TextUtils.equals treats a null field as
     * unequal; a guide without canOperate, which includes every factory-made one, counts as
     * clickable.
     */
    public boolean canOperate() {
        return !TextUtils.equals(OPERATE_DISABLE, canOperate);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Parses the stored string with OPEN_TYPE_NEW_PAGE passed to CommonUtil.optInt as the default;
     * setOpenType stores the int back as text, e.g. setOpenType(1) followed by getOpenType()
     * parses "1".
     */
    public int getOpenType() {
        return CommonUtil.optInt(openType, OPEN_TYPE_NEW_PAGE);
    }

    public void setOpenType(int openType) {
        this.openType = String.valueOf(openType);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDiamondPrice() {
        return diamondPrice;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getDiamondBalance() {
        return diamondBalance;
    }

    /**
     * Each check calls equals on the constant, so a null type matches none of them, and because
     * the constants differ, at most one check is true for a given type.
     */
    public boolean isDisable() {
        return OPERATE_DISABLE.equals(type);
    }

    public boolean isToBeVip() {
        return OPERATE_TO_BE_VIP.equals(type);
    }

    public boolean isSelectTeam() {
        return OPERATE_SELECT_TEAM.equals(type);
    }

    public boolean isUpgrade() {
        return OPERATE_UPGRADE.equals(type);
    }

    public boolean isOpenMore() {
        return OPERATE_OPEN_MORE.equals(type);
    }

    public boolean isReturnPlay() {
        return OPERATE_RETURN_PLAY.equals(type);
    }

    public boolean isTrySeeOperate() {
        return OPERATE_TRY_SEE.equals(type);
    }

    public boolean isTicketOperate() {
        return INTERNAL_OPERATE_TICKET.equals(type) || OPERATE_TICKET.equals(type);
    }

    public boolean isVipLoginOperate() {
        return OPERATE_VIP_LOGIN.equals(type);
    }

    public boolean isFreeLoginOperate() {
        return OPERATE_FREE_LOGIN.equals(type);
    }

    public boolean isDiamondBuyVodOperate() {
        return OPERATE_DIAMOND_BUY_VOD.equals(type);
    }

    public List<VipServiceItem> getServiceList() {
        return serviceList;
    }

    public String getTag() {
        return tag;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public String toString() {
        // Appends Object.toString, so the text ends with the class name and the hex hash code.
        return "type: " + type + ", title: " + title + ", " + super.toString();
    }

    public String getCrossedOutTitle() {
        return crossedOutTitle;
    }

    public void setPreviewEnd(boolean previewEnd) {
        isPreviewEnd = previewEnd;
    }

    public boolean isPreviewEnd() {
        return isPreviewEnd;
    }
}
