/*
 * Holds one video's playback descriptor for the player, read through IVideoInfo and filled either
 * from JSON by Gson or through setters and factory methods. Several getters derive values with
 * fallbacks: the main vid falls back to vid, the cover URL to picUrl, the unique id to cid, and
 * the related match id depends on the type of extraInfo. A small static pool hands out and takes
 * back instances, and clearInfo runs on both sides. syncMatchInfo copies match details into the
 * object and reports whether pay or main-vid state changed. Transient fields hold runtime-only
 * state.
 */
package com.tencent.qqsports.servicepojo.player;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.ObjectReuseCache;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.feed.DislikeOption;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseVideoInfo extends BaseDataPojo implements IVideoInfo {
    private static final long serialVersionUID = -1686831273194538254L;
    private String vid;
    private String mainVid;
    private String cid;
    public String duration;
    private String picUrl;
    private String coverUrl;
    /**
     * Gson fills this from a "views" key or from either alternate key, "viewNum" or "view".
     */
    @SerializedName(alternate = {"viewNum", "view"}, value = "views")
    public String views;
    private String title;
    private String iconType;
    public String tag;
    private String isPay;
    private String streamUrl;
    private String aspect;
    private String status;
    private String relatedNewsId;

    private boolean isLiveVideo;
    private boolean isExtSource;
    /**
     * Starts as true, and clearInfo sets it back to true rather than to false.
     */
    private boolean isAuthOk = true;
    private String midCustom;
    private String programId; //作为检测播放记录的标识id
    @SuppressWarnings("WeakerAccess")
    protected String groupTitle;
    private String programTitle;            // 直播所属的分组的标题
    private String diamondPaybackFrom;      // 体育钻解锁视频链接的来源
    private String needRecommend;                   //是否需要推荐位 0,1
    private String pickCid;

    public String filter;
    public String language;
    public String foreignLanguage;

    /**
     * Its runtime type decides getRelatedMatchId; syncMatchInfo stores the MatchDetailInfo here.
     */
    private Object extraInfo;
    private transient Object spanList;
    private transient int feedUIStyleType;
    private transient List<DislikeOption> mBadCase;

    private boolean isDisableRec;
    private boolean isOnlyAudio;
    /**
     * Transient fields are skipped by Gson and by Java serialization. Java deserialization does
     * not run field initializers for them, so this one reads false after a round trip, and
     * adStrategy and immersiveMode read their zero values.
     */
    private transient boolean hasDanmaku = true;
    private transient Map<String, Object> adExtraInfo;
    private transient ParcelFileDescriptor fileDescriptor;
    private boolean isAutoPlay;
    private transient int adStrategy = 0;       //广告控制策略
    private transient boolean immersiveMode = false;

    /**
     * About 1.78, so a missing or unusable aspect counts as landscape in isVerticalVideo.
     */
    private static final float ASPECT_DEFAULT = 16f / 9f;

    public boolean isDisableRec() {
        return isDisableRec;
    }

    public void disableRec() {
        this.isDisableRec = true;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setFeedUIStyleType(int feedUIStyleType) {
        this.feedUIStyleType = feedUIStyleType;
    }

    public int getFeedUIStyleType() {
        return feedUIStyleType;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSpanList(Object spanList) {
        this.spanList = spanList;
    }

    public Object getSpanList() {
        return this.spanList;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Parses the string views field, passing -1 to CommonUtil.optInt as the fallback value.
     */
    public int getViewCnt() {
        return CommonUtil.optInt(views, -1);
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public static BaseVideoInfo newLiveVideoInfo(String vid) {
        BaseVideoInfo info = new BaseVideoInfo();
        info.setVid(vid);
        info.setLiveVideo(true);
        return info;
    }

    /**
     * No vid is set; the instance only marks a live, external-source video.
     */
    public static BaseVideoInfo newDyLiveVideoInfo() {
        BaseVideoInfo info = new BaseVideoInfo();
        info.setLiveVideo(true);
        info.setExtSource(true);
        return info;
    }

    public static BaseVideoInfo newVideoInfo(String vid, String coverUrl) {
        BaseVideoInfo info = new BaseVideoInfo();
        info.setVid(vid);
        info.setCoverUrl(coverUrl);
        return info;
    }

    /**
     * Sets the same fields as newVideoInfo.
     */
    public static BaseVideoInfo fakeVrVideoInfo(String vid, String coverUrl) {
        BaseVideoInfo info = new BaseVideoInfo();
        info.setVid(vid);
        info.setCoverUrl(coverUrl);
        return info;
    }

    //--------------------- BaseVideoInfo 缓存池 --------------------

    private static final ObjectReuseCache<BaseVideoInfo> mVideoInfoCache = new ObjectReuseCache<>(10);

    /**
     * A reused instance is cleared again here. clearInfo resets only some fields, so fields it does
     * not list keep values from earlier use.
     */
    public static BaseVideoInfo obtainBaseVideoInfo() {
        BaseVideoInfo videoInfo = mVideoInfoCache.obtainCachedObj();
        // A null from the cache means no pooled instance was available, so a new one is built.
        if (videoInfo == null) {
            videoInfo = new BaseVideoInfo();
        } else {
            videoInfo.clearInfo();
        }
        return videoInfo;
    }

    /**
     * Clears the instance before pooling it. obtainBaseVideoInfo may then hand the same object to
     * another caller, so the caller must not keep using it.
     */
    public static void recycleVideoInfo(BaseVideoInfo videoInfo) {
        if (videoInfo != null) {
            videoInfo.clearInfo();
            mVideoInfoCache.recycledObj(videoInfo);
        }
    }

    public String getUniqueId() {
        // Example: vid "" and cid "c1" gives "c1"; if both are empty the result is cid as it
        // stands, which may be null.
        String id = !TextUtils.isEmpty(getVid()) ? getVid() : getCid();
        return id;
    }

    //提供Vid的getter方法
    @Override
    public String getVid() {
        return vid;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public void setStreamUrl(String url) {
        streamUrl = url;
    }

    @Override
    public String getProgramId() {
        return programId;
    }

    @Override
    public String getMainVid() {
        // Example: mainVid null and vid "v1" returns "v1", so a plain video acts as its own main
        // vid.
        return !TextUtils.isEmpty(mainVid) ? mainVid : vid;
    }

    public void setMainVid(String mainVid) {
        this.mainVid = mainVid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setMidCustom(String midCustom) {
        this.midCustom = midCustom;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public String getPickCid() {
        return pickCid;
    }

    public String getCoverUrl() {
        // Falls back to picUrl only when coverUrl is null or empty; getRealCoverUrl returns the
        // raw field without this fallback.
        return !TextUtils.isEmpty(coverUrl) ? coverUrl : picUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isLiveVideo() {
        return isLiveVideo;
    }

    public void setLiveVideo(boolean liveVideo) {
        isLiveVideo = liveVideo;
    }

    @Override
    public boolean isOnlyAudio() {
        return isOnlyAudio;
    }

    @Override
    public boolean isVerticalVideo() {
        // Needs a non-empty aspect string. An unparsable string or a value near zero makes
        // getAspect return the 16:9 default, which is not vertical. Example: "0.5625" is vertical
        // and "1.7778" is not.
        return aspect != null && !TextUtils.isEmpty(aspect) && getAspect() <= 1.f;
    }

    public void setOnlyAudio(boolean onlyAudio) {
        isOnlyAudio = onlyAudio;
    }

    public boolean isNeedPay() {
        // Only the exact string "1" means paid. setIsNeedPay writes "1" or "0".
        return TextUtils.equals("1", isPay);
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public boolean isExtSource() {
        return isExtSource;
    }

    public void setExtSource(boolean extSource) {
        isExtSource = extSource;
    }

    public boolean isNeedRecommend() {
        return TextUtils.equals("1", needRecommend);
    }

    public void setIsNeedPay(boolean isNeedPay) {
        isPay = isNeedPay ? "1" : "0";
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getAdStrategy() {
        return adStrategy;
    }

    @Override
    public void setAdStrategy(int adStrategy) {
        this.adStrategy = adStrategy;
    }

    public boolean isAuthOk() {
        return isAuthOk;
    }

    public void setAuthOk(boolean authOk) {
        this.isAuthOk = authOk;
    }

    @Override
    public String getDiamondPaybackFrom() {
        return diamondPaybackFrom;
    }

    @Override
    public void setDiamondPaybackFrom(String from) {
        diamondPaybackFrom = from;
    }

    public float getAspect() {
        // Starting from the default means a NumberFormatException inside the try still returns
        // 16:9 after its stack trace is printed.
        float asp = ASPECT_DEFAULT;
        try {
            asp = !TextUtils.isEmpty(aspect) ? Float.parseFloat(aspect) : ASPECT_DEFAULT;
            // Values whose magnitude is 1e-4 or less, such as "0", are replaced by the default so
            // a zero ratio never reaches layout code.
            asp = Math.abs(asp) > 1e-4f ? asp : ASPECT_DEFAULT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return asp;
    }

    public void setAspect(float aspect) {
        // Stores the float as text, for example 0.5625f becomes "0.5625", which getAspect parses
        // back.
        this.aspect = "" + aspect;
    }

    public String getRelatedNewsId() {
        return this.relatedNewsId;
    }

    public void setRelatedNewsId(String nid) {
        this.relatedNewsId = nid;
    }

    @Override
    public String getRelatedMatchId() {
        String mid = null;
        if (extraInfo instanceof ScheduleMatchItem) {
            mid = ((ScheduleMatchItem) extraInfo).getMatchId();
        } else if (extraInfo instanceof MatchDetailInfo) {
            mid = ((MatchDetailInfo) extraInfo).getMid();
        } else {
            mid = !TextUtils.isEmpty(midCustom) ? midCustom : null;
        }
        return mid;
    }

    /**
     * Resets ids, URLs, titles, pay and live flags, auth, extraInfo, bad cases, ad strategy and
     * aspect. Other fields keep their values.
     */
    private void clearInfo() {
        setVid(null);
        setMidCustom(null);
        setCoverUrl(null);
        setViews(null);
        setTitle(null);
        setAuthOk(true);
        setBadCase(null);
        setExtraInfo(null);
        setTitle(null);
        setLiveVideo(false);
        setIsNeedPay(false);
        adStrategy = 0;
        setMainVid(null);
        setStreamUrl(null);
        setPicUrl(null);
        setCid(null);
        aspect = null;
        setProgramId(null);
    }

    public String getVideoTag() {
        return tag;
    }

    public void setProgramId(String pid) {
        programId = pid;
    }

    public void setBadCase(List<DislikeOption> btns) {
        mBadCase = btns;
    }

    public List<DislikeOption> getBadCase() {
        return mBadCase;
    }

    public int getBadCaseSize() {
        // Returns 0 when no list is set, so callers need no null check.
        return mBadCase != null ? mBadCase.size() : 0;
    }

    public boolean syncMatchInfo(MatchDetailInfo matchInfo) {
        // A null matchInfo changes nothing and returns false.
        boolean isPayChanged = false;
        if (matchInfo != null) {
            // Compares before anything is overwritten: a change in pay state, or a main vid that
            // differs from the match's live id (null when the match has no live video). Example:
            // mainVid unset, vid "v1", live id "v2" gives true.
            isPayChanged = (isNeedPay() != matchInfo.isPay()) ||
                    !TextUtils.equals(getMainVid(), matchInfo.isHasLiveVideo() ? matchInfo.liveId : null);
            setIsNeedPay(matchInfo.isPay());
            setCoverUrl(matchInfo.coverPicture);
            setTitle(matchInfo.getVideoSpecialPageTitle());
            setProgramId(matchInfo.getProgramId());
            // Main vid is replaced only for a non-game live match that has a live video; otherwise
            // the old main vid stays even though the comparison above may have reported a change.
            if (!matchInfo.isGameLive() && matchInfo.isHasLiveVideo()) {
                setMainVid(matchInfo.liveId);
            }
            // After this, getRelatedMatchId returns matchInfo.getMid().
            setExtraInfo(matchInfo);
        }
        return isPayChanged;
    }

    public String getRealPicUrl() {
        // Raw picUrl, unlike getCoverUrl, which prefers coverUrl.
        return this.picUrl;
    }

    public String getRealCoverUrl() {
        return this.coverUrl;
    }

    @Override
    public boolean isEnableDanmaku() {
        return hasDanmaku;
    }

    @Override
    public void setHasDanmaku(boolean hasDanmaku) {
        this.hasDanmaku = hasDanmaku;
    }

    public boolean isForeignLang() {
        // True only for the exact string "1"; null or any other value is false.
        return "1".equals(foreignLanguage);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " {"
                + "mainVid=" + getMainVid()
                + ", vid='" + getVid()
                + ", cid='" + cid
                + ", relatedMatchId='" + getRelatedMatchId()
                + ", isLiveVideo=" + isLiveVideo
                + ", isExt=" + isExtSource
                + ", programId='" + programId
                + ", title='" + title
                + ", coverUrl='" + getCoverUrl()
                + ", duration='" + duration
                + ", isNeedPay=" + isPay
                + ", adStrategy=" + getAdStrategy()
                + ", streamUrl=" + streamUrl
                + ", isOnlyAudio=" + isOnlyAudio()
                + ", isVerticalVideo=" + isVerticalVideo()
                + '}';
    }

    public String getExposureId() {
        // Prefers the id from the superclass and uses vid only when that one is null or empty.
        String exposureId = super.getExposureId();
        if (TextUtils.isEmpty(exposureId)) {
            exposureId = vid;
        }
        return exposureId;
    }

    public void setImmersiveMode(boolean immersive) {
        immersiveMode = immersive;
    }

    public void setAutoPlay(final boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public boolean isImmersiveMode() {
        return immersiveMode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void putAdExtraInfo(String key, Object info) {
        // Creates the map on first put. Because it is transient, the stored entries are not
        // serialized.
        if (adExtraInfo == null) {
            adExtraInfo = new HashMap<>();
        }
        adExtraInfo.put(key, info);
    }

    public Object getAdExtraInfo(String key) {
        return adExtraInfo == null ? null : adExtraInfo.get(key);
    }

    @Override
    public ParcelFileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public void setFileDescriptor(ParcelFileDescriptor fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    public boolean isAuditFail() {
        // True only when status is exactly "2".
        return "2".equals(status);
    }

}
