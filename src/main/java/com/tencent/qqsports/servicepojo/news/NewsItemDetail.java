/*
 * Models one news article detail as parsed from a response: metadata strings, an ordered list of
 * content nodes for the body, and optional blocks for related news, a topic, a match, tags and
 * like state. Many getters derive rather than just return: empty strings stand in for some nulls,
 * numeric strings are parsed through CommonUtil, and lists of link wrappers are flattened by
 * convertList into NewsItems carrying their jump parameters. For video-special articles the first
 * content node holds the video list, which getNextVideo walks to pick what plays next. Like state
 * lives in NewsAttrData, created on demand by handleSupportSuccessEvent and updated in place.
 */
package com.tencent.qqsports.servicepojo.news;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.ImageInfo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.servicepojo.news.node.NewsContentBaseNode;
import com.tencent.qqsports.servicepojo.news.node.NewsContentImgNode;
import com.tencent.qqsports.servicepojo.news.node.NewsContentPicGroupNode;
import com.tencent.qqsports.servicepojo.news.node.NewsContentSpecialSubjectNode;
import com.tencent.qqsports.servicepojo.news.node.NewsContentVideoSpecialNode;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsItemDetail extends BaseDataPojo {
    private static final long serialVersionUID = 7663978562174101383L;

    private String newsId;
    private String ret;
    private String title;
    private String source;
    private String commentsNum;
    private String targetId;
    private UserInfo sportsomInfo;
    @SerializedName("tag_key")
    private String tagKey;
    @Expose
    private List<NewsContentBaseNode> content;
    private String url;
    private String imgurl;
    @SerializedName("images_3")
    private String[] images3;
    @SerializedName("pub_time")
    private String pubTime;
    private String atype;  //内容的类型。0 普通图文新闻；　1 图集新闻
    private String imgurl2;
    private String isShare;  // 是否可分享
    private int width;
    private int height;
    @SerializedName("cover_map")
    private NewsItem coverMap;
    /**
     * Transient, so it is skipped by Java serialization and by Gson's default rules; a
     * deserialized copy reads false until setFromCache is called.
     */
    private transient boolean fromCache = false;
    private NewsAttrData attrs;
    private NewsItemRelated relate;
    private JumpDataLink sourceLink;
    private String newsAppId;
    @SerializedName("ztAbstract")
    private String newsAbstract; // 专题摘要。
    private JumpDataLink topAd;  // 顶部广告

    private NewsTopic topicNews;
    private String topicTitle;
    private String publishTime;
    private List<TagInfo> tagsInfo;
    private List<TagInfo> attendTags; // 新闻参与的标签跳转列表
    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    public String getTagKey() {
        return tagKey;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean fromCache() {
        return this.fromCache;
    }

    /**
     * True only when the first content node is a special-subject node with a non-empty top
     * picture; any other first node, or no content at all, gives false.
     */
    public boolean hasTopPic() {
        NewsContentBaseNode node = getFstContentNode();
        if (node instanceof NewsContentSpecialSubjectNode) {
            if (!TextUtils.isEmpty(((NewsContentSpecialSubjectNode) node).getTopPic())) {
                return true;
            }
        }
        return false;
    }

    public JumpDataLink getTopAd() {
        return topAd;
    }

    public String getTopicTitle() {
        return topicTitle == null ? "" : topicTitle;
    }

    public String getNewsAbstract() {
        return newsAbstract == null ? "" : newsAbstract;
    }

    /**
     * The header shows when a source link exists and has either text or an image; a link with both
     * empty counts as absent.
     */
    public boolean showLinkHeader() {
        return sourceLink != null && (!TextUtils.isEmpty(sourceLink.text) || !TextUtils.isEmpty(sourceLink.image));
    }

    public String getFartForCatalog() {
        return attrs != null ? attrs.getFartForCatalog() : null;
    }

    public String getAuthorUid() {
        return sportsomInfo != null ? sportsomInfo.id : null;
    }

    public JumpDataLink getSourceLink() {
        return sourceLink;
    }

    /**
     * Returns null when there is no content, otherwise a list that may be empty. Nodes are scanned
     * in order; type 1 nodes contribute the image info of their image group and type 6
     * picture-group nodes their own image info, while null nodes, other types and missing images
     * are skipped, so list indexes need not match content indexes.
     */
    public List<ImageInfo> getImageList() {
        List<ImageInfo> images = null;
        if (hasContent()) {
            images = new ArrayList<>();
            List<NewsContentBaseNode> content = getContent();
            int size = content.size();
            for (int i = 0; i <= size - 1; i++) {
                NewsContentBaseNode node = content.get(i);
                if (node != null) {
                    ImageInfo image = null;
                    if (node.getType() == 1) {//图文
                        NewsDetailImageInfoGroup imageInfoData = ((NewsContentImgNode)node).getImg();
                        image = imageInfoData != null ? imageInfoData.getImgInfo() : null;
                    } else if (node.getType() == 6 && node instanceof NewsContentPicGroupNode) {
                        image = ((NewsContentPicGroupNode) node).getImageInfo();
                    }
                    if (image != null) {
                        images.add(image);
                    }
                }
            }
        }
        return images;
    }

    public List<TagInfo> getAttendTags() {
        return attendTags;
    }
    public List<TagInfo> getTagsInfo() {
        return tagsInfo;
    }

    public String getNewsSource() {
        return source == null ? "" : source;
    }

    /**
     * Null both for null and for empty content, so callers need only a null check.
     */
    public NewsContentBaseNode getFstContentNode() {
        return content != null && content.size() > 0 ? content.get(0) : null;
    }

    public NewsItem getCoverMap() {
        return coverMap;
    }

    public boolean hasMoreRelatedNews() {
        return relate != null && relate.hasMore();
    }

    public boolean hasRelatedNews() {
        return relate != null && relate.hasRelatedNews();
    }

    public NewsItemRelated getRelated() {
        return relate;
    }

    /**
     * Each call goes through convertList, which writes the wrappers' jump data onto the same
     * NewsItem objects again; null when no related block exists.
     */
    public List<NewsItem> getRelateNews() {
        if (relate != null) {
            return convertList(relate.news);
        }
        return null;
    }

    public boolean hasTopicNews() {
        return topicNews != null && !CommonUtil.isEmpty(topicNews.news);
    }

    public NewsTopic getTopicNews() {
        return topicNews;
    }

    /**
     * Same flattening as getRelateNews, applied to the topic's news wrappers; null when there is
     * no topic or its list is null or empty.
     */
    public List<NewsItem> getTopicNewsList() {
        return topicNews != null ? convertList(topicNews.news) : null;
    }

    public TopicInfo getTopicInfo() {
        return topicNews == null ? null : topicNews.topicInfo;
    }

    @Override
    public String toString() {
        return "id: " + newsId + ", source: " + source + ", fartForCatalog: " + getFartForCatalog() + ", title:" + title;
    }

    /**
     * Flattens link wrappers into their NewsItems, copying each wrapper's jumpData onto its item,
     * so the returned items are the same objects held inside the wrappers, now changed. Wrappers
     * with a null item are dropped. Null or empty input yields null, not an empty list; for three
     * wrappers where the second has no item, the result holds two items.
     */
    private static List<NewsItem> convertList(List<NewsItemLinkData> newsItemLinkData) {
        List<NewsItem> retNewsList = null;
        if (newsItemLinkData != null && newsItemLinkData.size() > 0) {
            int size = newsItemLinkData.size();
            retNewsList = new ArrayList<>(size);
            NewsItem newsIt = null;
            for (int i = 0; i < size; i++) {
                newsIt = newsItemLinkData.get(i).newsItem;
                if (newsIt != null) {
                    newsIt.setJumpData(newsItemLinkData.get(i).jumpData);
                    retNewsList.add(newsIt);
                }
            }
        }
        return retNewsList;
    }

    public ScheduleMatchItem getRelatedMatch() {
        return relate == null ? null : relate.match;
    }

    public MoreMatch getMoreMatch() {
        return relate == null ? null : relate.getMoreMatch();
    }

    public String getNewsId() {
        return newsId;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<NewsContentBaseNode> getContent() {
        return content;
    }

    public boolean hasContent() {
        return content != null && content.size() > 0;
    }

    public void setContent(List<NewsContentBaseNode> content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPub_time() {
        return pubTime;
    }

    /**
     * A null or empty atype is replaced with "0" and stored back in the field, so the default
     * sticks for later calls; the value is then parsed with CommonUtil.optInt.
     */
    public int getAtype() {
        if (TextUtils.isEmpty(atype)) {
            atype = String.valueOf(0);
        }
        return CommonUtil.optInt(atype);
    }

    public boolean isPhotoGroupType() {
        return 1 == getAtype();
    }

    /**
     * Compares the parsed type with 23; getVideoList does not consult this and instead checks the
     * first node's class.
     */
    public boolean isVideoSpecialType() {
        return 23 == getAtype();
    }

    /**
     * Only a value that parses to a positive long is returned as-is; "123" stays "123" while "0"
     * or a negative number becomes an empty string.
     */
    public String getTargetId() {
        return CommonUtil.optLong(targetId) > 0 ? targetId : "";
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Parses the comment count with 0 passed to CommonUtil.optLong as the fallback.
     */
    public long getCommentsNumLong() {
        return CommonUtil.optLong(commentsNum, 0);
    }

    public void setCommentsNum(String commentsNum) {
        this.commentsNum = commentsNum;
    }

    public String[] getImages_3() {
        return images3;
    }

    /**
     * Looks only at the first content node and returns its live list when that node is a
     * video-special node, else null. When the node has a non-empty cid, every item in the list
     * gets that cid written onto it on each call, so items read afterwards carry their group's
     * cid.
     */
    public ArrayList<NewsItemVideoSpecial> getVideoList() {
        if (content != null && content.size() > 0) {
            NewsContentBaseNode node = content.get(0);
            if (node instanceof NewsContentVideoSpecialNode) {
                NewsContentVideoSpecialNode videoNode = (NewsContentVideoSpecialNode) node;
                ArrayList<NewsItemVideoSpecial> videoList = videoNode.getLivelist();
                if (videoList != null) {
                    String cid = videoNode.getCid();
                    if (!TextUtils.isEmpty(cid)) {
                        for (NewsItemVideoSpecial item: videoList) {
                            item.setCid(cid);
                        }
                    }
                }
                return videoList;
            }
        }
        return null;
    }

    /**
     * Only the exact string "1" counts as shareable.
     */
    public boolean canShare() {
        return "1".equals(isShare);
    }

    /**
     * Turning sharing off stores null rather than "0"; canShare treats both as false.
     */
    public void setCanShare(boolean shareable) {
        isShare =  shareable ? "1" : null;
    }

    public long getSupportCnt() {
        return attrs != null ? attrs.getSupportCnt() : 0;
    }

    public boolean hasSupported() {
        return attrs != null ? attrs.hasSupported() : false;
    }

    /**
     * Creates an empty attrs block when none was parsed, so a like recorded locally is kept even
     * for articles without attrs; the block then flips to liked and bumps its count.
     */
    public void handleSupportSuccessEvent() {
        if (attrs == null) {
            attrs = new NewsAttrData();
        }
        attrs.handleSupportSuccessEvent();
    }

    public UserInfo getSportsomInfo() {
        return sportsomInfo;
    }

    public String getPublishTime() {
        return publishTime;
    }

    /**
     * Returns the item after the one whose vid matches, wrapping to the first item after the last:
     * in a list of three, a match at index 2 gives index 0. Returns null for an empty vid, for
     * lists of fewer than two items, or when no item matches.
     */
    public BaseVideoInfo getNextVideo(String vid) {
        ArrayList<NewsItemVideoSpecial> list = getVideoList();
        if (!TextUtils.isEmpty(vid) && list != null && list.size() > 1) {
            boolean hit = false;
            int size = list.size();
            NewsItemVideoSpecial item = null;
            int i = 0;
            for (; i < size; i++) {
                item = list.get(i);
                if (item != null && TextUtils.equals(item.getVid(), vid)) {
                    hit = true;
                    break;
                }
            }
            if (hit) {
                // After the loop breaks on a hit, i still points at the match, so incrementing it
                // selects the following item, or index 0 when that runs past the end.
                i++;
                item = list.get(i < size ? i : 0);
            } else {
                item = null;
            }
            return item;
        }
        return null;
    }

    /**
     * Always true; support is not gated by any field here.
     */
    public boolean canSupport() {
        return true;
    }



    public static class MoreMatch implements Serializable {
        private static final long serialVersionUID = 5351811080260000810L;
        public String title = null;
        public  AppJumpParam jumpData;
    }

    /**
     * Wire shape of a news entry in related and topic lists: the item plus the jump parameter that
     * convertList moves onto it.
     */
    private static class NewsItemLinkData implements Serializable {
        private static final long serialVersionUID = 1780213681330489489L;

        public NewsItem newsItem;
        public AppJumpParam jumpData;
    }

    /**
     * Like state kept as strings: isThumbUp is "1" when already liked, and thumbUpNum is the
     * count, parsed on demand.
     */
    public static class NewsAttrData implements Serializable {
        private static final long serialVersionUID = -1081344381570104164L;
        private String isThumbUp; // 1 是 已赞
        private String thumbUpNum; // 点赞数量
        private String fartForCatalog;

        public long getSupportCnt() {
            return CommonUtil.optLong(thumbUpNum);
        }

        public boolean hasSupported() {
            return "1".equals(isThumbUp);
        }

        /**
         * Marks the article liked and rewrites the count string from its parsed value plus one, so
         * "41" becomes "42".
         */
        public void handleSupportSuccessEvent() {
            isThumbUp = "1";
            long newCnt = getSupportCnt() + 1;
            thumbUpNum = String.valueOf(newCnt);
        }
        public String getFartForCatalog() {
            return fartForCatalog;
        }
    }

    /**
     * Related-content block: hasMore is the string flag "1" when more related news exists, news
     * holds link wrappers flattened on read, match holds an attached match entry and moreMatch a
     * titled jump entry.
     */
    public static class NewsItemRelated implements Serializable {
        private static final long serialVersionUID = 3422596767434576009L;
        private String hasMore;
        private List<NewsItemLinkData> news;
        private MoreMatch moreMatch;
        private ScheduleMatchItem match;

        boolean hasRelatedNews() {
            return !CommonUtil.isEmpty(news);
        }

        public List<NewsItem> getNews() {
            return convertList(news);
        }

        public boolean hasMore() {
            return "1".equals(hasMore);
        }

        public MoreMatch getMoreMatch() {
            return moreMatch;
        }
    }
    public static class TagInfo implements Serializable {
        private static final long serialVersionUID = 8861914624730383041L;
        public String tagId;
        public String tagName;
        public String tagType;
        public String tagIcon;
        public AppJumpParam jumpData;
    }
    /**
     * Topic block pairing topic info with its own link-wrapper news list; its jump data comes from
     * topicInfo and is null when topicInfo is absent.
     */
    public static class NewsTopic implements Serializable {
        private static final long serialVersionUID = 8819614623732110118L;
        private TopicInfo topicInfo;
        private List<NewsItemLinkData> news;

        public TopicInfo getTopicInfo() {
            return topicInfo;
        }

        public AppJumpParam getJumpData() {
            return topicInfo == null ? null : topicInfo.getJumpData();
        }
    }

    public static class TopicInfo implements Serializable {
        private static final long serialVersionUID = 7834665237323316181L;
        private String title;
        private String newsId;
        private AppJumpParam jumpData;

        public AppJumpParam getJumpData() {
            return jumpData;
        }

        public String getTitle() {
            return title;
        }
    }
    public static class NewsRelatedList extends BaseDataPojo {
        private static final long serialVersionUID = -7560707634070820994L;

        private List<NewsItem> news;

        public List<NewsItem> getNews() {
            return news;
        }
    }

    /**
     * Carries only a news id, fixed at construction and readable through its getter.
     */
    public static class NewsHasMore implements Serializable {
        private static final long serialVersionUID = -4678299654798504940L;

        private String newsId;

        public NewsHasMore(String id) {
            newsId = id;
        }

        public String getNewsId() {
            return newsId;
        }
    }
}
