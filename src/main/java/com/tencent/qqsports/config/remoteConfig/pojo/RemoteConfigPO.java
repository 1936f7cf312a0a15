/*
 * Holds the app's remote configuration as one serializable object of string flags, URL strings, id
 * lists and nested config sections. Most boolean accessors are true only for the exact string "1".
 * Wrappers around nested sections return a fallback when the section is absent, instead of
 * dereferencing null. Durations given in seconds are converted to milliseconds on read.
 * defaultConfig builds a fallback instance, and MainH5Tab describes the main-tab H5 entry and
 * validates its own parameters.
 */
package com.tencent.qqsports.config.remoteConfig.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.userlevel.GrowthCenterLevelConfigPO;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.channel.ChannelMsgPO;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.player.KingCardPO;
import com.tencent.qqsports.servicepojo.pojo.AnchorLiveInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteConfigPO extends BaseDataPojo implements Serializable {

    private static final long serialVersionUID = -7174819643657256970L;
    private List<String> jumpSchemeList; // 通过协议跳转到H5页面的scheme列表
    private List<String> hostConfig; // jsapi中支持跳转到应用内Tab的分享列表的私有协议
    private String diamondDetail; // 打赏时钻石详情的入口是否开放：1，开放，0，不开放
    private String apiReport; // 是否进行API的测速上报，"1" - 上报，其它- 不上报
    // "1"-默认选中【推荐】流
    private String recmdFeed;

    // 新闻社区信息流style,"1"-新版,其它-旧版
    private String communityStyle;

    //dns的相关配置
    private HttpDnsConfigPO httpDns;
    private String isSearchOff; // 搜索是否开启：1-关闭，其它-开启
    private List<String> httpsHosts; // 需要使用https的域名配置
    private MainH5Tab middleIcon; // 主Tab H5页面的配置信息
    private ChannelMsgPO notify; // 系统消息配置信息
    private AutoPlayConfig autoPlayConfig; //自动播放的配置项
    /**
     * Stays 0, equal to IMG_SUPPORT_TYPE_NORMAL, when never set.
     */
    private int imageSupport; // 是否支持webp/sharpen优化
    private String defaultColumnId;// 默认进入的全部频道的ColumnId
    private String license; // 用户协议的url
    private double reportRate; // 上报的比例
    /**
     * Gson reads this section from the JSON key player_report_config rather than from the field
     * name.
     */
    @SerializedName("player_report_config")
    private PlayerReportConfig playerReportConfig;
    private LoginToastConfig loginToast; //登录提示相关的配置项

    private FIBAChatRoomConfig fibaChatRoom; //FIBA聊天室的入口信息

    private GrowthCenterLevelConfigPO growthConfig; // 成长値等级配置信息

    private List<String> redDotMerge;
    private String danMuDisableDuration; // 弹幕禁用时长，单位秒

    private AnchorLiveInfo anchorLive;      //主播直播间入口配置信息

    private CustomSkin customSkin; // 定制皮肤配置信息

    private String vipLicense;//会员协议的url

    private KingCardPO kingCard;//免流信息

    private FestivalOx bull2021;//春节2021活动

    private String olympicColumnId;//全部频道olympic的ColumnId
    private List<String> communityTab; //社区的信息流Tab
    /**
     * Values for imageSupport. Type 3 combines webp (1) and sharpen (2).
     */
    public static final int IMG_SUPPORT_TYPE_NORMAL = 0; // 普通图片
    public static final int IMG_SUPPORT_TYPE_WEBP = 1; // 只用webp
    public static final int IMG_SUPPORT_TYPE_SHARPP = 2; // 只用sharpen
    public static final int IMG_SUPPORT_TYPE_WEBP_SHARPP = 3; // 同时用webp和sharpen
    public static final int IMG_SUPPORT_TYPE_AS_REMOTE = -1; // 与远端一致

    @Override
    public String toString() {
        // Shows only these four fields, so the other settings don't appear in the string.
        return "apiReport: " + apiReport + ", httpDns: " + httpDns + ", isSearchOff: " +  isSearchOff
                + ", httpsHosts: " + httpsHosts;
    }

    /**
     * Fallback instance with API reporting on, a report rate of 0.001 and two community tab ids;
     * every other field stays null, false or 0. The float literal is widened to double, so the
     * stored rate is about 0.0010000000475, not exactly 0.001.
     */
    public static RemoteConfigPO defaultConfig() {
        RemoteConfigPO remoteConfigPO = new RemoteConfigPO();

        remoteConfigPO.setApiReport("1");
        remoteConfigPO.setReportRate(0.001f);
        // Wrapped in an ArrayList so callers can add or remove tabs; the list from Arrays.asList
        // alone is fixed-size.
        remoteConfigPO.setCommunityTab(new ArrayList<>(Arrays.asList("tabHome_bbs_circle", "tabHome_bbs_hot")));
        return remoteConfigPO;
    }

    public long getPlayerReportRange() {
        // Without a player_report_config section, this returns the ten-minute default in ms.
        // Otherwise PlayerReportConfig applies its own fallback for a non-positive window.
        return playerReportConfig != null ? playerReportConfig.getPlayerReportRange() : PlayerReportConfig.DEFAULT_TIME_SPAN;
    }

    public int getPlayerReportLimit() {
        // Without the section, the limit is 3; with it, a value that can't be read also falls back
        // to 3.
        return playerReportConfig != null ? playerReportConfig.getPlayerReportLimit() : PlayerReportConfig.DEFAULT_LIMIT;
    }

    public boolean isHttpDnsOn() {
        return httpDns != null && httpDns.isOn();
    }

    public boolean isRecommendFeed() {
        return TextUtils.equals("1", recmdFeed);
    }

    public boolean isCommunityStyle() {
        return TextUtils.equals("1", communityStyle);
    }

    public List<String> getCommunityTab() {
        return communityTab;
    }

    public void setCommunityTab(List<String> communityTab) {
        this.communityTab = communityTab;
    }

    /**
     * Private and called only from defaultConfig, so outside code cannot change apiReport.
     */
    private void setApiReport(String apiReport) {
        this.apiReport = apiReport;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getVipLicense() {
        return vipLicense;
    }

    /**
     * Private, so other classes reach DNS settings only through isHttpDnsOn, getHttpDnsList and
     * getDnsActiveTime.
     */
    private HttpDnsConfigPO getHttpDns() {
        return httpDns;
    }

    public double getReportRate() {
        return reportRate;
    }

    private void setReportRate(double reportRate) {
        this.reportRate = reportRate;
    }

    public boolean isHttpsHost(String host) {
        // Uses an exact, case-sensitive list match. A null list returns false for every host.
        return httpsHosts != null && httpsHosts.contains(host);
    }

    public String getDefaultColumn() {
        return defaultColumnId;
    }

    public List<String> getHttpDnsList() {
        HttpDnsConfigPO httpDnsConfig = getHttpDns();
        // Returns null, not an empty list, when the httpDns section is absent, so callers must
        // check for null.
        return httpDnsConfig != null ? httpDnsConfig.getHosts() : null;
    }

    public long getDnsActiveTime() {
        HttpDnsConfigPO httpDnsConfig = getHttpDns();
        // Multiplying by 1000L widens to long before the product, so 3000000 s gives 3000000000 ms
        // without int overflow. A missing httpDns section gives 0.
        return httpDnsConfig != null ? httpDnsConfig.getActiveTime() * 1000L : 0; // s -> ms
    }

    public boolean isReportApi() {
        return TextUtils.equals("1", apiReport);
    }

    public List<String> getSchemeList() {
        return jumpSchemeList;
    }

    public List<String> getJsapiHostList() {
        return hostConfig;
    }

    public void setJsapiHostList(List<String> hostConfig) {
        this.hostConfig = hostConfig;
    }

    /**
     * Boxed Boolean, but never null, since TextUtils.equals always yields a value.
     */
    public Boolean isExpenseDiamondEnabled() {
        return TextUtils.equals("1", diamondDetail);
    }

    public boolean isSearchOff() {
        return TextUtils.equals(isSearchOff, "1");
    }

    public MainH5Tab getMainH5Tab() {
        return middleIcon;
    }

    public ChannelMsgPO getNotify() {
        return notify;
    }

    public void setNotify(ChannelMsgPO notify) {
        this.notify = notify;
    }

    public boolean isNewsDetailAutoPlay() {
        // False when the auto-play section is absent.
        return autoPlayConfig != null && autoPlayConfig.isNewsDetailAutoPlay();
    }

    public int getImageSupport() {
        return imageSupport;
    }

    public void setImageSupport(int imageSupport) {
        this.imageSupport = imageSupport;
    }

    public LoginToastConfig getLoginToast() {
        return loginToast;
    }

    public boolean isFIBAChatRoomOn() {
        return fibaChatRoom != null && fibaChatRoom.isOn();
    }

    public String getFIBAChatRoomDefaultTeamId() {
        // Returns an empty string when the section is absent. It can still return null if the
        // section exists without a team id.
        return fibaChatRoom != null ? fibaChatRoom.getDefaultTeamId() : "";
    }

    public GrowthCenterLevelConfigPO getGrowthConfig() {
        return growthConfig;
    }

    public List<String> getRedDotMerge() {
        return redDotMerge;
    }

    public long getDanmakuDisableDuration() {
        // Converts seconds to ms, so "30" gives 30000. With optLong's default of 0, a missing
        // value gives 0.
        return CommonUtil.optLong(danMuDisableDuration, 0) * 1000l;
    }

    public AnchorLiveInfo getAnchorLive() {
        return anchorLive;
    }

    public CustomSkin getCustomSkin() {
        return customSkin;
    }

    public KingCardPO getKingCard() {
        return kingCard;
    }

    public FestivalOx getFestivalOx() {
        return bull2021;
    }

    public String getOlympicColumnId() {
        return olympicColumnId;
    }

    /**
     * Describes the main-tab H5 entry. Action "0" needs h5Url and action "1" needs jumpData, as
     * isParamValid checks. The visible flag is set through enable and disable rather than a plain
     * setter.
     */
    public static class MainH5Tab implements Serializable {
        public static final String ACTION_TAB = "0";
        public static final String ACTION_JUMP = "1";

        private static final String ENABLE_VALUE = "1";
        private static final String DISABLE_VALUE = "0";
        private static final long serialVersionUID = 6195337245917850693L;

        private String iconUrl;
        private String h5Url;
        private String action;
        private String isAble; // 是否显示：1-显示，0-不显示
        private AppJumpParam jumpData;

        public String getAction() {
            return action;
        }

        public AppJumpParam getJumpData() {
            return jumpData;
        }

        public boolean isAble() {
            // Only "1" counts as enabled; null, "0" and other values count as disabled.
            return TextUtils.equals(isAble, ENABLE_VALUE);
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setJumpData(AppJumpParam jumpData) {
            this.jumpData = jumpData;
        }

        public void enable() {
            isAble = ENABLE_VALUE;
        }

        public void disable() {
            isAble = DISABLE_VALUE;
        }

        public boolean isParamValid() {
            // Each clause is an implication: with action "0", h5Url must be non-empty, and with
            // action "1", jumpData must be non-null. Any other action, including null, passes. So
            // action "1" with null jumpData returns false, and action "0" with an empty h5Url
            // returns false.
            return (!TextUtils.equals(action, ACTION_TAB) || !TextUtils.isEmpty(h5Url)) &&
                    (!TextUtils.equals(action, ACTION_JUMP) || jumpData != null);
        }

        public boolean isSameAs(MainH5Tab checkTab) {
            // Compares h5Url, iconUrl, action and jumpData but ignores isAble, so an enabled tab
            // and a disabled copy count as the same. Two null jumpData values match; otherwise
            // AppJumpParam.equals decides. checkTab must be non-null or this throws
            // NullPointerException.
            return TextUtils.equals(getH5Url(), checkTab.getH5Url()) &&
                    TextUtils.equals(getIconUrl(), checkTab.getIconUrl()) &&
                    TextUtils.equals(getAction(), checkTab.getAction()) &&
                    (jumpData != null ? jumpData.equals(checkTab.getJumpData()) : checkTab.jumpData == null);
        }

        @Override
        public String toString() {
            // Leaves out action and jumpData.
            return "MainH5Tab{" +
                    "isAble='" + isAble + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", h5Url='" + h5Url + '\'' +
                    '}';
        }
    }
}
