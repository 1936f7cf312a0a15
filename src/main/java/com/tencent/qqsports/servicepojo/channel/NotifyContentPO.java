/*
 * Holds the content of one notification, with one slot for each kind: match, anchor live, picture,
 * H5 page, status bar, dialog box, match tips, match tab and red packet, plus a report remark.
 * Each convenience constructor fills one slot and leaves the others null. NotifyBaseDataPO carries
 * text, a display duration in seconds stored as a string, and jump data. The match and picture
 * payloads extend it and the status payload adds an icon and link. The box and H5 payloads do not
 * extend it. NotifyItemPO reads the status slot's duration to decide whether an item has expired.
 */
package com.tencent.qqsports.servicepojo.channel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.video.TabsInfoPo;

import java.io.Serializable;

public class NotifyContentPO implements Serializable {
    private static final long serialVersionUID = 3525872149302246145L;
    private static final String TAG = "NotifyContentPO";

    private NotifyMatchDataPO matchData;
    private NotifyAnchorLiveDataPO anchorLiveData;//主播开播广播
    private NotifyImgTxtDataPO pictureData;
    private NotifyH5DataPO h5Data;
    private NotifyStatusDataPO statusData;
    private NotifyBoxDataPO boxData;
    private NotifyMatchTipsPO matchTipsData;
    private TabsInfoPo matchTab;
    private NotifyOlympicRedEnvelope redPacketData;
    private String reportRemark;

    public NotifyContentPO() {
    }

    public NotifyContentPO(NotifyH5DataPO dataPO) {
        this.h5Data = dataPO;
    }

    public NotifyContentPO(NotifyMatchDataPO matchDataPO) {
        this.matchData = matchDataPO;
    }

    public NotifyContentPO(NotifyImgTxtDataPO notifyImgTxtDataPO) {
        this.pictureData = notifyImgTxtDataPO;
    }

    public NotifyContentPO(NotifyAnchorLiveDataPO notifyAnchorLiveDataPO) {
        this.anchorLiveData = notifyAnchorLiveDataPO;
    }

    public NotifyBoxDataPO getBoxData() {
        return boxData;
    }

    public NotifyStatusDataPO getStatusData() {
        return statusData;
    }

    public void setStatusData(NotifyStatusDataPO statusData) {
        this.statusData = statusData;
    }

    public NotifyMatchTipsPO getMatchTipsData() {
        return matchTipsData;
    }

    public TabsInfoPo getMatchTab() {
        return matchTab;
    }

    public NotifyAnchorLiveDataPO getAnchorLiveData() {
        return anchorLiveData;
    }

    public NotifyH5DataPO getH5Data() {
        return h5Data;
    }

    public NotifyMatchDataPO getMatchData() {
        return matchData;
    }

    public NotifyImgTxtDataPO getPictureData() {
        return pictureData;
    }

    public void setBoxData(NotifyBoxDataPO boxData) {
        this.boxData = boxData;
    }

    public NotifyOlympicRedEnvelope getRedPacketData() {
        return redPacketData;
    }

    public void setRedPacketData(NotifyOlympicRedEnvelope data) {
        this.redPacketData = data;
    }

    /**
     * Gives 0 when there is no status data. Otherwise it gives the status payload's duration in
     * ms, which is -1000 when the duration falls back to -1. NotifyItemPO.isExpired treats any
     * value that is not above 0 as having no local display limit.
     */
    public long getStatusDisplayDuration() {
        return statusData != null ? statusData.getDisplayDurationInMs() : 0;
    }

    public String getReportRemark() {
        return reportRemark;
    }

    public void setReportRemark(String reportRemark) {
        this.reportRemark = reportRemark;
    }

    public void setPictureData(NotifyImgTxtDataPO pictureData) {
        this.pictureData = pictureData;
    }

    /**
     * Base payload shared by several notification kinds. Its fields are protected so subclasses
     * such as NotifyMatchTipsPO can set them directly.
     */
    public static class NotifyBaseDataPO implements Serializable {
        private static final long serialVersionUID = 4878647061366343257L;
        protected String content;
        protected String displayDuration;
        protected AppJumpParam jumpData;

        public NotifyBaseDataPO() {
        }

        public NotifyBaseDataPO(String content, String displayDuration, AppJumpParam jumpData) {
            this.content = content;
            this.displayDuration = displayDuration;
            this.jumpData = jumpData;
        }

        /**
         * Turns the seconds string into ms, passing -1 as the fallback to CommonUtil.optInt. "5"
         * gives 5000 and the fallback gives -1000, so callers must treat results that are not
         * positive as having no duration. The 1000L literal keeps the product in long.
         */
        public long getDisplayDurationInMs() {
            return CommonUtil.optInt(displayDuration, -1) * 1000L;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDisplayDuration() {
            return displayDuration;
        }

        public void setDisplayDuration(String displayDuration) {
            this.displayDuration = displayDuration;
        }

        public AppJumpParam getJumpData() {
            return jumpData;
        }

        public void setJumpData(AppJumpParam jumpData) {
            this.jumpData = jumpData;
        }
    }

    public static class NotifyMatchDataPO extends NotifyBaseDataPO {
        private static final long serialVersionUID = 7284592605758932054L;
        private MatchInfo matchInfo;

        public NotifyMatchDataPO(String content, String displayDuration, AppJumpParam jumpData, MatchInfo data) {
            super(content, displayDuration, jumpData);
            this.matchInfo = data;
        }

        public MatchInfo getMatchInfo() {
            return matchInfo;
        }

        /**
         * Gives null when matchInfo is missing rather than throwing.
         */
        public String getMatchId() {
            return matchInfo == null ? null : matchInfo.getMid();
        }
    }

    public static class NotifyImgTxtDataPO extends NotifyBaseDataPO {
        private static final long serialVersionUID = 8216992894591285862L;
        /**
         * Gson fills this field from either the "picUrl" or the "pic" key in the JSON.
         */
        @SerializedName(value = "picUrl", alternate = {"pic"})
        private String picUrl;
        private String mid;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMid() {
            return mid;
        }
    }

    public static class NotifyStatusDataPO extends NotifyBaseDataPO {
        private static final long serialVersionUID = 4002277367249348475L;
        private String icon;
        private String linkTitle;
        private String linkTitleColor;

        public String getIcon() {
            return icon;
        }

        public String getLinkTitle() {
            return linkTitle;
        }

        public String getLinkTitleColor() {
            return linkTitleColor;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Dialog-style payload with a title, a body, left and right buttons that each have their own
     * jump, and a jump for the box itself. It does not extend the base, so it has no display
     * duration.
     */
    public static class NotifyBoxDataPO implements Serializable {
        private static final long serialVersionUID = 4436731790076648444L;
        public String title;
        public String content;
        public String leftTitle;
        public AppJumpParam leftJumpData;
        public String rightTitle;
        public AppJumpParam rightJumpData;
        public AppJumpParam jumpData;

    }


    public static class NotifyH5DataPO implements Serializable {
        private static final long serialVersionUID = 161519956348111084L;
        /**
         * getWidthPercent falls back to this when width is missing, unparsable or outside 1 to
         * 100.
         */
        public static final int DEFAULT_WIDTH_RATIO = 80;  // 80%
        public static final int DEFAULT_HEIGHT_RATIO = 60; // 60%

        private String title;
        private String url;
        private String width;
        private String whRatio;
        /**
         * Transient fields are skipped by Java serialization and, by default, by Gson, so these
         * two are set locally and never read from the server.
         */
        private transient boolean needLoading;
        private transient String showWhenComplete = "1";

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setShowWhenComplete(boolean showWhenComplete) {
            this.showWhenComplete = showWhenComplete ? "1" : "0";
        }

        /**
         * Null counts as true, just like "1". This matters because Java deserialization leaves the
         * transient field null instead of "1", so only an explicit setShowWhenComplete(false)
         * gives false.
         */
        public boolean showWhenComplete() {
            return showWhenComplete == null || TextUtils.equals("1", showWhenComplete);
        }

        /**
         * Reads width as a percentage. "50" gives 50. "0", "-5" and "150" fall back to 80, and
         * empty or null keeps 80. Text that will not parse, such as "50%", is logged and gives 80,
         * because widthPercent still holds the default when parseInt throws.
         */
        public int getWidthPercent() {
            int widthPercent = DEFAULT_WIDTH_RATIO;
            if (!TextUtils.isEmpty(width)) {
                try {
                    widthPercent = Integer.parseInt(width);
                    if (widthPercent <= 0 || widthPercent > 100) {
                        widthPercent = DEFAULT_WIDTH_RATIO;
                    }
                } catch (NumberFormatException e) {
                    Loger.d(TAG, "getWidthPercent, exception = " + e);
                }
            }
            return widthPercent;
        }

        public float getWhRatio() {
            // Passes 0 as the fallback to CommonUtil.optFloat, so a missing ratio comes back as 0.
            return CommonUtil.optFloat(whRatio, 0);
        }

        public boolean needLoading() {
            return needLoading;
        }

        public void setNeedLoading(boolean needLoading) {
            this.needLoading = needLoading;
        }
    }
}
