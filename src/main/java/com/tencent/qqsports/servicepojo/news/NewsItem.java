/*
 * A news feed item that Gson fills from JSON, where several fields accept two key spellings.
 * Numbers arrive as strings and are parsed only when read, with fallbacks: atype becomes an int,
 * the comment and thumb counts become longs, and the publish time can come from either of two time
 * fields. When a vid is present, getVideoInfo copies the item's fields into a cached
 * VideoItemInfo, and isFavVideo reads that cache. The same fields back the favorites, history,
 * publisher, exposure and feed-notify interfaces. Transient fields such as reportData, the video
 * caches and the checked flag hold state that exists only in memory.
 */
package com.tencent.qqsports.servicepojo.news;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.interfaces.PublisherProvider;
import com.tencent.qqsports.common.interfaces.TimelineExtraDataProvider;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.favoite.IFavoriteItemContentInterface;
import com.tencent.qqsports.servicepojo.feed.INotifyContentHomeFeedListener;
import com.tencent.qqsports.servicepojo.feed.NotifyContentHomeFeedItem;
import com.tencent.qqsports.servicepojo.feed.ReportData;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.servicepojo.profile.IHistoryItemInterface;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Description: 资料 model
 */
public class NewsItem extends BaseDataPojo implements PublisherProvider, TimelineExtraDataProvider,
        IFavoriteItemContentInterface, INotifyContentHomeFeedListener, IHistoryItemInterface, Cloneable {
    /**
     * Fixed so that Java serialization can still read instances written earlier; changing it makes
     * them unreadable.
     */
    private static final long serialVersionUID = 7396914500033020754L;

    /**
     * Values compared against the parsed atype string; needPlayIcon also falls back to -1 when the
     * item is null or atype is not numeric.
     */
    public static final int ITEM_NONE = -1;
    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_MULTI_IMG = 1;
    public static final int ITEM_VIDEO = 2;
    public static final int ITEM_VIDEO_ONLY = 3;

    public static final int ITEM_WEBVIEW = 6;

    public static final int ITEM_SPECIAL = 11;
    public static final int ITEM_VIDEO_SPECIAL = 23;
    public static final int ITEM_ROSE_LIVE = 31;

    private String newsId;
    private String atype;
    private String duration;
    private String newsAppId;
    private String hasCopyRight;
    private String vid;

    private String cid;
    private ArrayList<String> hitWords;
    private UserInfo sportsomInfo;
    private String publishTime;
    public String createTime;

    private AppJumpParam jumpData;
    private String commonToast;

    @SerializedName(value = "commentsNum", alternate = "commentNum")
    private String commentsNum;

    private ScheduleMatchItem match;
    private String pic;
    @SerializedName(value = "imgurl", alternate = "imgUrl")
    private String imgurl;
    private String title;
    @SerializedName("abstract")
    private String newAbstract;
    /**
     * Transient, so Java serialization and Gson's default settings skip it; it must be set again
     * after an item is parsed or restored.
     */
    private transient ReportData reportData; // 推荐过程中的需要些的report

    @SerializedName(value = "imgCount", alternate = "img_count")
    private String imgCount;

    public int supportNum;
    public int replyNum;
    public String viewNum;

    @SerializedName(value = "tagNames", alternate = "tag_key")
    public String tagNames;

    @SerializedName(value = "userTagId", alternate = "user_tag_id")
    public String userTagId;

    @SerializedName("news_type")
    public String newsType;

    public boolean isAlwaysShowTime;
    @SerializedName("images_3")
    private String[] images3;

    private String url;
    @SerializedName(value = "imgurl2", alternate = "imgUrl2")
    private String imgurl2;

    @SerializedName("pub_time")
    private String pubTime;

    public String thumbNum; // 赞同数
    /**
     * getTargetIdEx returns this only when targetId is null or empty.
     */
    private String commentId; // targetId为空时使用
    public transient boolean isNeedShowAttendFlag = false;

    /**
     * Stored as the strings "1" or "0"; any other value, including null, reads as not thumbed.
     */
    private String isThumb; // 0:未赞同, 1:已赞同

    private int isGif;
    private int[] gifList;

    private AppJumpParam commentJumpData;
    private String targetId;

    /**
     * Created on the first getVideoInfo call that has a non-empty vid, then reused and refreshed
     * on later calls.
     */
    private transient VideoItemInfo videoItemInfo;
    private transient BaseVideoInfo convertedVideoInfo;

    /**
     * Only backs isChecked and markChecked; it is not serialized.
     */
    private transient boolean isChecked = false; // 收藏页面编辑状态

    /**
     * 对象创建工厂方法
     *
     * @param newsId 新闻id
     * @param atype  新闻类型
     * @return 返回对象实例
     */
    public static NewsItem newInstance(String newsId, String atype) {
        // Only the id and type are set; every other field keeps its default, so counts read as 0
        // and text fields as null.
        NewsItem item = new NewsItem();
        item.setNewsId(newsId);
        item.setAtype(atype);
        return item;
    }

    public int getAtype() {
        // Null, empty or non-numeric atype yields 0, the same as ITEM_NORMAL. For example, "23"
        // returns 23, while "abc" logs the error and returns 0.
        int result = 0;
        if (!TextUtils.isEmpty(atype)) {
            try {
                result = Integer.parseInt(atype);
            } catch (NumberFormatException e) {
                Loger.e("NewsItem", "Number format exception: " + e);
            }
        }
        return result;
    }

    /**
     * 获取内容对应的球赛对象，由“资料”流信息流内容提供
     *
     * @return 球赛对象。
     */
    public MatchInfo getMatchInfo() {
        // Null when no match object was parsed or when the match holds no info.
        return match != null ? match.getMatchInfo() : null;
    }

    public String getAtypeString(){
        // Unlike getAtype, this returns the raw text and turns null into an empty string.
        return atype == null ? "" : atype;
    }

    public String getCommentsNum() {
        return commentsNum;
    }

    public long getCommentsNumAsLong() {
        // Only text that CommonUtil.isDigit accepts is parsed; null or anything else returns 0
        // instead of throwing.
        if (CommonUtil.isDigit(commentsNum)) {
            return CommonUtil.optLong(commentsNum);
        }
        return 0;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public String getImgCount() {
        return imgCount;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }

    public String[] getImages3() {
        return images3;
    }

    public void setImages3(String[] images3) {
        this.images3 = images3;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewAbstract() {
        return newAbstract;
    }

    public void setNewAbstract(String newAbstract) {
        this.newAbstract = newAbstract;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgurl() {
        //imgurl为空时从pic字段获取
        return (TextUtils.isEmpty(imgurl)) ? pic : imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl2() {
        return imgurl2;
    }

    public void setImgurl2(String imgurl2) {
        this.imgurl2 = imgurl2;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setCommentsNum(String commentsNum) {
        this.commentsNum = commentsNum;
    }

    public String getTargetIdEx() {
        // For example, targetId "" with commentId "c1" returns "c1"; if both are empty the result
        // is commentId as it stands.
        return TextUtils.isEmpty(targetId) ? commentId : targetId;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHasCopyRight() {
        return hasCopyRight;
    }

    public void setHasCopyRight(String hasCopyRight) {
        this.hasCopyRight = hasCopyRight;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCid() {
        return cid;
    }

    public ArrayList<String> getHitWords() {
        return hitWords;
    }

    public long getPublishTime() {
        // The result is a number of seconds, or 0 when neither field is set or parsing throws.
        // publishTime is used as it stands whenever it is non-empty, so a non-numeric publishTime
        // gives 0 without trying pubTime.
        long publishTime1 = 0;
        try {
            if (!TextUtils.isEmpty(publishTime)) {
                publishTime1 = Long.parseLong(publishTime);
            } else if (!TextUtils.isEmpty(pubTime)) {
                // publishTime为空时由pubTime换算为秒
                publishTime1 = DateUtil.timeStr2Mills(pubTime, "yyyy-MM-dd HH:mm:ss");
                // timeStr2Mills returns milliseconds. For example, 1500000000000 ms becomes
                // 1500000000 s, the unit the publishTime branch returns.
                publishTime1 /= 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publishTime1;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setHitWords(ArrayList<String> hitWords) {
        this.hitWords = hitWords;
    }

    public VideoItemInfo getVideoInfo() {
        // Every field is copied again on each call, so changes made through setters or onNotify
        // reach the cached object. With an empty vid nothing is copied: the result is null, or the
        // object built earlier if one exists.
        if (!TextUtils.isEmpty(vid)) {
            if (videoItemInfo == null) {
                videoItemInfo = new VideoItemInfo();
            }
            videoItemInfo.setVid(getVid());
            videoItemInfo.setCid(getCid());
            videoItemInfo.setCoverUrl(getImgurl());
            videoItemInfo.setTitle(getTitle());
            videoItemInfo.setViews(viewNum);
            videoItemInfo.setSportsomInfo(sportsomInfo);
            videoItemInfo.commentNum = commentsNum;
            videoItemInfo.thumbUpNum = thumbNum;
            videoItemInfo.targetId = targetId;
            videoItemInfo.publishTime = publishTime;
            videoItemInfo.pubTime = pubTime;
            videoItemInfo.setJumpData(getJumpData());
            videoItemInfo.setCommentJumpData(getCommentJumpData());

        }
        return videoItemInfo;
    }

    public UserInfo getSportsomInfo() {
        return sportsomInfo;
    }

    @Override
    public AppJumpParam getCommentJumpData() {
        return commentJumpData;
    }

    @Override
    public String getCommonToast() {
        return this.commonToast;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies field by field, so only jumpData gets its own copy. Arrays, lists,
        // sportsomInfo, match and the video caches stay shared with the original item.
        NewsItem item = (NewsItem) super.clone();
        item.jumpData = jumpData != null ? jumpData.clone() : null;
        return item;
    }

    @Override
    public String toString() {
        // The identity hash tells apart items whose field values are equal.
        return "@" + this.hashCode() +
                ", atype:" + atype +
                ",img_count:" + imgCount +
                ",images_3:" + Arrays.toString(images3) +
                ",title:" + title +
                ",newAbstract:" + newAbstract +
                ",url:" + url +
                ",imgurl:" + imgurl +
                ",imgurl2:" + imgurl2 +
                ",pub_time:" + pubTime +
                ",commentsNum:" + commentsNum +
                ",targetId:" + targetId +
                ",newsId:" + newsId +
                ",duration:" + duration +
                ",hasCopyRight:" + hasCopyRight +
                ",vid:" + vid;
    }

    public void setJumpData(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void markChecked(boolean b) {
        isChecked = b;
    }

    @Override
    public String getHid() {
        return newsId;
    }

    public static boolean needPlayIcon(NewsItem item) {
        // Parsing works on the raw atype string with -1 as the default, so null or non-numeric
        // types never match. Only types 23 and 31 show the play icon; for example, ITEM_VIDEO (2)
        // returns false.
        int atypeValue = -1;
        if (null != item) {
            atypeValue = CommonUtil.optInt(item.atype, -1);
        }
        return (ITEM_VIDEO_SPECIAL == atypeValue) || (ITEM_ROSE_LIVE == atypeValue);
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public String getExposureId() {
        // The id from the base class wins when it is non-empty; otherwise the news id serves as
        // the exposure id.
        return TextUtils.isEmpty(super.getExposureId()) ? newsId : super.getExposureId();
    }

    @Override
    public boolean onNotify(NotifyContentHomeFeedItem item) {
        // Only non-null fields of the notification overwrite this item. The result is true if any
        // of the three was supplied, even when the new value equals the old one.
        boolean result = false;
        if (item != null) {
            if (item.getTitle() != null) {
                this.title = item.getTitle();
                result = true;
            }
            if (item.getImgurl2() != null) {
                this.imgurl2 = item.getImgurl2();
                result = true;
            }

            if (item.getImages3() != null) {
                this.images3 = item.getImages3();
                result = true;
            }
        }
        return result;
    }

    public boolean isThumbed() {
        // The constant goes first so that a null isThumb gives false rather than an exception.
        return "1".equals(isThumb);
    }

    public void setThumbed(boolean isThumbed) {
        // Keeps the "1"/"0" encoding that isThumbed reads.
        this.isThumb = isThumbed ? "1" : "0";
    }

    public long getThumbUpAsLong() {
        // Same rule as getCommentsNumAsLong: text isDigit rejects, or null, counts as 0.
        if (CommonUtil.isDigit(thumbNum)) {
            return CommonUtil.optLong(thumbNum);
        }
        return 0;
    }

    /**
     * 设置上报数据
     *
     * @param reportData 上报对象
     */
    public void setReportData(ReportData reportData) {
        this.reportData = reportData;
    }

    /**
     * 获取上报数据
     *
     * @return 上报对象
     */
    public ReportData getReportData() {
        return reportData;
    }

    @Override
    public String getFavPicUrl() {
        return this.imgurl2;
    }

    @Override
    public String getFavTitle() {
        return this.title;
    }

    @Override
    public boolean isFavVideo() {
        // True only after getVideoInfo has run with a non-empty vid; it does not look at vid
        // itself.
        return videoItemInfo != null;
    }

    @Override
    public String getFavCpAuthorName() {
        // The leading separator lets the caller append the result straight after other text. With
        // no publisher the result is empty, so nothing is appended.
        if (sportsomInfo == null) return "";
        return " · " + sportsomInfo.name;
    }

    @Override
    public UserInfo getPublisher() {
        return sportsomInfo;
    }

    @Override
    public String getFavCircleIconUrl() {
        // This model has no circle or share data, so these favorites getters return null or false.
        return null;
    }

    @Override
    public String getFavCircleName() {
        return null;
    }

    @Override
    public AppJumpParam getFavShareInfoJumpData() {
        return null;
    }

    @Override
    public String getFavShareInfoPicUrl() {
        return null;
    }

    @Override
    public String getFavShareInfoTitle() {
        return null;
    }

    @Override
    public boolean isFavShareVideo() {
        return false;
    }
}
