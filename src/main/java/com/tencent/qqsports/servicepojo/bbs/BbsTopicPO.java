/*
 * Holds one BBS topic card as parsed from server JSON, plus the view state that list cells,
 * favorites, history and the home feed read from it. Moderation marks live in two places that the
 * set and cancel methods keep in step: bits of the status int and tag numbers in the tags list. A
 * title refresh is flagged whenever a tag is actually added or removed. Images arrive either as
 * plain URL strings or as BbsImageInfo objects; the image helpers use imageDatas whenever it is
 * non-null and fall back to images only otherwise. onNotify merges later edits from a home-feed
 * notification into an existing instance, and the transient fields hold view state that is not
 * serialized.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.tencent.qqsports.common.gsonutil.JsonEmptyStrDeserializer;
import com.tencent.qqsports.common.interfaces.PublisherProvider;
import com.tencent.qqsports.common.interfaces.TimelineExtraDataProvider;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.MentionedExtraTag;
import com.tencent.qqsports.servicepojo.MentionedUsers;
import com.tencent.qqsports.servicepojo.favoite.IFavoriteItemContentInterface;
import com.tencent.qqsports.servicepojo.feed.INotifyContentHomeFeedListener;
import com.tencent.qqsports.servicepojo.feed.NotifyContentHomeFeedItem;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.servicepojo.profile.IHistoryItemInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 圈子卡片的通用数据，关注起来的BBS和热门BBS话题
 */

public class BbsTopicPO extends BaseDataPojo implements PublisherProvider, TimelineExtraDataProvider,
        IFavoriteItemContentInterface, INotifyContentHomeFeedListener, IHistoryItemInterface {
    /**
     * Fixed value, so Java serialization does not derive one from the class shape and reject older
     * streams after compatible field changes.
     */
    private static final long serialVersionUID = 8230006729494867347L;
    public static final int TYPE_TOPIC = 0;  //普通话题
    public static final int TYPE_LINK = 1;   //带链接的话题
    /**
     * Texts compared against isDisabled by isTopicAuditing and isTopicDeleted; TOPIC_AUDITING and
     * TOPIC_LOCK share the same text but apply to different fields.
     */
    private static final String TOPIC_AUDITING = "1"; //已发布正在审核中
    private static final String TOPIC_DELETED = "2"; //审核不通过，紧急删除
    private static final String TOPIC_NORMAL = "0"; //正常状态
    private static final String TOPIC_LOCK = "1";
    /**
     * Bit masks tested against display, so several can be set at once; for example display = 6
     * hides images (2) and asks for a full-width single image (4), while the abstract still shows
     * because bit 1 is clear.
     */
    private static final int DISPLAY_ABSTRACT_HIDE_BIT = 1; //1-隐藏文字摘要 0-显示文字摘要
    private static final int DISPLAY_IMG_HIDE_BIT = 2; //1-隐藏所有图片 0-显示图片给前6张图片
    private static final int DISPLAY_ONLY_ONE_BIG_IMG = 4; // 1-显示整屏宽单图 0-显示固定宽高的单图
    public static final int DISPLAY_HIDE_BOT_BAR = 8;

    public static final int OPEN_TYPE_INNER = 1; // 在启动的应用内部（比如Web）打开链接
    public static final int OPEN_TYPE_OUTER = 2; // 在启动的应用之外(调用系统浏览器)打开链接

    /**
     * Bit masks for status; the set methods OR them in and the cancel methods clear them with AND
     * NOT, so other bits are left alone. For example status 48 has both essence (16) and top (32)
     * set.
     */
    private static final int TYPE_RECOMMEND = 1;  //推荐
    private static final int TYPE_DELETE = 2;
    private static final int TYPE_ACTIVITY = 8; //活动
    public static final int TYPE_ESSENCE = 16;    //精华
    private static final int TYPE_SETTOP = 32; //置顶
    private static final int TYPE_PK = 64; //PK
    /**
     * Topic id; getHid returns it, and getExposureId falls back to it when the base exposure id is
     * empty.
     */
    public String id;
    private String moduleIds; //父模块id
    public String moduleIcon; //父模块icon
    public String moduleName; //父模块name
    public String title;
    public String summary;
    public String[] images;
    public UserInfo user;
    /**
     * When non-null, even if empty, the image helpers below read only this list and ignore images.
     */
    private List<BbsImageInfo> imageDatas; //老逻辑与images共存
    private BaseVideoInfo videoInfo;
    private BbsShareInfoPO shareInfo;
    private long replyNum;
    private long supportNum;
    public int imageCount;
    /**
     * A bit set of the TYPE_* masks (1, 8, 16, 32), not a single type value, so it is always read
     * with & tests.
     */
    public int status;
    /**
     * Only the value 1 makes isZhibo true.
     */
    private int zhibo;
    /**
     * Bit set of the DISPLAY_* masks, read by the isHide... and isLargeImageScreenWidth methods.
     */
    public int display;
    private boolean supported;
    /**
     * Tag numbers, which differ from the status bits: setTop adds 3 and setElite adds 2. Created
     * lazily by addTags and may be null after parsing.
     */
    public List<Integer> tags;
    private boolean isLeader;
    /**
     * Kept in step with the TYPE_RECOMMEND status bit only by setRecommend and cancelSetRecommend.
     */
    private boolean isRecmd;
    public long createTime;
    private long lastReplyTime;
    private boolean isMy;
    public ArrayList<BbsTopicDetailContentPO> content;
    private String creatorId;
    /**
     * isLock tests for "1"; setLock writes "1" and cancelLock writes null, and status bits play no
     * part in locking.
     */
    private String noReplyFlag; //0－有回复 1－无回复
    private String isDisabled; //0－正常发布 1-已发布，待审核 2-已删除，用于发布与审核不通过状态
    public String shortTitle;
    public String holdNum; // 本话题已经上墙的条数
    public String leftHoldNum; // 本用户剩余上墙条数
    public boolean holden; // 本话题是否已经上墙
    public AppJumpParam holdJumpData;
    public BbsTopicDetailHotRank hotRank;

    @JsonAdapter(JsonEmptyStrDeserializer.class)
    private AppJumpParam shareJumpData; // 分享的跳转数据
    @JsonAdapter(JsonEmptyStrDeserializer.class)
    public AppJumpParam moduleJumpData; // 圈子的跳转数据
    // 话题跳转数据
    @JsonAdapter(JsonEmptyStrDeserializer.class)
    public AppJumpParam jumpData;


    private int canDel;
    private BbsBindParams bindMatch;
    private FeedHotComment hotReply; //用于显示FeedCell的热门评论
    private String lastReplyId;
    //单卡片支持外链功能
    public int appLinkType;//跳转类型 1-应用内 2-应用外
    public String appLinkUrl;//跳转地址
    public String appLinkTitle;//跳转title类型
    public String flag;
    public String params;
    /**
     * The transient fields below hold view state; Java serialization skips them and Gson's default
     * settings neither read nor write them, so they come back as null or false after
     * deserialization.
     */
    private transient Object adEmptyItem = null; // 单条的广告数据列表
    public transient CharSequence spannableContent = null; // 话题内容中的 #xxx#的富文本
    public transient CharSequence spannableSubTitle = null; //用来区分close与pop弹层无需显示的标签
    public transient boolean isLocationInCircle = false; // 是否在圈子界面
    public transient boolean isLocationInMyBbsTopic = false; // 是否在个人的话题界面
    public transient boolean isShareBtnShow = false; // 是否显示分享
    private transient boolean isForceRefreshTitle = false; // 强制刷新title
    public transient boolean isUserInfoHide = false; // 是否隐藏用户信息（头像，昵称，点赞），默认不开启
    public String subjectTag = null; // 话题标签说明
    @JsonAdapter(JsonEmptyStrDeserializer.class)
    public MentionedExtraTag extraTag; //带@用户video标签

    @JsonAdapter(JsonEmptyStrDeserializer.class)
    public MentionedUsers mentionedUsers; // 提及的用户

    // 举报评论使用的跳转参数
    @JsonAdapter(JsonEmptyStrDeserializer.class)
    public AppJumpParam commentJumpData;
    /**
     * isModuleDisabled is true only for "1"; null or any other text counts as not disabled.
     */
    public String moduleDisabled = null; // 所属圈子是否被解散，0不显示，1显示
    private String commonToast; //通用提示
    private transient boolean isChecked = false; // 选题页的选单功能

    /**
     * Read by isCanHoldToTimeout ("1") and isAlreadyHoldOnWall ("2"); any other value, including
     * null, makes both false.
     */
    public String holdStatus; // "1"可上墙，"2"已上墙
    private ArrayList<String> contentMatchedSubjectWords; //内容命中的话题词
    private ArrayList<String> hitWords; //搜索关键字命中的话题的标题文本
    /**
     * Created lazily by addSubject; isSubjectNullOrEmpty treats null and an empty list alike.
     */
    public ArrayList<String> subjects;
    private transient boolean showQuickReply; // 是否展示快速选择回帖的列表
    private transient CharSequence quickReply; // 快速选择（选项）回复
    private boolean moduleFollowed; // 所属圈子是否已关注

    /**
     * Gson uses this no-argument constructor when present, so the field initializers apply to
     * parsed topics.
     */
    public BbsTopicPO() {

    }

    /**
     * Builds a minimal topic from id, text, URL images and author; every other field keeps its
     * default, so status is 0 and imageDatas is null, which makes the images array the source for
     * the image helpers.
     */
    public BbsTopicPO(String id, String title, String summary, String[] images, UserInfo user) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.images = images;
        this.user = user;
    }

    public BaseVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public BbsShareInfoPO getShareInfo() {
        return shareInfo;
    }

    public List<BbsImageInfo> getImageDatas() {
        return imageDatas;
    }

    /**
     * Setting a non-null list switches the image helpers from images to this list.
     */
    public void setImageDatas(List<BbsImageInfo> perfectImageDatas) {
        this.imageDatas = perfectImageDatas;
    }

    /**
     * A video counts as present when either a vid or a stream URL is non-empty; a BaseVideoInfo
     * with neither is treated as no video.
     */
    public boolean isValidVideoInfo() {
        return videoInfo != null && (!TextUtils.isEmpty(videoInfo.getVid()) || !TextUtils.isEmpty(videoInfo.getStreamUrl()));
    }

    /**
     * Guards against null, then leaves the content check to BbsShareInfoPO.isValid.
     */
    public boolean isValidShareInfo() {
        return shareInfo != null && shareInfo.isValid();
    }

    public boolean isModuleFollowed() {
        return moduleFollowed;
    }

    public void setModuleFollowed(boolean moduleFollowed) {
        this.moduleFollowed = moduleFollowed;
    }

    public AppJumpParam getShareJumpData() {
        return shareJumpData;
    }

    /**
     * Resets a negative count to 0 before adding, so -3 becomes 1 rather than -2.
     */
    public void incReplyNum() {
        if (replyNum < 0) {
            replyNum = 0;
        }
        replyNum += 1;
    }

    /**
     * Decrements first and clamps afterwards, so 0 stays 0 and the count never goes below zero
     * here.
     */
    public void decReplyNum() {
        replyNum -= 1;
        if (replyNum < 0) {
            replyNum = 0;
        }
    }

    /**
     * Sets the top bit (32) and adds tag 3; both must change together because isSetTop and getType
     * read the bit, while addTags flags a title refresh so the tag shows.
     */
    public void setTop() {
        int st_top_flag = TYPE_SETTOP;
        status |= st_top_flag;
        addTags(3); //置顶
    }

    /**
     * Same pairing as setTop, for essence: bit 16 in status plus tag 2.
     */
    public void setElite() {
        int st_elite_flag = TYPE_ESSENCE;//精华话题
        status |= st_elite_flag;
        addTags(2); //精华
    }

    /**
     * Only the status bit changes; no tag is added, so the title refresh flag is not set.
     */
    public void setActivity() {
        int st_activity_flag = TYPE_ACTIVITY;//活动话题
        status |= st_activity_flag;
    }

    /**
     * Locking lives in noReplyFlag, not in status, so getType and the status bits are unaffected.
     */
    public void setLock() {
        noReplyFlag = "1";
    }

    //新增的推荐状态操作
    public void setRecommend() {
        int st_recommend_flag = TYPE_RECOMMEND;//推荐话题
        status |= st_recommend_flag;
        // Mirrors the bit so getIsRecmd and isRecommend agree after this call.
        isRecmd = true;
    }

    /**
     * Clears only bit 32 with AND NOT; e.g. status 48 becomes 16, leaving essence set. Tag 3 is
     * removed if present.
     */
    public void cancelSetTop() {
        int st_top_flag = TYPE_SETTOP;
        status &= ~st_top_flag;
        removeTags(3); //置顶
    }

    public void cancelSetElite() {
        int st_elite_flag = TYPE_ESSENCE;//精华话题
        status &= ~st_elite_flag;
        removeTags(2); //精华
    }

    public void cancelSetActivity() {
        int st_activity_flag = TYPE_ACTIVITY;//活动话题
        status &= ~st_activity_flag;
    }

    /**
     * Writes null rather than "0"; isLock is false for both.
     */
    public void cancelLock() {
        noReplyFlag = null;
    }

    //新增的推荐状态操作
    public void cancelSetRecommend() {
        int st_recommend_flag = TYPE_RECOMMEND;//推荐话题
        status &= ~st_recommend_flag;
        isRecmd = false;
    }

    public void setTopicID(String topicID) {
        this.id = topicID;
    }

    /**
     * Replaces all flag bits at once; tags and isRecmd are left as they are.
     */
    public void setStatus(int newstatus) {
        this.status = newstatus;
    }

    public void setReplyNum(long replyNum) {
        this.replyNum = replyNum;
    }

    public FeedHotComment getHotReply() {
        return hotReply;
    }

    public void setHotReply(FeedHotComment hotReply) {
        this.hotReply = hotReply;
    }

    public boolean isZhibo() {
        return zhibo == 1;
    }

    public boolean isLargeImageScreenWidth() {
        return (display & DISPLAY_ONLY_ONE_BIG_IMG) != 0;
    }

    public boolean isHideAllImg() {
        return (display & DISPLAY_IMG_HIDE_BIT) != 0;
    }

    public boolean isHideAbstract() {
        return (display & DISPLAY_ABSTRACT_HIDE_BIT) != 0;
    }

    public boolean isHideBotBar() {
        return (display & DISPLAY_HIDE_BOT_BAR) != 0;
    }

    /**
     * Reads the status bit, while getIsRecmd reads the separate boolean field.
     */
    public boolean isRecommend() {
        return (status & TYPE_RECOMMEND) != 0;
    }

    public boolean isActivity() {
        return (status & TYPE_ACTIVITY) != 0;
    }

    public boolean isElite() {
        return (status & TYPE_ESSENCE) != 0;
    }

    public boolean isSetTop() {
        return (status & TYPE_SETTOP) != 0;
    }

    public boolean isLock() {
        return TextUtils.equals(noReplyFlag, "1");
    }

    public String getId() {
        return id;
    }

    public String getModuleId() {
        return moduleIds;
    }

    public String getModuleIcon() {
        return moduleIcon;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getHeadLine() {
        return title;
    }

    public String getShortHeadLine() {
        return shortTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String[] getImgStrs() {
        return images;
    }

    public long getReplyNum() {
        return replyNum;
    }

    public long getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(long supportNum) {
        this.supportNum = supportNum;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Top is checked before essence: status 48 (both set) gives 0, status 16 gives 1, and status
     * 0, 1 or 8 gives -1.
     */
    public int getType() {
        int st_top_flag = TYPE_SETTOP;
        if ((status & st_top_flag) != 0) {
            return 0;//置顶话题
        } else if ((status & TYPE_ESSENCE) != 0) {
            return 1;//精华话题
        }
        return -1; //如果是普通话题，不返回类型
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean getIsLeader() {
        return isLeader;
    }

    public boolean getIsRecmd() {
        return isRecmd;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastReplyTime() {
        return lastReplyTime;
    }

    public boolean isMy() {
        return isMy;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public ArrayList<BbsTopicDetailContentPO> getTopicContent() {
        return content;
    }

    public String getLastReplyId() {
        return lastReplyId;
    }

    public String getParams() {
        return params;
    }

    public void setCreatorTime(long creatorTime) {
        this.createTime = creatorTime;
    }

    public int getCanDel() {
        return canDel;
    }

    public BbsBindParams getBindMatch() {
        return bindMatch;
    }

    /**
     * Null-safe shortcut to the bound item's id.
     */
    public String getBindMatchId() {
        return bindMatch == null ? null : bindMatch.id;
    }

    public void setAdEmptyItem(Object adEmptyItem) {
        this.adEmptyItem = adEmptyItem;
    }

    public Object getAdEmptyItem() {
        return adEmptyItem;
    }

    /**
     * The author id comes from user and is null when the topic has no user.
     */
    public String getAuthorId() {
        return user != null ? user.id : null;
    }

    /**
     * Compares isDisabled against the status texts; null or "0" means neither auditing nor
     * deleted.
     */
    public boolean isTopicAuditing() {
        return TextUtils.equals(isDisabled, TOPIC_AUDITING);
    }

    public boolean isTopicDeleted() {
        return TextUtils.equals(isDisabled, TOPIC_DELETED);
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public void setJumpData(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }


    public AppJumpParam getModuleJumpData() {
        return moduleJumpData;
    }

    @Override
    public AppJumpParam getCommentJumpData() {
        return commentJumpData;
    }

    /**
     * Adds the tag only if it is absent, so repeated setTop calls leave a single 3 and set the
     * refresh flag only the first time. The list is created on first use.
     */
    private void addTags(int tag) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        if (!tags.contains(tag)) {
            tags.add(tag);
            setForceRefreshTitle(true); // 添加了tag，强制刷新一下标题刷新，使添加的tag立即显示
        }
    }

    /**
     * Takes Integer, not int, so tags.remove(tag) resolves to List.remove(Object) and removes the
     * value; with an int it would resolve to remove(int index), and removing tag 3 from [2, 3]
     * would throw an index error.
     */
    private void removeTags(Integer tag) {
        if (tags != null && tags.contains(tag)) { //会出现非线程安全的问题，但是可接受
            tags.remove(tag);
            setForceRefreshTitle(true); // 删除了tag，强制刷新一下标题刷新，使删除的tag立即消失
        }
    }

    public boolean isForceRefreshTitle() {
        return isForceRefreshTitle;
    }

    /**
     * Set to true by addTags, removeTags and onNotify; nothing in this class resets it to false.
     */
    public void setForceRefreshTitle(boolean forceRefreshTitle) {
        isForceRefreshTitle = forceRefreshTitle;
    }

    public void setModuleIds(String moduleIds) {
        this.moduleIds = moduleIds;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleIcon(String moduleIcon) {
        this.moduleIcon = moduleIcon;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void markChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * History entries are keyed by the topic id.
     */
    @Override
    public String getHid() {
        return getId();
    }

    public ArrayList<String> getHitWords() {
        return hitWords;
    }

    public void setHitWords(ArrayList<String> hitWords) {
        this.hitWords = hitWords;
    }

    @Override
    public String getCommonToast() {
        return commonToast;
    }

    public boolean isSubjectNullOrEmpty() {
        return subjects == null || subjects.isEmpty();
    }

    /**
     * Appends without a duplicate check, so the same subject can appear twice.
     */
    public void addSubject(String subject) {
        if (subjects == null) {
            subjects = new ArrayList<>();
        }
        subjects.add(subject);
    }

    public CharSequence getQuickReply() {
        return quickReply;
    }

    public void setQuickReply(CharSequence quickReply) {
        this.quickReply = quickReply;
    }

    public boolean isShowQuickReply() {
        return showQuickReply;
    }

    public void setShowQuickReply(boolean showQuickReply) {
        this.showQuickReply = showQuickReply;
    }

    /**
     * 以下是为了兼容images与imageDatas两类数据
     */
    public int getImgSize() {
        // The size comes from imageDatas whenever it is non-null, even if images holds more URLs;
        // with both null the size is 0.
        if (imageDatas != null) {
            return imageDatas.size();
        }
        return images != null ? images.length : 0;
    }

    /**
     * Returns a BbsImageInfo when imageDatas is set, a String URL otherwise, and null when pos is
     * past the end, so callers test the type as isCoverMoreHeight does. pos is expected to be zero
     * or more.
     */
    public Object getImgInfo(int pos) {
        if (imageDatas != null) {
            return imageDatas.size() > pos ? imageDatas.get(pos) : null;
        }
        return images != null && images.length > pos ? images[pos] : null;
    }

    /**
     * 取封面图，即第一张图
     */
    public String getCoverImgUrl() {
        // An empty but non-null imageDatas yields null without looking at images.
        if (imageDatas != null) {
            return imageDatas.size() > 0 ? imageDatas.get(0).getCurImgUrl() : null;
        }
        return images != null && images.length > 0 ? images[0] : null;
    }

    /**
     * 没有封面图的情况下，补加封面
     */
    public void addCoverImgUrlIfNull(String coverImgUrl) {
        // Acts only when the current cover is null or empty. With imageDatas present, a new
        // BbsImageInfo carrying the URL as its current image is appended; otherwise images is
        // replaced by the one-element array {coverImgUrl}.
        if (TextUtils.isEmpty(getCoverImgUrl())) {
            if (imageDatas != null) {
                BbsImageInfo coverInfo = new BbsImageInfo();
                BbsImageInfo.ImgProperty curProperty = new BbsImageInfo.ImgProperty();
                curProperty.url = coverImgUrl;
                coverInfo.setCur(curProperty);
                imageDatas.add(coverInfo);
            } else {
                images = new String[] {coverImgUrl};
            }
        }
    }

    /**
     * A non-null videoInfo takes precedence even when its picture URL is null; only without a
     * video is the first image used.
     */
    public String getVideoOrImgCover() {
        if (videoInfo != null) {
            return videoInfo.getRealPicUrl();
        }
        return getCoverImgUrl();
    }

    /**
     * 封面图(第一张)高度是否大于宽度，封面不是BbsImageInfo时返回true
     */
    public boolean isCoverMoreHeight() {
        // The first item decides: a BbsImageInfo with height 800 and width 600 gives true and 600
        // by 800 gives false, while a plain URL string or no image at all returns true.
        Object coverInfo = getImgInfo(0);
        if (coverInfo instanceof BbsImageInfo) {
            BbsImageInfo bbsImageInfo = (BbsImageInfo) coverInfo;
            return bbsImageInfo.getCurHeight() > bbsImageInfo.getCurWidth();
        }
        return true;
    }

    /**
     * postId is not used; the count is clamped like incReplyNum, and supported is left as it is.
     */
    public void incSptNum(String postId) {
        if (supportNum < 0) {
            supportNum = 0;
        }
        supportNum += 1;
    }

    /**
     * Decrements with a floor of zero and clears supported, so isSupported returns false
     * afterwards.
     */
    public void decSptNum(String postId) {
        supportNum -= 1;
        if (supportNum < 0) {
            supportNum = 0;
        }
        supported = false;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setVideoInfo(BaseVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setShareInfo(BbsShareInfoPO shareInfo) {
        this.shareInfo = shareInfo;
    }

    public boolean isModuleDisabled() {
        return TextUtils.equals(moduleDisabled, "1");
    }

    public boolean isCanHoldToTimeout() {
        return "1".equals(holdStatus);
    }

    public boolean isAlreadyHoldOnWall() {
        return "2".equals(holdStatus);
    }

    public ArrayList<String> getContentMatchedSubjectWords() {
        return contentMatchedSubjectWords;
    }

    public void setContentMatchedSubjectWords(ArrayList<String> contentMatchedSubjectWords) {
        this.contentMatchedSubjectWords = contentMatchedSubjectWords;
    }

    /**
     * Compares the same 33 fields that hashCode mixes, so equal topics hash equally; shareInfo,
     * videoInfo, jumpData and the other fields left out do not affect equality. The getClass check
     * keeps subclasses from equalling this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BbsTopicPO that = (BbsTopicPO) o;
        // images is an array, so Arrays.equals compares it element by element; Objects.equals
        // would compare only references.
        return replyNum == that.replyNum &&
                supportNum == that.supportNum &&
                supported == that.supported &&
                zhibo == that.zhibo &&
                display == that.display &&
                status == that.status &&
                isLeader == that.isLeader &&
                isRecmd == that.isRecmd &&
                createTime == that.createTime &&
                lastReplyTime == that.lastReplyTime &&
                isMy == that.isMy &&
                canDel == that.canDel &&
                appLinkType == that.appLinkType &&
                Objects.equals(id, that.id) &&
                Objects.equals(moduleIds, that.moduleIds) &&
                Objects.equals(creatorId, that.creatorId) &&
                Objects.equals(content, that.content) &&
                Objects.equals(moduleName, that.moduleName) &&
                Objects.equals(title, that.title) &&
                Objects.equals(summary, that.summary) &&
                Arrays.equals(images, that.images) &&
                Objects.equals(imageDatas, that.imageDatas) &&
                Objects.equals(lastReplyId, that.lastReplyId) &&
                Objects.equals(tags, that.tags) &&
                Objects.equals(user, that.user) &&
                Objects.equals(bindMatch, that.bindMatch) &&
                Objects.equals(flag, that.flag) &&
                Objects.equals(appLinkUrl, that.appLinkUrl) &&
                Objects.equals(appLinkTitle, that.appLinkTitle) &&
                Objects.equals(params, that.params) &&
                Objects.equals(adEmptyItem, that.adEmptyItem) &&
                Objects.equals(spannableContent, that.spannableContent) &&
                Objects.equals(spannableSubTitle, that.spannableSubTitle);
    }

    /**
     * The counters, status and tags take part in the hash, so incReplyNum, setTop and similar
     * calls change the hash of an instance already stored in a hash-based collection.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (moduleIds != null ? moduleIds.hashCode() : 0);
        result = 31 * result + (creatorId != null ? creatorId.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (moduleName != null ? moduleName.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(images);
        result = 31 * result + (imageDatas != null ? imageDatas.hashCode() : 0);
        // Folds each long into an int by XORing its high and low halves: replyNum 5 gives 5, while
        // 2^32 + 1 gives 1 ^ 1 in the low bits and so contributes 0.
        result = 31 * result + (int) (replyNum ^ (replyNum >>> 32));
        result = 31 * result + (int) (supportNum ^ (supportNum >>> 32));
        result = 31 * result + (supported ? 1 : 0);
        result = 31 * result + (lastReplyId != null ? lastReplyId.hashCode() : 0);
        result = 31 * result + zhibo;
        result = 31 * result + display;
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (isLeader ? 1 : 0);
        result = 31 * result + (isRecmd ? 1 : 0);
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        result = 31 * result + (int) (lastReplyTime ^ (lastReplyTime >>> 32));
        result = 31 * result + (isMy ? 1 : 0);
        result = 31 * result + canDel;
        result = 31 * result + (user != null ? user.hashCode() : 0);
        result = 31 * result + (bindMatch != null ? bindMatch.hashCode() : 0);
        result = 31 * result + (flag != null ? flag.hashCode() : 0);
        result = 31 * result + appLinkType;
        result = 31 * result + (appLinkUrl != null ? appLinkUrl.hashCode() : 0);
        result = 31 * result + (appLinkTitle != null ? appLinkTitle.hashCode() : 0);
        result = 31 * result + (params != null ? params.hashCode() : 0);
        result = 31 * result + (adEmptyItem != null ? adEmptyItem.hashCode() : 0);
        result = 31 * result + (spannableContent != null ? spannableContent.hashCode() : 0);
        result = 31 * result + (spannableSubTitle != null ? spannableSubTitle.hashCode() : 0);
        return result;
    }

    /**
     * Prefers the base class exposure id and falls back to the topic id when that is null or
     * empty.
     */
    @Override
    public String getExposureId() {
        return TextUtils.isEmpty(super.getExposureId()) ? id : super.getExposureId();
    }

    // 用通知数据中的非空字段更新本话题，有更新时返回true
    @Override
    public boolean onNotify(NotifyContentHomeFeedItem data) {
        boolean isNotify = false;
        if (data != null) {
            // A title change also sets the refresh flag, the same way a tag change does.
            if (data.getTitle() != null) {
                this.title = data.getTitle();
                isForceRefreshTitle = true;
                isNotify = true;
            }

            // images and imageDatas are replaced wholesale, not merged; an empty but non-null
            // value still counts as an update.
            if (data.getImages() != null) {
                this.images = data.getImages();
                isNotify = true;
            }

            if (data.getImageDatas() != null) {
                this.imageDatas = data.getImageDatas();
                isNotify = true;
            }

            // Video covers are only patched into an existing videoInfo; a notification cannot add
            // a video to a topic that has none.
            if (data.getVideoInfo() != null && videoInfo != null) {
                if (data.getVideoInfo().getRealCoverUrl() != null) {
                    videoInfo.setCoverUrl(data.getVideoInfo().getRealCoverUrl());
                    isNotify = true;
                }

                if (data.getVideoInfo().getRealPicUrl() != null) {
                    videoInfo.setPicUrl(data.getVideoInfo().getRealPicUrl());
                    isNotify = true;

                }
            }
        }

        // True if any field was written; null data returns false.
        return isNotify;
    }

    // >>>>>>>>>> interface IFavoriteItemContentInterface

    @Override
    public String getFavPicUrl() {
        // Looks up the first URL in images and passes the video still as the third argument only
        // for video favorites; getVideoInfo cannot be null there because isFavVideo checked it
        // first.
        return CollectionUtils.get(images, 0, isFavVideo() ? getVideoInfo().getRealPicUrl() : null);
    }

    @Override
    public String getFavTitle() {
        // Falls back to the summary when the title is null or empty.
        return TextUtils.isEmpty(title) ? summary : title;
    }

    @Override
    public boolean isFavVideo() {
        return getVideoInfo() != null;
    }

    @Override
    public String getFavShareInfoPicUrl() {
        return shareInfo == null ? null : shareInfo.getPic();
    }

    @Override
    public String getFavShareInfoTitle() {
        return shareInfo == null ? null : shareInfo.getContent();
    }

    @Override
    public boolean isFavShareVideo() {
        return shareInfo != null && shareInfo.hasVideo();
    }

    @Override
    public AppJumpParam getFavShareInfoJumpData() {
        return shareJumpData;
    }

    @Override
    public String getFavCircleIconUrl() {
        return moduleIcon;
    }

    @Override
    public String getFavCircleName() {
        return moduleName;
    }

    @Override
    public String getFavCpAuthorName() {
        // Prefixes the author name with a middle-dot separator so it can follow other text; with
        // no user the result is an empty string and no separator shows.
        return user == null ? "" : " · " + user.name;
    }

    // <<<<<<<<<< ---interface IFavoriteItemContentInterface

    @Override
    public UserInfo getPublisher() {
        return user;
    }

    /**
     * Declared here but read and written by getListType and setListType above; being transient, it
     * is not serialized.
     */
    private transient String listType = null;

    /**
     * A bound item carried by a topic; it is Serializable so it can travel with the topic, and its
     * id is what getBindMatchId returns.
     */
    public static class BbsBindParams implements Serializable {
        private static final long serialVersionUID = -291998730849669884L;
        public String id; //param_id
        public String name; //足球报
    }
}
