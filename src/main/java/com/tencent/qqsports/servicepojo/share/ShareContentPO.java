/*
 * Mutable, serializable holder for one share request, passed from the page layer to the business
 * layer. It carries the channel (shareType), the content kind (contentType), ids for match, news,
 * video and community items, plus text, URL, image, mini-program and file data. Groups of int
 * constants name the channels, content kinds and extra actions, and their values overlap across
 * groups (2 is both SHARE_TYPE_QQZONE and SHARE_CONTENT_TYPE_NEWS), so each value only has meaning
 * against the field it belongs to. Static factories build H5 share objects, which are null when
 * there is no URL, and level-energy objects that copy only the channel and scene type. The bitmap
 * is transient and does not survive serialization.
 */
package com.tencent.qqsports.servicepojo.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.ImageInfo;
import com.tencent.qqsports.servicepojo.level.LevelMsg;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.webview.JsShareParam;

import java.io.File;
import java.io.Serializable;

/**
 * 分享内容，作为一个统一对象在页面层到业务层使用
 */
public class ShareContentPO implements Serializable {

    private static final long serialVersionUID = -5743915129862999253L;

    /**
     * Channel ids stored in shareType; 1 is not used among them.
     */
    public static final int SHARE_TYPE_QQZONE = 2;
    public static final int SHARE_TYPE_WEIXIN = 3;
    public static final int SHARE_TYPE_FRIEND = 4;
    public static final int SHARE_TYPE_SINA = 5;
    public static final int SHARE_TYPE_QQ = 6;
    public static final int SHARE_TYPE_BBS_CIRCLE = 7;
    public static final int SHARE_TYPE_LOCAL_SAVE = 8;
    public static final int SHARE_TYPE_WEWORK = 9;

    /**
     * Content kinds stored in contentType. The values are neither contiguous nor ordered (NORMAL
     * is 50, LEVEL_ENERGY is 9999), so they can't be used as array indices or ranges.
     */
    public static final int SHARE_CONTENT_TYPE_NORMAL = 50;
    public static final int SHARE_CONTENT_TYPE_MATCH = 1;
    public static final int SHARE_CONTENT_TYPE_NEWS = 2;
    public static final int SHARE_CONTENT_TYPE_APP = 5;
    public static final int SHARE_CONTENT_TYPE_URL = 7;
    public static final int SHARE_CONTENT_TYPE_VIDEO = 8;
    public static final int SHARE_CONTENT_TYPE_BBS_TOPIC = 9;
    public static final int SHARE_CONTENT_TYPE_LEVEL_UPGRADE = 14;
    public static final int SHARE_CONTENT_TYPE_BBS_MODULE = 10;
    public static final int SHARE_CONTENT_TYPE_H5 = 13;          // 分享的H5内容
    public static final int SHARE_CONTENT_TYPE_COMMENT = 15;
    public static final int SHARE_CONTENT_TYPE_TALK = 16;
    public static final int SHARE_CONTENT_TYPE_HOT_RANK = 17;
    public static final int SHARE_CONTENT_TYPE_DAILY_DETAIL = 12;
    public static final int SHARE_CONTENT_TYPE_LEVEL_ENERGY = 9999; // 增加分享能量类型

    /**
     * Image kinds checked together by isContentTypeImage.
     */
    public static final int SHARE_CONTENT_TYPE_IMAGE = 401; // 图片分享类型
    public static final int SHARE_CONTENT_TYPE_SCREEN_CAPTURE = 402; // 截屏分享
    public static final int SHARE_CONTENT_TYPE_LOG_RECORD_FILE = 1000;
    public static final int SHARE_CONTENT_TYPE_MINIPROGRAM = 1001;

    /**
     * Action ids. 10 equals SHARE_CONTENT_TYPE_BBS_MODULE, so a bare 10 can't tell them apart
     * without knowing which field holds it.
     */
    public static final int SHARE_TO_COPY_LINK_NEW = 10;

    public static final int SHARE_TO_CHECK_FAVORITE = 30;
    public static final int SHARE_TO_ADD_FAVORITE = 31;
    public static final int SHARE_TO_CANCEL_FAVORITE = 32;
    public static final int SHARE_TO_FEEDBACK = 33;
    public static final int SHARE_TO_CANCEL_PUSH = 34;


    private String scene;

    // 分享类型（分享的渠道，比如朋友，QQ, 微信等）
    private int shareType;

    // 内容类型（分享的内容类型，比如新闻，赛程，文件等）
    private int contentType;

    //增加场景type
    private int sceneType = -1;//-1为未定义

    // 比赛id
    private String mid;
    // 新闻id
    private String newsId;
    // 特殊：日报的id
    private String dailyId = null;
    // NEWS表明新闻类型
    private int newsType;
    // 分享的文本内容，分别是标题和子标题
    private String title;
    private String subTitle;
    // 分享的URL
    private String contentUrl;
    // 分享的小图，比如新闻列表图
    private String imgUrl;
    // 图片内容，默认图片的可选bitmap
    private transient Bitmap bitmap;

    // 分享高清大图数据
    private String hdImageData;

    // 默认图片资源
    private int defaultImg;

    // 广告分享回调对象
    private Object adShareCallback;

    // 视频相关参数
    private String cid;
    private String vid;
    // 栏目id
    private String programCid;

    //社区 id
    private String tid;
    private String circleId;

    //说说分享相关：说说名称
    private String talkName;

    //话题Id
    private String firstId;

    private MatchInfo matchInfo;
    /**
     * Only read by its getter and by toLogString within this class.
     */
    private boolean isHasVideo = false;
    //图片的详细信息
    private ImageInfo imageInfo;

    //小程序path
    private String miniPath;
    //小程序原始ID
    private String sourceId;
    //本地文件路径
    private String mFilePath;
    
    // 升级提示信息，有效时拦截分享结果提示
    private LevelMsg mLevelMsg;

    //明星ID
    private String starID;

    //获取当前分享的场景
    public String getScene() {
        return scene;
    }

    public void setScene(final String scene) {
        this.scene = scene;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getDailyId() {
        return dailyId;
    }

    public void setDailyId(final String dailyId) {
        this.dailyId = dailyId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Null after deserialization, because the field is transient; callers then need imgUrl,
     * hdImageData or defaultImg instead.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public Object getAdShareCallback() {
        return adShareCallback;
    }

    public void setAdShareCallback(Object adShareCallback) {
        this.adShareCallback = adShareCallback;
    }

    /**
     * Returns "" for a null or empty cid so callers can compare or concatenate without null
     * checks. getVid, getTid and getCircleId follow the same rule, while the other String getters
     * return the raw field, which may be null.
     */
    public String getCid() {
        return !TextUtils.isEmpty(cid) ? cid : "";
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getVid() {
        return !TextUtils.isEmpty(vid) ? vid : "";
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setProgramCid(String programCid) {
        this.programCid = programCid;
    }

    public String getProgramCid() {
        return programCid;
    }

    public String getTid() {
        return !TextUtils.isEmpty(tid) ? tid : "";
    }

    public void setTid(final String tid) {
        this.tid = tid;
    }

    public String getCircleId() {
        return !TextUtils.isEmpty(circleId) ? circleId : "";
    }

    public void setCircleId(final String circleId) {
        this.circleId = circleId;
    }

    public String getTalkName() {
        return talkName;
    }

    public void setTalkName(String talkName) {
        this.talkName = talkName;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setIsHasVideo(boolean isHasVideo) {
        this.isHasVideo = isHasVideo;
    }

    public boolean getIsHasVideo() {
        return isHasVideo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getHdImageData() {
        return hdImageData;
    }

    public void setHdImageData(String hdImageData) {
        this.hdImageData = hdImageData;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * Takes the last path segment via File.getName, so "/sdcard/log/a.txt" gives "a.txt". Returns
     * null when no path is set, and does not check that the file exists.
     */
    public String getFileName() {
        if (!TextUtils.isEmpty(mFilePath)) {
            File file = new File(mFilePath);
            return file.getName();
        }
        return null;
    }

    public String getFirstId() {
        return firstId;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public void setLevelMsg(LevelMsg levelMsg) {
        mLevelMsg = levelMsg;
    }

    public LevelMsg getLevelMsg() {
        return mLevelMsg;
    }

    /**
     * A level message being set is not enough; it must also report isValid() for this to return
     * true.
     */
    public boolean interceptResultToast() {
        return mLevelMsg != null && mLevelMsg.isValid();
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(final int sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Returns null when contentUrl is null or empty, so callers must null-check the result. The
     * title, subtitle and image URL may be null and are stored as given.
     */
    public static ShareContentPO newH5Instance(final String title, final String subTitle, final String imgUrl, final String contentUrl) {
        ShareContentPO sharePO = null;
        if (!TextUtils.isEmpty(contentUrl)) {
            sharePO = new ShareContentPO();
            sharePO.setTitle(title);
            sharePO.setSubTitle(subTitle);
            sharePO.setContentUrl(contentUrl);
            sharePO.setImgUrl(imgUrl);
            sharePO.setContentType(SHARE_CONTENT_TYPE_H5);
        }
        return sharePO;
    }

    /**
     * Applies the same null rule to a null parameter or an empty contentUrl. The JS field names
     * map onto this object as iconUrl to imgUrl, userName to sourceId and path to miniPath, so an
     * H5 page can also supply mini-program and HD image data.
     */
    public static ShareContentPO newH5Instance(final JsShareParam jsShareParam) {
        ShareContentPO sharePO = null;
        if (null != jsShareParam && !TextUtils.isEmpty(jsShareParam.contentUrl)) {
            sharePO = new ShareContentPO();
            sharePO.setTitle(jsShareParam.title);
            sharePO.setSubTitle(jsShareParam.subTitle);
            sharePO.setContentUrl(jsShareParam.contentUrl);
            sharePO.setImgUrl(jsShareParam.iconUrl);
            sharePO.setSourceId(jsShareParam.userName);
            sharePO.setMiniPath(jsShareParam.path);
            sharePO.setHdImageData(jsShareParam.hdImageData);
            sharePO.setContentType(SHARE_CONTENT_TYPE_H5);
        }
        return sharePO;
    }

    /**
     * Builds a fresh object rather than a copy: only shareType and sceneType carry over,
     * contentType becomes SHARE_CONTENT_TYPE_LEVEL_ENERGY, and all text, URLs and ids stay unset.
     * A null input gives null.
     */
    public static ShareContentPO newAddEnergyInstance(final ShareContentPO oldPO) {
        if (null == oldPO) {
            return null;
        }
        ShareContentPO po = new ShareContentPO();
        po.setContentType(SHARE_CONTENT_TYPE_LEVEL_ENERGY);
        po.setShareType(oldPO.getShareType());
        po.setSceneType(oldPO.getSceneType());
        return po;
    }

    /**
     * Builds a one-line summary for logs. Because getVid never returns null, videoId prints as
     * empty when unset, while the other unset fields print "null".
     */
    public String toLogString() {
        return "title: " + getTitle() + ", subtitle: " + getSubTitle() + ", imgUrl: " + getImgUrl() + ", contentUrl: " + getContentUrl()
                + ", isHasVideo: " + isHasVideo + ", newsId:" + getNewsId() + ", matchId: " + getMid() + ", videoId: " + getVid() + ", filePath: " + getFilePath();
    }

    /**
     * Both 401 (image) and 402 (screen capture) count as image content.
     */
    public boolean isContentTypeImage() {
        return contentType == SHARE_CONTENT_TYPE_IMAGE || contentType == SHARE_CONTENT_TYPE_SCREEN_CAPTURE;
    }

    /**
     * Each of these checks compares contentType only, never shareType.
     */
    public boolean isContentTypeNews() {
        return contentType == SHARE_CONTENT_TYPE_NEWS;
    }

    public boolean isContentTypeVideo() {
        return contentType == SHARE_CONTENT_TYPE_VIDEO;
    }

    public boolean isContentTypeBbsTopic() {
        return contentType == SHARE_CONTENT_TYPE_BBS_TOPIC;
    }

    public String getStarID() {
        return starID;
    }

    public void setStarID(String starID) {
        this.starID = starID;
    }
}
