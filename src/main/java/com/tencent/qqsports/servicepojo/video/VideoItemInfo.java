/*
 * A feed and playback video model layered on BaseVideoInfo. It also serves the favorites,
 * publisher, timeline and hot-match interfaces from the same fields. Counts and flags arrive as
 * strings and are parsed through CommonUtil with defaults ("1" means true). The comment count may
 * live in commentSummary or in commentNum, and reads and writes both prefer commentSummary. The
 * cover URL and title resolve through fallback chains, and order data can be attached at runtime
 * through putProductInfo and read back with obtainProductInfo.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.interfaces.PublisherProvider;
import com.tencent.qqsports.common.interfaces.TimelineExtraDataProvider;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.IFeedHotMatchItem;
import com.tencent.qqsports.servicepojo.favoite.IFavoriteItemContentInterface;
import com.tencent.qqsports.servicepojo.feed.MatchHotComment;
import com.tencent.qqsports.servicepojo.guid.TagInfo;
import com.tencent.qqsports.servicepojo.homevideo.VideoTabItemInfo;
import com.tencent.qqsports.servicepojo.immersive.ProductInfoRespPo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 视频模型
 */
public class VideoItemInfo extends BaseVideoInfo implements PublisherProvider, IFavoriteItemContentInterface,
		TimelineExtraDataProvider, IFeedHotMatchItem {
	private static final String TAG = "VideoItemInfo";
	private static final long serialVersionUID = 6877834984108852703L;
	/**
	 * Compared against itype by isFocusPicTyp.
	 */
	private static final String VIDEO_TYPE_FOCUS = "1"; // 焦点图
	public String lid;
	public String createTime;
	public String publishTime; // 发布时间
	public String btitle;
	public String shareNum;
	private String pic2; // 封面图

	public String targetId;
	private String pic;
	public String setId;
	private SetInfo setInfo;
	@SerializedName("tag_key")
	public String tagKey; // 分类标签
	@SerializedName("news_type")
	public String newsType;
	@SerializedName(value = "news_type_color")
	private int newsTypeColor;
	@SerializedName("pub_time")
	public String pubTime;
	public ScheduleMatchItem match;
	private UserInfo sportsomInfo;
	private String commonToast;
	private AppJumpParam jumpData;
	private AppJumpParam commentJumpData;
	private String subscript;
	private String hasNew;
	private String gif; // gif图
	public String programFullVersion; // 是否是完整版的长视频
	public String picVt; //竖图
	/**
	 * Being transient, this is dropped by Java serialization and by Gson's default exclusion, so
	 * copies made by obtainVideoInfo lose it.
	 */
	private transient ProductInfoRespPo productInfoRespPo; //沉浸式浮层订单

	@SerializedName(value = "user_tag_id")
	public String userTagId;
	public String itype; // 类型
	private String isThumb; // 点赞状态
	/**
	 * Gson fills this from either "thumbUpNum" or "thumbNum".
	 */
	@SerializedName(value = "thumbUpNum", alternate = "thumbNum")
	public String thumbUpNum;
	public MatchHotComment commentSummary;
	public String programPublishDate; // 视频发布日期
	public List<TagInfo> tags; // 标签
	private List<TabsInfoPo> tabs; // tab标签列表
	public List<VideoTabItemInfo> jumpTag;
	private PlayerInfo playerInfo;
	public String commentNum;
	private ArrayList<String> hitWords;
	private JumpDataLink qqInfo;
	private JumpDataLink ad;
	public String footer;


	public long getPublishTimeAsLong() {
		// publishTime is taken as seconds and scaled to milliseconds: "12" gives 12000. Missing or
		// unparsable text gives -1 * 1000 = -1000.
		return CommonUtil.optLong(publishTime, -1) * 1000;
	}

	public MatchInfo getMatchInfo() {
		return match != null ? match.getMatchInfo() : null;
	}

	/**
	 * A plain holder pairing two videos for one two-column row; neither setter checks for null.
	 */
	public static class TwoColumnVideoInfo implements Serializable {
		private static final long serialVersionUID = -6799229989570678671L;

		private VideoItemInfo leftVideoItem;
		private VideoItemInfo rightVideoItem;

		public VideoItemInfo getLeftVideoItem() {
			return leftVideoItem;
		}

		public void setLeftVideoItem(VideoItemInfo leftVideoItem) {
			this.leftVideoItem = leftVideoItem;
		}

		public VideoItemInfo getRightVideoItem() {
			return rightVideoItem;
		}

		public void setRightVideoItem(VideoItemInfo rightVideoItem) {
			this.rightVideoItem = rightVideoItem;
		}

	}

	public MatchHotComment.MatchHotCommentContent getCommentSummary() {
		return commentSummary != null ? commentSummary.hotOne : null;
	}

	public String getAuthorId() {
		return sportsomInfo != null ? sportsomInfo.id : null;
	}

	public String getCommentNum() {
		// When commentSummary exists its num wins, even if that num is null; commentNum is read
		// only without a summary.
		return commentSummary != null ? commentSummary.num : commentNum;
	}

	public long getCommentNumAsLong() {
		// Text that CommonUtil.isDigit rejects, including null, yields 0.
		return CommonUtil.isDigit(getCommentNum()) ? CommonUtil.optLong(getCommentNum()) : 0;
	}

	public void setCommentNum(long newCount) {
		// Zero or negative counts are ignored. The write goes to the same field getCommentNum
		// reads, so a later read returns the new value.
		if (newCount > 0) {
			if (commentSummary != null) {
				commentSummary.num = String.valueOf(newCount);
			} else {
				commentNum = String.valueOf(newCount);
			}
		}
	}

	public static VideoItemInfo obtainVideoInfo(BaseVideoInfo information) {
		// Copies by JSON round trip: only the source's serialized fields carry over, the others
		// keep Gson defaults, and transient fields are skipped.
		return GsonUtil.fromJson(GsonUtil.toJson(information), VideoItemInfo.class);
	}

	@Override
	public String getTargetId() {return targetId;}

	/**
	 * 获取指定的封面图片URL(如需要有不同情况的减小文件大小策略请重写此方法)
	 */
	@Override
	public String getCoverUrl() {
		// Order of choice: the vertical picture for vertical videos, then pic2, then pic, then the
		// base class URL; empty strings are skipped like null.
		if (isVerticalVideo() && !TextUtils.isEmpty(picVt)) {
			return picVt;
		}
		if (!TextUtils.isEmpty(pic2)) {
			return pic2;
		}
		if (!TextUtils.isEmpty(pic)) {
			return pic;
		}
		return super.getCoverUrl();
	}

	public String getPic() {
		return pic;
	}

	public boolean isFocusPicTyp() {
		return TextUtils.equals(VIDEO_TYPE_FOCUS, itype);
	}

	@Override
	public boolean isThumbed() {
		return "1".equals(isThumb);
	}

	@Override
	public void setThumbed(boolean thumbed) {
		// Stored as "1"/"0", the same encoding isThumbed reads.
		isThumb = thumbed ? "1" : "0";
	}

	public SetInfo getSetInfo() {
		return setInfo;
	}


	/**
	 * 合集信息
	 */
	public static class SetInfo implements Serializable {
		private static final long serialVersionUID = 7252366609774325146L;
		public String name;
		public String icon;
		public String date;
	}

	/**
	 * 返回当前type的int型
	 */
	public int getTypeAsInt() {
		// -1 when itype is missing or not a number.
		return CommonUtil.optInt(itype, -1);
	}

	public int getThumbUpAsInt() {
		return CommonUtil.optInt(thumbUpNum, 0);
	}

	public long getThumbUpAsLong() {
		return CommonUtil.optLong(thumbUpNum, 0);
	}

	@Override
	public String getThumbUpNum() {
		return thumbUpNum;
	}

	public void handleThumbUpSuccess() {
		// The flag is set first, then the parsed count is bumped by one: "41" becomes "42", and a
		// missing or non-numeric count becomes "1".
		setThumbed(true);
		int num = getThumbUpAsInt();
		thumbUpNum = String.valueOf(++num);
	}

	public boolean hasQqInfo() {
		// Either a non-empty text or a non-empty image is enough.
		return qqInfo != null && (!TextUtils.isEmpty(qqInfo.text) || !TextUtils.isEmpty(qqInfo.image));
	}

	public boolean hasAdEntry() {
		// Only the text decides; an ad with just an image counts as absent.
		return ad != null && !TextUtils.isEmpty(ad.text);
	}

	public String getAdEntryTxt() {
		// Returns "" rather than null when there is no ad.
		return ad != null ? ad.text : "";
	}

	public JumpDataLink getQqInfo() {
		return qqInfo;
	}

	public JumpDataLink getAd() {
		return ad;
	}

	public UserInfo getSportsomInfo() {
		return sportsomInfo;
	}

	public void setSportsomInfo(UserInfo info) {
		sportsomInfo = info;
	}

	public boolean hasTags() {
		return tags != null && tags.size() > 0;
	}


	public void setPic(String picUrl) {
		pic = picUrl;
	}

	public String getPlayerAvatarUrl() {
		return this.playerInfo != null ? playerInfo.icon : null;
	}

	@Override
	public String getCommonToast() {
		return commonToast;
	}

	public AppJumpParam getJumpData() {
		return jumpData;
	}

	public void setJumpData(AppJumpParam jumpData) {
		this.jumpData = jumpData;
	}

	public void setCommentJumpData(AppJumpParam data) {this.commentJumpData = data;}

	public ArrayList<String> getHitWords() {
		return hitWords;
	}

	public void setHitWords(ArrayList<String> hitWords) {
		this.hitWords = hitWords;
	}

	public String getSubscript() {
		return subscript;
	}

	public boolean hasNew() {
		return "1".equals(hasNew);
	}

	public String getGif() {
		return gif;
	}

	public boolean isFullProgram() {
		return TextUtils.equals("1", programFullVersion);
	}

	public List<TabsInfoPo> getTabs() {
		return tabs;
	}

	@Override
	public AppJumpParam getCommentJumpData() {
		return commentJumpData;
	}

	/**
	 * Always null in this class.
	 */
	public Object getAdOrder() {
		return null;
	}

	@Override
	public String getFavCircleIconUrl() {
		return null;
	}

	@Override
	public String getFavCpAuthorName() {
		// The name is prefixed with a " · " separator; without an author the result is "", never
		// null.
		return sportsomInfo == null ? "" : " · " + sportsomInfo.name;
	}

	@Override
	public String getFavCircleName() {
		return null;
	}

	@Override
	public String getFavTitle() {
		// Goes through the overridden getTitle, so a non-empty group title takes precedence.
		return getTitle();
	}

	public String getVideoTitle() {
		// Calls the base title directly, bypassing the group-title substitution.
		return super.getTitle();
	}

	@Override
	public String getFavPicUrl() {
		// Returns the raw pic field, not the getCoverUrl fallback chain, so it can be null even
		// when a cover URL exists.
		return pic;
	}

	@Override
	public boolean isFavShareVideo() {
		return false;
	}

	@Override
	public boolean isFavVideo() {
		return true;
	}

	@Override
	public String getFavShareInfoTitle() {
		return null;
	}

	@Override
	public String getFavShareInfoPicUrl() {
		return null;
	}

	@Override
	public AppJumpParam getFavShareInfoJumpData() {
		return null;
	}

	@Override
	public String getVerticalVideoPic() {
		return picVt;
	}

	@Override
	public UserInfo getPublisher() {
		return sportsomInfo;
	}

	@Override
	public void putProductInfo(Object info) {
		// Objects of any other type are ignored and the previous value is kept.
		if (info instanceof ProductInfoRespPo) {
			productInfoRespPo = (ProductInfoRespPo)info;
		}
	}

	@Override
	public Object obtainProductInfo() {
		return productInfoRespPo;
	}

	@Override
	public void setThumbUpNum(String thumbUpNum) {
		this.thumbUpNum = thumbUpNum;
	}

	@Override
	public String getTitle() {
		// Logs at debug level on every call, including calls made through getFavTitle.
		Loger.d(TAG, "-->getTitle()--title:" + super.getTitle() + ",groupTitle:" + groupTitle);
		// The inherited groupTitle replaces the video title whenever it is non-empty.
		return TextUtils.isEmpty(groupTitle) ? super.getTitle() : groupTitle;
	}

	public static class PlayerInfo implements Serializable {
		private static final long serialVersionUID = -2114707572680306442L;
		public String icon;
	}
}
